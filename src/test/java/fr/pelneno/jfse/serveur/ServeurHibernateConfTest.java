/*
 * Drives the ServeurHibernateConf window through Swing. Each test builds and shows the window on
 * the event thread, then finds its JTable, text field and Enregistrer button by walking the
 * component tree. It then reads back the hibernate.cfg2.xml found on the classpath. Both tests are
 * skipped without a display, and the finally blocks dispose the window.
 */
package fr.pelneno.jfse.serveur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The hibernate.cfg.xml editor opens (needs a display, e.g. Xvfb), lists the properties and
 * saves hibernate.cfg2.xml.
 */
class ServeurHibernateConfTest {

	/**
	 * Depth-first search in child order: a child is tested before its own subtree is searched.
	 * Returns the first component of the type that passes the test, or null when none does.
	 */
	static <T extends Component> T chercher(Container c, Class<T> type, Predicate<T> critere) {
		for (Component fils : c.getComponents()) {
			if (type.isInstance(fils) && critere.test(type.cast(fils))) return type.cast(fils);
			if (fils instanceof Container sous) {
				T trouve = chercher(sous, type, critere);
				if (trouve != null) return trouve;
			}
		}
		return null;
	}

	@Test
	void ouvreEtEnregistre() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "pas d'affichage");
		File cfg2 = new File(ServeurHibernateConf.class.getResource("/hibernate.cfg2.xml").toURI());
		// Emptying the file first means the later assertion passes only if the save wrote the file
		// again.
		Files.writeString(cfg2.toPath(), "");
		// The one-slot array lets the lambda run on the event thread hand the window back to the
		// test thread.
		ServeurHibernateConf[] fenetre = new ServeurHibernateConf[1];
		SwingUtilities.invokeAndWait(() -> {
			fenetre[0] = new ServeurHibernateConf();
			fenetre[0].setVisible(true);
		});
		try {
			JTable table = chercher(fenetre[0].getContentPane(), JTable.class, t -> true);
			assertEquals(5, table.getRowCount());
			assertEquals("hibernate.connection.url", table.getValueAt(0, 0));
			// The click runs through invokeAndWait, so the file is read only after the click's
			// listeners have returned.
			SwingUtilities.invokeAndWait(() -> chercher(fenetre[0].getContentPane(), JButton.class, b -> "Enregistrer".equals(b.getText())).doClick());
			String enregistre = Files.readString(cfg2.toPath());
			assertTrue(enregistre.contains("<property name=\"hibernate.dialect\">fr.pelneno.hibernate.dialect.MySQLDialectFSE</property>"), enregistre);
		} finally {
			SwingUtilities.invokeAndWait(() -> fenetre[0].dispose());
		}
	}

	@Test
	void enregistreLaValeurSaisie() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "pas d'affichage");
		File cfg2 = new File(ServeurHibernateConf.class.getResource("/hibernate.cfg2.xml").toURI());
		ServeurHibernateConf[] fenetre = new ServeurHibernateConf[1];
		SwingUtilities.invokeAndWait(() -> {
			fenetre[0] = new ServeurHibernateConf();
			fenetre[0].setVisible(true);
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				JTable table = chercher(fenetre[0].getContentPane(), JTable.class, t -> true);
				table.setRowSelectionInterval(0, 0);
				// Row 0 holds hibernate.connection.url, as the first test checks. The row is
				// selected and a one-click mouse release is sent at (5,5). The value typed next is
				// expected to be saved for that property.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
				chercher(fenetre[0].getContentPane(), JTextField.class, t -> true).setText("jdbc:mysql://127.0.0.1:3306/autre");
				chercher(fenetre[0].getContentPane(), JButton.class, b -> "Enregistrer".equals(b.getText())).doClick();
			});
			String enregistre = Files.readString(cfg2.toPath());
			assertTrue(enregistre.contains("<property name=\"hibernate.connection.url\">jdbc:mysql://127.0.0.1:3306/autre</property>"), enregistre);
		} finally {
			SwingUtilities.invokeAndWait(() -> fenetre[0].dispose());
		}
	}
}
