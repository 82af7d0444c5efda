package fr.pelneno.crypto;

import javax.crypto.SecretKey;

/**
 * Symmetric algorithm that protects the buffers exchanged between the daemon and the server
 * (AES256 or Blowfish, named in the buffer's "algorithm" attribute).
 */
public interface EncryptionAlgorithm {

	public String getAlgorithm();

	public SecretKey generateKey() throws Exception;

	public byte[] getSecretKey();

	public void setSecretKey(byte[] keyData);

	public byte[] crypt(byte[] binaryBuffer) throws Exception;

	public byte[] decrypt(byte[] cipherBuffer) throws Exception;
}
