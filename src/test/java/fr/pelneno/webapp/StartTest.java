/*
 * Drives the web app's Start.launchFileMode end to end: each test writes a JSON request file,
 * Start runs the named method and writes its result to another file, and the test reads back that
 * file's "method" object to check output, cancel and lstException. The @BeforeAll step seeds the
 * test database with two users and two invoices and copies the virtual card files into a temp
 * directory named by fsv.cartes. It then starts a server and daemon on port 18581, and
 * JfseWebServer on 18580 forwarding to that XML-RPC port. The static DaemonConfiguration fields
 * are captured before being overwritten and restored in @AfterAll. Methods that show Swing screens
 * are answered by a background thread that clicks buttons while the file-mode call runs under a
 * 60-second limit.
 */
package fr.pelneno.webapp;

import static fr.pelneno.jfse.serveur.fonctions.FonctionsTestBase.ligne;
import static fr.pelneno.jfse.serveur.fonctions.FonctionsTestBase.valeur;
import static fr.pelneno.webapp.StartLecteurTest.premiereErreur;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.pelneno.ServeurDemonTest;
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.TestDatabase;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.jfseweb.JfseWebServer;

/**
 * The web app's methods through Start's file mode (-FILE=in.json, output written by returnMode 4), the way its main
 * runs them: the jfse-web stand-in hands them to the JFSE server's functions, a daemon with a virtual CPS answers the
 * reader functions, and the screens' pages are answered by clicking their buttons; then the error paths.
 */
class StartTest {

	/**
	 * Started once in demarrer and stopped in arreter, and shared by every test in the class.
	 */
	private static JfseWebServer jfseWeb;
	/**
	 * hostname, portService, portXmlRpc and loaded hold the DaemonConfiguration values left by
	 * serveurEtDemon, captured before demarrerJfseWeb overwrites them so that arreter can put them
	 * back.
	 */
	private static String hostname;
	private static int portService;
	private static int portXmlRpc;
	private static boolean loaded;
	/**
	 * JSON fragment appended after idJfse that names the daemon serial WEBAPP-TEST-01 registered
	 * in demarrer; the reader tests (VER2, USR_UPD, TLA, LPS) send it and the others leave it out.
	 */
	private static final String LECTEUR = ",\"cardReader\":{\"id\":\"WEBAPP-TEST-01\",\"channel\":\"0\",\"reader\":\"1\"}";

	@BeforeAll
	static void demarrer() throws Exception {
		// The database is prepared before any row is inserted; user 1 (login mtest, password
		// secret, billing number 999000010) is the PS the LOGIN, IDE_INFOS_PS, USR_UPD and LPS
		// tests expect, and user 2 is the only DURAND for IDE_RECH_PS.
		TestDatabase.preparer();
		ligne("dm_medecins_utilisateurs", "id", 1, "identifiant", 1, "nom_medecin", "MEDECIN", "prenom_medecin", "TEST", "login", "mtest", "password", "secret",
				"no_ident_facturation_ps", "999000010", "code_specialite", "01", "code_convention", "1");
		ligne("dm_medecins_utilisateurs", "id", 2, "identifiant", 2, "nom_medecin", "DURAND", "login", "adurand", "code_specialite", "01");
		// Invoice 501 is dated today, so SYNTHESE lists it; invoice 502 keeps an old date, so it
		// stays out of that list and is the one TAB deletes.
		String aujourdhui = new SimpleDateFormat("yyyyMMdd").format(new Date());
		ligne("dm_factures", "id", 501, "identifiantmedecin", 1, "nofacture", "000000123", "datefacture", aujourdhui, "nombeneficiaire", "DUPONT",
				"typefactureacreer", 1);
		ligne("dm_factures", "id", 502, "identifiantmedecin", 1, "nofacture", "000000124", "datefacture", "20200101");
		// the daemon, with the sample virtual CPS, connected to the server
		Path cartes = Files.createTempDirectory("cartesSV");
		// The four card files are copied from a path relative to the working directory, so
		// tlaDechargeLeTerminalDuLecteur can later write tla.xml beside them without touching the
		// source files.
		for (String carte : new String[] { "cps.xml", "config.xml", "srtVersion.xml", "stsVersion.xml" })
			Files.copy(Path.of("../../002_pelneno/run/cartesSV", carte), cartes.resolve(carte));
		System.setProperty("fsv.cartes", cartes.toString());
		ServeurDemonTest.serveurEtDemon(18581, "WEBAPP-TEST-01");
		// Read after serveurEtDemon has set these fields and before demarrerJfseWeb replaces them.
		hostname = DaemonConfiguration.configurationHostname;
		portService = DaemonConfiguration.portServeurService;
		portXmlRpc = DaemonConfiguration.portServeurXmlRPC;
		loaded = DaemonConfiguration.isLoaded;
		// Port 18580 is where the web app expects JfseWebServer, and 18581 is the XML-RPC port
		// that serveurEtDemon was given.
		jfseWeb = demarrerJfseWeb(18580, 18581);
	}

