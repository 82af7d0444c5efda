package fr.pelneno.webapp.security;

/**
 * Echec d'un appel au serveur JFSE.
 */
public class RequestBuilderException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestBuilderException(String message) {
		super(message);
	}
}
