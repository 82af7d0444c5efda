/*
 * Each test rebuilds the database with TestDatabase.preparer, seeds rows through the private sql
 * helper and checks them through valeurs. It runs StarterIE.main with -export and then -import on
 * .ser files in the working directory. One test runs the import in a child JVM instead, so that
 * its exit status can be read. Unlike DatabaseCheckTest, everything happens in the single database
 * that TestDatabase.connexion opens.
 */
package fr.pelneno.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.pelneno.TestDatabase;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * StarterIE from its main: -export writes the tables into a serialized file, -import empties them and
 * loads the file; ACTES and CONVENTIONS are per doctor and the rows take the doctor given with
 * -idmedecin, without which the import stops before touching anything.
 */
class StarterIETest {

	@BeforeEach
	void base() throws Exception {
		TestDatabase.preparer();
	}

	/**
	 * Runs the statements in order on one connection; the first one that fails throws and the rest
	 * are skipped.
	 */
	private static void sql(String... requetes) throws Exception {
		try (Connection c = TestDatabase.connexion(); Statement st = c.createStatement()) {
			for (String r : requetes) st.executeUpdate(r);
		}
	}

	/**
	 * Flattens a query result on the test database: a comma between columns, a newline after each
	 * row, "null" for SQL NULL and "" when there are no rows.
	 */
	private static String valeurs(String requete) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Connection c = TestDatabase.connexion(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(requete)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				for (int i = 1; i <= n; i++) sb.append(rs.getString(i)).append(i < n ? "," : "\n");
			}
		}
		return sb.toString();
	}

	@Test
	void exportPuisImportDesTablesCommunes() throws Exception {
		sql("INSERT INTO ccam_modificateurs (id, code, libelle) VALUES (1, 'F', 'Dimanche'), (2, 'U', 'Urgence')",
				"INSERT INTO dico_code_regime (id, code_regime, libelle, type_destinataire) VALUES (1, '01', 'Régime général', 'AMO')",
				"INSERT INTO dico_organismes (id, code_regime, code_caisse, nom_caisse) VALUES (1, '01', '751', 'CPAM PARIS')");
		StarterIE.main(new String[] { "-export", "-table=CCAM", "-file=ccam.ser" });
		StarterIE.main(new String[] { "-export", "-table=ORGANISMES", "-file=organismes.ser" });
		// After the export a row is changed, a row missing from the file is added and
		// dico_organismes is emptied; the assertions show that the import undoes all three, so it
		// empties the tables before loading them rather than merging.
		sql("UPDATE ccam_modificateurs SET libelle='changé'", "INSERT INTO ccam_modificateurs (id, code) VALUES (3, 'P')",
				"DELETE FROM dico_organismes");

		StarterIE.main(new String[] { "-import", "-table=CCAM", "-file=ccam.ser" });
		StarterIE.main(new String[] { "-import", "-table=ORGANISMES", "-file=organismes.ser" });

		assertEquals("1,F,Dimanche\n2,U,Urgence\n", valeurs("SELECT id, code, libelle FROM ccam_modificateurs ORDER BY id"));
		assertEquals("01,751,CPAM PARIS\n", valeurs("SELECT code_regime, code_caisse, nom_caisse FROM dico_organismes"));
	}

	@Test
	void lesActesDUnMedecinPassentAUnAutre() throws Exception {
		sql("INSERT INTO dm_tarifs_actes_ccam (id, identifiantmedecin, codeacteccam, montant1) VALUES (1, 7, 'YYYY010', 40), (2, 8, 'DEQP003', 14.26)",
				"INSERT INTO dm_tarifs_actes_ngap (id, identifiantmedecin, code_acte, montant1) VALUES (1, 7, 'G', 26.5)",
				"INSERT INTO dm_tarifs_actes_composes (id, identifiantmedecin, cotation) VALUES (1, 7, 'G+MEG')",
				"INSERT INTO dm_tarifs_actes_ngap (id, identifiantmedecin, code_acte, montant1) VALUES (2, 9, 'V', 1)");
		// Only doctor 7's rows go into the file; the rows of doctors 8 and 9 stay behind.
		StarterIE.main(new String[] { "-export", "-table=ACTES", "-file=actes.ser", "-idmedecin=7" });

		// Doctor 7's acts are loaded under doctor 9: doctor 9's earlier ngap row 'V' disappears
		// while the rows of doctors 7 and 8 remain, so only the target doctor's rows are cleared.
		StarterIE.main(new String[] { "-import", "-table=ACTES", "-file=actes.ser", "-idmedecin=9" });

		assertEquals("7,YYYY010\n8,DEQP003\n9,YYYY010\n",
				valeurs("SELECT identifiantmedecin, codeacteccam FROM dm_tarifs_actes_ccam ORDER BY identifiantmedecin"));
		assertEquals("7,G\n9,G\n", valeurs("SELECT identifiantmedecin, code_acte FROM dm_tarifs_actes_ngap ORDER BY identifiantmedecin"));
		assertEquals("7,G+MEG\n9,G+MEG\n", valeurs("SELECT identifiantmedecin, cotation FROM dm_tarifs_actes_composes ORDER BY identifiantmedecin"));
	}

	@Test
	void unFichierDActesTronqueGardeLesActesDuMedecin() throws Exception {
		sql("INSERT INTO dm_tarifs_actes_ngap (id, identifiantmedecin, code_acte, montant1) VALUES (1, 7, 'G', 26.5)");
		StarterIE.main(new String[] { "-export", "-table=ACTES", "-file=actes.ser", "-idmedecin=7" });
		// a copy of the file cut short in its last record
		byte[] fichier = Files.readAllBytes(Path.of("actes.ser"));
		// Doctor 7's ngap row still being there after the import of this copy shows that the
		// failed import deleted nothing.
		Files.write(Path.of("actes_tronque.ser"), Arrays.copyOf(fichier, fichier.length - 5));

		StarterIE.main(new String[] { "-import", "-table=ACTES", "-file=actes_tronque.ser", "-idmedecin=7" });

		assertEquals("7,G\n", valeurs("SELECT identifiantmedecin, code_acte FROM dm_tarifs_actes_ngap"));
	}

	@Test
	void sansIdMedecinLImportDesConventionsSArrete() throws Exception {
		sql("INSERT INTO dg_conventions (id, numorganismesignataire, identifiantmedecin) VALUES (1, '12345678', 7)");
		StarterIE.main(new String[] { "-export", "-table=CONVENTIONS", "-file=conventions.ser", "-idmedecin=7" });
		// This convention with doctor id 0 is added after the export and must survive the refused
		// import.
		sql("INSERT INTO dg_conventions (id, numorganismesignataire, identifiantmedecin) VALUES (2, '99999999', 0)");

		// the import refuses a PS id of 0; it runs in its own process, on this class path, to check the exit status
		String cp = System.getProperty("java.class.path");
		// java.class.path alone may lack entries that the test runner loads through a
		// URLClassLoader, so their file paths are appended; a class path that repeats an entry
		// still works.
		if (StarterIETest.class.getClassLoader() instanceof URLClassLoader chargeur)
			for (URL url : chargeur.getURLs()) cp += File.pathSeparator + new File(url.toURI()).getPath();
		// Starts the java binary of the running JDK with java.lang opened to unnamed modules and
		// with no -idmedecin; inheritIO sends the child's output to the test console.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "-cp", cp,
				StarterIE.class.getName(), "-import", "-table=CONVENTIONS", "-file=conventions.ser").inheritIO().start();
		// Waits at most 120 seconds; exitValue throws IllegalThreadStateException if the child is
		// still running, and a status of 0 means the refusal ends the process normally.
		p.waitFor(120, TimeUnit.SECONDS);
		assertEquals(0, p.exitValue());

		// Both rows are unchanged, so nothing was deleted or inserted.
		assertEquals("1,12345678,7\n2,99999999,0\n", valeurs("SELECT id, numorganismesignataire, identifiantmedecin FROM dg_conventions ORDER BY id"));
	}

	/** An export whose file cannot be written (its folder does not exist) fails instead of ending as if written */
	@Test
	void unExportSansFichierEchoue() throws Exception {
		// assertThrows accepts any RuntimeException subclass thrown by main.
		assertThrows(RuntimeException.class, () -> StarterIE.main(new String[] { "-export", "-table=ORGANISMES", "-file=absent/organismes.ser" }));
	}
}
