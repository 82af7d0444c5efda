package fr.pelneno.jfse.serveur;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import fr.pelneno.jfse.serveur.xmlrpc.clientTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server started as its main does, in its own JVM, on an empty PostgreSQL database (127.0.0.1:5432,
 * postgres; pelneno_test_pg or the database named by PELNENO_TEST_PGDB), with database.xml as README
 * writes it: the schema and the invoice triggers are built, and TAB.liste with TRIGGERFLAG lists the
 * changed and the deleted invoices.
 */
class ServeurPostgresTest {

	static final String BASE = System.getenv().getOrDefault("PELNENO_TEST_PGDB", "pelneno_test_pg");
	static final String URL_SERVEUR = "jdbc:postgresql://127.0.0.1:5432/";
	static final int PORT_CLIENT = 18310;

	static File dossier;
	static Process serveur;

	@BeforeAll
	static void demarrer() throws Exception {
		try (Connection c = DriverManager.getConnection(URL_SERVEUR + "postgres", "postgres", ""); Statement st = c.createStatement()) {
			st.executeUpdate("DROP DATABASE IF EXISTS " + BASE);
			st.executeUpdate("CREATE DATABASE " + BASE);
		}
		dossier = new File("serveur_pg").getAbsoluteFile();
		ServeurTest.ecrireDossier(dossier, PORT_CLIENT, PORT_CLIENT + 1, true);
		Properties p = new Properties();
		p.setProperty("hibernate.connection.url", URL_SERVEUR + BASE + "?stringtype=unspecified");
		p.setProperty("hibernate.connection.username", "postgres");
		p.setProperty("hibernate.connection.password", "");
		p.setProperty("hibernate.connection.driver_class", "org.postgresql.Driver");
		p.setProperty("hibernate.dialect", "fr.pelneno.hibernate.dialect.PostgreSQLDialectFSE");
		try (OutputStream os = new FileOutputStream(new File(dossier, "database.xml"))) {
			p.storeToXML(os, null, "UTF-8");
		}
		serveur = ServeurTest.lancer(dossier, "fr.pelneno.jfse.serveur.Serveur");
		long fin = System.currentTimeMillis() + 300_000;
		while (!ServeurTest.ecoute(PORT_CLIENT)) {
			if (!serveur.isAlive() || System.currentTimeMillis() > fin) {
				fail("Le serveur n'a pas démarré :\n" + journal());
			}
			Thread.sleep(500);
		}
	}

	@AfterAll
	static void arreter() throws Exception {
		if (serveur != null) {
			serveur.destroy();
			serveur.waitFor(20, TimeUnit.SECONDS);
		}
	}

	static String journal() throws Exception {
		return Files.readString(new File(dossier, "serveur.log").toPath());
	}

	static Connection connexion() throws Exception {
		return DriverManager.getConnection(URL_SERVEUR + BASE, "postgres", "");
	}

	/** Calls the server through clientTest; returns its reply. */
	static String appel(String fonction, String buffer) throws Exception {
		File appel = new File(dossier, "appel.xml");
		Files.writeString(appel.toPath(), "<test><url>http://127.0.0.1:" + PORT_CLIENT + "/xmlrpc</url><fonction>" + fonction
				+ "</fonction><buffer>" + buffer + "</buffer></test>");
		clientTest.main(new String[] { appel.getPath() });
		return Files.readString(new File(appel.getPath() + "_output.xml").toPath(), StandardCharsets.ISO_8859_1);
	}