	/** The jfse-web stand-in on portService, handing on to the server's XML-RPC on portXmlRpc, both named in the configuration the web app reads */
	static JfseWebServer demarrerJfseWeb(int portService, int portXmlRpc) throws Exception {
		DaemonConfiguration.isLoaded = true;
		DaemonConfiguration.networkConfiguration = false;
		DaemonConfiguration.configurationHostname = "127.0.0.1";
		DaemonConfiguration.portServeurService = portService;
		DaemonConfiguration.portServeurXmlRPC = portXmlRpc;
		Configuration.getInstance().readConfiguration();
		// The XML-RPC target is built here from portXmlRpc, while the main URL comes from the
		// configuration just read.
		JfseWebServer serveur = new JfseWebServer(Configuration.getInstance().getServeurMainUrl(), "http://127.0.0.1:" + portXmlRpc + "/xmlrpc");
		serveur.start();
		return serveur;
	}

	@AfterAll
	static void arreter() {
		// Stops JfseWebServer, then puts back the four DaemonConfiguration fields captured in
		// demarrer.
		jfseWeb.stop();
		DaemonConfiguration.configurationHostname = hostname;
		DaemonConfiguration.portServeurService = portService;
		DaemonConfiguration.portServeurXmlRPC = portXmlRpc;
		DaemonConfiguration.isLoaded = loaded;
	}

	private static JsonObject lancer(String nom, String parametres) throws Exception {
		// Same as the three-argument form with nothing appended after idJfse, so no cardReader is
		// sent.
		return lancer(nom, parametres, "");
	}

	/** Start -FILE= on {"method":{nom,parametres},"idJfse":1,…suite}; the output's method */
	private static JsonObject lancer(String nom, String parametres, String suite) throws Exception {
		// Both files are named after the method and sit in the working directory; the old output
		// is deleted first, so a run that writes nothing fails on reading instead of returning a
		// stale result.
		File in = new File("webapp_" + nom + ".json");
		File out = new File("webapp_" + nom + "_out.json");
		out.delete();
		// For nom DEMON and parametres {} this writes
		// {"method":{"name":"DEMON","parameters":{}},"idJfse":1,"returnMode":{"mode":4,"fileName":"webapp_DEMON_out.json"}}
		// with suite placed before the last brace, so suite must begin with a comma, as LECTEUR
		// does.
		Files.writeString(in.toPath(), "{\"method\":{\"name\":\"" + nom + "\",\"parameters\":" + parametres
				+ "},\"idJfse\":1,\"returnMode\":{\"mode\":4,\"fileName\":\"" + out.getName() + "\"}" + suite + "}");
		// The output file is read as soon as launchFileMode returns, so the result is expected to
		// be written by then.
		new Start().launchFileMode(in.getName());
		return JsonParser.parseString(Files.readString(out.toPath(), StandardCharsets.UTF_8)).getAsJsonObject()
				.getAsJsonObject("method");
	}

