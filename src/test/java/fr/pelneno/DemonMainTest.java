/*
 * Integration test that runs DemonMain in its own JVM, in a temporary folder that holds an older
 * socle, a CPS card sample and a reader configuration. An in-process ListeningSocketDaemonThread
 * on port 18941 reports socle 1.40.13. The tests check four things: that the first daemon exits
 * with 0 after taking the newer socle and that the restarted daemon answers VERSION; that port
 * 18942 serves daemonId.js with the reader serial; that it still serves while another connection
 * stays silent; and that fr.pelneno.Test reads the CPS and fails on the Vitale card. All tests
 * share the daemon started in demarrer.
 */
package fr.pelneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.network.ListeningSocketDaemonThread;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The daemon's mains in their own JVM, from their working folder: DemonMain connects to a server's daemon port, switches
 * to the server's socle and restarts, then serves htdocs on webServerPort; Test reads the cards in a loop.
 */
class DemonMainTest {

	/**
	 * Serial number written into lecteurSV.xml; it is the target of sendTo and the value expected
	 * in daemonId.js.
	 */
	static final String LECTEUR = "DEMON-MAIN-TEST";
	static Path dossier;
	static Process demon;

	/**
	 * Starts the class with this JVM's classpath, working in dossier, with output and errors
	 * merged into the given log file there. The -Ddossier.test option puts the folder path on the
	 * command line, which arreter relies on to find the processes.
	 */
	static Process lancer(String classe, String journal, String... arguments) throws Exception {
		List<String> cmd = new java.util.ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "--add-opens",
				"java.base/java.lang=ALL-UNNAMED", "--enable-native-access=ALL-UNNAMED", "-Ddossier.test=" + dossier, "-cp", System.getProperty("java.class.path"), classe));
		cmd.addAll(List.of(arguments));
		return new ProcessBuilder(cmd).directory(dossier.toFile()).redirectErrorStream(true).redirectOutput(dossier.resolve(journal).toFile()).start();
	}

	@BeforeAll
	static void demarrer() throws Exception {
		TestDatabase.preparer();
		dossier = Files.createTempDirectory("demon");
		// Older than the server's 1.40.13, which is what makes the daemon take the new socle and
		// restart.
		Files.writeString(dossier.resolve("socle.properties"), "socle=1.40.12\n");
		Files.createDirectories(dossier.resolve("cartesSV"));
		Files.writeString(dossier.resolve("cartesSV/cps.xml"), "<carte codePorteur=\"1234\"><groupe num=\"1\"><champ nom=\"NomPS\">MEDECIN</champ></groupe></carte>");
		Files.writeString(dossier.resolve("lecteurSV.xml"), "<lecteurSV><configuration><serialNumber>" + LECTEUR + "</serialNumber><protocol>TCP</protocol>"
				+ "<hostname>127.0.0.1</hostname><port>18941</port><cryptage>true</cryptage><modeECF>0</modeECF><networkConfiguration>OFF</networkConfiguration>"
				+ "<tomcat>false</tomcat><webServer>true</webServer><webServerPort>18942</webServerPort></configuration></lecteurSV>");
		// the server's socle differs from the daemon's: the daemon takes it and restarts
		new ListeningSocketDaemonThread(18941, true, "1.40.13");
		demon = lancer("fr.pelneno.DemonMain", "demon.log", "-nosplash", "-configfile=" + dossier.resolve("lecteurSV.xml"));
	}

	/** The restarted daemon is no child of this JVM: found by the folder in its options (kept by the restart) */
	@AfterAll
	static void arreter() {
		// A process whose command line is unknown is read as "" and skipped; any process launched
		// with the folder in its options is killed, the restarted daemon included.
		ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(dossier.toString())).forEach(ProcessHandle::destroyForcibly);
	}

	@Test
	void connectsToTheServerTakesItsSocleAndRestarts() throws Exception {
		// waitFor returns false if the first daemon is still running after 90 seconds.
		assertTrue(demon.waitFor(90, TimeUnit.SECONDS), "the first daemon ends when it restarts");
		assertEquals(0, demon.exitValue());
		assertTrue(Files.readString(dossier.resolve("socle.properties")).contains("socle=1.40.13"));
		// the restarted daemon answers the server's requests
		String reponse = null;
		// Up to 60 tries 500 ms apart, about 30 seconds, stopping once an answer contains
		// versionDemon.
		for (int i = 0; i < 60 && (reponse == null || !reponse.contains("versionDemon")); i++) {
			Thread.sleep(500);
			reponse = new Connexions().sendTo(LECTEUR, new Connexions().prepareRequest("VERSION", "", "", ""));
		}
		assertTrue(reponse != null && reponse.contains("<versionDemon>"), reponse);
	}

	@Test
	void webServerServesHtdocs() throws Exception {
		HttpResponse<String> r = null;
		// An IOException, such as a refused connection while the daemon restarts, waits 200 ms and
		// retries, up to 300 times.
		for (int i = 0; i < 300 && r == null; i++) {
			try {
				r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:18942/daemonId.js")).timeout(Duration.ofSeconds(10)).build(),
						HttpResponse.BodyHandlers.ofString());
			} catch (java.io.IOException e) {
				Thread.sleep(200);
			}
		}
		assertNotNull(r, "the web server answers on webServerPort");
		assertEquals(200, r.statusCode());
		assertTrue(r.body().contains("return \"" + LECTEUR + "\""), r.body());
	}

	@Test
	void webServerStillServesWhileAConnectionSendsNothing() throws Exception {
		// Waits for the restart first, so that the silent connection below reaches the restarted
		// daemon.
		assertTrue(demon.waitFor(90, TimeUnit.SECONDS), "the first daemon ends when it restarts");
		HttpRequest requete = HttpRequest.newBuilder(URI.create("http://127.0.0.1:18942/daemonId.js")).timeout(Duration.ofSeconds(30)).build();
		HttpResponse<String> r = null;
		for (int i = 0; i < 300 && r == null; i++) {
			try {
				r = HttpClient.newHttpClient().send(requete, HttpResponse.BodyHandlers.ofString());
			} catch (java.io.IOException e) {
				Thread.sleep(200);
			}
		}
		assertNotNull(r, "the web server answers on webServerPort");
		// a client that opens a connection and sends nothing, as a browser's speculative connection
		try (Socket muet = new Socket("127.0.0.1", 18942)) {
			r = HttpClient.newHttpClient().send(requete, HttpResponse.BodyHandlers.ofString());
			assertEquals(200, r.statusCode());
		}
	}

	@Test
	void testProgramReadsTheCardsInALoop() throws Exception {
		// CODE=1234 matches the codePorteur of the CPS sample in cartesSV/cps.xml.
		Process test = lancer("fr.pelneno.Test", "test.log", "CPS=1", "VITALE=1", "DELAY=1", "CODE=1234");
		try {
			String sortie = "";
			// Polls the log every 200 ms, for up to about 60 seconds, until the Vitale read
			// attempt appears; that line comes after the CPS result.
			for (int i = 0; i < 300 && !sortie.contains("Lecture carte vitale"); i++) {
				Thread.sleep(200);
				sortie = Files.readString(dossier.resolve("test.log"));
			}
			assertTrue(sortie.contains("Lecture CPS terminée avec SUCCES"), sortie);
			// the sample holds no Vitale card
			assertTrue(sortie.contains("Lecture carte vitale échouée - code erreur API : "), sortie);
		} finally {
			// The test program reads in a loop, so it is killed rather than waited for.
			test.destroyForcibly();
		}
	}
}