	/** An invoice of PS 7 with its recap XML; the other columns get 0 or ''. */
	static void facture(Connection c, long id) throws Exception {
		List<String> noms = new ArrayList<String>();
		List<Object> valeurs = new ArrayList<Object>();
		try (ResultSet rs = c.getMetaData().getColumns(null, "public", "dm_factures", null)) {
			while (rs.next()) {
				String nom = rs.getString("COLUMN_NAME");
				noms.add(nom);
				valeurs.add(switch (nom) {
					case "id" -> id;
					case "identifiantmedecin" -> 7;
					case "typefactureacreer" -> 1;
					case "nofacture" -> "000000" + id;
					case "datefacture" -> "20260310";
					case "recapxml" -> "<record><ps><id>7</id></ps><facture><numero>" + id + "</numero><dateElaboration>20260310</dateElaboration></facture></record>";
					default -> rs.getInt("DATA_TYPE") == Types.VARCHAR ? "" : 0;
				});
			}
		}
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO dm_factures (" + String.join(",", noms) + ") VALUES ("
				+ String.join(",", Collections.nCopies(noms.size(), "?")) + ")")) {
			for (int i = 0; i < valeurs.size(); i++) ps.setObject(i + 1, valeurs.get(i));
			ps.executeUpdate();
		}
	}

	@Test
	void triggersListentLesFacturesModifieesEtSupprimees() throws Exception {
		assertFalse(journal().contains("Impossible de générer les triggers"), journal());
		String liste = "<record><IDMEDECIN>7</IDMEDECIN><DATEDEBUT>01/01/2026</DATEDEBUT><DATEFIN>31/12/2026</DATEFIN>"
				+ "<CONDITION></CONDITION><ORDER>order by tab.Nofacture</ORDER><TRIGGERFLAG>1</TRIGGERFLAG></record>";
		try (Connection c = connexion()) {
			facture(c, 601);
			facture(c, 602);
			String r = appel("TAB.liste", liste);
			assertTrue(r.contains("<KEY>601</KEY>") && r.contains("<KEY>602</KEY>") && r.contains("<errorGLOBAL>0</errorGLOBAL>"), r);
			try (Statement st = c.createStatement()) {
				st.executeUpdate("UPDATE dm_factures SET montanttotal=27.5 WHERE id=601");
				st.executeUpdate("DELETE FROM dm_factures WHERE id=602");
			}
		}
		String r = appel("TAB.liste", liste);
		assertTrue(r.contains("<KEY>601</KEY>") && r.contains("<MONTANT>27.50</MONTANT>"), r);
		assertTrue(r.contains("<deleted><record><IDMEDECIN>7</IDMEDECIN><KEY>602</KEY><NOFACTURE>000000602</NOFACTURE>"), r);
		r = appel("TAB.liste", liste);
		assertTrue(r.contains("<deleted></deleted>") && !r.contains("<KEY>601</KEY>"), r);
	}

	/** Text values bound where the column is an integer answer as on MariaDB with stringtype=unspecified. */
	@Test
	void fonctionsCommeSurMariaDB() throws Exception {
		try (Connection c = connexion(); PreparedStatement ps = c.prepareStatement("INSERT INTO ccam_prix (id, codeacte, codeactivite, codephase, "
				+ "grilletarifaire, dateeffet, prixunitaire, supplementcharge) VALUES (1, ?, 1, 0, ?, ?, ?, ?)")) {
			ps.setString(1, "AAFA001");
			ps.setString(2, "1");
			ps.setString(3, "20260101");
			ps.setDouble(4, 41.8);
			ps.setDouble(5, 0);
			ps.executeUpdate();
		}
		String r = appel("CCAM.listePrixActe", "<record><code>AAFA001</code><codeActivite>1</codeActivite><codePhase>0</codePhase></record>");
		assertTrue(r.contains("<prixUnitaire>41.8</prixUnitaire>") && r.contains("<errorGLOBAL>0</errorGLOBAL>"), r);
		for (int i = 0; i < 2; i++) {
			r = appel("FOR.ajoutRegle151", "<record><CODESPECIALITE>12</CODESPECIALITE></record>");
			assertTrue(r.contains("<errorGLOBAL>0</errorGLOBAL>"), r);
		}
		try (Connection c = connexion(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT count(*) FROM dico_reglem_table_15_1 WHERE codespecialite=12")) {
			assertTrue(rs.next() && rs.getInt(1) == 1);
		}
	}

	/** A doctor whose name is typed in lower case is added once, however often it is added, and found by its name. */
	@Test
	void medAjouterUnNomEnMinusculesUneFois() throws Exception {
		String medecin = "<record><IDMEDECIN>7</IDMEDECIN><NUMERO_NATIONAL>751234567</NUMERO_NATIONAL><NOM>Petit</NOM><PRENOM>Eve</PRENOM>"
				+ "<SPECIALITE>1</SPECIALITE></record>";
		for (int i = 0; i < 2; i++) {
			String r = appel("MED.ajouter", medecin);
			assertTrue(r.contains("<errorGLOBAL>0</errorGLOBAL>"), r);
		}
		try (Connection c = connexion(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT count(*) FROM dm_medecins WHERE nonationalidentification='751234567'")) {
			assertTrue(rs.next() && rs.getInt(1) == 1);
		}
		String r = appel("MED.liste", "<IDMEDECIN>7</IDMEDECIN><RECHERCHE>pet</RECHERCHE>");
		assertTrue(r.contains("<NOM>Petit</NOM>"), r);
	}
}