	/** Runs a method whose screens are answered by clicking, in order, the buttons whose labels start so ("Fermer": the window's close box) */
	private static JsonObject lancerEnCliquant(String nom, String parametres, String suite, String... boutons) throws Exception {
		// Skips instead of failing when there is no display, because the screens need a real AWT
		// environment.
		assumeFalse(GraphicsEnvironment.isHeadless(), "écran nécessaire (DISPLAY)");
		// The clicker runs on its own thread so that buttons can be pressed while the file-mode
		// call is still running.
		Thread clics = new Thread(() -> {
			try {
				// Polls every 200 ms for at most 300 rounds (60 s of polling); n advances only
				// after a window was acted on, so each label is used once and in the order given.
				for (int n = 0, i = 0; i < 300 && n < boutons.length; i++) {
					Thread.sleep(200);
					for (Window w : Window.getWindows()) {
						// a page is closed once shown, a dialog (modal) at once
						boolean fermer = boutons[n].equals("Fermer");
						// For "Fermer", a visible JDialog gets a fresh JButton only to mark it as
						// found, and any other window is found through its Annuler button; in both
						// cases the action sent is a WINDOW_CLOSING event, not a click.
						JButton bouton = !w.isVisible() ? null : fermer && w instanceof JDialog ? new JButton() : bouton(w, fermer ? "Annuler" : boutons[n]);
						if (bouton != null) {
							// Clicks and close events go through invokeLater so they run on the
							// event dispatch thread; the 1500 ms pause lets the next screen
							// appear, and break restarts the window scan for the next label.
							SwingUtilities.invokeLater(fermer ? () -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)) : bouton::doClick);
							n++;
							Thread.sleep(1500);
							break;
						}
					}
				}
			} catch (InterruptedException e) {
			}
		});
		clics.start();
		// The whole run is capped at 60 seconds and aborted if it overruns; the clicker is
		// interrupted afterwards, and the sleep it is in then ends in the empty catch.
		JsonObject method = assertTimeoutPreemptively(java.time.Duration.ofSeconds(60), () -> lancer(nom, parametres, suite));
		clics.interrupt();
		return method;
	}

	private static JButton bouton(Container c, String libelle) {
		// Depth-first search of the component tree that returns the first showing JButton whose
		// text starts with libelle, or null; prefix matching is what lets "9" or "1 : " pick a
		// choice whose label goes on.
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && child.isShowing() && ((JButton) child).getText().startsWith(libelle))
				return (JButton) child;
			if (child instanceof Container) {
				JButton b = bouton((Container) child, libelle);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	private static int erreurs(JsonObject method) {
		// Counts the entries of lstException, so 0 means the method reported no error.
		return method.getAsJsonArray("lstException").size();
	}

	@Test
	void demonDonneLesAdressesDuServeur() throws Exception {
		// DEMON reports the init page of JfseWebServer and RPC port 18581, both set up in
		// demarrer.
		JsonObject method = lancer("DEMON", "{}");
		JsonObject output = method.getAsJsonObject("output");
		assertEquals("http://127.0.0.1:18580/application/jfse-web/init", output.get("initPage").getAsString());
		assertEquals("18581", output.get("portRpcServeur").getAsString());
		assertEquals(0, erreurs(method));
	}

	@Test
	void ver2LitLesVersionsDuServeurEtDuLecteur() throws Exception {
		// VER2 needs the cardReader block for the reader to report its SRT and STS versions,
		// expected as 0140 from the copied version files.
		JsonObject method = lancer("VER2", "{}", LECTEUR);
		JsonObject output = method.getAsJsonObject("output");
		assertEquals(fr.pelneno.jfse.serveur.Serveur.serveurVersion, output.get("serveur").getAsString());
		assertEquals(0, erreurs(method), method.toString());
		assertEquals("0140", output.getAsJsonObject("api").get("versionSRT").getAsString(), output.toString());
		assertEquals("0140", output.getAsJsonObject("api").get("versionSTS").getAsString(), output.toString());
	}

	@Test
	void serviceTransmetLaFonctionNommee() throws Exception {
		// SERVICE passes methodName on to the server function CFG-version and returns that
		// function's result as output.
		JsonObject method = lancer("SERVICE", "{\"methodName\":\"CFG-version\"}");
		assertEquals(0, erreurs(method));
		assertTrue(method.getAsJsonObject("output").getAsJsonObject("version").has("cdc"));
	}

	@Test
	void sitRenvoieLaSituationChoisieSurLaPage() throws Exception {
		// The request proposes situation 9 and the button whose label starts with "9" is clicked,
		// so codeSituation 9 comes back with cancel false.
		JsonObject method = lancerEnCliquant("SIT", "{\"codeRegime\":\"01\",\"codeSituation\":\"9\"}", "", "9");
		assertFalse(method.get("cancel").getAsBoolean());
		assertEquals("9", method.getAsJsonObject("output").get("codeSituation").getAsString());
	}

	@Test
	void synAfficheLaGestion() throws Exception {
		JsonObject method = lancerEnCliquant("SYN", "{}", "", "Valider");
		assertEquals(0, erreurs(method));
		assertFalse(method.get("cancel").getAsBoolean());
	}

	@Test
	void loginDonneLeProfessionnelDeSonIdentifiantOuDeSonMotDePasse() throws Exception {
		// Login and password identify user 1, whose nomPS is MEDECIN.
		JsonObject method = lancer("LOGIN", "{\"login\":\"mtest\",\"mdp\":\"secret\"}");
		assertEquals(0, erreurs(method), method.toString());
		assertEquals("MEDECIN", method.getAsJsonObject("output").get("nomPS").getAsString());
		// an idJfse that no user has, a wrong password: no PS
		assertEquals(2001, premiereErreur(lancer("LOGIN", "{\"idJfse\":99}")));
		method = lancer("LOGIN", "{\"login\":\"mtest\",\"mdp\":\"faux\"}");
		assertEquals(2001, premiereErreur(method), method.toString());
		// With an error the output object is still returned, but without nomPS.
		assertFalse(method.getAsJsonObject("output").has("nomPS"));
	}

	@Test
	void loginRefuseUnIdentifiantIlisible() throws Exception {
		// an idJfse that is not a number: no PS, not the one of the request's idJfse
		JsonObject method = lancer("LOGIN", "{\"idJfse\":\"abc\"}");
		// Unlike the wrong password, a non-numeric idJfse returns no output at all, cancel true
		// and error code 12.
		assertFalse(method.has("output"), method.toString());
		assertEquals(12, premiereErreur(method), method.toString());
		assertTrue(method.get("cancel").getAsBoolean());
	}

	@Test
	void ideInfosPsDonneLeProfessionnelDeLaDemande() throws Exception {
		// With empty parameters the PS is the one named by the request's idJfse, 1, written by
		// lancer.
		JsonObject method = lancer("IDE_INFOS_PS", "{}");
		assertEquals(0, erreurs(method), method.toString());
		assertEquals("1", method.getAsJsonObject("output").get("id").getAsString());
	}

	@Test
	void ideRechPsFiltreParNom() throws Exception {
		// The filter durand matches the row stored as DURAND, so the search ignores case, and only
		// user 2 qualifies.
		JsonObject method = lancer("IDE_RECH_PS", "{\"getListePs\":{\"nom\":\"durand\"}}");
		JsonArray lst = method.getAsJsonObject("output").getAsJsonArray("lstPs");
		assertEquals(1, lst.size(), method.toString());
		assertEquals("2", lst.get(0).getAsJsonObject().get("id").getAsString());
	}

	@Test
	void usrSupSupprimeLUtilisateur() throws Exception {
		// User 3 is inserted inside this test so that deleting it leaves users 1 and 2 for the
		// other tests; once the user is deleted, the query finds no row and returns null.
		ligne("dm_medecins_utilisateurs", "id", 3, "identifiant", 3, "nom_medecin", "LEROY", "login", "leroy", "code_specialite", "01");
		JsonObject method = lancer("USR_SUP", "{\"idJfse\":3}");
		assertEquals(0, erreurs(method), method.toString());
		assertEquals(null, valeur("SELECT nom_medecin FROM dm_medecins_utilisateurs WHERE identifiant=3"));
	}

	@Test
	void usrUpdMetAJourLaSituationChoisieSurLaCarte() throws Exception {
		// Clicking the button starting with "1 : " picks situation 1 of the virtual CPS, which the
		// output ties to idJfse 1 and billing number 999000010 from user 1.
		JsonObject method = lancerEnCliquant("USR_UPD", "{\"utiliserCPS\":\"1\",\"choixSituation\":\"1\"}", LECTEUR, "1 : ");
		assertEquals(0, erreurs(method), method.toString());
		JsonObject situation = method.getAsJsonObject("output").getAsJsonObject("lstCpsSituation");
		assertEquals(1, situation.get("idJfse").getAsInt());
		assertEquals("999000010", situation.get("noPSfacturation").getAsString());
	}

	@Test
	void usrUpdSansCarteRenvoieLErreurDuServeur() throws Exception {
		// a PS that no user is: the server refuses the update and its error comes back, not a failure of USR_UPD (2004)
		JsonObject method = lancer("USR_UPD", "{\"ps\":{\"idJfse\":99,\"nomMedecin\":\"INCONNU\"}}");
		assertEquals(2001, premiereErreur(method), method.toString());
	}

	@Test
	void syntheseListeLesFacturesDuJour() throws Exception {
		// Only invoice 501 carries today's date, so exactly one invoice is listed.
		JsonObject method = lancer("SYNTHESE", "{}");
		JsonArray lst = method.getAsJsonObject("output").getAsJsonArray("lstFactures");
		assertEquals(1, lst.size(), method.toString());
		assertTrue(lst.toString().contains("000000123"));
	}

	@Test
	void tabRenvoieLaFactureSupprimeeSurLeTableauDeBord() throws Exception {
		// Two clicks in order, the delete button for 000000124 and then Valider; the invoice is
		// then reported in lstDonneesSupprimees and gone from dm_factures.
		JsonObject method = lancerEnCliquant("TAB", "{\"noFacture\":\"000000124\"}", "", "Supprimer la facture", "Valider");
		assertEquals(0, erreurs(method), method.toString());
		JsonArray supprimees = method.getAsJsonObject("output").getAsJsonArray("lstDonneesSupprimees");
		assertEquals("000000124", supprimees.get(0).getAsJsonObject().get("noFacture").getAsString());
		assertEquals(null, valeur("SELECT id FROM dm_factures WHERE nofacture='000000124'"));
	}

	@Test
	void tlaDechargeLeTerminalDuLecteur() throws Exception {
		// a virtual terminal holding one invoice, beside the reader's cards
		String tla = "<tla><groupe num=\"65\"><champ nom=\"NoSerieTLA\">TLA0001</champ><champ nom=\"NombreIdentificationFacturation\">0</champ></groupe>";
		// Group 1110 carries invoice number 000000301; the same text with 301 replaced by 302
		// makes the second invoice below.
		String fse = "<fse><groupe num=\"1110\"><champ nom=\"NoFacture\">000000301</champ>"
				+ "<champ nom=\"DateElaborationFacture\">202612010000</champ></groupe><groupe num=\"1310\"><champ nom=\"CodeRegime\">01</champ>"
				+ "<champ nom=\"CaisseGestionnaire\">751</champ><champ nom=\"CentreGestionnaire\">0000</champ></groupe></fse>";
		// tla.xml is written into the copied card directory named by fsv.cartes, beside the files
		// the daemon reads.
		Files.writeString(Path.of(System.getProperty("fsv.cartes"), "tla.xml"), tla + fse + "</tla>");
		JsonObject method = lancerEnCliquant("TLA", "{\"idJfse\":1}", LECTEUR, "Fermer");
		assertEquals(0, erreurs(method), method.toString());
		assertEquals(1, method.getAsJsonObject("output").getAsJsonArray("lstDonnees").size(), "the invoice the terminal held");
		// unloaded again beside a new one: the one already saved is refused (4021, in its dialog), the new one listed
		Files.writeString(Path.of(System.getProperty("fsv.cartes"), "tla.xml"), tla + fse + fse.replace("301", "302") + "</tla>");
		// The second unloading needs two closings, one of them the refusal dialog, and still
		// yields a single entry in lstDonnees.
		method = lancerEnCliquant("TLA", "{\"idJfse\":1}", LECTEUR, "Fermer", "Fermer");
		assertEquals(4021, premiereErreur(method), method.toString());
		assertEquals(1, method.getAsJsonObject("output").getAsJsonArray("lstDonnees").size(), method.toString());
	}

	@Test
	void fdsAfficheLaFactureInitialisee() throws Exception {
		// FDS gets an invoice with only noFacture set; validating its page gives no error and no
		// cancel.
		JsonObject method = lancerEnCliquant("FDS", "{\"FSE\":{\"noFacture\":\"000000200\"}}", "", "Valider");
		assertEquals(0, erreurs(method), method.toString());
		assertFalse(method.get("cancel").getAsBoolean());
	}

	@Test
	void lpsLitLaCarteEtChoisitSaSeuleSituation() throws Exception {
		// choixSituation 2 is requested, but the card holds a single situation, so
		// noSituationSelectionnee comes back as 1.
		JsonObject method = lancer("LPS", "{\"choixSituation\":2}", LECTEUR);
		assertEquals(0, erreurs(method), method.toString());
		JsonObject output = method.getAsJsonObject("output");
		assertEquals("MEDECIN", output.get("nomPS").getAsString());
		assertEquals(1, output.getAsJsonArray("lstCpsSituation").size());
		assertEquals(1, output.get("noSituationSelectionnee").getAsInt());
	}

	@Test
	void methodeInconnueEtFichierIlisible() throws Exception {
		// An unknown method name gives error 2004 with the class name in details, written to the
		// output file like any other result.
		JsonObject method = lancer("INCONNUE", "{}");
		JsonObject exception = method.getAsJsonArray("lstException").get(0).getAsJsonObject();
		assertEquals(2004, exception.get("code").getAsInt());
		assertEquals("Classe [INCONNUE] non trouvée", exception.get("details").getAsString());

		File illisible = new File("webapp_illisible.json");
		Files.writeString(illisible.toPath(), "{pas du json");
		// The unparsable input has no returnMode that can be read, and the result lands in
		// output.json in the working directory, deleted first; its first error has code 3.
		File sortie = new File("output.json");
		sortie.delete();
		new Start().launchFileMode(illisible.getName());
		JsonObject erreur = JsonParser.parseString(Files.readString(sortie.toPath())).getAsJsonObject().getAsJsonObject("method")
				.getAsJsonArray("lstException").get(0).getAsJsonObject();
		assertEquals(3, erreur.get("code").getAsInt());
	}
}
