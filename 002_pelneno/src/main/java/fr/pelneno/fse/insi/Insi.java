package fr.pelneno.fse.insi;

import java.io.Serializable;

/**
 * Résultat sérialisé du téléservice INSi, renvoyé au serveur : le JSON de la réponse du service, ou son
 * erreur.
 */
public class Insi implements Serializable {
	static final long serialVersionUID = 1L;
	private String retJsonValue = null;
	private ExceptionInsi exception = null;

	public Insi() {}

	public String getRetJsonValue() { return retJsonValue; }
	public void setRetJsonValue(String retJsonValue) { this.retJsonValue = retJsonValue; }
	public ExceptionInsi getException() { return exception; }
	public void setException(ExceptionInsi exception) { this.exception = exception; }
}
