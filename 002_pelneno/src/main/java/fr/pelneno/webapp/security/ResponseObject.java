/*
 * Mutable result of a server call, filled through setters. The numbers start at 0 and the strings
 * at "", so an HTTP code that was never set reads 0, and unset error fields read 0 and "", the
 * same as values set explicitly to those.
 */
package fr.pelneno.webapp.security;

/**
 * Réponse d'un appel au serveur : code HTTP, flux JSON, url de la page et première erreur.
 */
public class ResponseObject {

	private int httpCode = 0;
	private String jsonContent = "";
	private String url = "";
	private int errorCode = 0;
	private String errorLabel = "";

	public int getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public String getJsonContent() {
		return jsonContent;
	}

	public void setJsonContent(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorLabel() {
		return errorLabel;
	}

	public void setErrorLabel(String errorLabel) {
		this.errorLabel = errorLabel;
	}
}
