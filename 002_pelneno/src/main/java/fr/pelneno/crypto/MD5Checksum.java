/*
 * Computes a file's MD5 digest by streaming the file through MessageDigest in 8 KB chunks, then
 * renders the 16 digest bytes as 32 lowercase hex characters. Both getMD5Checksum overloads end in
 * createChecksum.
 */
package fr.pelneno.crypto;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Empreinte MD5 d'un fichier, en hexadécimal (comparée à l'attribut md5 d'un fichier de version).
 */
public class MD5Checksum {

	public static byte[] createChecksum(String filename) throws Exception {
		MessageDigest complete = MessageDigest.getInstance("MD5");
		try (InputStream fis = new FileInputStream(filename)) {
			byte[] buffer = new byte[8192];
			int numRead;
			// read returns -1 at end of file, and only numRead bytes are fed to the digest because
			// the last chunk is usually partial.
			while ((numRead = fis.read(buffer)) != -1) {
				complete.update(buffer, 0, numRead);
			}
		}
		return complete.digest();
	}

	public static String getMD5Checksum(java.io.File file) throws Exception {
		return getMD5Checksum(file.getPath());
	}

	public static String getMD5Checksum(String filename) throws Exception {
		StringBuilder result = new StringBuilder();
		for (byte b : createChecksum(filename)) {
			// %02x pads each byte to two digits, so 0x0A gives "0a" and the byte -1 gives "ff".
			result.append(String.format("%02x", b));
		}
		return result.toString();
	}
}
