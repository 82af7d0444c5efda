package fr.pelneno.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
		String racine = dir.getCanonicalPath() + File.separator;
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File cible = new File(dir, entry.getName());
				// pas d'écriture hors du dossier de destination
				if (!cible.getCanonicalPath().startsWith(racine))
					throw new IOException("Entrée hors du dossier de destination : " + entry.getName());
				if (entry.isDirectory()) {
					cible.mkdirs();
				} else {
					cible.getParentFile().mkdirs();
					Files.copy(zis, cible.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		if (suppressionArchive)
			zip.delete();
	}
}
