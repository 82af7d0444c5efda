package fr.pelneno;

/**
 * Identité de licence de l'éditeur (nom de l'éditeur et du logiciel, numéro d'agrément,
 * activation ADRi / IMTi, clé de chiffrement du mot de passe de la base).
 * Aucune valeur n'accorde de droit : nom d'éditeur non reconnu par la vérification de protection,
 * activations à "0", numéro d'agrément vide et aucune clé de chiffrement. La limite de
 * démonstration reste donc en vigueur.
 */
public class vitaleInfo {

	private String nomEditeur = "";
	private String nomLogiciel = "";
	private String noAgrement = "";
	private String activationAdri = "0";
	private String activationImti = "0";
	private String cleCryptage = "";

	public vitaleInfo() {
	}

	/**
	 * @param modeIntegration mode intégrateur (même identité)
	 */
	public vitaleInfo(boolean modeIntegration) {
		this();
	}

	public String getNomEditeur() {
		return nomEditeur;
	}

	public String getNomLogiciel() {
		return nomLogiciel;
	}

	public String getNoAgrement() {
		return noAgrement;
	}

	public String getActivationAdri() {
		return activationAdri;
	}

	public String getActivationImti() {
		return activationImti;
	}

	public String getCleCryptage() {
		return cleCryptage;
	}
}
