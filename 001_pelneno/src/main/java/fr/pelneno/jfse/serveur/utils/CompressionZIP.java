/*
 * Wraps a byte block in an in-memory ZIP archive holding one entry, and reads it back, optionally
 * as UTF-8 text.
 */
package fr.pelneno.jfse.serveur.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compression d'un bloc de données en archive ZIP à une seule entrée, et l'inverse.
 */
public class CompressionZIP {

	/**
	 * Every archive built here uses this entry name. Reading ignores the name and takes the first
	 * entry.
	 */
	private static final String NOM_ENTREE = "data";

	public static byte[] zipDataToBytes(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Closing the stream before toByteArray writes the archive's trailing directory; without
		// it the bytes would be an incomplete archive.
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			zos.putNextEntry(new ZipEntry(NOM_ENTREE));
			zos.write(data);
			zos.closeEntry();
		}
		return bos.toByteArray();
	}

	/** Contenu de la première entrée de l'archive */
	public static byte[] unzipDataFromBytes(byte[] zip) throws IOException {
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip))) {
			if (zis.getNextEntry() == null) {
				throw new IOException("Archive ZIP vide");
			}
			// Reads only up to the end of the first entry; any later entries are not read.
			return zis.readAllBytes();
		}
	}

	public static String unzipStringFromBytes(byte[] zip) throws IOException {
		return new String(unzipDataFromBytes(zip), StandardCharsets.UTF_8);
	}
}
