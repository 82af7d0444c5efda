package fr.pelneno.tools.nfc.entities;

/**
 * Données lues sur une carte NFC et code d'erreur de la lecture
 */
public class NFCData {

	private final String data;
	private int errorCode;

	public NFCData(String data, int errorCode) {
		this.data = data;
		this.errorCode = errorCode;
	}

	public String getData() {
		return data;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
