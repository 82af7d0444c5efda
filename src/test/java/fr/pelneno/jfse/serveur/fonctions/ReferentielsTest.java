/*
 * Exercises the users, PS, parameter and reference-table handlers end to end over XML-RPC, against
 * rows that the class inserts into the emptied test database. A single @BeforeAll method seeds
 * every table the read cases rely on. Each read or error case then goes through reussit or echoue,
 * which check the errorGLOBAL code and look for the expected texts in the raw reply. Write tests
 * read their effect back with valeur. The tests share one database and do not run in a fixed
 * order, so the tests that add users delete them again, and the other tests use identifiers the
 * seeded rows do not use.
 */
package fr.pelneno.jfse.serveur.fonctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.DynamicTest.dynamicTest;

import fr.pelneno.TestDatabase;
import fr.pelneno.hibernate.DgConventions;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.CompressionZIP;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

	/**
	 * Runs once, before any test of the class, so every test sees these rows plus whatever earlier
	 * tests left behind.
	 */
	@BeforeAll
	static void donnees() throws Exception {
		// Must come first: it prepares the database and sets up the client, and ligne and appel
		// rely on both.
		demarrer();
		// PS identifiant 7 is the main subject of the read cases. id_etablissement 3 points at the
		// establishment written below, which is how IDE.liste can report that centre's name.
		ligne("dm_medecins_utilisateurs", "id", 1, "identifiant", 7, "nom_medecin", "MARTIN", "prenom_medecin", "Paul", "login", "pmartin",
				"password", "secret", "no_ident_facturation_ps", "991234567", "no_logique_situation", 1, "id_etablissement", 3, "code_specialite", "01", "signature", "c2lnbmF0dXJl");
		// Columns left out here, such as no_ident_facturation_ps, take ligne's defaults: "" for
		// text and 0 for numbers.
		ligne("dm_medecins_utilisateurs", "id", 2, "identifiant", 8, "nom_medecin", "DURAND", "login", "adurand", "password", "pw");
		// Identifiant 10 is the highest user identifier seeded, so ecritures expects the next user
		// it creates to get 11.
		ligne("dm_medecins_utilisateurs", "id", 3, "identifiant", 10, "nom_medecin", "LEROY", "login", "leroy", "no_ident_facturation_ps", "991000010");
		// This is PS 7's only invoice. Its date, 20260310, falls inside the 2026 window of
		// CFG.statistiques, and it leaves 1000 − 1 = 999 demo invoices in verifierProtection.
		ligne("dm_factures", "id", 501, "identifiantmedecin", 7, "nofacture", "000000123", "datefacture", "20260310");
		// Code 161 is the parameter that PARAM.liste and CFG.recupererParams are expected to
		// return for PS 7.
		ligne("dm_parametres_medecin", "id", 1, "identifiant", 7, "code", 161, "valeur", "ps7@exemple.fr", "commentaires", "Mail");
		// Identifiant 3 is the establishment user 1 refers to. It is also the only establishment
		// seeded, which ecritures builds on when it expects identifier 4 for a new one.
		ligne("dg_etablissements", "id", 1, "identifiant", 3, "nom_centre", "Centre Pasteur", "no_centre", "123456789");
		ligne("dm_medecins_remplacants", "id", 1, "identifiantmedecin", 7, "nom", "BERNARD", "prenom", "Luc", "nofacturation", "991000001");
		// The regime, caisse and centre here are the key that DIC.getNomCaisse looks up. The
		// unknown combination 09/999/0000 in erreurs gets an empty name instead.
		ligne("dico_organismes", "id", 1, "code_regime", "01", "code_caisse", "751", "code_centre", "0000", "nom_caisse", "CPAM DE PARIS");
		ligne("dico_code_regime", "id", 1, "code_regime", "01", "libelle", "Regime general", "type_destinataire", "1");
		ligne("ccam_infosactes", "id", 1, "codeacte", "AAFA001", "libellecourt", "Exerese lesion", "libellelong", "Exerese de lesion");
		// The activity and phase match the CCAM.listePrixActe request, and 41.8 is the price its
		// reply must show.
		ligne("ccam_prix", "id", 1, "codeacte", "AAFA001", "codeactivite", "1", "codephase", "0", "grilletarifaire", "1", "dateeffet", "20260101", "prixunitaire", 41.8);
		// Only the id and the label are set, yet the reply must show CODE 1101011, which ties the
		// LPP code to this id. The query "1101" is a prefix of that code.
		ligne("bcb_lpp_references", "id", 1101011, "libelle_lpp", "PANSEMENT");
		// The holiday belongs to PS 7, the identifier that FER.liste is called with.
		ligne("dg_jours_feries", "id", 1, "date_ferie", "20261225", "libelle_ferie", "Noel", "identifiantmedecin", 7);
		// Feeds GEC.chargementTables for PS 7. The '@' of the address comes back in the raw reply
		// as a character reference.
		ligne("dm_emetteurs_confiance", "id", 1, "identifiantmedecin", 7, "nomemetteurconfiance", "CPAM", "adresseelectronique", "cpam@exemple.fr");
		ligne("dico_reglem_table_12", "id", 1, "codeprestation", "C", "actesassocies", "K");
		// coderegle 1 is what MUT.remplirListe is expected to report as IDFORMULE 1.
		ligne("dg_formules_non_sts", "id", 1, "coderegle", 1, "libelle_regle", "Ticket moderateur", "operande1", "BR", "operateur", "-", "operande2", "RO");
		// This is PS 7's one convention. CNV.copyConventions later copies it to PS 8, and
		// CNV.liste_conventions lists its signatory number.
		ligne("dg_conventions", "id", 1, "identifiantmedecin", 7, "numorganismesignataire", "77889900", "liborganismesignataire", "MUTUELLE TEST");
		// TLA.listeBeneficiairesAutorises is queried with the lowercase fragment "dup" and must
		// still find this surname. TLA.checkBeneficiaire uses the full number, birth date and
		// rank.
		ligne("dg_beneficiaires_tla", "id", 1, "numeroimmatriculation", "180017512345678", "nombeneficiaire", "DUPONT", "prenombeneficiaire", "Jean",
				"datenaissance", "19800101", "ranggemellaire", 1);
		// API.recuperer reports code 2001 in hexadecimal as well: 2001 = 7·256 + 13·16 + 1, which
		// gives 7d1.
		ligne("dico_code_erreur", "id", 1, "code_erreur", "2001", "libelle_erreur", "Erreur XML");
	}

	/** One read per family: the reply holds what the code computed from the rows above. */
	@TestFactory
	Stream<DynamicTest> lectures() {
		// Each row holds the function name, the buffer (null means the call is sent with no
		// parameter at all) and one or more texts the raw reply must contain.
		String[][] cas = {
				{ "IDE.identifier", "<LOGIN>pmartin</LOGIN><PASSWORD>secret</PASSWORD>", "<identification>1</identification><ID>7</ID>", "<NOM>MARTIN</NOM>" },
				{ "IDE.liste", "<NOM>MAR</NOM>", "<LOGIN>pmartin</LOGIN>", "<NOM_ETABLISSEMENT>Centre Pasteur</NOM_ETABLISSEMENT>" },
				{ "IDE.listeEtablissements", null, "<ID>3</ID>", "<NOM>Centre Pasteur</NOM>" },
				{ "IDE.recupererSignature", "<IDMEDECIN>7</IDMEDECIN>", "<SIGNATURE>c2lnbmF0dXJl</SIGNATURE>" },
				{ "MED.liste_remplacants", "<IDMEDECIN>7</IDMEDECIN>", "<NOM>BERNARD</NOM>", "<NOFACTURATION>991000001</NOFACTURATION>" },
				{ "PARAM.liste", "<ID>7</ID>", "<CODE>161</CODE><VALEUR>ps7&#64;exemple.fr</VALEUR>" },
				{ "CFG.recupererParams", "<ID>7</ID>", "<param id=\"161\" name=\"Mail\" value=\"ps7&#64;exemple.fr\" />" },
				{ "CFG.compteurFactures", "<IDMEDECIN>7</IDMEDECIN>", "<NBFACTURES>1</NBFACTURES>" },
				{ "CFG.statistiques", "<IDMEDECIN>7</IDMEDECIN><DATEDEBUT>20260101</DATEDEBUT><DATEFIN>20261231</DATEFIN>",
						"<NBFACTURES>1</NBFACTURES>", "<NBFACTURESNONSECURISEES>1</NBFACTURESNONSECURISEES>" },
				{ "CFG.statistiques", "<IDMEDECIN>7</IDMEDECIN><DATEDEBUT>20270101</DATEDEBUT><DATEFIN>20261231</DATEFIN><FILTREANNEE>1</FILTREANNEE>", "<NBFACTURES>0</NBFACTURES>" },
				{ "DIC.getNomCaisse", "<record><CODEREGIME>01</CODEREGIME><CODECAISSE>751</CODECAISSE><CODECENTRE>0000</CODECENTRE></record>", "<nomCaisse>CPAM DE PARIS</nomCaisse>" },
				{ "DIC.liste_codes_regimes", null, "<CODE>01</CODE><LIBELLE>Regime general</LIBELLE>" },
				{ "CCAM.rechercheActe", "<code>AAFA</code>", "<acte code=\"AAFA001\" >", "<libelle>Exerese de lesion</libelle>" },
				{ "CCAM.listePrixActe", "<record><code>AAFA001</code><codeActivite>1</codeActivite><codePhase>0</codePhase></record>", "<prixUnitaire>41.8</prixUnitaire>" },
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
		// One dynamic test per row, named after the function. The texts from index 2 onward become
		// reussit's expected strings.
		return Arrays.stream(cas).map(c -> dynamicTest(c[0], () -> reussit(c[0], c[1], Arrays.copyOfRange(c, 2, c.length))));
	}

	/** The demo licence is reported and counts the PS's invoices; past the 1000 demo invoices, input is blocked. */
	@Test
	void verifierProtectionRapporteLaLicenceDemo() throws Exception {
		// The reply carries accented text as numeric character references, so the expected comment
		// spells é as &#233;. The check matches the raw reply, not the parsed text.
		String r = appel("IDE.verifierProtection", "<ID>7</ID>");
		assertTrue(r.contains("<statutProtection>1</statutProtection><commentaire>Licence d&#233;monstration - (999 factures restantes)"), r);
		// past the 1000 demo invoices, input is blocked
		try (Connection c = TestDatabase.connexion(); PreparedStatement ps = c.prepareStatement(
				"INSERT INTO dm_factures (id, identifiantmedecin, nofacture) SELECT 10000 + seq, ?, seq FROM seq_1_to_1001")) {
			// The invoices go to PS 10, which has none of its own. The ids are offset by 10000 so
			// they cannot clash with invoice 501.
			ps.setInt(1, 10);
			// Taking the sequence table's numbers 1 to 1001 as given, PS 10 ends up with 1001
			// invoices, one more than the 1000 the demo licence allows.
			ps.executeUpdate();
		}
		// Asks about PS 10, not PS 7, so the first assertion above stays independent of this
		// insert.
		r = appel("IDE.verifierProtection", "<ID>10</ID>");
		assertTrue(r.contains("<statutProtection>0</statutProtection>"), r);
		assertTrue(r.contains("<facturesRestantes>0</facturesRestantes>"), r);
	}

	/** Harmless mistakes (an unknown id, a missing or malformed field): each family answers with its error code. */
	@TestFactory
	Stream<DynamicTest> erreurs() {
		// Rows hold the function, the buffer, the errorGLOBAL the handler must set and any texts
		// to find. Several rows expect code "0" with an empty result: those lookups succeed and
		// simply find nothing.
		String[][] cas = {
				{ "IDE.supprimerSignature", "<IDMEDECIN>42</IDMEDECIN>", "3003" },
				{ "IDE.recupererEtablissement", "<IDENTIFIANT>3</IDENTIFIANT>", "2001" },
				{ "MED.ajouter_remplacant", "<record><NOM>X</NOM></record>", "2001" },
				{ "PARAM.getParam", "<record><IDMEDECIN>7</IDMEDECIN><PARAMS><IDPARAM>999</IDPARAM></PARAMS></record>", "0", "<buffer></buffer>" },
				{ "CFG.recupererParamX", "<ID>7</ID>", "2001" },
				{ "DIC.getNomCaisse", "<record><CODEREGIME>09</CODEREGIME><CODECAISSE>999</CODECAISSE><CODECENTRE>0000</CODECENTRE></record>", "0", "<nomCaisse></nomCaisse>" },
				{ "CCAM.listePrixActe", "<record><code>ZZZZ999</code></record>", "0", "<buffer></buffer>" },
				{ "BCB.recuperer_lpp_tarif", "<CODELPP>1101011</CODELPP>", "2001" },
				{ "FER.supprimer", "<record><DATE>01/01/2030</DATE></record>", "2001" },
				{ "GEC.chargementEmetteur", "<record><ID>42</ID></record>", "0", "<listeEmetteur></listeEmetteur>" },
				{ "GEC.chargementEmetteur", "<record><ID>abc</ID></record>", "2001" },
				{ "GEC.chargementTables", "<record></record>", "2001" },
				{ "GEC.ajouterEmetteur", "<record><IDMEDECIN>7</IDMEDECIN><NOM>MSA</NOM></record>", "2001" },
				{ "GEC.suppressionEmetteur", "<record><ID>abc</ID></record>", "2001" },
				{ "GEC.modifierEmetteur", "<record><ID>1</ID><NOM>CPAM</NOM></record>", "2001" },
				{ "MUT.infoRegle", "<record></record>", "2001" },
				{ "CNV.importation_conventions_zip", "<IDENTIFIANTMEDECIN>7</IDENTIFIANTMEDECIN><conventionZIPFile>xx</conventionZIPFile>", "2001" },
				{ "UPDATE.tablesActes", "<IDMEDECIN>7</IDMEDECIN>", "2001" },
				{ "Teleservices.ADR_recuperer", "<NUMEROIMMATRICULATION>1</NUMEROIMMATRICULATION>", "2001" },
				{ "TLA.checkBeneficiaire", "<IMMATRICULATION>1800</IMMATRICULATION><DATENAISSANCE>19800101</DATENAISSANCE><RANGGEMELLAIRE>1</RANGGEMELLAIRE>", "2006" },
				{ "API.recuperer", "<NUM>abc</NUM>", "1019" },
				{ "API.recuperer", "<NUM>999999</NUM>", "0", "<DESCRIPTION>N/R</DESCRIPTION>" },
		};
		// Rows with only three entries yield an empty array from copyOfRange, so echoue then
		// checks the code alone.
		return Arrays.stream(cas).map(c -> dynamicTest(c[0], () -> echoue(c[0], c[1], c[2], Arrays.copyOfRange(c, 3, c.length))));
	}

	/** Inserting the parameters of a PS updates a parameter it already has instead of adding a second row. */
	@Test
	void insertionParamsMetAJourLeParametreExistant() throws Exception {
		// PS 9 already has parameter 162 with value "avant" before the call.
		ligne("dm_parametres_medecin", "id", 2, "identifiant", 9, "code", 162, "valeur", "avant", "commentaires", "Tel");
		reussit("CFG.insertionParams", "<idMedecin>9</idMedecin><listeParams><param id=\"162\" name=\"Tel\" value=\"apres\"/></listeParams>");
		// GROUP_CONCAT joins every matching row. A second row would give something like
		// "avant,apres" instead of the single "apres".
		assertEquals("apres", valeur("SELECT GROUP_CONCAT(valeur) FROM dm_parametres_medecin WHERE identifiant=9 AND code=162"));
	}

	/** Mistakes whose answer is not an error code. */
	@Test
	void erreursSansCode() throws Exception {
		// A wrong password is not answered with an error code. The reply tells apart "login known,
		// password wrong" from an unknown login.
		String r = appel("IDE.identifier", "<LOGIN>pmartin</LOGIN><PASSWORD>faux</PASSWORD>");
		assertTrue(r.contains("<identification>0</identification><loginExiste>1</loginExiste>"), r);
		// The login pmartin already exists, and the test expects addUser 2 for that case.
		assertTrue(appel("IDE.ajouter", "<record><LOGIN>pmartin</LOGIN></record>").contains("<addUser>2</addUser>"));
		// CNV.copyConventions returns an integer rather than a reply stream, so the call goes
		// through the client directly; appel would cast the result to String. No PS 99 was seeded.
		assertEquals(-1, client.execute("CNV.copyConventions", new Object[] { 7, 99, 0 }));
	}

	/** Writes: each call's rows are read back from the database. */
	@Test
	void ecritures() throws Exception {
		// Each write is followed by a query that reads the stored row back.
		reussit("DIC.ajouter_codes_regimes", "<record><CODE>02</CODE><LIBELLE>Agricole</LIBELLE><TYPEDEST>1</TYPEDEST></record>");
		assertEquals("Agricole", valeur("SELECT libelle FROM dico_code_regime WHERE code_regime=?", "02"));

		// The date is sent as dd/MM/yyyy, and the check below finds it stored as 20260714.
		reussit("FER.ajouter", "<IDENTIFIANTMEDECIN>7</IDENTIFIANTMEDECIN><record><DATE>14/07/2026</DATE><LIBELLE>Fete nationale</LIBELLE></record>");
		assertEquals("Fete nationale", valeur("SELECT libelle_ferie FROM dg_jours_feries WHERE date_ferie=? AND identifiantmedecin=7", "20260714"));

		reussit("GEC.ajouterEmetteur", "<record><IDMEDECIN>7</IDMEDECIN><NOM>MSA</NOM><ADRESSE>msa@exemple.fr</ADRESSE></record>");
		assertEquals("MSA", valeur("SELECT nomemetteurconfiance FROM dm_emetteurs_confiance WHERE adresseelectronique=?", "msa@exemple.fr"));

		// Acts are set up for PS 8, which has none, with majoration present. Compare
		// updateTablesActesEnEchecGardeLesActesDuPS, which leaves majoration out.
		reussit("UPDATE.tablesActes", "<IDMEDECIN>8</IDMEDECIN><DESACTIVEACTESADMIN>0</DESACTIVEACTESADMIN><acte type=\"NGAP\" code=\"C\" libelle=\"Consultation\""
				+ " lettreCle=\"C\" montantFact1=\"30.00\" montantFact2=\"30.00\" baseRemb1=\"26.50\" baseRemb2=\"26.50\" majoration=\"0\" date=\"20260101\"/>");
		// The stored base comes back as "26.5", without the trailing zero of the "26.50" that was
		// sent.
		assertEquals("26.5", valeur("SELECT base_secu1 FROM dm_tarifs_actes_ngap WHERE identifiantmedecin=8 AND code_acte=?", "C"));
		// the new national tariff of the key letter C updates the PS's act
		reussit("UPDATE.tarifs", "<IDMEDECIN>8</IDMEDECIN><acte lettreCle=\"C\" baseRemb1=\"30.00\" baseRemb2=\"30.00\" Date=\"20270101\"/>", "<nbActesMaj>1</nbActesMaj>");
		// The base moved from 26.5 to the 30.00 of the national update, read back as "30.0".
		assertEquals("30.0", valeur("SELECT base_secu1 FROM dm_tarifs_actes_ngap WHERE identifiantmedecin=8 AND code_acte=?", "C"));

		// The identity fields form the key that both the save and the read use, so the same string
		// is sent to both.
		String adr = "<NUMEROIMMATRICULATION>280017512345678</NUMEROIMMATRICULATION><DATENAISSANCE>19900202</DATENAISSANCE><RANGGEMELLAIRE>1</RANGGEMELLAIRE><QUALITE>0</QUALITE>";
		reussit("Teleservices.ADR_enregistrer", adr + "<NOM>DUPONT</NOM><PRENOM>Marie</PRENOM><DATEAPPEL>20260101</DATEAPPEL><DATEREF>20260101</DATEREF><FLUX>FLUXADR</FLUX>");
		reussit("Teleservices.ADR_recuperer", adr, "<flux>FLUXADR</flux><dateAppel>20260101</dateAppel>");

		// Runs before the zip import below adds a second convention to PS 7, while PS 7 still
		// holds only the convention seeded in donnees.
		assertEquals(1, client.execute("CNV.copyConventions", new Object[] { 7, 8, 0 }));
		assertEquals("77889900", valeur("SELECT numorganismesignataire FROM dg_conventions WHERE identifiantmedecin=8"));

		// The test expects identifier 4, one past the establishment identifier 3 seeded in
		// donnees.
		reussit("IDE.ajouterEtablissement", "<record><TYPE>1</TYPE><NOCENTRE>987654321</NOCENTRE><NOM>Centre Nord</NOM><CATEGORIE>1</CATEGORIE><STATUT>1</STATUT>"
				+ "<MODETARIFAIRE>1</MODETARIFAIRE></record>", "<idEtablissement>4</idEtablissement>");
		assertEquals("Centre Nord", valeur("SELECT nom_centre FROM dg_etablissements WHERE identifiant=4"));

		reussit("IDE.ajouterSignature", "<IDMEDECIN>8</IDMEDECIN><SIGNATURE>c2lnbmU=</SIGNATURE>");
		assertEquals("c2lnbmU=", valeur("SELECT signature FROM dm_medecins_utilisateurs WHERE identifiant=8"));

		reussit("MED.ajouter", "<record><IDMEDECIN>7</IDMEDECIN><NUMERO_NATIONAL>751234567</NUMERO_NATIONAL><NOM>PETIT</NOM><PRENOM>Eve</PRENOM>"
				+ "<SPECIALITE>1</SPECIALITE><NUMERO_RPPS></NUMERO_RPPS><NUMERO_STRUCTURE></NUMERO_STRUCTURE><TYPE_PRESCRIPTEUR>1</TYPE_PRESCRIPTEUR></record>");
		// The prescriber added just above must now appear in PS 7's list.
		reussit("MED.liste", "<IDMEDECIN>7</IDMEDECIN>", "<NUMERO_NATIONAL>751234567</NUMERO_NATIONAL><NOM>PETIT</NOM>");

		reussit("PARAM.insertParam", "<record><IDMEDECIN>7</IDMEDECIN><PARAMS><IDPARAM>159</IDPARAM><VALEUR>smtp.exemple.fr</VALEUR><COMMENTAIRES>SMTP</COMMENTAIRES></PARAMS></record>");
		// Reads back the parameter inserted just above through the handler rather than SQL.
		reussit("PARAM.getParam", "<record><IDMEDECIN>7</IDMEDECIN><PARAMS><IDPARAM>159</IDPARAM></PARAMS></record>", "<VALEUR>smtp.exemple.fr</VALEUR>");

		reussit("IDE.modifierLoginPass", "<IDMEDECIN>8</IDMEDECIN><LOGIN>anne</LOGIN><PASSWORD>nouveau</PASSWORD>");
		// The new login and password must open PS 8's account.
		reussit("IDE.identifier", "<LOGIN>anne</LOGIN><PASSWORD>nouveau</PASSWORD>", "<identification>1</identification><ID>8</ID>");

		// a new user takes the next identifier; its mail parameter comes with it
		StringBuilder champs = new StringBuilder("<record><LOGIN>eve</LOGIN><PASSWORD>pw</PASSWORD><NOM_MEDECIN>PETIT</NOM_MEDECIN><PRENOM_MEDECIN>Eve</PRENOM_MEDECIN>");
		// Sets every listed user field to "1" so that the record carries each field IDE.ajouter is
		// sent.
		for (String c : new String[] { "CODE_CIVILITE", "ADRESSE_1", "ADRESSE_2", "ADRESSE_3", "ADRESSE_4", "TYPE_CARTE", "TYPE_IMMATRICULATION_NATIONALE",
				"NO_IMMATRICULATION_NIR", "NO_LOGIQUE_SITUATION", "MODE_EXERCICE", "STATUT_EXERCICE", "SECTEUR_ACTIVITE", "TYPE_IDENTIFICATION_STRUCTURE",
				"NO_IDENTIFICATION_STRUCTURE", "RAISON_SOCIALE", "NO_IDENTIFICATION_FACTURATION_PS", "NO_IDENTIFICATION_FACTURATION_REMPLACANT",
				"CODE_CONVENTION", "CODE_SPECIALITE", "CODE_ZONE_TARIFAIRE", "CODE_ZONE_IK", "CODE_AGREMENT_1", "CODE_AGREMENT_2", "CODE_AGREMENT_3",
				"HABILITATION_FSE", "HABILITATION_LOT", "REMPLACANT_NOM_MEDECIN", "REMPLACANT_PRENOM_MEDECIN", "REMPLACANT_NO_IDENTIFICATION_PS",
				"REMPLACANT_SESSION", "SANS_CPS", "CS_CODE_CONVENTION", "CS_CODE_SPECIALITE", "CS_CODE_ZONE_TARIFAIRE", "CS_CODE_ZONE_IK" }) {
			champs.append("<" + c + ">1</" + c + ">");
		}
		// The StringBuilder is turned into text by the concatenation. The parameter list rides in
		// the same buffer, after the record.
		reussit("IDE.ajouter", champs + "</record><listeParams><param id=\"161\" name=\"Mail\" value=\"eve@exemple.fr\"/></listeParams>",
				"<addUser>1</addUser>");
		// 11 follows 10, the highest identifier seeded. The tests that add users 2701, 2702 and
		// 2706 delete them afterwards so this still holds whatever order the tests run in.
		assertEquals("11", valeur("SELECT identifiant FROM dm_medecins_utilisateurs WHERE login=?", "eve"));
		// The stored password must differ from the text typed, and the next line checks that it
		// still opens the login.
		assertNotEquals("pw", valeur("SELECT password FROM dm_medecins_utilisateurs WHERE login=?", "eve"));
		reussit("IDE.identifier", "<LOGIN>eve</LOGIN><PASSWORD>pw</PASSWORD>", "<identification>1</identification><ID>11</ID>");
		assertEquals("eve@exemple.fr", valeur("SELECT valeur FROM dm_parametres_medecin WHERE identifiant=11 AND code=161"));

		// conventions imported from a zipped convention file (one "C..." file, ';'-separated records)
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// The ZipOutputStream is closed before toByteArray is called below, so the entry and the
		// archive's trailing data are complete by then.
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			zos.putNextEntry(new ZipEntry("C_conventions.txt"));
			// Fields are separated by ';'. The signatory number 44556677 is the sixth field and
			// the label the seventh. The bytes are ISO-8859-1.
			zos.write("C;1;01;REF1;;44556677;MUTUELLE ZIP;0;RO;;;;;;;;;;;;;\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		// The PS is given as an attribute of the conventionZIPFile element, not as a child
		// element.
		reussit("CNV.importation_conventions_zip", "<conventionZIPFile IDENTIFIANTMEDECIN=\"7\">" + new Base64().encode(zip.toByteArray()) + "</conventionZIPFile>");
		assertEquals("MUTUELLE ZIP", valeur("SELECT liborganismesignataire FROM dg_conventions WHERE identifiantmedecin=7 AND numorganismesignataire=?", "44556677"));

		// conventions imported from a binary file (serialized rows, zipped) for PS 10; a class outside the allow-list is refused
		DgConventions convention = new DgConventions();
		convention.setNumorganismesignataire("55667788");
		convention.setLiborganismesignataire("MUTUELLE BIN");
		// The buffer is Base64, which never contains '<', so appel sends it as is. The PS goes in
		// the second parameter.
		assertEquals("0", fonction(appel("CNV.importation_conventions_bin", conventionsBin(convention), "IdMedecin=\"10\"")).getChildText("errorGLOBAL"));
		assertEquals("MUTUELLE BIN", valeur("SELECT liborganismesignataire FROM dg_conventions WHERE identifiantmedecin=10 AND numorganismesignataire=?", "55667788"));
		// A java.io.File is a serializable object that is not a convention, and the test expects
		// the import to refuse it with 2001.
		assertEquals("2001", fonction(appel("CNV.importation_conventions_bin", conventionsBin(new java.io.File("x")), "IdMedecin=\"11\"")).getChildText("errorGLOBAL"));

		reussit("IDE.supprimer", "<ID>8</ID>");
		// After IDE.supprimer, no row with identifiant 8 is found, so valeur returns null.
		assertEquals(null, valeur("SELECT login FROM dm_medecins_utilisateurs WHERE identifiant=8"));
	}

	/** A binary conventions import that fails on its second object leaves the PS's conventions as they were. */
	@Test
	void importationBinaireEnEchecGardeLesConventions() throws Exception {
		// PS 12's existing convention, which the failed import must leave in place.
		ligne("dg_conventions", "id", 12, "identifiantmedecin", 12, "numorganismesignataire", "11223344");
		DgConventions convention = new DgConventions();
		convention.setNumorganismesignataire("99887766");
		// The first object is a valid convention and the second is refused, so the import fails
		// partway through.
		assertEquals("2001", fonction(appel("CNV.importation_conventions_bin", conventionsBin(convention, new java.io.File("x")), "IdMedecin=\"12\"")).getChildText("errorGLOBAL"));
		// Had the first object been kept, or the old row removed, the concatenation would no
		// longer be exactly "11223344".
		assertEquals("11223344", valeur("SELECT GROUP_CONCAT(numorganismesignataire) FROM dg_conventions WHERE identifiantmedecin=12"));
	}

	/** A convention file holding signatories with and without a leading 0 keeps each one without it. */
	@Test
	void importationZipSupprimeLesSignatairesPrecedesDUnZero() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			zos.putNextEntry(new ZipEntry("C_conventions.txt"));
			// Two signatories written both with and without a leading zero: 0123 and 123, then 456
			// and 0456.
			for (String signataire : new String[] { "0123", "123", "456", "0456" })
				zos.write(("C;;;REF;;" + signataire + ";MUTUELLE;0;RO;;;;;;;;;;;;;\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		reussit("CNV.importation_conventions_zip", "<conventionZIPFile IDENTIFIANTMEDECIN=\"20\">" + new Base64().encode(zip.toByteArray()) + "</conventionZIPFile>");
		// Sorted and joined, the kept rows must read "123,456": one row per signatory, and none
		// that starts with 0.
		assertEquals("123,456", valeur("SELECT GROUP_CONCAT(numorganismesignataire ORDER BY numorganismesignataire) FROM dg_conventions WHERE identifiantmedecin=20"));
	}

	/** An organisms update that fails on an organism leaves the table as it was. */
	@Test
	void majOrganismesEnEchecGardeLaTable() throws Exception {
		// The organisme carries only its regime code, which the test expects to fail with 2001.
		echoue("DIC.maj_organismes", "<version>2</version><organisme><CodeRegime>02</CodeRegime></organisme>", "2001");
		// The seeded organism must still have its name after the failed update.
		assertEquals("CPAM DE PARIS", valeur("SELECT nom_caisse FROM dico_organismes WHERE code_caisse=?", "751"));
	}

	/** A binary conventions file as CNV reads it: the objects serialized one after the other, zipped, in Base64. */
	static String conventionsBin(Object... objets) throws Exception {
		ByteArrayOutputStream bin = new ByteArrayOutputStream();
		// Objects are written one after another into a single stream. Closing it before
		// toByteArray makes sure its buffered bytes reach bin.
		try (ObjectOutputStream oos = new ObjectOutputStream(bin)) {
			for (Object o : objets) oos.writeObject(o);
		}
		// The serialized stream is zipped with the same CompressionZIP class the server code uses,
		// then Base64-encoded.
		return new Base64().encode(CompressionZIP.zipDataToBytes(bin.toByteArray()));
	}

	/** FOR.saveModif152 with the rule's values unchanged leaves it unmodified: no snapshot is stored. */
	@Test
	void forSaveModif152SansChangementNeMarquePasLaRegle() throws Exception {
		// Fields not given take ligne's defaults, so donneesoriginales starts as "" and agemin as
		// 0, the same values the request sends.
		ligne("dico_reglem_table_15_2", "id", 2701, "coderegime", "01", "codecaisse", "751", "codecentre", "0000", "agemaxannees", 16);
		reussit("FOR.saveModif152", "<record><ID>2701</ID><CODEREGIME>01</CODEREGIME><CODECAISSE>751</CODECAISSE><CODECENTRE>0000</CODECENTRE><NIR></NIR>"
				+ "<IDENTMUTUELLE></IDENTMUTUELLE><AGEMIN>0</AGEMIN><AGEMAX>16</AGEMAX><CHAINEINITIALE></CHAINEINITIALE></record>");
		// The column is still the "" that ligne wrote, so nothing was stored as an original copy
		// of the rule.
		assertEquals("", valeur("SELECT donneesoriginales FROM dico_reglem_table_15_2 WHERE id=?", 2701));
	}

	/** Externe's INI reply file is written in the ISO-8859-1 it declares: a parameter read back keeps its accent. */
	@Test
	void externeIniEcritLeFichierRetourEnIso() throws Exception {
		// The value has a non-ASCII letter, which only comes back intact if the encoding written
		// matches the one declared.
		ligne("dm_parametres_medecin", "id", 2712, "identifiant", 12, "code", 170, "valeur", "Où", "commentaires", "Dossier");
		java.io.File retour = java.io.File.createTempFile("ini_retour", ".xml");
		retour.deleteOnExit();
		// Externe is called directly, not over XML-RPC, with a bufferIn holding mode 0 and PS 12.
		// The reply goes to the temporary file.
		new Externe().fctINI(12, new org.jdom.Element("bufferIn").addContent(new org.jdom.Element("mode").setText("0"))
				.addContent(new org.jdom.Element("IDMedecin").setText("12")), retour.getPath());
		// SAXBuilder decodes the file by the encoding its XML declaration names, so a mismatch
		// would garble the accent.
		String bufferOut = new org.jdom.input.SAXBuilder().build(retour).getRootElement().getChild("fonction").getChild("bufferOut").getValue();
		assertTrue(bufferOut.contains("Où"), bufferOut);
	}

	/** A PS with no specialty, civility nor convention is read back (IDE.recuperer, as the web app's LOGIN does). */
	@Test
	void ideRecupererPsSansSpecialite() throws Exception {
		// Only the name and login are set. The specialty, civility and convention columns take
		// ligne's empty defaults.
		ligne("dm_medecins_utilisateurs", "id", 2701, "identifiant", 2701, "nom_medecin", "SANSSPE", "login", "sansspe");
		try {
			reussit("IDE.recuperer", "<ID>2701</ID>", "<nomPS>SANSSPE</nomPS>");
		} finally {
			// Removing this user keeps later user creations at the identifier ecritures expects.
			executer("DELETE FROM dm_medecins_utilisateurs WHERE identifiant=2701"); // new users take the highest identifier + 1
		}
	}

	/** A password set by IDE.modifierLoginPass is not stored as typed and still opens the login; IDE.recuperer gives no password back. */
	@Test
	void ideMotDePasseNiStockeNiRenduEnClair() throws Exception {
		ligne("dm_medecins_utilisateurs", "id", 2706, "identifiant", 2706, "nom_medecin", "HACHE", "login", "hache", "password", "ancien");
		try {
			// The stored password is "ancien", yet the reply must carry an empty password element.
			reussit("IDE.recuperer", "<ID>2706</ID>", "<password></password>");
			reussit("IDE.modifierLoginPass", "<IDMEDECIN>2706</IDMEDECIN><LOGIN>hache</LOGIN><PASSWORD>nouveau</PASSWORD>");
			assertNotEquals("nouveau", valeur("SELECT password FROM dm_medecins_utilisateurs WHERE identifiant=2706"));
			reussit("IDE.identifier", "<LOGIN>hache</LOGIN><PASSWORD>nouveau</PASSWORD>", "<identification>1</identification><ID>2706</ID>");
			// Once the password has changed, the old one must no longer open the login.
			assertTrue(appel("IDE.identifier", "<LOGIN>hache</LOGIN><PASSWORD>ancien</PASSWORD>").contains("<identification>0</identification>"));
		} finally {
			executer("DELETE FROM dm_medecins_utilisateurs WHERE identifiant=2706");
		}
	}

	/** A parameter comment holding '&' leaves IDE.recuperer's reply well-formed. */
	@Test
	void ideRecupererParamAvecEsperluette() throws Exception {
		ligne("dm_medecins_utilisateurs", "id", 2702, "identifiant", 2702, "nom_medecin", "ESPER", "login", "esper", "code_specialite", "01", "code_convention", "1");
		// reussit parses the reply with SAXBuilder, so an unescaped '&' in the comment would make
		// the parse throw.
		ligne("dm_parametres_medecin", "id", 2702, "identifiant", 2702, "code", 162, "valeur", "1", "commentaires", "Frais & honoraires");
		try {
			reussit("IDE.recuperer", "<ID>2702</ID>", "<nomPS>ESPER</nomPS>");
		} finally {
			executer("DELETE FROM dm_medecins_utilisateurs WHERE identifiant=2702");
		}
	}

	/** Deleting an establishment with no users also deletes its CPE rows. */
	@Test
	void ideGestionEtablissementSupprimeSesCpe() throws Exception {
		// An establishment with no user pointing at it.
		ligne("dg_etablissements", "id", 2703, "identifiant", 2703, "nom_centre", "Centre Sud");
		ligne("dg_cpe_cde", "id", 2703, "id_etablissement", 2703, "nom_prenom", "CPE SUD");
		reussit("IDE.gestionEtablissement", "<record><ID>2703</ID><SUPPRIMER>1</SUPPRIMER></record>");
		// With the establishment deleted, no CPE row of it remains, so valeur returns null.
		assertEquals(null, valeur("SELECT nom_prenom FROM dg_cpe_cde WHERE id_etablissement=2703"));
	}

	/** Each rule is listed once, inside listeRegle. */
	@Test
	void mutRemplirListeUneFoisChaqueRegle() throws Exception {
		ligne("dg_formules_non_sts", "id", 2704, "coderegle", 2704, "libelle_regle", "Regle 2704");
		String r = reussit("MUT.remplirListe", null, "<IDFORMULE>2704</IDFORMULE>");
		// With limit -1, split keeps trailing empty strings, so the number of pieces minus 1 is
		// the number of occurrences. One match gives 2 pieces, 2 − 1 = 1.
		assertEquals(1, r.split("<IDFORMULE>2704</IDFORMULE>", -1).length - 1, r);
	}

	/** A new parameter whose IDPARAM has spaces around it is inserted. */
	@Test
	void paramInsertParamIdAvecEspaces() throws Exception {
		// No user 2705 exists. The row is checked by PS and code only.
		reussit("PARAM.insertParam", "<record><IDMEDECIN>2705</IDMEDECIN><PARAMS><IDPARAM> 163 </IDPARAM><VALEUR>oui</VALEUR><COMMENTAIRES>c</COMMENTAIRES></PARAMS></record>");
		// " 163 " was stored under code 163.
		assertEquals("oui", valeur("SELECT valeur FROM dm_parametres_medecin WHERE identifiant=2705 AND code=163"));
	}

	/** A re-initialisation of a PS's acts that fails midway (an act without its majoration) leaves the acts the PS had */
	@Test
	void updateTablesActesEnEchecGardeLesActesDuPS() throws Exception {
		// PS 10's only act, which must survive the failed re-initialisation.
		ligne("dm_tarifs_actes_ngap", "id", 901, "identifiantmedecin", 10, "code_acte", "V", "lettre_clef", "V");
		// Same act as in ecritures except that majoration is missing, which the test expects to
		// fail with 2001.
		echoue("UPDATE.tablesActes", "<IDMEDECIN>10</IDMEDECIN><DESACTIVEACTESADMIN>0</DESACTIVEACTESADMIN><acte type=\"NGAP\" code=\"C\" libelle=\"Consultation\""
				+ " lettreCle=\"C\" montantFact1=\"30.00\" montantFact2=\"30.00\" baseRemb1=\"26.50\" baseRemb2=\"26.50\" date=\"20260101\"/>", "2001");
		// Still exactly V, so the old acts were neither removed nor replaced.
		assertEquals("V", valeur("SELECT code_acte FROM dm_tarifs_actes_ngap WHERE identifiantmedecin=10"));
	}

	/** ADR data that cannot be saved (a flux longer than its column) is reported as an error, not as saved */
	@Test
	void adrEnregistrerSignaleUneDonneeNonEnregistree() throws Exception {
		// The flux is 300 characters of 'A', too long for its column, and the handler must report
		// 2001 instead of success.
		echoue("Teleservices.ADR_enregistrer", "<NUMEROIMMATRICULATION>280017512345679</NUMEROIMMATRICULATION><DATENAISSANCE>19900303</DATENAISSANCE>"
				+ "<RANGGEMELLAIRE>1</RANGGEMELLAIRE><QUALITE>0</QUALITE><NOM>DUPONT</NOM><PRENOM>Luc</PRENOM><DATEAPPEL>20260101</DATEAPPEL>"
				+ "<DATEREF>20260101</DATEREF><FLUX>" + "A".repeat(300) + "</FLUX>", "2001");
	}
}
