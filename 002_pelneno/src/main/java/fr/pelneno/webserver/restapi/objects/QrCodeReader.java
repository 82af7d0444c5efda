package fr.pelneno.webserver.restapi.objects;

public class QrCodeReader {
	/**
	 * Type de lecteur : 0 émulation clavier, 1 port série, 2 webcam, 3 eS-KAP+
	 */
	private int type;

	/**
	 * Nom du lecteur (port, webcam...)
	 */
	private String name;

	/**
	 * Constructeur
	 */
	public QrCodeReader(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
