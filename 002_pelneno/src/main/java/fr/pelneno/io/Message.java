package fr.pelneno.io;

/**
 * Message de contrôle renvoyé par le serveur JFSE (niveau 0 : bloquant).
 */
public class Message {

	private int level = 0;
	private String description = "";

	public int getLevel() {
		return level;
	}

	public String getDescription() {
		return description;
	}
}
