package fr.pelneno.jfse.serveur.fonctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.DynamicTest.dynamicTest;

import fr.pelneno.TestDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestFactory;

/**
 * Users, PS, establishments, parameters and reference tables (IDE, MED, PARAM, CFG, DIC, CCAM, BCB,
 * FER, GEC, FOR, MUT, CNV, UPDATE, Teleservices.ADR_*, TLA beneficiaries, API.recuperer) over
 * XML-RPC, on rows written here.
 */
class ReferentielsTest extends FonctionsTestBase {

	@BeforeAll
	static void donnees() throws Exception {
		demarrer();
		ligne("dm_medecins_utilisateurs", "id", 1, "identifiant", 7, "nom_medecin", "MARTIN", "prenom_medecin", "Paul", "login", "pmartin",
				"password", "secret", "no_ident_facturation_ps", "991234567", "no_logique_situation", 1, "id_etablissement", 3, "signature", "c2lnbmF0dXJl");
		ligne("dm_medecins_utilisateurs", "id", 2, "identifiant", 8, "nom_medecin", "DURAND", "login", "adurand", "password", "pw");
		ligne("dm_factures", "id", 501, "identifiantmedecin", 7, "nofacture", "000000123");
		ligne("dm_parametres_medecin", "id", 1, "identifiant", 7, "code", 161, "valeur", "ps7@exemple.fr", "commentaires", "Mail");
		ligne("dg_etablissements", "id", 1, "identifiant", 3, "nom_centre", "Centre Pasteur", "no_centre", "123456789");
		ligne("dm_medecins_remplacants", "id", 1, "identifiantmedecin", 7, "nom", "BERNARD", "prenom", "Luc", "nofacturation", "991000001");
		ligne("dico_organismes", "id", 1, "code_regime", "01", "code_caisse", "751", "code_centre", "0000", "nom_caisse", "CPAM DE PARIS");
		ligne("dico_code_regime", "id", 1, "code_regime", "01", "libelle", "Regime general", "type_destinataire", "1");
		ligne("ccam_infosactes", "id", 1, "codeacte", "AAFA001", "libellecourt", "Exerese lesion", "libellelong", "Exerese de lesion");
		ligne("bcb_lpp_references", "id", 1101011, "libelle_lpp", "PANSEMENT");
		ligne("dg_jours_feries", "id", 1, "date_ferie", "20261225", "libelle_ferie", "Noel", "identifiantmedecin", 7);
		ligne("dm_emetteurs_confiance", "id", 1, "identifiantmedecin", 7, "nomemetteurconfiance", "CPAM", "adresseelectronique", "cpam@exemple.fr");
		ligne("dico_reglem_table_12", "id", 1, "codeprestation", "C", "actesassocies", "K");
		ligne("dg_formules_non_sts", "id", 1, "coderegle", 1, "libelle_regle", "Ticket moderateur", "operande1", "BR", "operateur", "-", "operande2", "RO");
		ligne("dg_conventions", "id", 1, "identifiantmedecin", 7, "numorganismesignataire", "77889900", "liborganismesignataire", "MUTUELLE TEST");
		ligne("dg_beneficiaires_tla", "id", 1, "numeroimmatriculation", "180017512345678", "nombeneficiaire", "DUPONT", "prenombeneficiaire", "Jean",
				"datenaissance", "19800101", "ranggemellaire", 1);
		ligne("dico_code_erreur", "id", 1, "code_erreur", "2001", "libelle_erreur", "Erreur XML");
	}

