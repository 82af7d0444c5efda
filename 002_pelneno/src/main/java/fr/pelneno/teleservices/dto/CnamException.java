package fr.pelneno.teleservices.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Error Object for getting Adri Data
 *
 */

@Getter
@Setter
public class CnamException extends Exception {

	/**
	 * The constructor sets only the message. Codes and WS logs are filled later through Lombok
	 * setters.
	 */
	private String errorCode;
	private String detailCode;
	private String detailLabel;	
	// logIN/OUT du WS
	private String logIn;
	private String logOut;

	/**
	 * Constructor. Simple constructor with a given message
	 *
	 * @param message Message for the exception.
	 */
	public CnamException(String message) {
		super(message);
	}

}
