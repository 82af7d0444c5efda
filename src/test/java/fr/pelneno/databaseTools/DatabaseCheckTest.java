/*
 * Every test rebuilds the test database with TestDatabase.preparer and rewrites database.xml
 * afterwards, because tests point that file at the IMPORT database or at a URL with a query
 * string, and the DatabaseCheck runs that follow read it. Rows are seeded and checked with plain
 * JDBC through the static helpers sql and valeurs. Each helper call opens its own root connection
 * on a database name appended to TestDatabase.URL_SERVEUR. Package and schema files are written to
 * the working directory, and DatabaseToolsIHMTest reuses IMPORT and both helpers.
 */
package fr.pelneno.databaseTools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.TestDatabase;
import fr.pelneno.databaseTools.objects.DataHeader;
import fr.pelneno.databaseTools.objects.Table;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DatabaseCheck from its main: -exportdatas -pkg=X writes a .fse package of that package's tables,
 * -importdatas -file=X.fse builds the schema on an empty database, then loads the package (SQL NULL
 * values included), -exportschema writes the live schema. The import goes into its own database
 * (IMPORT), whose views no open transaction of this JVM can hold.
 */
class DatabaseCheckTest {

	static final String IMPORT = TestDatabase.NOM_BASE + "_import";

	@BeforeEach
	void base() throws Exception {
		TestDatabase.preparer();
	}

	@AfterEach
	void retour() throws Exception {
		// Restores database.xml with the one-argument form, so a test that redirected it to IMPORT
		// or to a URL with a query string does not leave the next test's DatabaseCheck run
		// pointing there.
		TestDatabase.ecrireDatabaseXml(new File("database.xml"));
	}

	/**
	 * Runs a query on database base and flattens the result into text: columns joined by commas,
	 * each row ended by a newline, so two rows of (id, code) give "1,F\n2,U\n". An empty result
	 * gives "".
	 */
	static String valeurs(String base, String sql) throws Exception {
		StringBuilder sb = new StringBuilder();
		// An empty base, as the tests pass "", connects to the server with no default database,
		// which the CREATE and DROP DATABASE statements need.
		try (Connection c = DriverManager.getConnection(TestDatabase.URL_SERVEUR + base, "root", "");
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				// getString returns null for SQL NULL and StringBuilder.append writes it as
				// "null", which is how the assertions check NULL values; the separator after
				// column i is a comma for i < n and a newline for the last column.
				for (int i = 1; i <= n; i++) sb.append(rs.getString(i)).append(i < n ? "," : "\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Runs each statement in order with executeUpdate on one connection; the first statement that
	 * fails throws and the remaining ones are not run.
	 */
	static void sql(String base, String... requetes) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL_SERVEUR + base, "root", ""); Statement st = c.createStatement()) {
			for (String r : requetes) st.executeUpdate(r);
		}
	}

	@Test
	void exportPuisImportDUnPaquetSurUneBaseVide() throws Exception {
		// The NULLs in libelle and codemenu check that SQL NULL survives export and import as NULL
		// rather than as empty text; dico_organismes lies outside the ccam package.
		sql(TestDatabase.NOM_BASE,
				"INSERT INTO ccam_modificateurs (id, code, libelle) VALUES (1, 'F', 'Dimanche et jours fériés'), (2, 'U', NULL)",
				"INSERT INTO ccam_infosactes (id, codeacte, codemenu, rang1) VALUES (1, 'YYYY010', NULL, 2)",
				"INSERT INTO dico_organismes (id, code_regime, nom_caisse) VALUES (1, '01', 'CPAM PARIS')");
		// Removing an earlier export makes the header read below come from this run only.
		Files.deleteIfExists(Path.of("ccam.fse"));
		DatabaseCheck.main(new String[] { "-exportdatas", "-pkg=ccam", "-version=71.00" });
		DataHeader header = new DatabaseCheck().readHeader("ccam.fse");
		assertEquals("ccam", header.getNomPaquet());
		assertEquals("71.00", header.getVersionDonnees());
		// 16 is the number of tables the ccam package header lists for this schema.
		assertEquals(16, header.getListeTables().size());

		// IMPORT is dropped and recreated empty, so the first import has to build the whole schema
		// itself.
		sql("", "DROP DATABASE IF EXISTS " + IMPORT, "CREATE DATABASE " + IMPORT);
		TestDatabase.ecrireDatabaseXml(new File("database.xml"), IMPORT);
		DatabaseCheck.main(new String[] { "-importdatas", "-file=ccam.fse" });

		assertEquals("1,F,Dimanche et jours fériés\n2,U,null\n", valeurs(IMPORT, "SELECT id, code, libelle FROM ccam_modificateurs ORDER BY id"));
		assertEquals("1,YYYY010,null,2\n", valeurs(IMPORT, "SELECT id, codeacte, codemenu, rang1 FROM ccam_infosactes"));
		// the whole schema is there: tables outside the package (empty), views, triggers
		assertEquals("", valeurs(IMPORT, "SELECT id FROM dico_organismes"));
		// information_schema.tables lists views as well as base tables, so 152 counts both; 152
		// and 3 are the sizes of the full schema and change with it.
		assertEquals("152\n", valeurs(IMPORT, "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema=DATABASE()"));
		assertEquals("3\n", valeurs(IMPORT, "SELECT COUNT(*) FROM information_schema.triggers WHERE trigger_schema=DATABASE()"));

		// a second import of the same package replaces the rows
		sql(IMPORT, "UPDATE ccam_modificateurs SET libelle='changé' WHERE id=1", "INSERT INTO ccam_prix (id) VALUES (5)");
		// Before this second import a packaged row was edited and a row was added to ccam_prix,
		// which the package carries empty; the assertions below show the import deletes and
		// reloads the package tables rather than merging into them.
		DatabaseCheck.main(new String[] { "-importdatas", "-file=ccam.fse" });
		assertEquals("1,F,Dimanche et jours fériés\n2,U,null\n", valeurs(IMPORT, "SELECT id, code, libelle FROM ccam_modificateurs ORDER BY id"));
		assertEquals("", valeurs(IMPORT, "SELECT id FROM ccam_prix"));
	}

