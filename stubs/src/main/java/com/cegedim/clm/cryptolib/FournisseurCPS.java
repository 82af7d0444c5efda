// Stand-in for the PKCS#11 security provider "SunPKCS11-CPS" that the cryptographic library configures for
// the CPS card: it offers the card's signature and digest algorithms, computed here with the key that
// CryptoLibWrapper.readCard opened, by the JDK's own implementation of each algorithm.
package com.cegedim.clm.cryptolib;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;

/**
 * Unlike a PKCS#11 provider such as SunPKCS11, which passes digest and signature work to the
 * card's token, this stub does both in the JVM. For each algorithm name it uses whatever provider
 * the JDK picks, and it signs with an ordinary private key.
 */
public final class FournisseurCPS extends Provider {
	private static final long serialVersionUID = 1L;
	static final String NOM = "SunPKCS11-CPS";
	private static final String[] ALGORITHMES = { "SHA1withRSA", "SHA256withRSA", "SHA384withRSA", "SHA512withRSA" };
	private static final String[] CONDENSATS = { "SHA1", "SHA-1", "SHA-256", "SHA256", "SHA-384", "SHA384", "SHA-512", "SHA512" };

	FournisseurCPS() {
		super(NOM, "1.0", "Carte CPS (signature avec la clé de la carte)");
		for (String algo : ALGORITHMES) {
			putService(new Service(this, "Signature", algo, SignatureCarte.class.getName(), null, null) {
				@Override
				public Object newInstance(Object parametre) {
					return new SignatureCarte(getAlgorithm());
				}
			});
		}
		for (String algo : CONDENSATS) {
			putService(new Service(this, "MessageDigest", algo, CondensatCarte.class.getName(), null, null) {
				@Override
				public Object newInstance(Object parametre) {
					return new CondensatCarte(getAlgorithm());
				}
			});
		}
	}

	/** A digest made by the JDK's implementation of the algorithm. */
	static final class CondensatCarte extends MessageDigestSpi {
		private final MessageDigest condensat;

		CondensatCarte(String algorithme) {
			try {
				condensat = MessageDigest.getInstance(algorithme);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		protected void engineUpdate(byte b) {
			condensat.update(b);
		}

		@Override
		protected void engineUpdate(byte[] b, int debut, int longueur) {
			condensat.update(b, debut, longueur);
		}

		@Override
		protected byte[] engineDigest() {
			return condensat.digest();
		}

		@Override
		protected void engineReset() {
			condensat.reset();
		}
	}

	/** A signature made by the JDK's implementation of the algorithm. */
	static final class SignatureCarte extends SignatureSpi {
		private final Signature signature;

		SignatureCarte(String algorithme) {
			try {
				signature = Signature.getInstance(algorithme);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		protected void engineInitVerify(PublicKey cle) throws InvalidKeyException {
			signature.initVerify(cle);
		}

		@Override
		protected void engineInitSign(PrivateKey cle) throws InvalidKeyException {
			signature.initSign(cle);
		}

		@Override
		protected void engineUpdate(byte b) throws SignatureException {
			signature.update(b);
		}

		@Override
		protected void engineUpdate(byte[] b, int debut, int longueur) throws SignatureException {
			signature.update(b, debut, longueur);
		}

		@Override
		protected byte[] engineSign() throws SignatureException {
			return signature.sign();
		}

		@Override
		protected boolean engineVerify(byte[] signe) throws SignatureException {
			return signature.verify(signe);
		}

		@Override
		@Deprecated
		protected void engineSetParameter(String cle, Object valeur) {
			throw new InvalidParameterException(cle);
		}

		@Override
		@Deprecated
		protected Object engineGetParameter(String cle) {
			throw new InvalidParameterException(cle);
		}
	}
}
