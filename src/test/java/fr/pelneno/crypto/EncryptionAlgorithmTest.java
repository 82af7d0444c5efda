package fr.pelneno.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The daemon sends its symmetric key to the server, which decrypts the buffers with it. */
class EncryptionAlgorithmTest {

	private static final String BUFFER = "<stream><function><name>LPS</name></function></stream> é";

	@Test
	void blowfishKeyHandedToTheServerDecryptsTheBuffer() throws Exception {
		Blowfish daemon = new Blowfish();
		daemon.generateKey();
		byte[] crypted = daemon.crypt(BUFFER.getBytes());
		Blowfish server = new Blowfish();
		server.setSecretKey(daemon.getSecretKey());
		assertEquals(BUFFER, server.decryptInString(crypted));
	}

	@Test
	void aesKeyHandedOverDecryptsAndAWrongKeyIsRefused() throws Exception {
		EncryptionAlgorithm daemon = new AES256();
		daemon.generateKey();
		byte[] crypted = daemon.crypt(BUFFER.getBytes());
		EncryptionAlgorithm server = new AES256();
		server.setSecretKey(daemon.getSecretKey());
		assertEquals(BUFFER, new String(server.decrypt(crypted)));
		EncryptionAlgorithm other = new AES256();
		other.generateKey();
		assertThrows(Exception.class, () -> other.decrypt(crypted));
	}
}
