/*
 * Mutable holder for the VER2 output: component versions and user details as strings, plus the Api
 * block. Every string field starts as an empty string, so a field that is never set stays ""
 * rather than null.
 */
package fr.pelneno.webapp.methods.objects;

import fr.pelneno.webapp.methods.objects.cfg.Api;

/**
 * Sortie de la méthode VER2 : versions des composants et API du poste.
 */
public class VER2Output {

	private String serveur = "";
	private String demon = "";
	private String organismes = "";
	private String socle = "";
	private String cdc = "";
	private String dateCdc = "";
	private String dateTarifs = "";
	private String noIdentiteNationale = "";
	private String mailUtilisateur = "";
	private String activationOCT = "";
	private String mailOCT = "";
	/**
	 * Unlike the string fields, api starts as null and stays null until setApi is called, so a
	 * caller must set it for the API versions and the readers to be present.
	 */
	private Api api = null;

	public void setApi(Api api) {
		this.api = api;
	}

	public void setServeur(String serveur) {
		this.serveur = serveur;
	}

	public void setDemon(String demon) {
		this.demon = demon;
	}

	public void setOrganismes(String organismes) {
		this.organismes = organismes;
	}

	public void setSocle(String socle) {
		this.socle = socle;
	}

	public void setCdc(String cdc) {
		this.cdc = cdc;
	}

	public void setDateCdc(String dateCdc) {
		this.dateCdc = dateCdc;
	}

	public void setDateTarifs(String dateTarifs) {
		this.dateTarifs = dateTarifs;
	}

	public void setNoIdentiteNationale(String noIdentiteNationale) {
		this.noIdentiteNationale = noIdentiteNationale;
	}

	public void setMailUtilisateur(String mailUtilisateur) {
		this.mailUtilisateur = mailUtilisateur;
	}

	public void setActivationOCT(String activationOCT) {
		this.activationOCT = activationOCT;
	}

	public void setMailOCT(String mailOCT) {
		this.mailOCT = mailOCT;
	}
}
