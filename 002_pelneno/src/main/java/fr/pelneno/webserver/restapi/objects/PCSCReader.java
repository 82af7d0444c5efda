package fr.pelneno.webserver.restapi.objects;

import fr.pelneno.tools.pcsc.configuration.PCSCConfigurator;
import fr.pelneno.tools.pcsc.entities.PCSCTerminal;

/**
 * Structure des lecteurs PCSC (lecteurs de carte)
 */
public class PCSCReader {
	
	/**
	 * Nom du lecteurs
	 */
	private String name;
	
	/**
	 * Indicateur carte présente ou non
	 */
	private boolean cardPresent = false;
	
	/**
	 * Type de carte
	 * 99 : carte inconnue
	 * 0 : aucune carte
	 * 1 : VITALE
	 * 2 : CPS
	 */
	private Integer cardType = 0;
	
	/**
	 * Numéro pour la NFC (null : pas de NFC)
	 */
	private Integer nfc = null;
	
	/**
	 * Numéro serie VITALE lorsque c'est une carte VITALE
	 */
	private String VITALE_serial = null;
	
	/**
	 * Numéro national lorsque c'est une carte CPS
	 */
	private String CPS_noNat = null;
	
	/**
	 * Nom de famille porteur de la cartes lorsque c'est une carte CPS
	 */
	private String CPS_nomPS = null;
	
	/**
	 * Prenom de porteur de la cartes lorsque c'est une carte CPS
	 */
	private String CPS_prenomPS = null;
	
	/**
	 * Date de début de validité de la carte lorsque c'est une carte CPS
	 */
	private String CPS_validityStart = null;
	
	/**
	 * Date de fin de validité de la carte lorsque c'est une carte CPS
	 */
	private String CPS_validityEnd = null;
	
	/**
	 * ID de la carte CPS
	 */
	private String CPS_id = null;
	
	/**
	 * Type de carte CPS
	 */
	private String CPS_type = null;
	
	/**
	 * Type de carte CPS (text)
	 */
	private String CPS_typeDescription = null;
	
	/**
	 * Profession carte CPS
	 */
	private String CPS_professionDescription  = null;
	
	/**
	 * Profession code carte CPS
	 */
	private String CPS_profession  = null;
	
	
	/**
	 * Leaves every field at its default: no card, cardType 0, no NFC, and all VITALE and CPS data
	 * null.
	 */
	public PCSCReader() {
	}
	
	/**
	 * Copies only the name, card presence, card type and NFC number from the terminal. The VITALE
	 * and CPS fields stay null until they are set. A null terminal gives the same state as the
	 * empty constructor.
	 */
	public PCSCReader(PCSCTerminal pcscTerminal) {
		if (pcscTerminal != null) {
			this.name = pcscTerminal.getName();
			this.cardPresent = pcscTerminal.isCardPresent();
			this.cardType = pcscTerminal.getCardType();
			this.nfc = pcscTerminal.getNfc();
		}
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

	public Integer getCardType() {
		return cardType;
	}

	public void setCardType(Integer cardType) {
		this.cardType = cardType;
	}

	public String getVITALE_serial() {
		return VITALE_serial;
	}

	public void setVITALE_serial(String vITALE_serial) {
		VITALE_serial = vITALE_serial;
	}

	public String getCPS_noNat() {
		return CPS_noNat;
	}

	public void setCPS_noNat(String cPS_noNat) {
		CPS_noNat = cPS_noNat;
	}

	public String getCPS_nomPS() {
		return CPS_nomPS;
	}

	public void setCPS_nomPS(String cPS_nomPS) {
		CPS_nomPS = cPS_nomPS;
	}

	public String getCPS_prenomPS() {
		return CPS_prenomPS;
	}

	public void setCPS_prenomPS(String cPS_prenomPS) {
		CPS_prenomPS = cPS_prenomPS;
	}
	
	public String getCPS_validityStart() {
		return CPS_validityStart;
	}

	public void setCPS_validityStart(String cPS_validityStart) {
		CPS_validityStart = cPS_validityStart;
	}

	public String getCPS_validityEnd() {
		return CPS_validityEnd;
	}

	public void setCPS_validityEnd(String cPS_validityEnd) {
		CPS_validityEnd = cPS_validityEnd;
	}
	
	public String getCPS_id() {
		return CPS_id;
	}

	public void setCPS_id(String cPS_id) {
		CPS_id = cPS_id;
	}

	public String getCPS_type() {
		return CPS_type;
	}

	/**
	 * A non-null type also refreshes the description from the configurator. A null type leaves the
	 * previous description in place.
	 */
	public void setCPS_type(String cPS_Type) {
		CPS_type = cPS_Type;
		if (CPS_type != null) {
			CPS_typeDescription = PCSCConfigurator.getCPSDescription(cPS_Type);
		}
	}

	public String getCPS_typeDescription() {
		return CPS_typeDescription;
	}

	/**
	 * Overrides the description derived by setCPS_type. A later setCPS_type call with a non-null
	 * type replaces it again.
	 */
	public void setCPS_typeDescription(String cPS_typeDescription) {
		CPS_typeDescription = cPS_typeDescription;
	}

	public String getCPS_professionDescription() {
		return CPS_professionDescription;
	}

	public void setCPS_professionDescription(String cPS_professionDescription) {
		CPS_professionDescription = cPS_professionDescription;
	}

	public String getCPS_profession() {
		return CPS_profession;
	}

	public void setCPS_profession(String cPS_profession) {
		CPS_profession = cPS_profession;
	}

	public Integer getNfc() {
		return nfc;
	}

	public void setNfc(Integer nfc) {
		this.nfc = nfc;
	}
	
}
