/*
 * Holder for the component versions and user details. It declares only getters, so every field
 * keeps its empty-string default unless it is written directly, and a value that is absent reads
 * as "" rather than null.
 */
package fr.pelneno.webapp.methods.objects.cfg;

/**
 * Versions des composants renvoyées par CFG-version (objet "version" de la sortie).
 */
public class Version {

	private String serveurVersion = "";
	private String daemonVersion = "";
	private String organismes = "";
	private String socleApiVersion = "";
	private String cdc = "";
	private String dateCdc = "";
	private String dateTarifs = "";
	private String noIdentiteNational = "";
	private String mail = "";
	private String activationOCT = "";
	private String mailOCT = "";

	public String getServeurVersion() {
		return serveurVersion;
	}

	public String getDaemonVersion() {
		return daemonVersion;
	}

	public String getOrganismes() {
		return organismes;
	}

	public String getSocleApiVersion() {
		return socleApiVersion;
	}

	public String getCdc() {
		return cdc;
	}

	public String getDateCdc() {
		return dateCdc;
	}

	public String getDateTarifs() {
		return dateTarifs;
	}

	public String getNoIdentiteNational() {
		return noIdentiteNational;
	}

	public String getMail() {
		return mail;
	}

	public String getActivationOCT() {
		return activationOCT;
	}

	public String getMailOCT() {
		return mailOCT;
	}
}
