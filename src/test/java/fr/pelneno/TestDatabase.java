package fr.pelneno;

import fr.pelneno.databaseTools.DatabaseCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Test support: prepares the MariaDB database pelneno_test (127.0.0.1:3306, root) for a test.
 * Call {@link #preparer()} from a test's @BeforeAll. It writes database.xml into the current working
 * folder, creates the database when missing, builds its schema through
 * DatabaseCheck.upgradeDBSchema("schema.json") as the program does (once per JVM), then empties every
 * table, so that HibernateUtil and DatabaseCheck work in this JVM on an empty database.
 */
public final class TestDatabase {

	/** pelneno_test, or the database named by the environment variable PELNENO_TEST_DB. */
	public static final String NOM_BASE = System.getenv().getOrDefault("PELNENO_TEST_DB", "pelneno_test");
	public static final String URL_SERVEUR = "jdbc:mysql://127.0.0.1:3306/";
	public static final String URL = URL_SERVEUR + NOM_BASE;

	private static boolean schemaConstruit = false;

	private TestDatabase() {
	}

	public static synchronized void preparer() throws Exception {
		ecrireDatabaseXml(new File("database.xml"));
		try (Connection c = DriverManager.getConnection(URL_SERVEUR, "root", "");
				Statement st = c.createStatement()) {
			st.executeUpdate("CREATE DATABASE IF NOT EXISTS " + NOM_BASE);
		}
		if (!schemaConstruit) {
			new DatabaseCheck().upgradeDBSchema("schema.json");
			schemaConstruit = true;
		}
		vider();
	}

	/** Empties every table of the test database (views are left alone). */
	public static void vider() throws Exception {
		try (Connection c = connexion(); Statement st = c.createStatement()) {
			List<String> tables = new ArrayList<String>();
			try (ResultSet rs = st.executeQuery("SELECT table_name FROM information_schema.tables WHERE table_schema='"
					+ NOM_BASE + "' AND table_type='BASE TABLE'")) {
				while (rs.next()) tables.add(rs.getString(1));
			}
			for (String t : tables) st.executeUpdate("DELETE FROM " + t);
		}
	}

	/** A plain JDBC connection to the test database (autocommit on). */
	public static Connection connexion() throws Exception {
		return DriverManager.getConnection(URL, "root", "");
	}

	/** Writes a database.xml pointing at the test database (or at another database of the same server). */
	public static void ecrireDatabaseXml(File fichier) throws Exception {
		ecrireDatabaseXml(fichier, NOM_BASE);
	}

	public static void ecrireDatabaseXml(File fichier, String nomBase) throws Exception {
		Properties p = new Properties();
		p.setProperty("hibernate.connection.url", URL_SERVEUR + nomBase);
		p.setProperty("hibernate.connection.username", "root");
		p.setProperty("hibernate.connection.password", "");
		p.setProperty("hibernate.connection.driver_class", "com.mysql.jdbc.Driver");
		p.setProperty("hibernate.dialect", "fr.pelneno.hibernate.dialect.MySQLDialectFSE");
		p.setProperty("hibernate.connection.pool_size", "5");
		try (OutputStream os = new FileOutputStream(fichier)) {
			p.storeToXML(os, null, "UTF-8");
		}
	}
}
