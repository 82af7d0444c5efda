package fr.pelneno.webapp.security;

/**
 * Réponse JSON de la page get-token : le token ou le message d'erreur.
 */
public class TokenResponse {

	private boolean error = false;
	private String token = "";
	private String errorMessage = "";

	public boolean isError() {
		return error;
	}

	public String getToken() {
		return token;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
