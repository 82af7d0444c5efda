package fr.pelneno.crypto;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Chiffrement asymétrique RSA : protège la clé symétrique (Blowfish/AES) échangée entre le démon et le serveur.
 * Les clés circulent encodées (X.509 pour la clé publique, PKCS#8 pour la clé privée).
 */
public class RSA {

	private static final Logger logger = LogManager.getLogger(RSA.class);

	public final String ALGORITHM = "RSA";
	public final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	public final int KEY_SIZE = 1024;
	public final int KEY_SIZE_FORTE = 2048;

	private PublicKey publicKey = null;
	private PrivateKey privateKey = null;

	/** Génère une paire de clés de 2048 bits */
	public void generateKeyPair() {
		generateKeyPair(true);
	}

	/** Génère une paire de clés ; cleForte : clé de 2048 bits au lieu de 1024 */
	public void generateKeyPair(boolean cleForte) {
		try {
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance(ALGORITHM);
			keyGen.initialize(cleForte ? KEY_SIZE_FORTE : KEY_SIZE);
			KeyPair pair = keyGen.generateKeyPair();
			publicKey = pair.getPublic();
			privateKey = pair.getPrivate();
		} catch (Exception e) {
			logger.error("Génération de la paire de clés RSA impossible", e);
		}
	}

	public byte[] getPublicKeyInBytes() {
		return (publicKey == null) ? null : publicKey.getEncoded();
	}

	public byte[] getPrivateKeyInBytes() {
		return (privateKey == null) ? null : privateKey.getEncoded();
	}

	public void setPublicKey(byte[] keyData) {
		try {
			publicKey = KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(keyData));
		} catch (Exception e) {
			logger.error("Clé publique RSA invalide", e);
		}
	}

	public void setPrivateKey(byte[] keyData) {
		try {
			privateKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(keyData));
		} catch (Exception e) {
			logger.error("Clé privée RSA invalide", e);
		}
	}

	/** Chiffre avec la clé publique */
	public byte[] crypt(byte[] binaryBuffer) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(binaryBuffer);
		} catch (Exception e) {
			logger.error("Chiffrement RSA impossible", e);
			return null;
		}
	}

	/** Déchiffre avec la clé privée */
	public byte[] decryptInBytes(byte[] cipherBuffer) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			return cipher.doFinal(cipherBuffer);
		} catch (Exception e) {
			logger.error("Déchiffrement RSA impossible", e);
			return null;
		}
	}
}
