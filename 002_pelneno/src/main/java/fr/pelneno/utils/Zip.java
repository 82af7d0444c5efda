package fr.pelneno.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Décompression d'une archive zip dans un dossier
 */
public class Zip {

	/**
	 * @param zip archive
	 * @param dir dossier de destination
	 * @param suppressionArchive supprime l'archive une fois décompressée
	 */
	public void decompress(File zip, File dir, boolean suppressionArchive) throws IOException {
		try (InputStream is = new FileInputStream(zip)) {
			fr.pelneno.jfse.serveur.utils.Zip.unzip(is, dir);
		}
		if (suppressionArchive)
			zip.delete();
	}
}
