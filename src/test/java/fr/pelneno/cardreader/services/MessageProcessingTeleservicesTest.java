/*
 * Sends each teleservice function as a Base64 buffer through TraitementSV.processMessage and
 * decodes the answer as JSON, as a serialized Java object or as raw bytes. The @BeforeAll saves
 * then redirects the clm.teleservices.dir and fsv.cartes properties and modeLecteur into a JUnit
 * temporary folder, builds one shared TraitementSV over a DaemonGuiTools with a screenless frame,
 * and writes the answer files: ADRI and IMTI keyed by NIR, convention and directory by AMC number
 * 88888888, AMC rights by AMC and NIR, AMC states by billing number, ApCV by its code, INS
 * identities as JSON, and a card. The @AfterAll restores the three saved settings.
 */
package fr.pelneno.cardreader.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.TraitementSV;
import fr.pelneno.fse.InterAMC;
import fr.pelneno.fse.TPGAbonnement;
import fr.pelneno.fse.TPGCLC;
import fr.pelneno.fse.TPGConvention;
import fr.pelneno.fse.TPGIDB;
import fr.pelneno.fse.apCv.ApCV;
import fr.pelneno.fse.apCv.SignerVitale;
import fr.pelneno.fse.insi.Insi;
import fr.pelneno.fse.tpi.etatAmc.EtatAMC;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.visualEditor.DemonFrame;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.fonctions.Teleservices;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.network.DaemonID;
import fr.pelneno.socket.ConnexionSocket_Demon;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The teleservice functions of the daemon, sent as the server sends them to TraitementSV (which hands them to
 * MessageProcessingTeleservices), against the stand-in CLM services and the data files written here.
 */
class MessageProcessingTeleservicesTest {

	/**
	 * Shared by every test, so handler state can pass between tests that use it.
	 */
	static TraitementSV traitement;
	static DaemonGuiTools guiTools;
	static Path donnees;
	/**
	 * Most data files are named after this NIR; a request for another NIR finds no file and gets
	 * the service's error.
	 */
	static final String NIR = "1800275123456";
	static final String PIN = "1234";

	/**
	 * Values of the two properties before the class ran; null means the property was not set and
	 * is cleared again.
	 */
	static String cartesAvant, teleservicesAvant;
	static int modeLecteurAvant;

	@AfterAll
	static void remettre() {
		// Restores the properties and the reader mode changed in demon; afficherTracesTeleservices
		// is set to false there and is not restored.
		restaurer("clm.teleservices.dir", teleservicesAvant);
		restaurer("fsv.cartes", cartesAvant);
		DaemonConfiguration.modeLecteur = modeLecteurAvant;
	}

	static void restaurer(String cle, String valeur) {
		// A plain setProperty cannot take null, so an absent property is cleared instead.
		if (valeur == null) System.clearProperty(cle);
		else System.setProperty(cle, valeur);
	}

	@BeforeAll
	static void demon(@org.junit.jupiter.api.io.TempDir Path dossier) throws Exception {
		donnees = dossier;
		teleservicesAvant = System.getProperty("clm.teleservices.dir");
		cartesAvant = System.getProperty("fsv.cartes");
		modeLecteurAvant = DaemonConfiguration.modeLecteur;
		// The teleservice files live under tsv and the card files under cartes, both inside the
		// temporary folder.
		System.setProperty("clm.teleservices.dir", dossier.resolve("tsv").toString());
		System.setProperty("fsv.cartes", dossier.resolve("cartes").toString());
		DaemonConfiguration.modeLecteur = 1;
		DaemonConfiguration.afficherTracesTeleservices = false;
		// The daemon window only shows the function running; it is made without a screen here.
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		// Unsafe.allocateInstance creates a DemonFrame without running any constructor, so every
		// field starts null and no window is built.
		DemonFrame frame = (DemonFrame) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, DemonFrame.class);
		for (String label : new String[] { "LBL_Fonction", "LBL_Erreur" }) {
			Field f = DemonFrame.class.getDeclaredField(label);
			f.setAccessible(true);
			// Only the two labels named here get an object; every other field of the frame stays
			// null.
			f.set(frame, new JLabel());
		}
		guiTools = new DaemonGuiTools(new DemonMain(), frame, null, null, false);
		traitement = new TraitementSV(null, guiTools);

