package fr.pelneno.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.TestDatabase;
import fr.pelneno.jfse.serveur.xmlrpc.XmlRpcServeur;
import fr.pelneno.webapp.chromium.Webview;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.jfseweb.JfseWebServer;

/**
 * The web app's jobs through Start's file mode (-FILE=in.json, output written by returnMode 4), the way its main runs
 * them: local method, server methods handed through the jfse-web stand-in to the JFSE server's XML-RPC functions,
 * a screen method whose page answers through jsBridge, and the error paths.
 */
class StartTest {

	private static JfseWebServer jfseWeb;
	private static String hostname;
	private static int portService;
	private static int portXmlRpc;
	private static boolean loaded;

	@BeforeAll
	static void demarrer() throws Exception {
		TestDatabase.preparer();
		new XmlRpcServeur(18581, 5);
		hostname = DaemonConfiguration.configurationHostname;
		portService = DaemonConfiguration.portServeurService;
		portXmlRpc = DaemonConfiguration.portServeurXmlRPC;
		loaded = DaemonConfiguration.isLoaded;
		DaemonConfiguration.isLoaded = true;
		DaemonConfiguration.networkConfiguration = false;
		DaemonConfiguration.configurationHostname = "127.0.0.1";
		DaemonConfiguration.portServeurService = 18580;
		DaemonConfiguration.portServeurXmlRPC = 18581;
		Configuration.getInstance().readConfiguration();
		jfseWeb = new JfseWebServer(Configuration.getInstance().getServeurMainUrl(), "http://127.0.0.1:18581/xmlrpc");
		jfseWeb.start();
	}

	@AfterAll
	static void arreter() {
		jfseWeb.stop();
		DaemonConfiguration.configurationHostname = hostname;
		DaemonConfiguration.portServeurService = portService;
		DaemonConfiguration.portServeurXmlRPC = portXmlRpc;
		DaemonConfiguration.isLoaded = loaded;
	}

	private static JsonObject lancer(String nom, String parametres) throws Exception {
		File in = new File("webapp_" + nom + ".json");
		File out = new File("webapp_" + nom + "_out.json");
		out.delete();
		Files.writeString(in.toPath(), "{\"method\":{\"name\":\"" + nom + "\",\"parameters\":" + parametres
				+ "},\"idJfse\":1,\"returnMode\":{\"mode\":4,\"fileName\":\"" + out.getName() + "\"}}");
		new Start().launchFileMode(in.getName());
		return JsonParser.parseString(Files.readString(out.toPath(), StandardCharsets.UTF_8)).getAsJsonObject()
				.getAsJsonObject("method");
	}

	@Test
	void demonDonneLesAdressesDuServeur() throws Exception {
		JsonObject method = lancer("DEMON", "{}");
		JsonObject output = method.getAsJsonObject("output");
		assertEquals("http://127.0.0.1:18580/application/jfse-web/init", output.get("initPage").getAsString());
		assertEquals("18581", output.get("portRpcServeur").getAsString());
		assertEquals(0, method.getAsJsonArray("lstException").size());
	}

	@Test
	void ver2LitLaVersionDuServeur() throws Exception {
		JsonObject method = lancer("VER2", "{}");
		JsonObject output = method.getAsJsonObject("output");
		assertEquals(fr.pelneno.jfse.serveur.Serveur.serveurVersion, output.get("serveur").getAsString());
		assertFalse(output.get("cdc").getAsString().isEmpty());
		// CFG-lectureApi has no XML-RPC function on the server
		assertEquals(2004, method.getAsJsonArray("lstException").get(0).getAsJsonObject().get("code").getAsInt());
	}

	@Test
	void serviceTransmetLaFonctionNommee() throws Exception {
		JsonObject method = lancer("SERVICE", "{\"methodName\":\"CFG-version\"}");
		assertEquals(0, method.getAsJsonArray("lstException").size());
		assertTrue(method.getAsJsonObject("output").getAsJsonObject("version").has("cdc"));
	}

	@Test
	void sitRenvoieLaSituationChoisieSurLaPage() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "écran nécessaire (DISPLAY)");
		Thread choix = new Thread(() -> {
			try {
				for (int i = 0; i < 100; i++) {
					Thread.sleep(200);
					for (Window w : Window.getWindows()) {
						JButton bouton = w instanceof Webview && w.isVisible() ? premierBouton(w) : null;
						if (bouton != null) {
							SwingUtilities.invokeAndWait(bouton::doClick);
							return;
						}
					}
				}
			} catch (Exception e) {
			}
		});
		choix.start();
		JsonObject method = assertTimeoutPreemptively(java.time.Duration.ofSeconds(60),
				() -> lancer("SIT", "{\"codeRegime\":\"01\",\"codeSituation\":\"9\"}"));
		choix.join();
		assertFalse(method.get("cancel").getAsBoolean());
		// the page's first choice is selection "0"
		assertEquals("0", method.getAsJsonObject("output").get("codeSituation").getAsString());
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

	@Test
	void methodeInconnueEtFichierIlisible() throws Exception {
		JsonObject method = lancer("INCONNUE", "{}");
		JsonObject exception = method.getAsJsonArray("lstException").get(0).getAsJsonObject();
		assertEquals(2004, exception.get("code").getAsInt());
		assertEquals("Classe [INCONNUE] non trouvée", exception.get("details").getAsString());

		File illisible = new File("webapp_illisible.json");
		Files.writeString(illisible.toPath(), "{pas du json");
		File sortie = new File("output.json");
		sortie.delete();
		new Start().launchFileMode(illisible.getName());
		JsonObject erreur = JsonParser.parseString(Files.readString(sortie.toPath())).getAsJsonObject().getAsJsonObject("method")
				.getAsJsonArray("lstException").get(0).getAsJsonObject();
		assertEquals(3, erreur.get("code").getAsInt());
	}
}
