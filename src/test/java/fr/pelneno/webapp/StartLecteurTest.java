package fr.pelneno.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.pelneno.ServeurDemonTest;
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.TestDatabase;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webserver.TomcatTools;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.jfseweb.JfseWebServer;

/**
 * The web methods whose data a card or the daemon holds (DVF, DEVICE, APCV_*), through Start's file mode with the
 * jfse-web stand-in, a JFSE server, a daemon connected to it and the daemon's REST API, on virtual cards.
 */
class StartLecteurTest {

	static final String LECTEUR = "WEBAPP-LECTEUR-01";
	static final String CARD_READER = ",\"cardReader\":{\"id\":\"" + LECTEUR + "\",\"channel\":\"0\",\"reader\":\"1\"}";
	static Path cartes;
	static JfseWebServer jfseWeb;
	static TomcatTools tomcat;
	static final Object[] configuration = { DaemonConfiguration.serialNumber, DaemonConfiguration.tomcatPort, DaemonConfiguration.configurationHostname,
			DaemonConfiguration.portServeurService, DaemonConfiguration.portServeurXmlRPC, DaemonConfiguration.isLoaded };

	@BeforeAll
	static void demarrer() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "écran nécessaire (DISPLAY)");
		TestDatabase.preparer();
		cartes = Files.createTempDirectory("cartesSV");
		Files.writeString(cartes.resolve("cps.xml"), "<carte><groupe num=\"1\"><champ nom=\"NomPS\">MEDECIN</champ></groupe>"
				+ "<groupe num=\"2\"><champ nom=\"NoLogiqueSituationPS\" octets=\"01\"/><champ nom=\"NoIdentificationFactPS\">99900001</champ><champ nom=\"ClefIdentificationPS\">0</champ></groupe></carte>");
		System.setProperty("fsv.cartes", cartes.toString());
		Path apcv = Files.createDirectories(cartes.resolve("teleservices/apcv"));
		Files.writeString(apcv.resolve("APCV-TEST.xml"), "<APCVResult><nir>1800275123456</nir><nom>MARTIN</nom><prenom>PAUL</prenom></APCVResult>");
		System.setProperty("clm.teleservices.dir", cartes.resolve("teleservices").toString());

		ServeurDemonTest.serveurEtDemon(18591, LECTEUR);

		DaemonConfiguration.tomcatPort = 18593;
		tomcat = new TomcatTools(18593);
		tomcat.tomcat.start();
		jfseWeb = StartTest.demarrerJfseWeb(18590, 18591);
	}

	@AfterAll
	static void arreter() throws Exception {
		if (jfseWeb != null) {
			jfseWeb.stop();
			tomcat.tomcat.stop();
			tomcat.tomcat.destroy();
		}
		DaemonConfiguration.serialNumber = (String) configuration[0];
		DaemonConfiguration.tomcatPort = (int) configuration[1];
		DaemonConfiguration.configurationHostname = (String) configuration[2];
		DaemonConfiguration.portServeurService = (int) configuration[3];
		DaemonConfiguration.portServeurXmlRPC = (int) configuration[4];
		DaemonConfiguration.isLoaded = (boolean) configuration[5];
		System.clearProperty("fsv.cartes");
		System.clearProperty("clm.teleservices.dir");
	}

	/** Runs the method from a file as Start's main does; meanwhile chooses the first row of a page, closes the rest */
	static JsonObject lancer(String nom, String parametres) throws Exception {
		File in = new File("webapp_" + nom + ".json");
		File out = new File("webapp_" + nom + "_out.json");
		out.delete();
		Files.writeString(in.toPath(), "{\"method\":{\"name\":\"" + nom + "\",\"parameters\":" + parametres + "},\"idJfse\":1" + CARD_READER
				+ ",\"returnMode\":{\"mode\":4,\"fileName\":\"" + out.getName() + "\"}}");
		Thread fenetres = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(300);
					for (Window w : Window.getWindows()) {
						JButton bouton = w instanceof Webview && w.isShowing() && w.getName() == null ? premierBouton(w) : null;
						if (bouton != null) {
							w.setName("choix fait");
							SwingUtilities.invokeAndWait(bouton::doClick);
						} else if (w.isShowing())
							SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
					}
				}
			} catch (Exception e) {
			}
		});
		fenetres.setDaemon(true);
		fenetres.start();
		try {
			assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new Start().launchFileMode(in.getName()));
		} finally {
			fenetres.interrupt();
		}
		return JsonParser.parseString(Files.readString(out.toPath(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("method");
	}

	private static JButton premierBouton(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && child.isShowing())
				return (JButton) child;
			if (child instanceof Container) {
				JButton b = premierBouton((Container) child);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	static int premiereErreur(JsonObject method) {
		return method.getAsJsonArray("lstException").get(0).getAsJsonObject().get("code").getAsInt();
	}

	@Test
	void dvfLitLaCarteVitaleOuSignaleSonAbsence() throws Exception {
		String parametres = "{\"codePorteur\":\"1234\",\"choixBeneficiaire\":1,\"choixAutomatique\":1,\"masqueErreur\":1}";
		Files.deleteIfExists(cartes.resolve("vitale.xml"));
		assertEquals(FsvWrapper.CONST_ERREUR_CARTE_ABSENTE, premiereErreur(lancer("DVF", parametres)));

		Files.writeString(cartes.resolve("vitale.xml"), "<carte><groupe num=\"101\"><champ nom=\"NoSerieCarteVitale\">123456789</champ></groupe>"
				+ "<groupe num=\"104\"><champ nom=\"NonUsuelBeneficiaire\">MARTIN</champ><champ nom=\"Prenom\">PAUL</champ></groupe>"
				+ "<groupe num=\"105\"><champ nom=\"DateDebutDroitsAMO\">20260101</champ></groupe></carte>");
		JsonObject method = lancer("DVF", parametres);
		assertEquals(0, method.getAsJsonArray("lstException").size(), method.toString());
		JsonObject donneescv = method.getAsJsonObject("output").getAsJsonObject("donneescv");
		assertEquals("123456789", donneescv.get("NoSerieCarteVitale").getAsString());
		JsonObject beneficiaire = donneescv.getAsJsonArray("lstDonneesBeneficiaire").get(0).getAsJsonObject();
		assertEquals("PAUL", beneficiaire.get("Prenom").getAsString());
		assertEquals("20260101", beneficiaire.get("DateDebutDroitsAMO").getAsString());
		assertEquals(1, donneescv.get("noBeneficiaireSelectionne").getAsInt());
	}

	@Test
	void deviceDechargeLeLecteurMobileDuDemon() throws Exception {
		// the daemon's mobile reader: a virtual terminal holding one invoice
		String fse = "<fse><groupe num=\"1110\"><champ nom=\"NoFacture\">000000401</champ><champ nom=\"DateElaborationFacture\">202612010000</champ></groupe>"
				+ "<groupe num=\"1310\"><champ nom=\"CodeRegime\">01</champ><champ nom=\"CaisseGestionnaire\">751</champ>"
				+ "<champ nom=\"CentreGestionnaire\">0000</champ></groupe></fse>";
		Files.writeString(cartes.resolve("tla.xml"), "<tla><groupe num=\"65\"><champ nom=\"NoSerieTLA\">TLA0002</champ></groupe>" + fse + "</tla>");
		JsonObject method = lancer("DEVICE", "{}");
		assertEquals(0, method.getAsJsonArray("lstException").size(), method.toString());
		assertEquals(1, method.getAsJsonObject("output").getAsJsonArray("lstDonnees").size(), "the invoice the terminal held");
		// unloaded again beside a new one: the one already saved is refused (4021), the new one listed
		Files.writeString(cartes.resolve("tla.xml"), "<tla><groupe num=\"65\"><champ nom=\"NoSerieTLA\">TLA0002</champ></groupe>" + fse + fse.replace("401", "402") + "</tla>");
		method = lancer("DEVICE", "{}");
		assertEquals(4021, premiereErreur(method), method.toString());
		assertEquals(1, method.getAsJsonObject("output").getAsJsonArray("lstDonnees").size(), method.toString());
	}

	static String scanApCV() throws Exception {
		JsonObject method = lancer("APCV_SCAN", "{\"codePorteur\":\"1234\",\"donneeVitale\":\"APCV-TEST\"}");
		assertEquals(0, method.getAsJsonArray("lstException").size(), method.toString());
		JsonObject donneescv = method.getAsJsonObject("output").getAsJsonObject("donneescv");
		assertEquals("MARTIN", donneescv.getAsJsonArray("lstDonneesBeneficiaire").get(0).getAsJsonObject().get("nom").getAsString());
		return donneescv.get("identifiantContexte").getAsString();
	}

	@Test
	void apcvScanOuvreLeContexteDuBeneficiaire() throws Exception {
		assertFalse(scanApCV().isEmpty());
	}

	@Test
	void apcvRestContRendLeContexteOuvert() throws Exception {
		String contexte = scanApCV();
		JsonObject method = lancer("APCV_REST_CONT", "{\"codePorteur\":\"1234\"}");
		JsonObject donneescv = method.getAsJsonObject("output").getAsJsonObject("donneescv");
		assertEquals(contexte, donneescv.get("identifiantContexte").getAsString());
		assertEquals("1800275123456", donneescv.getAsJsonArray("lstDonneesBeneficiaire").get(0).getAsJsonObject().get("nir").getAsString());
	}

	@Test
	void apcvSupContDetruitLeContexteUneFois() throws Exception {
		String contexte = scanApCV();
		String parametres = "{\"codePorteur\":\"1234\",\"identifiantContexte\":\"" + contexte + "\"}";
		JsonObject method = lancer("APCV_SUP_CONT", parametres);
		assertEquals(0, method.getAsJsonArray("lstException").size(), method.toString());
		assertEquals(contexte, method.getAsJsonObject("output").get("identifiantContexte").getAsString());
		// a context already destroyed is the service's error
		assertEquals(2003, premiereErreur(lancer("APCV_SUP_CONT", parametres)));
	}
}
