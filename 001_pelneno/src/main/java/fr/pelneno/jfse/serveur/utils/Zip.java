package fr.pelneno.jfse.serveur.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Archives ZIP et GZIP : extraction d'un flux ZIP (dans un dossier ou en mémoire), compression
 * et décompression GZIP d'un fichier.
 */
public class Zip {

	/** Extrait les fichiers du flux ZIP dans le dossier (les sous-dossiers de l'archive sont recréés) */
	public static void unzip(InputStream is, File dossier) throws IOException {
		dossier.mkdirs();
		ZipInputStream zis = new ZipInputStream(is);
		ZipEntry entree;
		while ((entree = zis.getNextEntry()) != null) {
			File cible = new File(dossier, entree.getName());
			if (!cible.getCanonicalFile().toPath().startsWith(dossier.getCanonicalFile().toPath())) {
				throw new IOException("Entrée hors du dossier d'extraction : " + entree.getName());
			}
			if (entree.isDirectory()) {
				cible.mkdirs();
			} else {
				cible.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(cible)) {
					zis.transferTo(os);
				}
			}
		}
	}

	/** Lit les fichiers d'un flux ZIP en mémoire */
	public static List<FileObj> UnzipStream(InputStream is) throws IOException {
		List<FileObj> lstFichiers = new ArrayList<FileObj>();
		ZipInputStream zis = new ZipInputStream(is);
		ZipEntry entree;
		while ((entree = zis.getNextEntry()) != null) {
			if (!entree.isDirectory()) {
				lstFichiers.add(new FileObj(entree.getName(), zis.readAllBytes()));
			}
		}
		return lstFichiers;
	}

	/** Contenu du fichier compressé en GZIP */
	public static byte[] gzipFile(String nomFichier) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (GZIPOutputStream gos = new GZIPOutputStream(bos)) {
			gos.write(Files.readAllBytes(new File(nomFichier).toPath()));
		}
		return bos.toByteArray();
	}

	/** Décompresse le fichier GZIP source dans le fichier destination */
	public static void unGzipFile(String nomFichierSource, String nomFichierDestination) throws IOException {
		try (InputStream gis = new GZIPInputStream(new FileInputStream(nomFichierSource));
				OutputStream os = new FileOutputStream(nomFichierDestination)) {
			gis.transferTo(os);
		}
	}
}
