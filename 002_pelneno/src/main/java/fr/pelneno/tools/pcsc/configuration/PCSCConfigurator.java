/*
 * Static lookups that turn card and module codes into French display labels: a card-type constant,
 * a two-character CPS type, a numeric profession code and a one-character module identifier. The
 * methods share no state and do not call one another. Unmatched input yields an empty string,
 * except in getCardDescription, which falls back to "Inconnue".
 */
package fr.pelneno.tools.pcsc.configuration;

public class PCSCConfigurator {
	
	/**
	 * Card-type codes checked by CartesVirtuelles.valideCarte. VITALE is 1 and CPS is 2, so the
	 * declaration order does not follow the values. The value 0 matches PCSCTerminal's default
	 * cardType.
	 */
	public static final int CONST_TYPE_NULL = 0;
	public static final int CONST_TYPE_CPS = 2;
	public static final int CONST_TYPE_VITALE = 1;
	public static final int CONST_TYPE_OTHER = 3;

	/**
	 * Switches on CONST_TYPE_NULL, CONST_TYPE_VITALE and CONST_TYPE_CPS.
	 * CONST_TYPE_OTHER (3) and any other value fall to "Inconnue".
	 */
	public static String getCardDescription(int typeCarte) {

		switch (typeCarte) {
		case CONST_TYPE_NULL:
			return "Absente";

		case CONST_TYPE_VITALE:
			return "Vitale";

		case CONST_TYPE_CPS:
			return "CPS";

		default:
			return "Inconnue";
		}
	}


	/**
	 * The string switch matches the exact text only, so "0" or " 00" fall to the empty default. A
	 * null type throws NullPointerException.
	 */
	public static String getCPSDescription(String type) {

		switch (type) {
			case "00":
				return "CPS";
			case "01":
				return "CPF";
				
			case "02":
				return "CPE/CDE";
			case "03":
				return "CPA/CDA";
			default:
				return "";
		}
	}

	/**
	 * Codes that are not listed, including gaps such as 22 or 97, return an empty string rather
	 * than a placeholder label.
	 */
	public static String getCPSProfessionDescription(int codeProfession) {
		switch (codeProfession) {
			case 10:
				return "MÃ©decin";
			case 21:
				return "Pharmacien";
			case 26:
				return "AudioprothÃ©siste";
			case 28:
				return "Opticien-Lunetier";
			case 31:
				return "Assistant dentaire";
			case 32:
				return "Physicien mÃ©dical";
			case 35:
				return "Aide-soignant";
			case 36:
				return "Ambulancier";
			case 37:
				return "Auxiliaire de puÃ©riculture";
			case 38:
				return "PrÃ©parateur en pharmacie (officine)";
			case 39:
				return "PrÃ©parateur en pharmacie (hospitalier)";
			case 40:
				return "Chirurgien-Dentiste";
			case 50:
				return "Sage-Femme";
			case 60:
				return "Infirmier";
			case 69:
				return "Infirmier psychiatrique";
			case 70:
				return "Masseur-KinÃ©sithÃ©rapeute";
			case 80:
				return "PÃ©dicure-Podologue";
			case 81:
				return "OrthoprothÃ©siste";
			case 82:
				return "Podo-OrthÃ©siste";
			case 83:
				return "OrthopÃ©diste-OrthÃ©siste";
			case 84:
				return "Oculariste";
			case 85:
				return "EpithÃ©siste";
			case 86:
				return "Technicien de labo mÃ©dical";
			case 91:
				return "Orthophoniste";
			case 92:
				return "Orthoptiste";
			case 94:
				return "ErgothÃ©rapeute";
			case 95:
				return "DiÃ©tÃ©ticien";
			case 96:
				return "Psychomotricien";
			case 98:
				return "Manipulateur ERM";
			default:
				return "";
		}
	}

	/**
	 * compareTo(...)==0 is an exact, case-sensitive match, so "i" or "4 " return the empty string.
	 * A null id throws NullPointerException.
	 */
	public static String getLibelleIdentifiantModule(String id) {

		if (id.compareTo("4")==0) return "STS FFSA";
		if (id.compareTo("8")==0) return "STS CTIP";
		if (id.compareTo("I")==0) return "STS Interface";
		if (id.compareTo("M")==0) return "STS FNMF+FMF";
		if (id.compareTo("R")==0) return "STS A8";
		if (id.compareTo("U")==0) return "STS CMU";
		
		return "";
	}


}