	@Test
	void unPaquetTronqueLaisseLesTablesIntactes() throws Exception {
		sql(TestDatabase.NOM_BASE, "INSERT INTO ccam_modificateurs (id, code, libelle) VALUES (1, 'F', 'Dimanche')");
		DatabaseCheck.main(new String[] { "-exportdatas", "-pkg=ccam" });
		// IMPORT is only created when missing, so it may keep schema and rows from an earlier run;
		// the first import replaces the ccam rows either way.
		sql("", "CREATE DATABASE IF NOT EXISTS " + IMPORT);
		TestDatabase.ecrireDatabaseXml(new File("database.xml"), IMPORT);
		DatabaseCheck.main(new String[] { "-importdatas", "-file=ccam.fse" });
		// a copy of the package cut short in its last record
		byte[] paquet = Files.readAllBytes(Path.of("ccam.fse"));
		// With the last 5 bytes dropped, the assertion below holds only if the import of this copy
		// leaves the rows that the complete import just loaded.
		Files.write(Path.of("ccam_tronque.fse"), Arrays.copyOf(paquet, paquet.length - 5));
		DatabaseCheck.main(new String[] { "-importdatas", "-file=ccam_tronque.fse" });
		assertEquals("1,F,Dimanche\n", valeurs(IMPORT, "SELECT id, code, libelle FROM ccam_modificateurs"));
	}

	@Test
	void exportSchemaEcritLeSchemaDeLaBase() throws Exception {
		// Deleting live.json first means the file read below can only come from this export.
		Files.deleteIfExists(Path.of("live.json"));
		// the URL of the sample database.xml: the database name is read without the query string
		TestDatabase.ecrireDatabaseXml(new File("database.xml"), TestDatabase.NOM_BASE + "?createDatabaseIfNotExist=true");
		DatabaseCheck.main(new String[] { "-exportschema", "-file=live.json" });
		List<Table> live;
		try (InputStream is = new FileInputStream("live.json")) {
			live = new JSON().readSchema(is);
		}
		List<Table> reference;
		try (InputStream is = getClass().getResourceAsStream("/schema.json")) {
			reference = new JSON().readSchema(is);
		}
		// The live schema must hold as many tables as the schema.json resource on the test class
		// path, and dico_organismes must have the same column list in both.
		assertEquals(reference.size(), live.size());
		Table ref = reference.stream().filter(t -> t.getName().equals("dico_organismes")).findFirst().get();
		Table lue = live.stream().filter(t -> t.getName().equals("dico_organismes")).findFirst().get();
		assertEquals(ref.getLstColonnes(), lue.getLstColonnes());
		Table vue = live.stream().filter(t -> t.getName().equals("vue_tableau_bord")).findFirst().get();
		assertEquals("VIEW", vue.getType());
		// Only the start of the view definition is compared, in the lower-case form with aliases
		// that the string expects; the message argument prints the actual definition if the check
		// fails.
		assertTrue(vue.getDefinition().startsWith("select f.id as id,"), vue.getDefinition());
	}

	@Test
	void unFichierQuiNEstPasUnPaquetNAPasDEntete() throws Exception {
		Files.writeString(Path.of("pas_un_paquet.fse"), "texte");
		// A plain text file has no package header, and readHeader reports that by returning null,
		// not by throwing.
		assertNull(new DatabaseCheck().readHeader("pas_un_paquet.fse"));
	}
}
