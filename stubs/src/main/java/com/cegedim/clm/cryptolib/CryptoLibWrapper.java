// Stand-in for the CLM cryptographic library that reads the CPS card through the card reader. No card or
// PKCS#11 module can be had here: the card is the daemon's virtual CPS (the SESAM-Vitale stand-in
// FsvWrapper.ssvLireCartePS, which also checks the PIN; its groups decoded with DecodageAPI give the
// identity), and the card's signature key and certificate are the PKCS#12 file cps.p12 beside the virtual
// cards (folder of the system property "fsv.cartes", default "cartesSV"), whose password is the card's PIN.
// readCard(pin) opens it, as the card unlocks its key with the PIN, and installs the card's security provider
// (FournisseurCPS, "SunPKCS11-CPS"); the certificate gives the card's validity.
package com.cegedim.clm.cryptolib;

import com.cegedim.clm.regulatory.model.CPSCard;

import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0001;
import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CryptoLibWrapper {

	public enum Mode { DISPLAY_ERRORS, DISPLAY_NO_ERRORS }

	private static volatile Mode mode = Mode.DISPLAY_ERRORS;
	private static volatile String ressource = "";
	/** Key and certificate of each card opened with its PIN, by resource. */
	private static final Map<String, KeyStore.PrivateKeyEntry> CLES = new ConcurrentHashMap<String, KeyStore.PrivateKeyEntry>();
	/** PIN accepted by the card of each resource. */
	private static final Map<String, String> PINS = new ConcurrentHashMap<String, String>();

	public static void setMode(Mode m) {
		mode = m;
	}

	public static void setResource(String r) {
		ressource = r == null ? "" : r;
	}

	/** Opens the card's key with the PIN. */
	public static void readCard(String codePorteur) throws CryptoLibException {
		String pin = codePorteur == null || codePorteur.equalsIgnoreCase("NULL") ? "" : codePorteur;
		StreamSV lecture = FsvWrapper.ssvLireCartePS(ressource, ressource, pin);
		if (lecture.getError() == FsvWrapper.CONST_ERREUR_CODE_PORTEUR_FAUX || lecture.getError() == FsvWrapper.CONST_ERREUR_CODE_PORTEUR_REQUIS) {
			CLES.remove(ressource);
			throw new CryptoLibException("CRYPTO_LIB_WRONG_PIN", "Code porteur refusé par la carte CPS");
		}
		if (lecture.getError() != 0) {
			CLES.remove(ressource);
			throw new CryptoLibException("CRYPTO_LIB_MISSING_CARD", "Pas de carte CPS sur la ressource " + ressource);
		}
		PINS.put(ressource, pin);
		File fichier = new File(System.getProperty("fsv.cartes", "cartesSV"), "cps.p12");
		if (!fichier.isFile()) {
			throw new CryptoLibException("CRYPTO_LIB_NO_KEY", "Pas de clé de signature sur la carte CPS");
		}
		KeyStore.PrivateKeyEntry entree = null;
		try (InputStream in = new FileInputStream(fichier)) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, pin.toCharArray());
			for (String alias : Collections.list(ks.aliases())) {
				if (ks.isKeyEntry(alias)) {
					entree = (KeyStore.PrivateKeyEntry) ks.getEntry(alias, new KeyStore.PasswordProtection(pin.toCharArray()));
					break;
				}
			}
		} catch (Exception e) {
			CLES.remove(ressource);
			throw new CryptoLibException("CRYPTO_LIB_WRONG_PIN", "Code porteur refusé par la carte CPS");
		}
		if (entree == null) {
			throw new CryptoLibException("CRYPTO_LIB_NO_KEY", "Pas de clé de signature sur la carte CPS");
		}
		try {
			((X509Certificate) entree.getCertificate()).checkValidity();
		} catch (CertificateExpiredException e) {
			throw new CryptoLibException("CRYPTO_LIB_EXPIRED_CARD", "Carte CPS expirée");
		} catch (Exception e) {
			throw new CryptoLibException("CRYPTO_LIB_INVALID_CARD", "Carte CPS pas encore valide");
		}
		CLES.put(ressource, entree);
		if (Security.getProvider(FournisseurCPS.NOM) == null) {
			Security.addProvider(new FournisseurCPS());
		}
	}

	/** Identity of the CPS in the current resource (with the PIN given to readCard, if any). */
	public static CPSCard readCardLite() throws CryptoLibException {
		StreamSV lecture = FsvWrapper.ssvLireCartePS(ressource, ressource, PINS.getOrDefault(ressource, ""));
		if (lecture.getError() != 0 || lecture.getBuffer() == null || lecture.getBuffer().isEmpty()) {
			throw new CryptoLibException("CRYPTO_LIB_MISSING_CARD", "Pas de carte CPS lisible sur " + ressource + " (erreur " + lecture.getError() + ")");
		}
		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(new Base64().decode(lecture.getBuffer()));
		CPSCard carte = new CPSCard();
		for (int i = 0; i < groupes.size(); i++) {
			GrpInfo grp = groupes.elementAt(i);
			if (grp instanceof GRP_0001 && carte.getInfosPS() == null) {
				GRP_0001 g = (GRP_0001) grp;
				CPSCard.InfosPS ps = new CPSCard.InfosPS();
				ps.setIdNatPS(nn(g.TypeIdentificationNationale) + nn(g.NoIdentificationNationalNIR));
				ps.setNomExerc(g.NomPS);
				ps.setNomPatronym(g.NomPS);
				ps.setPrenomUsuel(g.PrenomPS);
				ps.setTypeCartePS(g.TypeCartePS);
				carte.setInfosPS(ps);
			}
		}
		X509Certificate certificat = getSignatureCertificate();
		if (certificat != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			CPSCard.InfosCarte infos = new CPSCard.InfosCarte();
			infos.setDateDebutVal(format.format(certificat.getNotBefore()));
			infos.setDateFinVal(format.format(certificat.getNotAfter()));
			infos.setIdCarteLog(certificat.getSerialNumber().toString(16));
			carte.setInfosCarte(infos);
		}
		return carte;
	}

	/** The card holds a signature key once opened with its PIN. */
	public static boolean isSigned() {
		return CLES.containsKey(ressource);
	}

	public static X509Certificate getSignatureCertificate() {
		KeyStore.PrivateKeyEntry entree = CLES.get(ressource);
		return entree == null ? null : (X509Certificate) entree.getCertificate();
	}

	public static PrivateKey getSignaturePrivateKey() {
		KeyStore.PrivateKeyEntry entree = CLES.get(ressource);
		return entree == null ? null : entree.getPrivateKey();
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}
}
