package fr.pelneno.jfse.serveur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import fr.pelneno.TestDatabase;
import fr.pelneno.databaseTools.objects.Colonne;
import fr.pelneno.databaseTools.objects.DataHeader;
import fr.pelneno.databaseTools.objects.Enregistrement;
import fr.pelneno.databaseTools.objects.Table;
import fr.pelneno.jfse.serveur.xmlrpc.clientTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server started as its main does, in its own JVM (it loads the stand-in native
 * library from java.library.path), from a working folder on an empty database; then clientTest
 * calls it. The native library is taken from ../native (target/native for Maven's test-run folder),
 * or from the folder named by the system property apiLecteurSV.dir.
 */
class ServeurTest {

	static final String BASE = "pelneno_test_srv";
	static final int PORT_CLIENT = 18300;
	static final int PORT_DEMON = 18301;

	static File dossier;
	static Process serveur;

	static Process lancer(File repertoire, String classe) throws Exception {
		return lancer(repertoire, classe, "serveur.log");
	}

	static Process lancer(File repertoire, String classe, String journal) throws Exception {
		String natif = new File(System.getProperty("apiLecteurSV.dir", "../native")).getAbsolutePath();
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "--add-opens", "java.base/java.lang=ALL-UNNAMED",
				"--enable-native-access=ALL-UNNAMED", "-Djava.library.path=" + natif,
				"-cp", classPath(), classe));
		return new ProcessBuilder(cmd).directory(repertoire).redirectErrorStream(true)
				.redirectOutput(new File(repertoire, journal)).start();
	}

	/** Class path of this test: its loader's URLs when it has its own (console launcher), else java.class.path (surefire) */
	static String classPath() throws Exception {
		StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
		if (ServeurTest.class.getClassLoader() instanceof URLClassLoader chargeur) {
			for (URL url : chargeur.getURLs()) cp.append(File.pathSeparator).append(new File(url.toURI()).getPath());
		}
		return cp.toString();
	}

	static void ecrireDossier(File rep, int portClient, int portDemon, boolean upgrade) throws Exception {
		rep.mkdirs();
		Files.writeString(new File(rep, "serveur.xml").toPath(), "<serveur><clientPort>" + portClient + "</clientPort><daemonPort>" + portDemon
				+ "</daemonPort><upgradeDatabase>" + (upgrade ? 1 : 0) + "</upgradeDatabase><timeoutDatabase>30</timeoutDatabase><localIp>127.0.0.1</localIp></serveur>");
		TestDatabase.ecrireDatabaseXml(new File(rep, "database.xml"), BASE);
		Files.writeString(new File(rep, "socle.properties").toPath(), "socle=1.40.12\n");
	}

	static Table table(int id, String nom, String... colonnes) {
		Table t = new Table();
		t.setIdTable(id);
		t.setName(nom);
		List<Colonne> lst = new ArrayList<Colonne>();
		for (String c : colonnes) {
			Colonne col = new Colonne();
			col.setName(c.split(":")[0]);
			col.setType(c.split(":")[1]);
			lst.add(col);
		}
		t.setLstColonnes(lst);
		return t;
	}

	static Enregistrement ligne(int idTable, int no, String... valeurs) {
		Enregistrement e = new Enregistrement();
		e.setIdTable(idTable);
		e.setLigne(no);
		e.setValeur(new ArrayList<String>(Arrays.asList(valeurs)));
		return e;
	}

	@BeforeAll
	static void demarrer() throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL_SERVEUR, "root", ""); Statement st = c.createStatement()) {
			st.executeUpdate("DROP DATABASE IF EXISTS " + BASE);
			st.executeUpdate("CREATE DATABASE " + BASE);
		}
		dossier = new File("serveur").getAbsoluteFile();
		if (dossier.exists()) {
			try (var chemins = Files.walk(dossier.toPath())) {
				chemins.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
			}
		}
		ecrireDossier(dossier, PORT_CLIENT, PORT_DEMON, true);

		// paquet de données : une caisse, son régime et la version de la table des organismes
		new File(dossier, "dbupdate").mkdirs();
		DataHeader entete = new DataHeader();
		entete.setNomPaquet("organismes");
		entete.setVersionDonnees("2026.12");
		entete.addData(table(1, "dico_organismes", "id:INT", "code_regime:VARCHAR", "code_caisse:VARCHAR", "code_centre:VARCHAR", "nom_caisse:VARCHAR"));
		entete.addData(table(2, "dico_version", "id:INT", "item_version:VARCHAR", "num_version:VARCHAR"));
		entete.addData(table(3, "dico_code_regime", "id:INT", "code_regime:VARCHAR", "libelle:VARCHAR"));
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(dossier, "dbupdate/organismes.fse")))) {
			oos.writeObject(entete);
			oos.writeObject(ligne(1, 1, "1", "01", "751", "0000", "CPAM DE PARIS"));
			oos.writeObject(ligne(2, 1, "1", "TABLE_ORGANISMES", "2026.12"));
			oos.writeObject(ligne(3, 1, "1", "01", "REGIME GENERAL"));
		}
		// le même paquet coupé dans son dernier enregistrement : son importation échoue
		byte[] paquet = Files.readAllBytes(new File(dossier, "dbupdate/organismes.fse").toPath());
		Files.write(new File(dossier, "dbupdate/tronque.fse").toPath(), Arrays.copyOf(paquet, paquet.length - 5));

		// paramètre 161 (adresse mail) du PS 7 déposé pour le démarrage
		new File(dossier, "runatstartup").mkdirs();
		Files.writeString(new File(dossier, "runatstartup/ini.xml").toPath(), "<externe><fonction><nom>INI</nom><bufferIn><mode>2</mode>"
				+ "<record><IDMedecin>7</IDMedecin><code>161</code><libelle>Mail</libelle><valeur>ps7@exemple.fr</valeur></record>"
				+ "</bufferIn></fonction><medecin ID=\"7\"/><nomFichierRetour>ini_retour.xml</nomFichierRetour></externe>");

		serveur = lancer(dossier, "fr.pelneno.jfse.serveur.Serveur");
		long fin = System.currentTimeMillis() + 300_000;
		while (!(ecoute(PORT_CLIENT) && ecoute(PORT_DEMON) && !new File(dossier, "runatstartup/ini.xml").exists())) {
			if (!serveur.isAlive() || System.currentTimeMillis() > fin) {
				fail("Le serveur n'a pas démarré :\n" + Files.readString(new File(dossier, "serveur.log").toPath()));
			}
			Thread.sleep(500);
		}
	}

	static boolean ecoute(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@AfterAll
	static void arreter() throws Exception {
		if (serveur != null) {
			serveur.destroy();
			serveur.waitFor(20, TimeUnit.SECONDS);
		}
	}

	@Test
	void demarrageSurBaseVide() throws Exception {
		// schéma construit, paquet appliqué puis renommé, fichier de démarrage traité puis supprimé
		assertTrue(new File(dossier, "dbupdate/organismes.fse.done").exists());
		assertFalse(new File(dossier, "dbupdate/organismes.fse").exists());
		assertTrue(new File(dossier, "dbupdate/tronque.fse").exists()); // gardé pour le prochain démarrage
		assertTrue(Files.readString(new File(dossier, "ini_retour.xml").toPath()).contains("<globale num=\"0\">"));
		try (Connection c = DriverManager.getConnection(TestDatabase.URL_SERVEUR + BASE, "root", ""); Statement st = c.createStatement()) {
			ResultSet rs = st.executeQuery("SELECT nom_caisse FROM dico_organismes");
			assertTrue(rs.next());
			assertEquals("CPAM DE PARIS", rs.getString(1));
			rs = st.executeQuery("SELECT valeur FROM dm_parametres_medecin WHERE identifiant=7 AND code=161");
			assertTrue(rs.next());
			assertEquals("ps7@exemple.fr", rs.getString(1));
		}
	}

	@Test
	void clientTestAppelleLeServeur() throws Exception {
		String url = "<url>http://127.0.0.1:" + PORT_CLIENT + "/xmlrpc</url>";
		File version = new File(dossier, "version.xml");
		Files.writeString(version.toPath(), "<test>" + url + "<fonction>CFG.version</fonction><buffer><IDMEDECIN>7</IDMEDECIN></buffer></test>");
		clientTest.main(new String[] { version.getPath() });
		String reponse = Files.readString(new File(version.getPath() + "_output.xml").toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(reponse.contains("<TABLE_ORGANISMES>2026.12</TABLE_ORGANISMES>"), reponse);
		assertTrue(reponse.contains("<MAIL>ps7&#64;exemple.fr</MAIL>"), reponse);
		assertTrue(reponse.contains("<SERVEUR_VERSION>1.66 rev 0</SERVEUR_VERSION>"), reponse);

		File organismes = new File(dossier, "organismes.xml");
		Files.writeString(organismes.toPath(), "<test>" + url + "<fonction>DIC.liste_organismes</fonction><buffer><criteria><CODE_REGIME>01</CODE_REGIME></criteria></buffer></test>");
		clientTest.main(new String[] { organismes.getPath() });
		reponse = Files.readString(new File(organismes.getPath() + "_output.xml").toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(reponse.contains("CPAM DE PARIS"), reponse);
		assertTrue(reponse.contains("<errorGLOBAL>0</errorGLOBAL>"), reponse);
	}

	@Test
	void portInvalideArreteLeServeur() throws Exception {
		File rep = new File(dossier, "portinvalide");
		ecrireDossier(rep, 99999, 18302, false);
		Process p = lancer(rep, "fr.pelneno.jfse.serveur.Serveur");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS), "le serveur doit s'arrêter de lui-même");
		assertTrue(Files.readString(new File(rep, "serveur.log").toPath()).contains("Impossible de démarrer le module xml-rpc (port :99999)"));
	}

	@Test
	void sansDatabaseXmlLeServeurSArreteEnErreur() throws Exception {
		File rep = new File(dossier, "sansbase");
		ecrireDossier(rep, 18303, 18304, false);
		new File(rep, "database.xml").delete();
		Process p = lancer(rep, "fr.pelneno.jfse.serveur.Serveur");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS), "le serveur doit s'arrêter de lui-même");
		assertTrue(Files.readString(new File(rep, "serveur.log").toPath()).contains("Problème détecté dans le fichier de configuration de la base de données"));
		assertEquals(1, p.exitValue());
	}

	@Test
	void cfgTestsLitLaTableDuReferentiel() throws Exception {
		File tests = new File(dossier, "tests.xml");
		Files.writeString(tests.toPath(), "<test><url>http://127.0.0.1:" + PORT_CLIENT + "/xmlrpc</url><fonction>CFG.tests</fonction><buffer><TEST>2</TEST></buffer>"
				+ "<identifiantLecteur>AUCUN</identifiantLecteur><argumentLecteur></argumentLecteur></test>");
		clientTest.main(new String[] { tests.getPath() });
		String reponse = Files.readString(new File(tests.getPath() + "_output.xml").toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(reponse.contains("<test>0</test>") && reponse.contains("<errorAPI>61447</errorAPI>"), reponse);
		// la table lue par le test, déposée dans le référentiel à côté des cartes virtuelles
		File referentiel = new File(dossier, "cartesSV/referentiel");
		referentiel.mkdirs();
		Files.copy(new File("../../001_pelneno/run/cartesSV/referentiel/TB13-1.xml").toPath(), new File(referentiel, "TB13-1.xml").toPath());
		clientTest.main(new String[] { tests.getPath() });
		reponse = Files.readString(new File(tests.getPath() + "_output.xml").toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(reponse.contains("<test>1</test>") && reponse.contains("<errorAPI>0</errorAPI>"), reponse);
	}
}
