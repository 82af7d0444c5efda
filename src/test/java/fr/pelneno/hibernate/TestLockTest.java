/*
 * Runs TestLock.main in a second thread and probes row 2 of dico_version over a plain JDBC
 * connection. While the main holds its lock, the probe fails. Once the thread has ended, the probe
 * gets the row.
 */
package fr.pelneno.hibernate;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.TestDatabase;
import fr.pelneno.hibernate.test.TestLock;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * hibernate.test.TestLock, from its main: it holds a write lock on DicoVersion row 2 while it sleeps,
 * then commits, which releases the lock.
 */
class TestLockTest {

	@BeforeAll
	static void base() throws Exception {
		TestDatabase.preparer();
		try (Connection c = TestDatabase.connexion(); Statement st = c.createStatement()) {
			// Row 2 must exist, so that the main's lock and this test's probe target a real row.
			st.executeUpdate("INSERT INTO dico_version (id, item_version, num_version) VALUES (2, 'ORGANISMES', '2026.1')");
			st.executeUpdate("INSERT INTO dico_qualite (id, code_qualite, libelle_qualite) VALUES (1, '0', 'Assuré')");
		}
	}

	private static boolean verrouiller() throws Exception {
		try (Connection c = TestDatabase.connexion(); Statement st = c.createStatement()) {
			c.setAutoCommit(false);
			// A one-second lock wait makes a held lock fail the probe with an SQLException, rather
			// than block it.
			st.execute("SET SESSION innodb_lock_wait_timeout=1");
			try (ResultSet rs = st.executeQuery("SELECT id FROM dico_version WHERE id=2 FOR UPDATE")) {
				boolean trouve = rs.next();
				// Rolling back releases the probe's own lock, so it never holds up the main or the
				// next probe.
				c.rollback();
				return trouve;
			}
		}
	}

	@Test
	void leVerrouEstPrisPuisLibereAuCommit() throws Exception {
		Thread t = new Thread(() -> TestLock.main(new String[0]));
		t.start();
		// Five seconds is the time the test gives the main to take its lock before probing.
		Thread.sleep(5000);
		assertThrows(SQLException.class, TestLockTest::verrouiller);
		t.join(60000);
		assertTrue(verrouiller());
	}
}
