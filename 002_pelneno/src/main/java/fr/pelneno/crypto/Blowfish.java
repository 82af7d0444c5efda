package fr.pelneno.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * CE PROGRAMME PERMET DE CHIFFRER ET DÉCHIFFRER DES DONNES BINAIRES AVEC UN ALGORITHME BLOWFISH SUR LONGUEUR 128BITS
 * Exemple de résultat possible :
 *																---------------
 *																|  PLAIN TEXT |
 *																---------------
 *																|  Bonjour    |
 *																---------------
 *																	    |
 *																	    |
 *																   |---CHIFFREMENT---|
 *																   |	 BLOWFISH 	 |
 *																   -------------------
 *																			|
 *																			|
 *																-------------------------
 *																|	   CYPHER TEXT		|
 *																-------------------------
 *																|	MNETyBOhpWG8=		|
 *																-------------------------
 * 																			   ^
 * 																			   |
 * 														ALGORITHME BLOWFISH NATIF ARRONDI A UN MULTIPLE DE 8
 *
 */
public class Blowfish implements EncryptionAlgorithm {
		/**
		 * CHAMPS
		 */
		public final String ALGORITHM = "BLOWFISH";
		public final int KEY_SIZE = 128;//129+ AUTHORISÉ SEULEMENT SI LA POLITIQUE DE SÉCURITÉ JVM LE PERMET
		private SecretKey key = null;

		@Override
		public String getAlgorithm(){
			return ALGORITHM;
		}

		@Override
		public SecretKey generateKey() throws Exception {
			KeyGenerator keyGen = KeyGenerator.getInstance("Blowfish");
			keyGen.init(KEY_SIZE);
			key = keyGen.generateKey();
			return key;
		}

		@Override
		public byte[] getSecretKey(){
			return (key == null) ? null : key.getEncoded();
		}

		@Override
		public void setSecretKey(byte[] keyData){
			key = new SecretKeySpec(keyData, "Blowfish");
		}

		@Override
		public byte[] crypt(byte[] binaryBuffer) throws Exception {
			/** On initialise un BLOWFISH avec la clé envoyée */
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(binaryBuffer);
		}

		@Override
		public byte[] decrypt(byte[] ciphertext) throws Exception {
			/** On initialise un BLOWFISH avec la clé envoyée */
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(ciphertext);
		}

		/** Déchiffre un buffer dont le texte clair a été chiffré depuis String.getBytes() */
		public String decryptInString(byte[] ciphertext) throws Exception {
			return new String(decrypt(ciphertext));
		}

		public static void main(String[] args){
			try {

				String plaintext = "Voici le texte à chiffrer ! - Ce texte peut etre très long car l'algorithme est très rapide...";
				System.out.println("plaintext (init)  = " + plaintext);

				Blowfish bf = new Blowfish();
				bf.generateKey();

				byte[] ciphertext = bf.crypt(plaintext.getBytes(StandardCharsets.UTF_8));
				String plaintext2 = new String(bf.decrypt(ciphertext), StandardCharsets.UTF_8);
				System.out.println("plaintext (final) = " + plaintext2);

				if (! plaintext2.equals(plaintext) ) {
					System.out.println("Error: plaintext2 != plaintext");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
