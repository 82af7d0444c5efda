package fr.pelneno.webapp.security;

/**
 * Contenu (payload) d'un token : date d'expiration en secondes.
 */
public class TokenData {

	private long exp = 0;

	public long getExp() {
		return exp;
	}
}
