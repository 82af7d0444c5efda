package fr.pelneno.jfse.serveur.utils;

/**
 * Un fichier en mémoire : son nom et son contenu binaire (ex. : une entrée d'une archive ZIP).
 */
public class FileObj {

	private String name = "";
	private byte[] bin = new byte[0];

	public FileObj() {
	}

	public FileObj(String name, byte[] bin) {
		this.name = name;
		this.bin = bin;
	}

	public String getName() {
		return name;
	}

	public byte[] getBin() {
		return bin;
	}
}
