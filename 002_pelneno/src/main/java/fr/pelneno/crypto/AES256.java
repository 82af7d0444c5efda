package fr.pelneno.crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * CE PROGRAMME PERMET DE CHIFFRER ET DÉCHIFFRER DES DONNES BINAIRES AVEC UN ALGORITHME AES/GCM SUR LONGUEUR 256 BITS
 * Exemple de résultat possible :
 *														---------------
 *														|  PLAIN TEXT |
 *														---------------
 *														|  Bonjour    |
 *														---------------
 *																|
 *																|
 *															|---CHIFFREMENT---|
 *															|	  AES 256 	  |
 *															-------------------
 *																	|
 *																	|
 *						---------------------------------------------------------------------------
 *						|							CYPHER TEXT								|
 *			 			---------------------------------------------------------------------------
 *						|		1111010111010011010011111010111110100110010110110110000000001110	|
 *						---------------------------------------------------------------------------
 *									 ^									  ^
 *									 |									  |
 *								  12 BYTES							  PLAIN TEXT LENGTH
 *								NONCE NECESSAIRE					    CHIFFRE
 *								AU DECHIFFREMENT
 *
 *
 */
public class AES256 implements EncryptionAlgorithm{
	/**
	 * CHAMPS
	 */
	public final String ALGORITHM = "AES";
	private final int KEY_SIZE = 256; //IN BITS
	private final int IV_SIZE = 12; //IN BYTES
	private final int TAG_SIZE = 128; //IN BITS
	private SecretKey key = null;

	@Override
	public String getAlgorithm(){
		return ALGORITHM;
	}


	@Override
	public SecretKey generateKey() throws Exception {
		KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM);
		keyGen.init(KEY_SIZE);
		key = keyGen.generateKey();
		return key;
	}

	/**
	 * @return Un NONCE aléatoire
	 * @implNote : Chaque chiffrement avec une même clé doit avoir un NONCE différent
	 */
	private byte[] getRandomNonce(){
		byte[] nonce = new byte[IV_SIZE];
		new SecureRandom().nextBytes(nonce);
		return nonce;
	}

	@Override
	public byte[] getSecretKey(){
		return (key == null) ? null : key.getEncoded();
	}
	

	@Override
	public void setSecretKey(byte[] keyData){
		key = new SecretKeySpec(keyData, ALGORITHM);
	}

	@Override
	public byte[] crypt(byte[] binaryBuffer) throws Exception {
		/** On initialise un AES avec la clé envoyée */
		Cipher cipher = Cipher.getInstance(ALGORITHM+"/GCM/NoPadding");
		byte[] iv = getRandomNonce();
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_SIZE, iv));
		byte[] encryptedData = cipher.doFinal(binaryBuffer);

		return ByteBuffer.allocate(iv.length + encryptedData.length).put(iv).put(encryptedData).array();
	}

	@Override
	public byte[] decrypt(byte[] cipherBuffer) throws Exception {
		/** On initialise un AES avec la clé envoyée */
		Cipher cipher = Cipher.getInstance(ALGORITHM+"/GCM/NoPadding");

		byte[] iv = new byte[IV_SIZE];
		ByteBuffer binaryBuffer = ByteBuffer.wrap(cipherBuffer);
		binaryBuffer.get(iv);
		byte[] encryptedData = new byte[binaryBuffer.remaining()];
		binaryBuffer.get(encryptedData);

		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_SIZE, iv));
		return cipher.doFinal(encryptedData);
	}

	public static void main(String[] args) {
		try {
			String plaintext = "Voici le texte à chiffrer ! - Ce texte peut etre très long car l'algorithme est très rapide...";
			System.out.println("plaintext (init)  = " + plaintext);

			AES256 aes = new AES256();
			aes.generateKey();

			byte[] ciphertext = aes.crypt(plaintext.getBytes(StandardCharsets.UTF_8));
			String plaintext2 = new String(aes.decrypt(ciphertext), StandardCharsets.UTF_8);
			System.out.println("plaintext (final) = " + plaintext2);

			if (!plaintext2.equals(plaintext)) {
				System.out.println("Error: plaintext2 != plaintext");
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
