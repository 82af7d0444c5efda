package fr.pelneno.cardreader.tools;

import fr.pelneno.jfse.serveur.utils.CompressionZIP;

/**
 * Compression des trames échangées avec le serveur : la compression ZIP du serveur
 * (zipDataToBytes, unzipDataFromBytes)
 */
public class ZipTools extends CompressionZIP {

	private ZipTools() {
	}
}
