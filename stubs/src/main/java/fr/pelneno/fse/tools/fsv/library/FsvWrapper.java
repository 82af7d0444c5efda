package fr.pelneno.fse.tools.fsv.library;

import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Stand-in for the SESAM-Vitale card library (SSV, SRT, STS and MICA) that the daemon reaches through JNA. No card
 * reader is driven: the cards "in the readers" are virtual-card data files that a user writes in the folder given by
 * the system property {@code fsv.cartes} (default {@code cartesSV} in the working folder):
 * <ul>
 * <li>{@code cps.xml}: the CPS (ssvLireCartePS), attribute {@code codePorteur} optional;</li>
 * <li>{@code vitale.xml}: the Vitale card (ssvLireDroitsVitale, micaControlePresenceCarteVitale);</li>
 * <li>{@code config.xml}: the configuration and versions (ssvLireConfig);</li>
 * <li>{@code srtVersion.xml}, {@code stsVersion.xml}: srtLireVersion, stsLireVersion.</li>
 * </ul>
 * The invoice calls (formatting, securing, lots, files, signatures, translations) answer from the groups they are given
 * (FacturationVirtuelle), the TLA calls from the virtual terminal {@code tla.xml} (TerminalVirtuel), the SRT and STS
 * rule, referential and tariff calls as engines holding no rule and only the referential data a user writes (Referentiel).
 * Each file is {@code <carte><groupe num="N"><champ nom="Field">value</champ>...</groupe>...</carte>}: every group is
 * built as the project's GRP_nnnn class with those field values and encoded by its genererGroupe() (EncodageAPI); the
 * answer buffer is the Base64 of the groups one after the other. A field given several times fills an array field; a
 * binary field is written in hexadecimal in an attribute {@code octets} (e.g. {@code <champ nom="NoLogiqueSituationPS"
 * octets="01"/>}). An
 * attribute {@code erreur} on the root makes the call answer that error code.
 * <p>
 * Where no card or terminal applies, a call answers as the library does: an error code and an empty buffer (codes below).
 */
public class FsvWrapper {

	private static final Logger logger = LogManager.getLogger(FsvWrapper.class);

	/** Stand-in error: no card in the reader (no virtual-card file) */
	public static final int CONST_ERREUR_CARTE_ABSENTE = 0xF001;
	/** Stand-in error: the bearer code is needed (the daemon then asks for it) */
	public static final int CONST_ERREUR_CODE_PORTEUR_REQUIS = 0xFF21;
	/** Stand-in error: wrong bearer code */
	public static final int CONST_ERREUR_CODE_PORTEUR_FAUX = 0xFF22;
	/** Stand-in error: the reader gives no date */
	public static final int CONST_ERREUR_DATE_LECTEUR = 0xF101;
	/** Stand-in error: the invoice to format lacks a group that its addressee needs */
	public static final int CONST_ERREUR_DONNEES_FACTURE = 0xF003;
	/** Stand-in error: no reader, TLA or tariff base answers this call */
	public static final int CONST_ERREUR_SERVICE_INDISPONIBLE = 0xF002;

	private static String socle = "";
	private static long decalageHorloge = 0L;

	private FsvWrapper() {
	}

	// ------------------------------------------------------------------ cycle de vie