	/** One read per family: the reply holds what the code computed from the rows above. */
	@TestFactory
	Stream<DynamicTest> lectures() {
		String[][] cas = {
				{ "IDE.identifier", "<LOGIN>pmartin</LOGIN><PASSWORD>secret</PASSWORD>", "<identification>1</identification><ID>7</ID>", "<NOM>MARTIN</NOM>" },
				{ "IDE.liste", "<NOM>MAR</NOM>", "<LOGIN>pmartin</LOGIN>", "<NOM_ETABLISSEMENT>Centre Pasteur</NOM_ETABLISSEMENT>" },
				{ "IDE.listeEtablissements", null, "<ID>3</ID>", "<NOM>Centre Pasteur</NOM>" },
				{ "IDE.recupererSignature", "<IDMEDECIN>7</IDMEDECIN>", "<SIGNATURE>c2lnbmF0dXJl</SIGNATURE>" },
				{ "MED.liste_remplacants", "<IDMEDECIN>7</IDMEDECIN>", "<NOM>BERNARD</NOM>", "<NOFACTURATION>991000001</NOFACTURATION>" },
				{ "PARAM.liste", "<ID>7</ID>", "<CODE>161</CODE><VALEUR>ps7&#64;exemple.fr</VALEUR>" },
				{ "CFG.recupererParams", "<ID>7</ID>", "<param id=\"161\" name=\"Mail\" value=\"ps7&#64;exemple.fr\" />" },
				{ "CFG.compteurFactures", "<IDMEDECIN>7</IDMEDECIN>", "<NBFACTURES>1</NBFACTURES>" },
				{ "DIC.getNomCaisse", "<record><CODEREGIME>01</CODEREGIME><CODECAISSE>751</CODECAISSE><CODECENTRE>0000</CODECENTRE></record>", "<nomCaisse>CPAM DE PARIS</nomCaisse>" },
				{ "DIC.liste_codes_regimes", null, "<CODE>01</CODE><LIBELLE>Regime general</LIBELLE>" },
				{ "CCAM.rechercheActe", "<code>AAFA</code>", "<acte code=\"AAFA001\" >", "<libelle>Exerese de lesion</libelle>" },
				{ "BCB.rechercher_lpp", "<QUERY>1101</QUERY>", "<CODE>1101011</CODE><LIBELLE>PANSEMENT</LIBELLE>" },
				{ "FER.liste", "<IDENTIFIANTMEDECIN>7</IDENTIFIANTMEDECIN>", "<LIBELLE>Noel</LIBELLE>" },
				{ "GEC.chargementTables", "<record><IDMEDECIN>7</IDMEDECIN></record>", "<ADRESSEELECTRONIQUE>cpam&#64;exemple.fr</ADRESSEELECTRONIQUE>" },
				{ "FOR.chargementTables", null, "<CODEPRESTATION>C</CODEPRESTATION><ETAT/><ACTESASSOCIES>K</ACTESASSOCIES>" },
				{ "MUT.remplirListe", null, "<IDFORMULE>1</IDFORMULE><LIBELLE>Ticket moderateur</LIBELLE>" },
				{ "CNV.liste_conventions", "<IDENTIFIANTMEDECIN>7</IDENTIFIANTMEDECIN>", "<NUMORGANISMESIGNATAIRE>77889900</NUMORGANISMESIGNATAIRE>" },
				{ "TLA.listeBeneficiairesAutorises", "<NOM>dup</NOM>", "<NOM>DUPONT</NOM><PRENOM>Jean</PRENOM>" },
				{ "TLA.checkBeneficiaire", "<IMMATRICULATION>180017512345678</IMMATRICULATION><DATENAISSANCE>19800101</DATENAISSANCE><RANGGEMELLAIRE>1</RANGGEMELLAIRE>",
						"<VALIDE>1</VALIDE>" },
				{ "API.recuperer", "<NUM>2001</NUM>", "<NUM_HEXA>7d1</NUM_HEXA><DESCRIPTION>Erreur XML</DESCRIPTION>" },
		};
		return Arrays.stream(cas).map(c -> dynamicTest(c[0], () -> reussit(c[0], c[1], Arrays.copyOfRange(c, 2, c.length))));
	}

	/** The demo licence is reported and counts this PS's invoices; an unknown PS gets no licence. */
	@Test
	void verifierProtectionRapporteLaLicenceDemo() throws Exception {
		String r = appel("IDE.verifierProtection", "<ID>7</ID>");
		assertTrue(r.contains("<statutProtection>1</statutProtection><commentaire>Licence d&#233;monstration - (999 factures restantes)"), r);
		// past the 1000 demo invoices, input is blocked
		try (Connection c = TestDatabase.connexion(); PreparedStatement ps = c.prepareStatement(
				"INSERT INTO dm_factures (id, identifiantmedecin, nofacture) SELECT 10000 + seq, ?, seq FROM seq_1_to_1001")) {
			ps.setInt(1, 8);
			ps.executeUpdate();
		}
		r = appel("IDE.verifierProtection", "<ID>8</ID>");
		assertTrue(r.contains("<statutProtection>0</statutProtection>"), r);
		assertTrue(r.contains("<facturesRestantes>0</facturesRestantes>"), r);
	}

