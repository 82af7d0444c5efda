/*
 * Fills dm_factures through Hibernate with invoices built by facture, runs Stats or Stats2 from
 * its main with doctor and date filters, and compares the data lines of stats.csv with the
 * expected counts. The Stats test gives each invoice a recapxml and no groups, while the Stats2
 * tests give only Base64 SSV groups 1130 and 1321 in groupeinfosssv. The CSV lines are compared
 * without the header and sorted.
 */
package fr.pelneno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1130;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1321;
import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Stats and Stats2, run from their main on invoices stored in dm_factures: stats.csv counts CMU, CMU-C
 * and AME invoices per beneficiary, for the doctors and dates asked only.
 */
class StatsTest {

	/**
	 * Next invoice id; static, so the ids keep growing across the tests of the class.
	 */
	private static long id = 1;

	@BeforeEach
	void base() throws Exception {
		TestDatabase.preparer();
		// stats.csv is written in the working directory; it is removed so that a test never reads
		// the file of a previous one.
		Files.deleteIfExists(Path.of("stats.csv"));
	}

	/**
	 * recapxml of one invoice: tiers-payant flags, beneficiary identity, and the mutual and AMC
	 * processing indicators the counts depend on.
	 */
	private static String recap(String numero, int tp, int tpAmc, String immat, String nom, String identMutuelle, String indicMutuelle,
			String indicAmc) {
		return "<recap><facture><numero>" + numero + "</numero><tiersPayant>" + tp + "</tiersPayant><tiersPayantAMC>" + tpAmc
				+ "</tiersPayantAMC></facture><beneficiaire><immatriculation>" + immat + "</immatriculation>"
				+ "<dateNaissance>19800101</dateNaissance><rangGemellaire>1</rangGemellaire><qualiteLib>Assuré</qualiteLib>"
				+ "<nom>" + nom + "</nom><prenom>Jean</prenom><mutuelle><identification>" + identMutuelle
				+ "</identification><indicateurTraitement>" + indicMutuelle + "</indicateurTraitement></mutuelle>"
				+ "<AMC><indicateurTraitement>" + indicAmc + "</indicateurTraitement></AMC></beneficiaire></recap>";
	}

	/**
	 * Group 1130 carries the identity and group 1321 the complementary cover, encoded together as
	 * one Base64 block; the NIR key 12 is appended in the output, so 1800175000001 becomes
	 * 180017500000112.
	 */
	private static String groupesSSV(String nir, String typeContrat, String noOrganisme, String indicateur) throws Exception {
		GRP_1130 g1130 = vide(new GRP_1130());
		g1130.NoNationalImmatriculationBeneficiaireNIR = nir;
		g1130.ClefNoNationalImmatriculationBeneficiaireNIR = "12";
		g1130.DateNaissanceBeneficiaire = "19800101";
		g1130.RangNaissance = "1";
		g1130.Qualite = "0";
		GRP_1321 g1321 = vide(new GRP_1321());
		g1321.TypeContrat = typeContrat;
		g1321.NoOrganismeComplementaire = noOrganisme;
		g1321.IndicateurTraitement = indicateur;
		ObjGrpInfo groupes = new ObjGrpInfo();
		groupes.add(g1130);
		groupes.add(g1321);
		return new Base64().encode(groupes.genererBloc());
	}

	/**
	 * Unlike ServeurDemonTest.groupe, this fills only the String fields still null, inherited
	 * public fields included, so values already set are kept.
	 */
	private static <T extends GrpInfo> T vide(T groupe) throws Exception {
		for (Field f : groupe.getClass().getFields())
			if (f.getType() == String.class && f.get(groupe) == null) f.set(groupe, "");
		return groupe;
	}

	private static void facture(int medecin, String date, int tp, int tpAmc, String nom, String recapxml, String groupes) throws Exception {
		Session session = HibernateUtil.currentSession();
		Transaction tx = session.beginTransaction();
		DmFactures f = new DmFactures();
		// id++ stores the current value and then increments, so the invoice with id 1 is numbered
		// F2.
		f.setId(id++);
		f.setIdentifiantmedecin(medecin);
		f.setNofacture("F" + id);
		f.setDatefacture(date);
		f.setTierspayant(tp);
		f.setTierspayantamc(tpAmc);
		f.setNombeneficiaire(nom);
		f.setPrenombeneficiaire("Jean");
		f.setRecapxml(recapxml);
		f.setGroupeinfosssv(groupes);
		session.save(f);
		tx.commit();
		// Each invoice is committed and its session closed before Stats runs, so the rows are in
		// the database when it reads them.
		HibernateUtil.closeSession();
	}

