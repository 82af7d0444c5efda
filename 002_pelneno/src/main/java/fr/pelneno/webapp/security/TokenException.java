package fr.pelneno.webapp.security;

/**
 * Echec de l'obtention d'un token.
 */
public class TokenException extends Exception {

	private static final long serialVersionUID = 1L;

	public TokenException(String message) {
		super(message);
	}
}
