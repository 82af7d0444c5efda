package fr.pelneno.webserver.restapi.objects;

public class RestMessage {
	/**
	 * Message retourné par le service
	 */
	private String message;

	/**
	 * Constructeur
	 */
	public RestMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