	private static List<String> lignes() throws Exception {
		List<String> l = Files.readAllLines(Path.of("stats.csv"));
		// The first line, the header, is dropped and the rest sorted, so the comparison does not
		// depend on output order.
		return l.subList(1, l.size()).stream().sorted().toList();
	}

	@Test
	void statsCompteCmuCmuCEtAmeParBeneficiaire() throws Exception {
		facture(7, "20240110", 3, 0, "DUPONT", recap("1", 3, 0, "1800175000001", "DUPONT", "", "62", ""), null);
		facture(7, "20240111", 3, 0, "DUPONT", recap("2", 3, 0, "1800175000001", "DUPONT", "88888888", "71", ""), null);
		facture(7, "20240112", 3, 0, "DURAND", recap("3", 3, 0, "2800175000002", "DURAND", "75500017", "62", ""), null);
		facture(7, "20240113", 2, 0, "DURAND", recap("4", 2, 0, "2800175000002", "DURAND", "", "", "60"), null);
		// another doctor, a date out of range, a tiers-payant that is not counted
		facture(8, "20240113", 3, 0, "MARTIN", recap("5", 3, 0, "1900175000003", "MARTIN", "75500017", "", ""), null);
		facture(7, "20250101", 3, 0, "DUPONT", recap("6", 3, 0, "1800175000001", "DUPONT", "", "62", ""), null);
		facture(7, "20240114", 1, 1, "DUPONT", recap("7", 1, 1, "1800175000001", "DUPONT", "", "62", ""), null);

		Stats.main(new String[] { "-idMedecins=7", "-dateDebut=20240101", "-dateFin=20241231" });

		// One line per beneficiary: invoices 1 and 2 merge for DUPONT and 3 and 4 for DURAND,
		// while invoices 5 to 7 add nothing.
		assertEquals(Arrays.asList("1800175000001;DUPONT;Jean;19800101;1;Assuré;1;1;0", "2800175000002;DURAND;Jean;19800101;1;Assuré;0;1;1"),
				lignes());
	}

	@Test
	void stats2LitLesGroupesSsvDeLaFacture() throws Exception {
		facture(7, "20240110", 3, 0, "DUPONT", null, groupesSSV("1800175000001", "89", "         M", ""));
		facture(7, "20240111", 3, 0, "DURAND", null, groupesSSV("2800175000002", "", "75500017", ""));
		facture(7, "20240112", 2, 0, "DURAND", null, groupesSSV("2800175000002", "", "", "73"));
		facture(9, "20240112", 2, 0, "MARTIN", null, groupesSSV("1900175000003", "", "", "73"));

		// Doctor 8 has no invoice, so idMedecins=7,8 keeps the three invoices of doctor 7, and
		// MARTIN of doctor 9 is left out.
		Stats2.main(new String[] { "-idMedecins=7,8", "-dateDebut=20240101", "-dateFin=20241231" });

		assertEquals(Arrays.asList("180017500000112;DUPONT;Jean;19800101;1;0;1;0", "280017500000212;DURAND;Jean;19800101;1;0;1;1"), lignes());
	}

	@Test
	void stats2SansGroupe1130UneLigneParBeneficiaire() throws Exception {
		GRP_1321 g1321 = vide(new GRP_1321());
		g1321.IndicateurTraitement = "73";
		ObjGrpInfo groupes = new ObjGrpInfo();
		groupes.add(g1321);
		String sansIdentite = new Base64().encode(groupes.genererBloc());
		facture(7, "20240110", 2, 0, "DUPONT", null, sansIdentite);
		facture(7, "20240111", 2, 0, "DURAND", null, sansIdentite);

		// No date bounds are given here, and both invoices still appear in the output.
		Stats2.main(new String[] { "-idMedecins=7" });

		// Without group 1130 the NIR, birth date, rank and quality are empty, and the two invoices
		// are not merged: each beneficiary name keeps its own line.
		assertEquals(Arrays.asList(";DUPONT;Jean;;;;1;0", ";DURAND;Jean;;;;1;0"), lignes());
	}
}
