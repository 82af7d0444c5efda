/*
 * composants walks the live AWT tree to collect every component of one type, and attendre polls
 * the showing windows until one of them holds such a component. The test runs
 * DatabaseToolsIHM.main on its own thread and answers its file chooser on the Swing event thread.
 * It then reads the fields and clicks the button of the DatabaseToolsIHM window still showing.
 * database.xml points at the import database during the test and is restored once after all tests.
 */
package fr.pelneno.databaseTools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.TestDatabase;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DatabaseToolsIHM from its main (needs a display, e.g. Xvfb): the .fse package chosen in the file
 * chooser shows its name and version, and "Importer les données" loads it into the database.
 */
class DatabaseToolsIHMTest {

	@BeforeAll
	static void base() throws Exception {
		// Without a display the class is skipped rather than failed, and the database is not
		// prepared.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "pas d'affichage");
		TestDatabase.preparer();
	}

	/**
	 * Recurses into every Container, matching ones included, so nested panels are searched;
	 * results come depth first in getComponents order, which the get(0) and get(1) lookups in the
	 * test rely on.
	 */
	private static <T extends Component> List<T> composants(Container c, Class<T> type, List<T> liste) {
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) liste.add(type.cast(x));
			if (x instanceof Container) composants((Container) x, type, liste);
		}
		return liste;
	}

	/**
	 * Polls up to 200 times with 100 ms pauses, about 20 seconds, and returns the first match in
	 * the first showing window that has one; windows not showing are skipped.
	 */
	private static <T extends Component> T attendre(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					List<T> l = composants(w, type, new ArrayList<T>());
					if (!l.isEmpty()) return l.get(0);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("composant absent : " + type);
	}

	@AfterAll
	static void retour() throws Exception {
		TestDatabase.ecrireDatabaseXml(new File("database.xml"));
	}

	@Test
	void choisirUnPaquetPuisLImporter() throws Exception {
		try (Connection c = TestDatabase.connexion(); Statement st = c.createStatement()) {
			st.executeUpdate("INSERT INTO dico_organismes (id, code_regime, nom_caisse) VALUES (1, '01', 'CPAM PARIS'), (2, '02', 'MSA')");
			// Seeds the two organismes that the import must bring back, plus a dico_version row
			// for ORGANISMES at the version the export is given.
			st.executeUpdate("INSERT INTO dico_version (id, item_version, num_version) VALUES (2, 'ORGANISMES', '2026.1')");
		}
		DatabaseCheck.main(new String[] { "-exportdatas", "-pkg=tod", "-version=2026.1" });
		// the import goes into its own database (see DatabaseCheckTest)
		DatabaseCheckTest.sql("", "CREATE DATABASE IF NOT EXISTS " + DatabaseCheckTest.IMPORT);
		TestDatabase.ecrireDatabaseXml(new File("database.xml"), DatabaseCheckTest.IMPORT);

		// main runs on a separate thread so that this thread can find and answer the chooser; the
		// join below waits up to 30 seconds for main to return after the selection.
		Thread ihm = new Thread(() -> DatabaseToolsIHM.main(new String[0]));
		ihm.start();
		JFileChooser chooser = attendre(JFileChooser.class);
		// Selection and approval run on the event dispatch thread; approveSelection closes the
		// chooser as the approve button would.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(new File("tod.fse").getAbsoluteFile());
			chooser.approveSelection();
		});
		ihm.join(30000);

		// If no DatabaseToolsIHM window is showing, fenetre stays null and the next line throws.
		DatabaseToolsIHM fenetre = null;
		for (Window w : Window.getWindows())
			if (w instanceof DatabaseToolsIHM && w.isShowing()) fenetre = (DatabaseToolsIHM) w;
		List<JTextField> champs = composants(fenetre.getContentPane(), JTextField.class, new ArrayList<JTextField>());
		// In getComponents order the first text field shows the package name and the second its
		// data version.
		assertEquals("Table des organismes", champs.get(0).getText());
		assertEquals("2026.1", champs.get(1).getText());

		// The first button of the content pane is taken to be the import button.
		JButton importer = composants(fenetre.getContentPane(), JButton.class, new ArrayList<JButton>()).get(0);
		SwingUtilities.invokeAndWait(importer::doClick);
		// Waits up to 60 seconds (600 × 100 ms) for the button to be enabled again with its
		// original label, which is how the test sees that the import has ended.
		for (int i = 0; i < 600 && !(importer.isEnabled() && importer.getText().equals("Importer les données")); i++)
			Thread.sleep(100);
		assertTrue(importer.isEnabled());
		assertEquals("1,CPAM PARIS\n2,MSA\n", DatabaseCheckTest.valeurs(DatabaseCheckTest.IMPORT, "SELECT id, nom_caisse FROM dico_organismes ORDER BY id"));
		// Disposing on the event thread closes the window so that it is no longer among the
		// showing windows.
		SwingUtilities.invokeAndWait(fenetre::dispose);
	}
}
