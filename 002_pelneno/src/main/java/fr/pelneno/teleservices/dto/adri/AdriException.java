package fr.pelneno.teleservices.dto.adri;

import fr.pelneno.teleservices.dto.CnamException;

/**
 * Inherits every error field from CnamException. This constructor sets only the message.
 */
public class AdriException extends CnamException {

	/**
	 * Constructeur avec un message
	 *
	 * @param message Message parlant
	 */
	public AdriException(String message) {
		super(message);
	}
}
