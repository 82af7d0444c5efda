/*
 * Mutable state of one card reader: its name, whether a card is present, the card's type code, an
 * error flag and an optional nfc value.
 */
package fr.pelneno.tools.pcsc.entities;

public class PCSCTerminal {

	
	/**
	 * Boxed so that it can stay null when unset. Unboxing getNfc() into an int would then throw.
	 */
	private Integer nfc = null;
	private String name;
	private boolean cardPresent = false;
	private int cardType = 0; 
	private boolean terminalError = false;

	public Integer getNfc() {
		return nfc;
	}

	public void setNfc(Integer nfc) {
		this.nfc = nfc;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isCardPresent() {
		return cardPresent;
	}
	public void setCardPresent(boolean cardPresent) {
		this.cardPresent = cardPresent;
	}
	public int getCardType() {
		return cardType;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	
	public boolean isTerminalError() {
		return terminalError;
	}
	public void setTerminalError(boolean terminalError) {
		this.terminalError = terminalError;
	}
	

}
