/*
 * Both entities are saved and committed in one session, which is then closed, and everything is
 * read back in a new session. The HQL inner join over LienRegime and the queries on each view
 * entity therefore run against rows the database returns after that commit. Each currentSession
 * call is paired with closeSession so that each step has its own session.
 */
package fr.pelneno.hibernate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.pelneno.TestDatabase;

import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * HibernateUtil starts on the schema that upgradeDBSchema builds from schema.json: every mapped class
 * loads, and the many-to-one links (DicoOrganismes.LienRegime) join as HQL uses them.
 */
class HibernateUtilTest {

	@BeforeAll
	static void base() throws Exception {
		TestDatabase.preparer();
	}

	@Test
	void lesMappingsChargentEtLaJointureLienRegime() throws Exception {
		Session session = HibernateUtil.currentSession();
		Transaction tx = session.beginTransaction();
		DicoCodeRegime regime = new DicoCodeRegime(1, "01", "AMO");
		regime.setLibelle("Régime général");
		session.save(regime);
		DicoOrganismes org = new DicoOrganismes(10, "01", "751", "0001", "01751", "751");
		org.setNomCaisse("CPAM PARIS");
		session.save(org);
		tx.commit();
		HibernateUtil.closeSession();

		session = HibernateUtil.currentSession();
		tx = session.beginTransaction();
		// An HQL join with no select clause returns one Object[] per row, with the organisme first
		// and the joined régime second.
		List<?> lignes = session.find("from DicoOrganismes as dicorg inner join dicorg.LienRegime order by dicorg.CodeRegime");
		assertEquals(1, lignes.size());
		Object[] ligne = (Object[]) lignes.get(0);
		assertEquals("CPAM PARIS", ((DicoOrganismes) ligne[0]).getNomCaisse());
		assertEquals("Régime général", ((DicoCodeRegime) ligne[1]).getLibelle());
		// The organisme's own LienRegime property reaches the same régime through the many-to-one
		// mapping.
		assertEquals("Régime général", ((DicoOrganismes) ligne[0]).getLienRegime().getLibelle());
		// every view that a Vue* entity maps answers
		for (String vue : new String[] { "VueListeArlNegatifs", "VueListeArlPositifs", "VueListeRejets", "VueListeTeletrans",
				"VueListeTeletransFse", "VueTableauBord", "VueTableauBordArchives", "VueTableauBordScor" })
			assertEquals(0, session.find("from " + vue).size(), vue);
		tx.commit();
		HibernateUtil.closeSession();
	}
}