		// ADRI answer for NIR: diagnostic 00, rights from 2024-01-01 to 2026-12-31 and a
		// complementary insurer 88888888 in GU mode, which the ADRI test reads as mutualIdentity.
		ecrire("tsv/adri/" + NIR + ".xml", "<ReponseSEINFOADR><compteRendu><codeduDiagnostic>00</codeduDiagnostic>"
				+ "<libelleduDiagnostic>Droits ouverts</libelleduDiagnostic></compteRendu><beneficiaireDeSoins><nomUsuel>MARTIN</nomUsuel>"
				+ "<nomdeFamille>MARTIN</nomdeFamille><prenom>PAUL</prenom><NIRcertifie><num>" + NIR + "</num><cle>12</cle></NIRcertifie>"
				+ "<datedeNaissance>19800215</datedeNaissance><situationAdministrativeAMO><rangDeNaissance>1</rangDeNaissance>"
				+ "<codeQualite>00</codeQualite></situationAdministrativeAMO><periodesDroitsAMO><datedeDebutdeDroitsAMO>2024-01-01"
				+ "</datedeDebutdeDroitsAMO><datedeFindeDroitsAMO>2026-12-31</datedeFindeDroitsAMO></periodesDroitsAMO>"
				+ "<organismeComplementaire><codeModedeGestionComplementaire>GU</codeModedeGestionComplementaire><contratComplementaireEnGU>"
				+ "<identifiantdeOrganismecomplementaireGU>88888888</identifiantdeOrganismecomplementaireGU></contratComplementaireEnGU>"
				+ "</organismeComplementaire></beneficiaireDeSoins></ReponseSEINFOADR>");
		// IMTI answer for the same NIR, whose attending physician carries an RPPS identifier read
		// back by the IMTI test.
		ecrire("tsv/imti/" + NIR + ".xml", "<SIINFOMTSIINFOMT><BENEFICIAIRE><nir><num>" + NIR + "</num><cle>12</cle></nir><dateNai>19800215</dateNai>"
				+ "<rangNai>1</rangNai><IMT><nomUsage>DURAND</nomUsage><prenom>ALICE</prenom><identifiant><value>10001234567</value><r>RPPS</r>"
				+ "</identifiant></IMT></BENEFICIAIRE><MESSAGE><code>0</code><libelle>Médecin traitant déclaré</libelle></MESSAGE></SIINFOMTSIINFOMT>");
		ecrire("tsv/convention/88888888.xml", "<ConventionTPBlock><codeTypeConv>RO</codeTypeConv><situation>CONVENTIONNE</situation>"
				+ "<dateDebut>2024-01-01</dateDebut></ConventionTPBlock>");
		// AMC rights are found by AMC number and NIR together, so the IDB call for AMC 77777777
		// finds no file.
		ecrire("tsv/amc/88888888_" + NIR + ".xml", "<IDBResponse><numAdherent>A42</numAdherent><priseEnCharge>O</priseEnCharge>"
				+ "<tauxPriseEnCharge>50</tauxPriseEnCharge><dateDebutDroits>2024-01-01</dateDebutDroits><dateFinDroits>2026-12-31</dateFinDroits></IDBResponse>");
		// The directory lists two addresses for AMC 88888888, IDB and CLC; the directory test asks
		// only for CLC and expects one address back.
		ecrire("tsv/annuaire/88888888.xml", "<OutputData><libelleAmc>MUTUELLE TEST</libelleAmc><adresse><typeAdresse>IDB</typeAdresse>"
				+ "<url>https://idb.amc.test</url></adresse><adresse><typeAdresse>CLC</typeAdresse><url>https://clc.amc.test</url></adresse></OutputData>");
		ecrire("tsv/etatamc/123456789.xml", "<DemandeEtatAMCResponse><etatAMC><numeroAMC>88888888</numeroAMC><etat>ABONNE</etat></etatAMC></DemandeEtatAMCResponse>");
		ecrire("tsv/apcv/QRAPCV01.xml", "<APCVResult><nir>" + NIR + "</nir><cleNir>12</cleNir><nom>MARTIN</nom><prenom>PAUL</prenom></APCVResult>");
		// A single INS identity whose nomNaissance is upper case; the search sends "Martin", so a
		// match needs a case-insensitive comparison, while "DUVAL" matches nothing and gets code
		// 01.
		ecrire("tsv/ins/identites.json", "[{\"matriculeINS\":\"280027512345678\",\"cle\":\"12\",\"nomNaissance\":\"MARTIN\",\"prenom\":\"PAULINE\","
				+ "\"dateNaissance\":\"1980-02-15\",\"sexe\":\"F\"}]");
		// The card's PIN is PIN; its group 1 gives the holder names checked later in the CPS
		// reads.
		ecrire("cartes/cps.xml", "<carte codePorteur=\"" + PIN + "\"><groupe num=\"1\"><champ nom=\"TypeCartePS\">0</champ>"
				+ "<champ nom=\"TypeIdentificationNationale\">8</champ><champ nom=\"NoIdentificationNationalNIR\">10001234567</champ>"
				+ "<champ nom=\"ClefNIR\">1</champ><champ nom=\"CodeCivilite\">22</champ><champ nom=\"NomPS\">DUPONT</champ>"
				+ "<champ nom=\"PrenomPS\">JEAN</champ></groupe></carte>");
	}

	@Test
	void adriDonneLesDroitsDuBeneficiaireOuLErreurDuService() throws Exception {
		// A known NIR answers checked true with the patient; an unknown NIR answers checked false,
		// a null patient and the exception detail code.
		JsonNode connu = json(appel("TSV_ADRI", requeteCnam("ADR_SERVER_URL", NIR)));
		assertTrue(connu.get("checked").asBoolean());
		assertEquals("MARTIN", connu.at("/patient/name").asText());
		assertEquals("88888888", connu.at("/patient/supplementaryInsurer/mutualIdentity").asText());
		JsonNode inconnu = json(appel("TSV_ADRI", requeteCnam("ADR_SERVER_URL", "2990199999999")));
		assertFalse(inconnu.get("checked").asBoolean());
		assertEquals("BENEFICIAIRE_INCONNU", inconnu.at("/exception/detailCode").asText());
		assertTrue(inconnu.get("patient").isNull());
	}

	@Test
	void adriEnvoieLIdentifiantDeStructureDeLaRequete() throws Exception {
		// The request sent to the service (logOut) carries IDENTIFIANT_STRUCTURE, not the billing key.
		String envoi = json(appel("TSV_ADRI", requeteCnam("ADR_SERVER_URL", NIR))).get("logOut").asText();
		// The sent request keeps IDENTIFIANT_STRUCTURE S1 from the request as
		// identifiant.structure.
		assertTrue(envoi.contains("<parametre nom=\"identifiant.structure\">S1</parametre>"), envoi);
	}

	@Test
	void adriEtImtiDepuisUnFichierDHomologation() throws Exception {
		// The HF functions read the file path given in <fichier>; here they point at the same data
		// files written by demon.
		String fichierAdri = donnees.resolve("tsv/adri/" + NIR + ".xml").toString();
		assertEquals("PAUL", json(appel("TSV_ADRI_HF", "<root><fichier>" + fichierAdri + "</fichier></root>")).at("/patient/firstName").asText());
		String fichierImti = donnees.resolve("tsv/imti/" + NIR + ".xml").toString();
		assertEquals("ALICE", json(appel("TSV_IMTI_HF", "<root><fichier>" + fichierImti + "</fichier></root>")).at("/patient/attendingPhysician/firstName").asText());
	}

	@Test
	void imtiDonneLeMedecinTraitantOuLErreurDuService() throws Exception {
		// For the unknown NIR the IMTI answer carries a fault code of 500 instead of a detail
		// code.
		JsonNode connu = json(appel("TSV_IMTI", requeteCnam("DMT_SERVER_URL", NIR)));
		assertTrue(connu.get("checked").asBoolean());
		assertEquals("DURAND", connu.at("/patient/attendingPhysician/preferredName").asText());
		assertEquals("RPPS", connu.at("/patient/attendingPhysician/identities/0/r").asText());
		JsonNode inconnu = json(appel("TSV_IMTI", requeteCnam("DMT_SERVER_URL", "2990199999999")));
		assertFalse(inconnu.get("checked").asBoolean());
		assertEquals(500, inconnu.at("/exception/faultCode").asInt());
	}

	@Test
	void abonnementDuPS() throws Exception {
		// Subscription type I; the accepted answer echoes billing number 123456789 and the data is
		// saved as tsv/abonnement/123456789.xml, whose e-mail and service fields are checked.
		TPGAbonnement inscription = objet(appel("TSV_TPG_ABONNEMENT", requeteAbonnement("I", "FR7630006000011234567890189")));
		assertEquals("ACCEPTE", inscription.getReturnObject().getStatut());
		assertEquals("123456789", inscription.getReturnObject().getNumeroIdentificationFacturationPS());
		String enregistree = Files.readString(donnees.resolve("tsv/abonnement/123456789.xml"));
		assertTrue(enregistree.contains("<email>cabinet@test.fr</email>") && enregistree.contains("<service>CARDIOLOGIE</service>"), enregistree);
	}

	@Test
	void conventionDeLAmc() throws Exception {
		// The AMC number 88888888 in EF_SEL502 selects tsv/convention/88888888.xml.
		TPGConvention convention = objet(appel("TSV_TPG_CONVENTION", requeteTpg("CNV_SERVER_URL", "<EF_SEL501><DOMAINETP>TP</DOMAINETP>"
				+ "<IDNATIONAL>810001234567</IDNATIONAL><IDSTRUCTURE>S1</IDSTRUCTURE><IDFACTURATION>123456789</IDFACTURATION></EF_SEL501>"
				+ "<EF_SEL500><CATEGORIE>1</CATEGORIE><SPECIALITE>01</SPECIALITE></EF_SEL500><EF_SEL502><NUMAMC>88888888</NUMAMC></EF_SEL502>")));
		assertEquals("CONVENTIONNE", convention.getReturnObject().getSituation());
		assertEquals("88888888", convention.getReturnObject().getNumeroAMC());
	}

	@Test
	void droitsAmcPuisCalculDesMontantsAmc() throws Exception {
		// The IDB answer's log must contain "Payload: ", showing the sent body was traced.
		TPGIDB idb = objet(appel("TSV_TPG_IDB", requeteTpg("IDB_SERVER_URL", blocsBeneficiaire("88888888"))));
		assertEquals("O", idb.getReturnObject().getPriseEnCharge());
		assertTrue(idb.getLogOut().contains("Payload: "));
		TPGIDB inconnu = objet(appel("TSV_TPG_IDB", requeteTpg("IDB_SERVER_URL", blocsBeneficiaire("77777777"))));
		assertEquals("BENEFICIAIRE_INCONNU", inconnu.getException().getDetailCode());
		// The CLC request is the same beneficiary blocks plus one act line with NUMLIGNE 1, so the
		// first returned line must carry number 1.
		TPGCLC clc = objet(appel("TSV_TPG_CLC", requeteTpg("CLC_SERVER_URL", blocsBeneficiaire("88888888")
				+ "<EF_SEL033><NUMLIGNE>1</NUMLIGNE><CODEACTE>GS</CODEACTE><DATEACTE>2025-03-01</DATEACTE><NBPRESTATIONS>1</NBPRESTATIONS>"
				+ "<COEFFICIENT>1</COEFFICIENT><QUANTITE>1</QUANTITE><PRIXUNITAIRE>30.00</PRIXUNITAIRE><BASEREMB>30.00</BASEREMB><TAUX>70</TAUX>"
				+ "<MONTANTAMO>21.00</MONTANTAMO><MONTANTTOTAL>30.00</MONTANTTOTAL><IDENTIFIANTPS>10001234567</IDENTIFIANTPS></EF_SEL033>")));
		assertEquals(BigInteger.ONE, clc.getReturnObject().getLigne().get(0).getLigne());
	}

	@Test
	void annuaireEtEtatsAmc() throws Exception {
		InterAMC annuaire = objet(appel("TSV_INTER_AMC", requeteTpg("TPG_SERVER_URL", "<REQUETE><DATE_DEMANDE>2025-03-01</DATE_DEMANDE>"
				+ "<VERSION>1</VERSION></REQUETE><ADRESSAGE><TPG_CODE_NORME_SERVICE>N</TPG_CODE_NORME_SERVICE><TPG_CODE_SERVICE>S</TPG_CODE_SERVICE>"
				+ "<TPG_NUM_AMC>88888888</TPG_NUM_AMC><TPG_VERSION_SERVICE>1</TPG_VERSION_SERVICE></ADRESSAGE><TYPAGE><ITEM>CLC</ITEM></TYPAGE>")));
		assertEquals(1, annuaire.getReturnObject().getAdresse().size());
		assertEquals("https://clc.amc.test", annuaire.getReturnObject().getAdresse().get(0).getUrl());
		// The billing number 123456789 selects tsv/etatamc/123456789.xml.
		EtatAMC etats = objet(appel("TSV_ETAT_AMC", requeteTpg("AMC_SERVER_URL", "<REQUETE><IDENTIFICATION_PS><NUM_FACTURATION>123456789"
				+ "</NUM_FACTURATION></IDENTIFICATION_PS></REQUETE>")));
		assertEquals("ABONNE", etats.getReturnObject().getEtatAMC().get(0).getEtat());
	}

	@Test
	void etatsAmcDuDemonSansFenetre() throws Exception {
		// As a service the daemon has no window.
		MessageProcessingTeleservices sansFenetre = new MessageProcessingTeleservices(null, new DaemonGuiTools(new DemonMain(), null, null, null, false));
		String requete = requeteTpg("AMC_SERVER_URL", "<REQUETE><IDENTIFICATION_PS><NUM_FACTURATION>123456789</NUM_FACTURATION></IDENTIFICATION_PS></REQUETE>");
		EtatAMC etats = objet(sansFenetre.TSV_EtatAMC(new org.jdom.input.SAXBuilder().build(new StringReader("<root><function><name canal=\"0\" "
				+ "lecteur=\"PCSC2@PS=LecteurCPS@VITALE=LecteurVitale\">TSV_ETAT_AMC</name><buffer>" + b64(requete) + "</buffer></function></root>")).getRootElement()));
		assertEquals("ABONNE", etats.getReturnObject().getEtatAMC().get(0).getEtat());
	}

	@Test
	void insiRecherche() throws Exception {
		// Parameters go as <param> elements after the method element; the found identity is read
		// from the JSON held in retJsonValue.
		Insi trouve = objet(appel("TSV_INSI", requeteIns("rechercherInsAvecTraitsIdentite",
				"<param name=\"nomNaissance\" type=\"STRING\" value=\"Martin\"/><param name=\"dateNaissance\" type=\"STRING\" value=\"1980-02-15\"/>")));
		assertEquals("280027512345678", JsonParser.parseString(trouve.getRetJsonValue()).getAsJsonObject().getAsJsonObject("identite").get("matriculeINS").getAsString());
		Insi absent = objet(appel("TSV_INSI", requeteIns("rechercherInsAvecTraitsIdentite", "<param name=\"nomNaissance\" type=\"STRING\" value=\"DUVAL\"/>")));
		assertEquals("01", absent.getException().getCode());
	}

	@Test
	void apcvAuthentificationEtSignature() throws Exception {
		// Authentication must raise no exception; the context identifier it returns is passed
		// unchanged to the signature call.
		ApCV auth = objet(appel("TSV_APCV_AUT_UTILISATEUR", requeteApcv("<DONNEEVITALE>QRAPCV01</DONNEEVITALE>")));
		assertNull(auth.getException());
		String contexte = auth.getReturnObject().getIdentifiantContexte();
		assertEquals("MARTIN", auth.getReturnObject().getNom());
		SignerVitale signature = objet(appel("TSV_APCV_SIGNER_VITALE", requeteApcv("<IDENTIFIANT_CONTEXTE>" + contexte + "</IDENTIFIANT_CONTEXTE><FACTURE>"
				+ "<TYPE>FSE</TYPE><DATE>2025-03-01</DATE><NUMERO>F1</NUMERO><MONTANT_TOTAL>30.00</MONTANT_TOTAL><MONTANT_PAYE>0</MONTANT_PAYE>"
				+ "<BENEFICIAIRE><NIR_ASSURE><VALEUR>" + NIR + "</VALEUR><CLE>12</CLE></NIR_ASSURE></BENEFICIAIRE>"
				+ "<PROFESSIONNEL_SANTE><IDENTIFIANT_FACTURATION>123456789</IDENTIFIANT_FACTURATION><NOM>DUPONT</NOM></PROFESSIONNEL_SANTE></FACTURE>")));
		assertEquals("F1", signature.getReturnObject().getNumeroFacture());
	}

	@Test
	void carteCpsEtCertificat() throws Exception {
		// Must run before the reads: it writes cps.p12 into the cards folder.
		X509Certificate certificat = carteAvecCle();
		// The daemon opens the card's key with the PIN when it reads the CPS with it.
		assertEquals(MessageProcessingTools.CONST_CRYPTO_RETURN_OK, MessageProcessingTools.initCodePorteurCryptolib(PIN, "LecteurCPS"));
		ExchangeMessage lecture = appel("CRYPTO_LIRECARTEPS", "");
		assertEquals("0", lecture.getErreurglobale());
		JsonObject cps = JsonParser.parseString(new String(octets(lecture), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals("DUPONT", cps.getAsJsonObject("infosPS").get("nomExerc").getAsString());
		// The CPS read answers JSON; the certificate call answers DER bytes that must equal the
		// certificate generated above.
		assertEquals("2a", cps.getAsJsonObject("infosCarte").get("idCarteLog").getAsString());
		ExchangeMessage cert = appel("TLSI_GETCERTIFICATE", "");
		assertEquals(certificat, CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(octets(cert))));

		// CRYPTO_CERTIFICAT_CPS: the document signed with the card's key, as an S/MIME message.
		ExchangeMessage smime = traitement.processMessage("<root><function><name canal=\"0\" lecteur=\"PCSC2@PS=LecteurCPS@VITALE=LecteurVitale\" "
				+ "CodePorteurPS=\"" + PIN + "\">CRYPTO_CERTIFICAT_CPS</name><buffer><DOCUMENTXML>" + b64("<CDA>compte rendu</CDA>") + "</DOCUMENTXML></buffer></function></root>");
		assertEquals("0", smime.getErreurglobale());
		assertTrue(new String(octets(smime), StandardCharsets.UTF_8).contains("application/pkcs7-signature"));

		// The generic call takes a JSON request naming a function and its parameters and answers
		// JSON bytes.
		ExchangeMessage generique = appel("CLM_GENERICCALL", "{\"fonction\":\"lireCartePS\",\"parametres\":{\"ressource\":\"LecteurCPS\"}}");
		assertTrue(new String(octets(generique), StandardCharsets.UTF_8).contains("\"prenomUsuel\":\"JEAN\""));
	}

	@Test
	void fonctionsTeleservicesDuServeurParLeDemonConnecte() throws Exception {
		// Loopback only, backlog 1: a single daemon connection is expected.
		try (ServerSocket ecoute = new ServerSocket(18600, 1, InetAddress.getLoopbackAddress())) {
			// accept blocks, so it runs on another thread while the daemon connection is built on
			// this one; any checked exception is rethrown as a RuntimeException and surfaces from
			// get.
			CompletableFuture<DaemonID> coteServeur = CompletableFuture.supplyAsync(() -> {
				try {
					return new DaemonID(ecoute.accept());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			ConnexionSocket_Demon demon = new ConnexionSocket_Demon(InetAddress.getLoopbackAddress(), 18600, false, 0, guiTools);
			// Fails if the daemon has not connected within 10 seconds.
			DaemonID daemon = coteServeur.get(10, TimeUnit.SECONDS);
			daemon.setIdentifiant("DEMON-TSV");
			// The connection registry is static and may not exist yet outside the server, so it is
			// created before adding.
			if (Connexions.mesConnexions == null) {
				Connexions.mesConnexions = new Vector<Object>();
			}
			// Registers the server-side end under DEMON-TSV, the identifier every Teleservices
			// call below names.
			new Connexions().addConnexion(daemon);
			Thread boucle = new Thread(demon::run);
			// A daemon thread, so an unfinished read loop does not keep the JVM alive.
			boucle.setDaemon(true);
			boucle.start();
			String lecteur = "canal=\"0\" lecteur=\"PCSC2@PS=LecteurCPS@VITALE=LecteurVitale\"";
			Teleservices serveur = new Teleservices();
			// Each Teleservices method takes the Base64 request, the daemon identifier and the
			// reader attributes, forwards the call to the connected daemon and returns the answer
			// stream parsed by jsonServeur.
			assertEquals("MARTIN", jsonServeur(serveur.adri(b64(requeteCnam("ADR_SERVER_URL", NIR)), "DEMON-TSV", lecteur)).at("/patient/name").asText());
			assertEquals("DURAND", jsonServeur(serveur.imti(b64(requeteCnam("DMT_SERVER_URL", NIR)), "DEMON-TSV", lecteur)).at("/patient/attendingPhysician/preferredName").asText());
			String fichier = b64("<root><fichier>" + donnees.resolve("tsv/adri/" + NIR + ".xml") + "</fichier></root>");
			assertEquals("PAUL", jsonServeur(serveur.adriHomologationFile(fichier, "DEMON-TSV", lecteur)).at("/patient/firstName").asText());
			fichier = b64("<root><fichier>" + donnees.resolve("tsv/imti/" + NIR + ".xml") + "</fichier></root>");
			assertEquals("ALICE", jsonServeur(serveur.imtiHomologationFile(fichier, "DEMON-TSV", lecteur)).at("/patient/attendingPhysician/firstName").asText());
			// Stops the loop and removes the registry entry so later code does not find this
			// daemon.
			demon.setShutdown(true);
			new Connexions().removeConnexion("DEMON-TSV");
		}
	}

	// ------------------------------------------------------------------------------------------------

	static String b64(String texte) {
		// Plain Base64 with no line breaks, as the requests put into buffers.
		return Base64.getEncoder().encodeToString(texte.getBytes(StandardCharsets.UTF_8));
	}

	/** The JSON that the server's answer carries in its buffer. */
	static JsonNode jsonServeur(String flux) throws Exception {
		// The server's answer nests the Base64 JSON in root, function, then buffer.
		String buffer = new org.jdom.input.SAXBuilder().build(new StringReader(flux)).getRootElement().getChild("function").getChild("buffer").getValue();
		// The MIME decoder accepts line breaks that a plain decoder would reject.
		return new ObjectMapper().readTree(new String(Base64.getMimeDecoder().decode(buffer), StandardCharsets.UTF_8));
	}

	static ExchangeMessage appel(String fonction, String buffer) {
		String b64 = Base64.getEncoder().encodeToString(buffer.getBytes(StandardCharsets.UTF_8));
		// Every request names channel 0 and the reader string with resources LecteurCPS and
		// LecteurVitale, and no PIN attribute.
		return traitement.processMessage("<root><function><name canal=\"0\" lecteur=\"PCSC2@PS=LecteurCPS@VITALE=LecteurVitale\">" + fonction
				+ "</name><buffer>" + b64 + "</buffer></function></root>");
	}

	/** The reply's buffer content, decoded. */
	static byte[] octets(ExchangeMessage reponse) {
		// The regex strips the opening buffer tag, with any attributes, and the closing one,
		// leaving only the Base64 text; for "<buffer>YWJj</buffer>" it yields "YWJj", decoded to
		// "abc".
		return Base64.getMimeDecoder().decode(reponse.getBuffer().replaceAll("^<buffer[^>]*>|</buffer>$", ""));
	}

	static JsonNode json(ExchangeMessage reponse) throws Exception {
		return new ObjectMapper().readTree(new String(octets(reponse), StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	static <T> T objet(ExchangeMessage reponse) throws Exception {
		// A non-zero global error fails here, before the bytes are deserialized.
		assertEquals("0", reponse.getErreurglobale());
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(octets(reponse)))) {
			// The cast is unchecked: a wrong expected type shows up as a ClassCastException at the
			// caller's assignment.
			return (T) in.readObject();
		}
	}

	static String contexte() {
		// Context blocks shared by every request: trust store, software name and version,
		// instance, editor and billing number 123456789, the key of the AMC state and subscription
		// files.
		return "<JAVAX_NET_SSL_TRUSTSTORE>truststore.jks</JAVAX_NET_SSL_TRUSTSTORE><JAVAX_NET_SSL_TRUSTSTORE_PASSWORD>x</JAVAX_NET_SSL_TRUSTSTORE_PASSWORD>"
				+ "<CONTEXTE_LPS_NOM>PELNENO</CONTEXTE_LPS_NOM><CONTEXTE_LPS_VERSION>1.0</CONTEXTE_LPS_VERSION><CONTEXTE_LPS_IDAM_VALUE>ID</CONTEXTE_LPS_IDAM_VALUE>"
				+ "<CRL_URL>http://127.0.0.1/crl</CRL_URL><CONTEXTE_LPS_INSTANCE>1</CONTEXTE_LPS_INSTANCE><CONTEXTE_EDITEUR_NOM>EDITEUR</CONTEXTE_EDITEUR_NOM>"
				+ "<IDENTIFIANT_FACTURATION>123456789</IDENTIFIANT_FACTURATION>";
	}

	static String requeteCnam(String balise, String nir) {
		// The CPS billing number 12345678 with key 9 and the structure S1 are fixed; only the URL
		// tag and the NIR change.
		return "<root>" + contexte() + "<" + balise + ">https://127.0.0.1/cnam</" + balise + "><MICA_ENABLED>false</MICA_ENABLED>"
				+ "<CPS_IDENTIFIANT_FACTURATION_VALUE>12345678</CPS_IDENTIFIANT_FACTURATION_VALUE><CPS_IDENTIFIANT_FACTURATION_CLE>9</CPS_IDENTIFIANT_FACTURATION_CLE>"
				+ "<IDENTIFIANT_STRUCTURE>S1</IDENTIFIANT_STRUCTURE><VITALE_NIR_CERTIFIE_VALEUR>" + nir + "</VITALE_NIR_CERTIFIE_VALEUR></root>";
	}

	static String requeteTpg(String balise, String blocs) {
		return "<root>" + contexte() + "<" + balise + ">https://127.0.0.1/amc</" + balise + ">" + blocs + "</root>";
	}

	static String requeteAbonnement(String type, String iban) {
		return requeteTpg("ABO_SERVER_URL", "<EF_SEL504><TYPE>" + type + "</TYPE><DATE>2025-03-01</DATE></EF_SEL504><EF_SEL501><DOMAINETP>TP</DOMAINETP>"
				+ "<IDNATIONAL>810001234567</IDNATIONAL><IDSTRUCTURE>S1</IDSTRUCTURE><IDFACTURATION>123456789</IDFACTURATION></EF_SEL501>"
				+ "<EF_SEL500><CATEGORIE>1</CATEGORIE><SPECIALITE>01</SPECIALITE></EF_SEL500><EF_SEL505><CIVILITE>M</CIVILITE>"
				+ "<RAISONSOCIALE>CABINET</RAISONSOCIALE><NOM>DUPONT</NOM><PRENOM>JEAN</PRENOM></EF_SEL505><EF_SEL506><CODEPOSTAL>75001</CODEPOSTAL>"
				+ "<VILLE>PARIS</VILLE></EF_SEL506><EF_SEL507><EMAIL>cabinet@test.fr</EMAIL><TEL1>0102030405</TEL1><SERVICE>CARDIOLOGIE</SERVICE></EF_SEL507><EF_SEL508><IBAN>" + iban
				+ "</IBAN><BIC>BNPAFRPP</BIC><TITULAIRE>DUPONT</TITULAIRE><BANQUE>BANQUE</BANQUE></EF_SEL508>");
	}

	static String blocsBeneficiaire(String amc) {
		// NUMAMC picks the AMC; the NIR, birth date and rank are those of the written data files.
		return "<EF_SEL001><NUMAMC>" + amc + "</NUMAMC></EF_SEL001><EF_SEL002><NIR>" + NIR + "</NIR><CLENIR>12</CLENIR></EF_SEL002>"
				+ "<EF_SEL003><DATENAISSANCEBS>19800215</DATENAISSANCEBS><NOMBS>MARTIN</NOMBS><PRENOMBS>PAUL</PRENOMBS><RANGBS>1</RANGBS></EF_SEL003>"
				+ "<EF_SEL005><CODECONV>1</CODECONV><CODESPE>01</CODESPE><NOMDEMANDEUR>DUPONT</NOMDEMANDEUR><NUMFACT>123456789</NUMFACT></EF_SEL005>"
				+ "<EF_SEL009><PRESENCECV>1</PRESENCECV></EF_SEL009><EF_SEL010><DATEDEBUT>2025-03-01</DATEDEBUT></EF_SEL010>";
	}

	static String requeteIns(String methode, String params) {
		return "<root>" + contexte() + "<CONTEXTE_LPS_VERSION_COMMERCIALE>1.0</CONTEXTE_LPS_VERSION_COMMERCIALE><INS_SERVER_URL>https://127.0.0.1/ins"
				+ "</INS_SERVER_URL><CPS_ACCESS_MODE>STANDARD</CPS_ACCESS_MODE><method name=\"" + methode + "\"/>" + params + "</root>";
	}

	static String requeteApcv(String blocs) {
		return "<root>" + contexte() + "<CPS_ACCESS_MODE>STANDARD</CPS_ACCESS_MODE><APCV_SERVER_URL>https://127.0.0.1/apcv</APCV_SERVER_URL>" + blocs + "</root>";
	}

	static void ecrire(String chemin, String contenu) throws Exception {
		Path p = donnees.resolve(chemin);
		Files.createDirectories(p.getParent());
		Files.writeString(p, contenu, StandardCharsets.UTF_8);
	}

	/** The card's signature key and certificate, in the PKCS#12 file that the PIN opens. */
	static X509Certificate carteAvecCle() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair paire = gen.generateKeyPair();
		X500Name nom = new X500Name("CN=DUPONT JEAN,O=CPS TEST");
		// 86_400_000 ms is one day: the certificate is valid from one day ago for 365 days, so it
		// is already valid when the test runs.
		Date debut = new Date(System.currentTimeMillis() - 86_400_000L);
		// Issuer and subject are the same name and the private key of the pair signs it, so the
		// certificate is self-signed, with serial 42.
		X509Certificate certificat = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(nom, BigInteger.valueOf(42), debut,
				new Date(debut.getTime() + 365L * 86_400_000L), nom, paire.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(paire.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		// The PIN protects both the key entry and, below, the whole store.
		ks.setKeyEntry("signature", paire.getPrivate(), PIN.toCharArray(), new X509Certificate[] { certificat });
		// Written as cps.p12 in the cards folder next to cps.xml.
		try (FileOutputStream out = new FileOutputStream(new File(donnees.resolve("cartes").toFile(), "cps.p12"))) {
			ks.store(out, PIN.toCharArray());
		}
		return certificat;
	}
}