	/** Harmless mistakes the code checks. */
	@Test
	void erreursVerifiees() throws Exception {
		String r = appel("IDE.identifier", "<LOGIN>pmartin</LOGIN><PASSWORD>faux</PASSWORD>");
		assertTrue(r.contains("<identification>0</identification><loginExiste>1</loginExiste>"), r);
		assertTrue(appel("IDE.ajouter", "<record><LOGIN>pmartin</LOGIN></record>").contains("<addUser>2</addUser>"));
		r = appel("TLA.checkBeneficiaire", "<IMMATRICULATION>1800</IMMATRICULATION><DATENAISSANCE>19800101</DATENAISSANCE><RANGGEMELLAIRE>1</RANGGEMELLAIRE>");
		assertEquals("2006", fonction(r).getChildText("errorGLOBAL"), r);
		assertEquals(-1, client.execute("CNV.copyConventions", new Object[] { 7, 99, 0 }));
		r = appel("IDE.recupererEtablissement", "<IDENTIFIANT>3</IDENTIFIANT>");
		assertEquals("2001", fonction(r).getChildText("errorGLOBAL"), r);
	}

	/** Writes: each call's rows are read back from the database. */
	@Test
	void ecritures() throws Exception {
		reussit("DIC.ajouter_codes_regimes", "<record><CODE>02</CODE><LIBELLE>Agricole</LIBELLE><TYPEDEST>1</TYPEDEST></record>");
		assertEquals("Agricole", valeur("SELECT libelle FROM dico_code_regime WHERE code_regime=?", "02"));

		reussit("FER.ajouter", "<IDENTIFIANTMEDECIN>7</IDENTIFIANTMEDECIN><record><DATE>14/07/2026</DATE><LIBELLE>Fete nationale</LIBELLE></record>");
		assertEquals("Fete nationale", valeur("SELECT libelle_ferie FROM dg_jours_feries WHERE date_ferie=? AND identifiantmedecin=7", "20260714"));

		reussit("GEC.ajouterEmetteur", "<record><IDMEDECIN>7</IDMEDECIN><NOM>MSA</NOM><ADRESSE>msa@exemple.fr</ADRESSE></record>");
		assertEquals("MSA", valeur("SELECT nomemetteurconfiance FROM dm_emetteurs_confiance WHERE adresseelectronique=?", "msa@exemple.fr"));

		reussit("UPDATE.tablesActes", "<IDMEDECIN>8</IDMEDECIN><DESACTIVEACTESADMIN>0</DESACTIVEACTESADMIN><acte type=\"NGAP\" code=\"C\" libelle=\"Consultation\""
				+ " lettreCle=\"C\" montantFact1=\"30.00\" montantFact2=\"30.00\" baseRemb1=\"26.50\" baseRemb2=\"26.50\" majoration=\"0\" date=\"20260101\"/>");
		assertEquals("26.5", valeur("SELECT base_secu1 FROM dm_tarifs_actes_ngap WHERE identifiantmedecin=8 AND code_acte=?", "C"));

		String adr = "<NUMEROIMMATRICULATION>280017512345678</NUMEROIMMATRICULATION><DATENAISSANCE>19900202</DATENAISSANCE><RANGGEMELLAIRE>1</RANGGEMELLAIRE><QUALITE>0</QUALITE>";
		reussit("Teleservices.ADR_enregistrer", adr + "<NOM>DUPONT</NOM><PRENOM>Marie</PRENOM><DATEAPPEL>20260101</DATEAPPEL><DATEREF>20260101</DATEREF><FLUX>FLUXADR</FLUX>");
		reussit("Teleservices.ADR_recuperer", adr, "<flux>FLUXADR</flux><dateAppel>20260101</dateAppel>");

		assertEquals(1, client.execute("CNV.copyConventions", new Object[] { 7, 8, 0 }));
		assertEquals("77889900", valeur("SELECT numorganismesignataire FROM dg_conventions WHERE identifiantmedecin=8"));

		reussit("IDE.supprimer", "<ID>8</ID>");
		assertEquals(null, valeur("SELECT login FROM dm_medecins_utilisateurs WHERE identifiant=8"));
	}
}