	/** Reads the socle version from socle.properties (key socle) */
	public static void initializeSocleFromFile(File file) {
		Properties p = new Properties();
		if (file != null && file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			} catch (Exception e) {
				logger.warn("Lecture de {} impossible", file, e);
			}
		}
		socle = p.getProperty("socle", socle);
		logger.info("Socle SESAM-Vitale : {} (bibliothèque de remplacement, cartes virtuelles dans {})", socle, dossierCartes().getAbsolutePath());
	}

	public static String getSocle() {
		return socle;
	}

	public static void setSocle(String value) {
		socle = value;
	}

	public static void close() {
		// no session to close
	}

	public static void reinitializeSrtLibrary() {
		// nothing loaded
	}

	public static void reinitializeSsvLibrary() {
		// nothing loaded
	}

	// ------------------------------------------------------------------ cartes

	public static StreamSV ssvLireCartePS(String ressourcePS, String ressourceLecteur, String codePorteur) {
		Element carte = lireFichier("cps.xml");
		if (carte == null)
			return erreur(CONST_ERREUR_CARTE_ABSENTE);
		StreamSV refus = controlerCodePorteur(carte, codePorteur);
		return refus != null ? refus : encoder(carte);
	}

	/** The CPS's bearer code check: null when the card has none or when it is the one given, else the error */
	private static StreamSV controlerCodePorteur(Element cps, String codePorteur) {
		String codeAttendu = cps.getAttributeValue("codePorteur");
		if (codeAttendu != null && !codeAttendu.isEmpty()) {
			if (codePorteur == null || codePorteur.isEmpty())
				return erreur(CONST_ERREUR_CODE_PORTEUR_REQUIS);
			if (!codeAttendu.equals(codePorteur))
				return erreur(CONST_ERREUR_CODE_PORTEUR_FAUX);
		}
		return null;
	}

	public static StreamSV ssvLireDroitsVitale(String ressourcePS, String ressourceLecteur, String codePorteur, String date) {
		return reponseFichier("vitale.xml", CONST_ERREUR_CARTE_ABSENTE);
	}

	public static StreamSV micaControlePresenceCarteVitale(String ressourceLecteur, String parametres) {
		Element carte = lireFichier("vitale.xml");
		if (carte == null)
			return erreur(CONST_ERREUR_CARTE_ABSENTE);
		String numSerie = carte.getAttributeValue("numSerie");
		return new StreamSV(0, numSerie == null ? "" : "<numSerie>" + numSerie + "</numSerie>");
	}

	public static StreamSV ssvLireConfig() {
		return reponseFichier("config.xml", 0);
	}

	public static StreamSV srtLireVersion() {
		return reponseFichier("srtVersion.xml", CONST_ERREUR_SERVICE_INDISPONIBLE);
	}

	public static StreamSV stsLireVersion() {
		return reponseFichier("stsVersion.xml", CONST_ERREUR_SERVICE_INDISPONIBLE);
	}

	// ------------------------------------------------------------------ horloge du lecteur

	/** Reader date and time, yyyyMMddHHmmss */
	public static StreamSV ssvLireDateLecteur(String ressourceLecteur) {
		return new StreamSV(0, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + decalageHorloge)));
	}

	/** Sets the reader clock: yyyyMMddHHmmss, yyyyMMddHHmm or yyyyMMdd (other characters ignored) */
	public static StreamSV ssvMajDateLecteur(String ressourceLecteur, String dateHeure) {
		String chiffres = dateHeure == null ? "" : dateHeure.replaceAll("\\D", "");
		try {
			if (chiffres.length() == 8)
				chiffres += "000000";
			else if (chiffres.length() == 12)
				chiffres += "00";
			Date d = new SimpleDateFormat("yyyyMMddHHmmss").parse(chiffres);
			decalageHorloge = d.getTime() - System.currentTimeMillis();
			return new StreamSV(0, "");
		} catch (Exception e) {
			return erreur(CONST_ERREUR_DATE_LECTEUR);
		}
	}

	// ------------------------------------------------------------------ lecteur, TLA, facturation, tarification

	public static StreamSV ssvChargerAppli(String ressourceLecteur, byte[] donnees) {
		return FacturationVirtuelle.appel("ssvChargerAppli", () -> TerminalVirtuel.chargerAppli(donnees));
	}

	/**
	 * Formats the invoice given as groups (donnees) with the CPS in the reader (and its bearer code when it has one):
	 * factureACreer '1' asks for the FSE, '2' for the DRE, '3' for both, each answered by its group, 150 (CRL_FSE,
	 * FSE_B2_Securisee) or 160 (CRL_DRE, DRE_Securisee). No B2 formatting nor card signature is made: the secured invoice
	 * is the input groups as received, and the CRL (the criteria that group invoices in a lot) is the invoice's
	 * addressee, the AMO organism of group 1310 for the FSE, the AMC of group 1321 for the DRE. An invoice without that
	 * group answers CONST_ERREUR_DONNEES_FACTURE.
	 */
	public static StreamSV ssvFormaterFactures(String ressourcePS, String ressourceLecteur, String codePorteur, byte factureACreer, byte modeSecur, byte[] donnees) {
		Element cps = lireFichier("cps.xml");
		if (cps == null)
			return erreur(CONST_ERREUR_CARTE_ABSENTE);
		StreamSV refus = controlerCodePorteur(cps, codePorteur);
		if (refus != null)
			return refus;
		return FacturationVirtuelle.appel("ssvFormaterFactures", () -> FacturationVirtuelle.formater(donnees, factureACreer - '0'));
	}

	public static StreamSV ssvFormaterFactures(byte b1, byte b2, byte b3, byte[] donnees) {
		return FacturationVirtuelle.appel("ssvFormaterFactures", () -> FacturationVirtuelle.formater(donnees, b1 - '0'));
	}

	public static StreamSV ssvSecuriserFacture(String ressourcePS, String ressourceLecteur, String codePorteur, byte situation, String numFacturation, byte[] donnees) {
		return FacturationVirtuelle.appel("ssvSecuriserFacture", () -> FacturationVirtuelle.securiser(codePorteur, donnees));
	}

	public static StreamSV ssvTraduireARL(byte[] donnees) {
		return FacturationVirtuelle.appel("ssvTraduireARL", () -> FacturationVirtuelle.traduireArl(donnees));
	}

	public static StreamSV ssvFormaterLot(String ressourcePS, String ressourceLecteur, String codePorteur, byte[] donnees) {
		StreamSV carte = FacturationVirtuelle.cps(codePorteur);
		return carte.getError() != 0 ? carte : FacturationVirtuelle.appel("ssvFormaterLot", () -> FacturationVirtuelle.formaterLot(donnees));
	}

	public static StreamSV ssvFormaterLot(byte[] donnees) {
		return FacturationVirtuelle.appel("ssvFormaterLot", () -> FacturationVirtuelle.formaterLot(donnees));
	}

	public static StreamSV ssvFormaterFichier(byte[] donnees) {
		return FacturationVirtuelle.appel("ssvFormaterFichier", () -> FacturationVirtuelle.formaterFichier(donnees));
	}

	public static StreamSV ssvChiffrerFacture(byte[] donnees) {
		return FacturationVirtuelle.appel("ssvChiffrerFacture", () -> FacturationVirtuelle.chiffrer(donnees));
	}

	public static StreamSV ssvSignerFactureVitale(String ressourceVitale, byte[] donnees) {
		Element carte = lireFichier("vitale.xml");
		if (carte == null)
			return erreur(CONST_ERREUR_CARTE_ABSENTE);
		return FacturationVirtuelle.appel("ssvSignerFactureVitale", () -> FacturationVirtuelle.empreinte(carte.getAttributeValue("numSerie"), donnees));
	}

	public static StreamSV ssvSignerFactureCPS(String ressourcePS, String ressourceLecteur, String codePorteur, byte situation, byte[] donnees) {
		return FacturationVirtuelle.appel("ssvSignerFactureCPS", () -> FacturationVirtuelle.signerFacture(codePorteur, donnees));
	}

	public static StreamSV ssvSignerLotCPS(String ressourcePS, String ressourceLecteur, String codePorteur, byte situation, byte[] donnees) {
		return FacturationVirtuelle.appel("ssvSignerLotCPS", () -> FacturationVirtuelle.signerLot(codePorteur, donnees));
	}

	public static StreamSV ssvCalculerHashFactureAssure(String numSerie, byte[] donnees) {
		return FacturationVirtuelle.appel("ssvCalculerHashFactureAssure", () -> FacturationVirtuelle.empreinte(numSerie, donnees));
	}

	public static StreamSV ssvAjouterSignatureAssureFacture(byte[] donnees) {
		return FacturationVirtuelle.appel("ssvAjouterSignatureAssureFacture", () -> FacturationVirtuelle.ajouterSignatureAssure(donnees));
	}

	public static StreamSV ssvIdentifierTLA(String ressourceLecteur, String versionApplication) {
		return TerminalVirtuel.identifier();
	}

	public static StreamSV ssvChargerDonneesTLA(String ressourceLecteur, byte[] donnees) {
		return FacturationVirtuelle.appel("ssvChargerDonneesTLA", () -> TerminalVirtuel.chargerDonnees(donnees));
	}

	public static StreamSV ssvDechargerFseTLA(String ressourcePS, String ressourceLecteur, String codePorteur, String numFacturation) {
		return FacturationVirtuelle.appel("ssvDechargerFseTLA", () -> TerminalVirtuel.dechargerFse(codePorteur, numFacturation));
	}

	public static StreamSV ssvDechargerBeneficiaires(String ressourcePS, String ressourceLecteur, String codePorteur, String numFacturation) {
		return TerminalVirtuel.dechargerBeneficiaires(codePorteur);
	}

	public static StreamSV ssvTraduireFSE(byte[] donnees) {
		return FacturationVirtuelle.appel("ssvTraduireFSE", () -> FacturationVirtuelle.traduireFse(donnees));
	}

	public static StreamSV ssvEffacerTLA(String ressourcePS, String ressourceLecteur, String codePorteur, String numFacturation, String type) {
		return FacturationVirtuelle.appel("ssvEffacerTLA", () -> TerminalVirtuel.effacer(codePorteur, type));
	}

	public static StreamSV ssvChargerFacturesPdt(String ressourceLecteur, String numFacturation, byte[] donnees) {
		return FacturationVirtuelle.appel("ssvChargerFacturesPdt", () -> TerminalVirtuel.chargerFacturesPdt(numFacturation, donnees));
	}

	public static StreamSV ssvDechargerFacturesPdt(String ressourcePS, String ressourceLecteur, String codePorteur, String numFacturation, byte[] donnees) {
		return FacturationVirtuelle.appel("ssvDechargerFacturesPdt", () -> TerminalVirtuel.dechargerFacturesPdt(codePorteur));
	}

	public static StreamSV srtSauvegarderReferentiel(String parametres) {
		return Referentiel.sauvegarder(parametres);
	}

	public static StreamSV srtRechercherParMotCle(String motCle, int cadreRecherche) {
		return Referentiel.rechercher(motCle, false);
	}

	public static StreamSV srtRechercherParFiltre(String filtre) {
		return Referentiel.rechercher(filtre, true);
	}

	public static StreamSV srtAppliquerRegle(String identifiant, byte[] donnees) {
		return Referentiel.inchange(donnees);
	}

	public static StreamSV srtConsulterDonnees(String identifiant, String dateReference, byte[] donnees) {
		return Referentiel.consulter(identifiant, donnees);
	}

	public static StreamSV srtModifierDonnees(String identifiant, String dateEffet, byte[] donnees) {
		return Referentiel.modifier(identifiant, donnees);
	}

	public static StreamSV srtAnnulerModification(String identifiant, byte[] donnees) {
		return Referentiel.annuler(identifiant, donnees);
	}

	public static StreamSV srtControleComplet(byte[] donnees) {
		return Referentiel.inchange(donnees);
	}

	public static StreamSV stsAssistance(char motifAppel, short porteeAppel, byte[] donnees) {
		return Referentiel.inchange(donnees);
	}

	public static StreamSV stsTarification(char motifAppel, byte[] donnees) {
		return Referentiel.inchange(donnees);
	}

	// ------------------------------------------------------------------ fichiers de cartes virtuelles

	/** Folder of the virtual-card data files */
	public static File dossierCartes() {
		return new File(System.getProperty("fsv.cartes", "cartesSV"));
	}

	private static StreamSV erreur(int code) {
		return new StreamSV(code, "");
	}

	private static StreamSV reponseFichier(String nom, int erreurSiAbsent) {
		Element carte = lireFichier(nom);
		if (carte == null)
			return erreur(erreurSiAbsent);
		return encoder(carte);
	}

	static Element lireFichier(String nom) {
		File fic = new File(dossierCartes(), nom);
		if (!fic.isFile())
			return null;
		try {
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return sxb.build(fic).getRootElement();
		} catch (Exception e) {
			logger.error("Fichier de carte virtuelle illisible : {}", fic.getAbsolutePath(), e);
			return null;
		}
	}

	/**
	 * Encodes the groups of a virtual-card file with the project's GRP classes
	 */
	static StreamSV encoder(Element carte) {
		String erreur = carte.getAttributeValue("erreur");
		if (erreur != null && !erreur.isEmpty() && !erreur.equals("0"))
			return erreur(Integer.parseInt(erreur));
		EncodageAPI encodage = new EncodageAPI();
		byte[] bloc = new byte[0];
		try {
			for (Object o : carte.getChildren("groupe")) {
				Element groupe = (Element) o;
				bloc = encodage.ConcatByteTab(bloc, construireGroupe(groupe).genererGroupe());
			}
		} catch (Exception e) {
			logger.error("Groupe de carte virtuelle non encodable", e);
			return erreur(CONST_ERREUR_SERVICE_INDISPONIBLE);
		}
		return new StreamSV(0, Base64.getEncoder().encodeToString(bloc));
	}

	/** Text of a field, or its raw bytes when given in hexadecimal (attribute octets, e.g. octets="01") */
	private static String valeur(Element champ) {
		String hexa = champ.getAttributeValue("octets");
		if (hexa == null)
			return champ.getText();
		byte[] octets = new byte[hexa.length() / 2];
		for (int i = 0; i < octets.length; i++)
			octets[i] = (byte) Integer.parseInt(hexa.substring(2 * i, 2 * i + 2), 16);
		return new String(octets, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	private static GrpInfo construireGroupe(Element groupe) throws Exception {
		int num = Integer.parseInt(groupe.getAttributeValue("num"));
		Class<?> classe = Class.forName(String.format("fr.pelneno.jfse.groupesInformationAPI.GRP_%04d", num));
		GrpInfo grp = (GrpInfo) classe.getDeclaredConstructor().newInstance();
		// every String field starts empty, as genererGroupe needs each of them set
		for (Field f : classe.getFields()) {
			if (f.getType() == String.class && f.get(grp) == null)
				f.set(grp, "");
		}
		List<String> noms = new ArrayList<>();
		for (Object o : groupe.getChildren("champ")) {
			String nom = ((Element) o).getAttributeValue("nom");
			if (!noms.contains(nom))
				noms.add(nom);
		}
		for (String nom : noms) {
			Field f = classe.getField(nom);
			List<String> valeurs = new ArrayList<>();
			for (Object o : groupe.getChildren("champ")) {
				Element champ = (Element) o;
				if (nom.equals(champ.getAttributeValue("nom")))
					valeurs.add(valeur(champ));
			}
			if (f.getType() == String[].class)
				f.set(grp, valeurs.toArray(new String[0]));
			else
				f.set(grp, valeurs.get(0));
		}
		return grp;
	}
}
