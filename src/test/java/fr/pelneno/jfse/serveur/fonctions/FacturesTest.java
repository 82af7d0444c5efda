package fr.pelneno.jfse.serveur.fonctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.DynamicTest.dynamicTest;

import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1120;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1321;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1610;

import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestFactory;

/**
 * Invoices and what rests on them (TAB, PRINT, DAR, SCOR, XMD with FDS, NOMADE, NOE, Monitoring,
 * CFG.testing) over XML-RPC, on one invoice of PS 7 whose SESAM-Vitale groups are stored as the
 * program stores them, and one invoice of PS 9 in a lot, with its recap XML.
 */
class FacturesTest extends FonctionsTestBase {

	static final String FACTURE = "<record><IDMEDECIN>7</IDMEDECIN><NUMFACTURE>000000123</NUMFACTURE></record>";

	@BeforeAll
	static void donnees() throws Exception {
		demarrer();
		ligne("dm_medecins_utilisateurs", "id", 1, "identifiant", 7, "nom_medecin", "MARTIN", "login", "pmartin", "no_ident_facturation_ps", "991234567");
		// PS 8 bills without CPS: its unsent B2 file is converted to the CP norm when XMD reads its settings
		ligne("dm_medecins_utilisateurs", "id", 2, "identifiant", 8, "nom_medecin", "DURAND", "login", "adurand", "sans_cps", 1);
		ligne("dm_fichiers_b2cp", "id", 1, "identifiantmedecin", 8, "idfichier", 44, "dateemission", "00000000", "heureemission", "0000",
				"type000_debutfichier", "0".repeat(61) + "B2  " + "FIN");
		ligne("dm_factures", "id", 501, "identifiantmedecin", 7, "nofacture", "000000123", "datefacture", "20260310", "nombeneficiaire", "DUPONT",
				"prenombeneficiaire", "Jean", "matriculeassure", "1800175123456", "montanttotal", 25.0, "montantamo", 17.5, "montantamc", 7.5,
				"etatfse", 1, "typefactureacreer", 1, "groupeinfosssv", bloc(
						groupe(new GRP_1110(), "NoFacture", "000000123", "DateElaborationFacture", "20260310"),
						groupe(new GRP_1120(), "NoIdentificationFacturation", "99123456", "ClefNoIdentificationFacturation", "7"),
						groupe(new GRP_1321(), "NoOrganismeComplementaire", "77889900", "TypeContrat", "1", "DonneesAMC_Zone2", "01T"),
						groupe(new GRP_1610(), "CodePrestation", "C", "MontantHonoraires", "2500", "MontantRemboursableAMO", "1750",
								"MontantTheoriquementRemboursableAMC", "750")));
		ligne("dm_factures", "id", 502, "identifiantmedecin", 7, "nofacture", "000000124", "datefacture", "20260311");
		ligne("dm_retours_rsp580", "id", 1, "identifiantmedecin", 7, "nofacture", "000000123", "codetyperetour", "P", "etatpartamo", "PAYE",
				"etatpartamc", "REJET", "datelotnoemie", "20260401");
		ligne("dm_nomade_id", "id", 1, "identifiantmedecin", 7, "nofacture", 100, "noplage", 1);
		ligne("dg_scor_regions", "id", 11, "libelle", "Ile-de-France");
		// PS 9: one invoice with its recap XML (a NGAP act then a CCAM act), in lot 70 of file 60 sent to the CPAM of Paris
		ligne("dm_medecins_utilisateurs", "id", 3, "identifiant", 9, "nom_medecin", "LEROY", "login", "leroy", "no_ident_facturation_ps", "991000009");
		ligne("dico_organismes", "id", 1, "code_regime", "01", "code_caisse", "751", "code_centre", "0000", "nom_caisse", "CPAM DE PARIS");
		ligne("dm_fichiers", "id", 2, "identifiantmedecin", 9, "idfichier", 60, "nofichier", "004", "organismedestinataire", "017510000");
		ligne("dm_factures_lots", "id", 1, "identifiantmedecin", 9, "idlot", 70, "idfichier", 60, "nolot", "012", "datelot", "20260312");
		String acte = "<cotation><type>%s</type><date>20260312</date><codeActe>%s</codeActe><lettreCle>%s</lettreCle><quantite>%s</quantite><coefficient>%s</coefficient></cotation>";
		ligne("dm_factures", "id", 504, "identifiantmedecin", 9, "nofacture", "000000125", "datefacture", "20260312", "nombeneficiaire", "MOREAU",
				"montanttotal", 30.0, "montantamo", 21.0, "montantamc", 9.0, "typefactureacreer", 1, "idlotfse", 70, "nolotfse", "012",
				"recapxml", "<record><facture><modeReglement>1</modeReglement><montantTotalAssure>9.0</montantTotalAssure>"
						+ String.format(acte, 0, "C", "C", 2, 1.5) + String.format(acte, 1, "AAFA001", "???", 1, 1.0) + "</facture></record>");
	}

	@TestFactory
	Stream<DynamicTest> lectures() {
		String[][] cas = {
				{ "TAB.liste", "<record><IDMEDECIN>7</IDMEDECIN><DATEDEBUT>01/01/2026</DATEDEBUT><DATEFIN>31/12/2026</DATEFIN><ETAT>0</ETAT>"
						+ "<CONDITION>tab.Etatfse&gt;=0</CONDITION><ORDER>order by tab.Nofacture</ORDER></record>",
						"<KEY>501</KEY><NOFACTURE>000000123</NOFACTURE><DATEFACTURE>10/03/2026</DATEFACTURE><NOMBENEFICIAIRE>DUPONT Jean</NOMBENEFICIAIRE>",
						"<ETATFSE>Non mise en lot</ETATFSE>", "<MONTANT>25.00</MONTANT>" },
				{ "PRINT.imprimer", FACTURE, "<MONTANTAMO>17.50</MONTANTAMO><MONTANTAMC>07.50</MONTANTAMC>" },
				{ "DAR.chargeFormulaire", FACTURE, "<NUMPS>991234567</NUMPS><DATEELABORATION>20260310</DATEELABORATION><ORGANISME>77889900</ORGANISME>", "<TPAMC>T</TPAMC>" },
				{ "SCOR.liste_codes_regions", null, "<CODE>11</CODE><LIBELLE>Ile-de-France</LIBELLE>" },
				{ "NOMADE.recuperer_plages", "<IDMEDECIN>7</IDMEDECIN>", "<noPlage>1</noPlage><noFacture>100</noFacture>" },
				{ "NOE.listeFacturesTP", "<IDFACTURE>501</IDFACTURE>", "<IDFACT>501</IDFACT>", "<ETATFACTURE>P</ETATFACTURE>", "<ETATAMO>PAYE</ETATAMO><ETATAMC>REJET</ETATAMC>" },
				{ "TAB.recuperer_groupeInfoSSV", "<IDMEDECIN>7</IDMEDECIN><NUMFACTURE>000000123</NUMFACTURE>", "<DEBUG_API title=\"Visualisation des groupes SSV\">" },
				// the monitoring call itself is the XML-RPC call in progress
				{ "Monitoring.monitoringInfos", "<monitoring/>", "<memory><max>", "<xmlrpcActive>1</xmlrpcActive>", "<daemonList>" },
				{ "PRINT.imprimer_bordereau", "<IDMEDECIN>9</IDMEDECIN><MODE>1</MODE><LOTFSE>70</LOTFSE>", "<IDFICHIER>60</IDFICHIER>",
						"<DESTINATAIRELIB>CPAM DE PARIS</DESTINATAIRELIB>", "<LOT><IDLOT>70</IDLOT><DATE>20260312</DATE><NO>012</NO>",
						"<MODEREGLEMENT>1</MODEREGLEMENT><ASSURE>9.0</ASSURE><COTATION><DATEEX>20260312</DATEEX><ACTE>2C1.5</ACTE></COTATION>"
								+ "<COTATION><DATEEX>20260312</DATEEX><ACTE>AAFA001</ACTE></COTATION>", "<TYPELOT>FSE</TYPELOT>", "<CUMULAMO>21.0</CUMULAMO>" },
				{ "TAB.synthese_jour", "<IDMEDECIN>9</IDMEDECIN>", "<NOFACTURE>000000125</NOFACTURE><NOMBENEFICIAIRE>MOREAU ",
						"<COTATION>2C1.5+AAFA001</COTATION>", "<STATUT>Non mise en lot</STATUT>" },
				{ "TAB.synthese_facture", "<IDMEDECIN>9</IDMEDECIN><NOFACTURE>000000125</NOFACTURE>", "<NOLOTFSE>012</NOLOTFSE>", "<KEY>504</KEY>" },
		};
		return Arrays.stream(cas).map(c -> dynamicTest(c[0], () -> reussit(c[0], c[1], Arrays.copyOfRange(c, 2, c.length))));
	}

	@Test
	void cfgTestingRenvoieSonEntree() throws Exception {
		assertEquals("abc OK!", appel("CFG.testing", "abc"));
	}

	/** XMD reads the mail settings of a PS without CPS; on the way FDS converts its unsent B2 file to the CP norm. */
	@Test
	void xmdInfosUtilisateurConvertitLesFichiersSansCps() throws Exception {
		String r = appel("XMD.infos_utilisateur", "<IDMEDECIN>8</IDMEDECIN>");
		assertTrue(r.contains("<IDFICHIER>44</IDFICHIER>") && r.contains("<NORMEB2CP>1</NORMEB2CP>") && r.contains("<errorGLOBAL>0</errorGLOBAL>"), r);
		assertEquals("0".repeat(61) + "CP  FIN", valeur("SELECT type000_debutfichier FROM dm_fichiers_b2cp WHERE idfichier=44"));
		assertEquals("0".repeat(61) + "B2  FIN", valeur("SELECT type000_backup FROM dm_fichiers_b2cp WHERE idfichier=44"));
	}

	/** Harmless mistakes (an unknown invoice, a missing or malformed field): each family answers with its error code. */
	@TestFactory
	Stream<DynamicTest> erreurs() {
		String[][] cas = {
				{ "TAB.liste", "<record><IDMEDECIN>7</IDMEDECIN></record>", "2001" },
				{ "PRINT.imprimer", "<record><IDMEDECIN>7</IDMEDECIN><NUMFACTURE>42</NUMFACTURE></record>", "0", "<listeJasper></listeJasper>" },
				{ "DAR.chargeFormulaire", "<record><IDMEDECIN>7</IDMEDECIN><NUMFACTURE>999</NUMFACTURE></record>", "2001" },
				{ "SCOR.set_flag_scor", "<FACTURE><IDMEDECIN>7</IDMEDECIN><NOFACTURE>abc</NOFACTURE><FLAG>1</FLAG></FACTURE>", "2001" },
				{ "SCOR.getLotDetailAndStatut", "<IDMEDECIN>7</IDMEDECIN>", "2001" },
				{ "XMD.infos_utilisateur", "<ID>8</ID>", "2001" },
				{ "NOMADE.deployer_fichier", "<IDMEDECIN>7</IDMEDECIN><DATA>pasdubase64</DATA>", "2001" },
				{ "NOE.listeFacturesTP", "<FACTURE>501</FACTURE>", "2001" },
				{ "PRINT.imprimer_bordereau", "<IDMEDECIN>9</IDMEDECIN><MODE>5</MODE>", "2001" },
				{ "TAB.synthese_facture", "<IDMEDECIN>9</IDMEDECIN><NOFACTURE>999</NOFACTURE>", "0", "<buffer></buffer>" },
		};
		return Arrays.stream(cas).map(c -> dynamicTest(c[0], () -> echoue(c[0], c[1], c[2], Arrays.copyOfRange(c, 3, c.length))));
	}

	/** The AMC amount is read from the stored groups, refused above what the AMO leaves, else re-encoded into them. */
	@Test
	void darMontantAMC() throws Exception {
		reussit("DAR.chargerMontantsAMC", FACTURE, "<COTATION>C</COTATION><MONTANTTOTAL>25.0</MONTANTTOTAL><MONTANTAMO>17.5</MONTANTAMO><MONTANTAMC>7.5</MONTANTAMC>");
		reussit("DAR.saveMontantAMC", "<record><IDMEDECIN>7</IDMEDECIN><NUMFACTURE>000000123</NUMFACTURE><MONTANTAMC>9.00</MONTANTAMC></record>");
		reussit("DAR.chargerMontantsAMC", FACTURE, "<MONTANTAMC>7.5</MONTANTAMC>");
		reussit("DAR.saveMontantAMC", "<record><IDMEDECIN>7</IDMEDECIN><NUMFACTURE>000000123</NUMFACTURE><MONTANTAMC>5.00</MONTANTAMC></record>");
		reussit("DAR.chargerMontantsAMC", FACTURE, "<MONTANTAMC>5.0</MONTANTAMC>", "<MONTANTAMO>17.5</MONTANTAMO>");
	}

	/** Two invoices asked at once: the form holds both. */
	@Test
	void darChargeFormulaireRenvoieChaqueFacture() throws Exception {
		ligne("dm_factures", "id", 505, "identifiantmedecin", 7, "nofacture", "000000126", "groupeinfosssv", valeur("SELECT groupeinfosssv FROM dm_factures WHERE id=501"));
		reussit("DAR.chargeFormulaire", FACTURE + FACTURE.replace("123", "126"), "<NOFACTURE>000000123</NOFACTURE>", "<NOFACTURE>000000126</NOFACTURE>");
	}

	@Test
	void ecritures() throws Exception {
		reussit("TAB.differer", "<record><IDMEDECIN>7</IDMEDECIN><NUMFACTURE>000000124</NUMFACTURE><DIFFERER>1</DIFFERER></record>");
		assertEquals("1", valeur("SELECT differerenvoi FROM dm_factures WHERE id=502"));

		reussit("SCOR.set_flag_scor", "<FACTURE><IDMEDECIN>7</IDMEDECIN><NOFACTURE>123</NOFACTURE><FLAG>1</FLAG></FACTURE>");
		assertEquals("1", valeur("SELECT flag_scor FROM dm_factures WHERE id=501"));

		reussit("SCOR.setDocument", "<document><bin>UERGREFUQQ==</bin><md5>abc</md5><nom>ordo.pdf</nom><typeDoc>1</typeDoc><taille>8</taille><papier>0</papier>"
				+ "<idMedecin>7</idMedecin><noFacture>000000123</noFacture></document>");
		String idDocument = valeur("SELECT id_scor_doc FROM dm_scor_fse WHERE id_medecin=7 AND nofacture=?", "000000123");
		reussit("SCOR.getDocument", "<IDDOCUMENT>" + idDocument + "</IDDOCUMENT>", "<bin>UERGREFUQQ==</bin><typeDoc>1</typeDoc>");

		reussit("TAB.deleteFacture", "<record><IDMEDECIN>7</IDMEDECIN><NUMFACTURE>000000124</NUMFACTURE></record>");
		assertEquals(null, valeur("SELECT nofacture FROM dm_factures WHERE id=502"));

		reussit("NOMADE.enregistrer_plages", "<record><IDMEDECIN>7</IDMEDECIN><NOPLAGE>2</NOPLAGE><NOFACTURE>200</NOFACTURE></record>");
		assertEquals("000000200", valeur("SELECT nofacture FROM dm_nomade_id WHERE identifiantmedecin=7 AND noplage=2"));
	}

	/** Nomad mode: the invoices past the last known nomad number are exported (serialized, gzip, Base64), then deployed back. */
	@Test
	void nomadeExporteEtDeploie() throws Exception {
		ligne("dm_parametres_medecin", "id", 217, "identifiant", 7, "code", 217, "valeur", "1");
		ligne("dm_parametres_medecin", "id", 218, "identifiant", 7, "code", 218, "valeur", "1000000");
		ligne("dm_factures", "id", 503, "identifiantmedecin", 7, "nofacture", "001000005", "nombeneficiaire", "NOMADE");
		String donnees = fonction(reussit("NOMADE.export_fichier", "<IDMEDECIN>7</IDMEDECIN>")).getChild("buffer").getChildText("record");
		executer("DELETE FROM dm_factures WHERE id=?", 503);
		reussit("NOMADE.deployer_fichier", "<IDMEDECIN>7</IDMEDECIN><DATA>" + donnees + "</DATA>");
		assertEquals("NOMADE", valeur("SELECT nombeneficiaire FROM dm_factures WHERE nofacture=?", "001000005"));
	}

	/** Received mails: a non-delivery report of a file sent by PS 7 is processed, an unknown mail is dropped. */
	@Test
	void xmdTraiteLesMailsRecus() throws Exception {
		ligne("dm_fichiers", "id", 1, "identifiantmedecin", 7, "idfichier", 55, "infomessagerie", "<msg55@ps>", "dateemission", "20260310", "heureemission", "1000");
		reussit("XMD.traiter_mails_recus", "<IDMEDECIN>7</IDMEDECIN>"
				+ "<mail><OBJET>ARL</OBJET><CONTENT_TYPE>multipart/report</CONTENT_TYPE><CONTENT_DESCRIPTION>ARL</CONTENT_DESCRIPTION><IN_REPLY_TO>&lt;msg55@ps&gt;</IN_REPLY_TO></mail>"
				+ "<mail><OBJET>inconnu</OBJET><IN_REPLY_TO>zzz</IN_REPLY_TO></mail>",
				"<mail id=\"0\" saved=\"1\" delete=\"1\"><report>Traitement r&#233;ussi d'un avis de non remise !</report></mail>",
				"<mail id=\"1\" saved=\"0\" delete=\"1\" ><report>Le message n'est pas reconnu par le serveur.");
	}

	/** A service mail that answers no sent file (OCT) gets its entry in the reply. */
	@Test
	void xmdRepondAUnMessageDeServiceOCT() throws Exception {
		reussit("XMD.traiter_mails_recus", "<IDMEDECIN>7</IDMEDECIN><mail><OBJET>OCT</OBJET><CONTENT_DESCRIPTION>SERVICE/REJET_SMTP</CONTENT_DESCRIPTION></mail>",
				"<record><mail id=\"0\" saved=\"0\" delete=\"0\">");
	}

	/** An OCT technical acknowledgement (ART/) is saved for the PS whose emitter number (parameter 31) is in its subject, not for another number. */
	@Test
	void xmdEnregistreUnAccuseDeReceptionTechniqueOCT() throws Exception {
		ligne("dm_parametres_medecin", "id", 31, "identifiant", 7, "code", 31, "valeur", "12345678901234");
		reussit("XMD.traiter_mails_recus", "<IDMEDECIN>7</IDMEDECIN>"
				+ "<mail><OBJET>ART/12345678901234/001</OBJET><CONTENT_DESCRIPTION>ART/OK</CONTENT_DESCRIPTION></mail>"
				+ "<mail><OBJET>ART/99999999999999/001</OBJET><CONTENT_DESCRIPTION>ART/OK</CONTENT_DESCRIPTION></mail>",
				"<mail id=\"0\" saved=\"1\" delete=\"1\"><report>Le message a &#233;t&#233; trait&#233; avec succ&#232;s</report>",
				"<mail id=\"1\" saved=\"0\" delete=\"0\"><report>Le message ne concerne pas le PS en cours");
		assertEquals("1 10", valeur("SELECT GROUP_CONCAT(ismessageoct, ' ', typerejet) FROM dm_fichiers_messages_service WHERE identifiantmedecin=7"));
	}

	/** A lot printed for a PS holds only that PS's invoices: PS 9's lot 012 is not printed for PS 7 */
	@Test
	void printImprimerUnBordereauNeDonneQueLesFacturesDuPS() throws Exception {
		echoue("PRINT.imprimer", "<record><IDMEDECIN>7</IDMEDECIN><NUMFACTURE></NUMFACTURE><BORDEREAU>012</BORDEREAU></record>", "0", "<listeJasper></listeJasper>");
		reussit("PRINT.imprimer", "<record><IDMEDECIN>9</IDMEDECIN><NUMFACTURE></NUMFACTURE><BORDEREAU>012</BORDEREAU></record>", "<id>504</id>");
	}

	/** The dashboard of the transmitted DRE with a CONDITION holding an "or" keeps to the PS and the dates asked: PS 11's invoice is not listed for PS 7 */
	@Test
	void tabListeDARGardeUneConditionEnOuAuPS() throws Exception {
		ligne("dm_factures_lots", "id", 710, "identifiantmedecin", 7, "idlot", 710, "nolot", "071", "datetransmission", "20250320");
		ligne("dm_factures_lots", "id", 720, "identifiantmedecin", 11, "idlot", 720, "nolot", "072", "datetransmission", "20250320");
		ligne("dm_factures", "id", 511, "identifiantmedecin", 7, "nofacture", "000000511", "datefacture", "20250315", "nombeneficiaire", "BLANC",
				"typefactureacreer", 2, "idlotdre", 710);
		ligne("dm_factures", "id", 512, "identifiantmedecin", 11, "nofacture", "000000512", "datefacture", "20250315", "nombeneficiaire", "BLANC",
				"typefactureacreer", 2, "idlotdre", 720);
		String r = reussit("TAB.listeDAR", "<record><IDMEDECIN>7</IDMEDECIN><DATEDEBUT>01/03/2025</DATEDEBUT><DATEFIN>31/03/2025</DATEFIN>"
				+ "<CONDITION>tab.Nombeneficiaire='BLANC' or tab.Nombeneficiaire='NOIR'</CONDITION><ORDER>order by tab.Nofacture</ORDER></record>", "<IDFACTURE>511</IDFACTURE>");
		assertFalse(r.contains("<IDFACTURE>512</IDFACTURE>"), r);
	}

	/** Invoices deleted since a date, asked with a CONDITION holding an "or": only PS 7's are listed and flagged, PS 9's stays unflagged for its PS */
	@Test
	void tabListeDonneLesFacturesSupprimeesDuSeulPS() throws Exception {
		String recap = "<record><ps><id>%d</id></ps><facture><numero>%s</numero><dateElaboration>20250316</dateElaboration></facture></record>";
		ligne("trigger_fse", "id", 521, "identifiantmedecin", 7, "typeenreg", 1, "dateformat", 20250316120000L, "nofacture", "000000521", "recapxml", String.format(recap, 7, "000000521"));
		ligne("trigger_fse", "id", 522, "identifiantmedecin", 9, "typeenreg", 1, "dateformat", 20250316120000L, "nofacture", "000000522", "recapxml", String.format(recap, 9, "000000522"));
		String r = reussit("TAB.liste", "<record><IDMEDECIN>7</IDMEDECIN><DATEDEBUT>20250301</DATEDEBUT><DATEFIN>20250331</DATEFIN><TRIGGERDATE>20250301000000</TRIGGERDATE>"
				+ "<CONDITION>tab.Nofacture='000000522' or tab.Nofacture='000000521'</CONDITION><ORDER></ORDER></record>", "<deleted><record><IDMEDECIN>7</IDMEDECIN><KEY>521</KEY>");
		assertFalse(r.contains("<KEY>522</KEY>"), r);
		assertEquals("0", valeur("SELECT flag FROM trigger_fse WHERE id=522"));
	}

	/** A PS with a CPS and an unsent file: the file comes back between file tags that the client can read. */
	@Test
	void xmdInfosUtilisateurListeLesFichiersNonEmis() throws Exception {
		ligne("dm_medecins_utilisateurs", "id", 270, "identifiant", 270, "nom_medecin", "BLANC", "login", "blanc");
		ligne("dm_fichiers_b2cp", "id", 270, "identifiantmedecin", 270, "idfichier", 2700, "dateemission", "00000000", "heureemission", "0000");
		String r = appel("XMD.infos_utilisateur", "<IDMEDECIN>270</IDMEDECIN>");
		assertTrue(r.contains("<file><DATEEMISSION>00000000</DATEEMISSION>") && r.contains("<NORMEB2CP>0</NORMEB2CP></file>"), r);
	}

	/** An ART/ mail whose subject holds no emitter number is left aside, and the next mail is still processed. */
	@Test
	void xmdTraiteLesMailsApresUnObjetARTCourt() throws Exception {
		ligne("dm_medecins_utilisateurs", "id", 271, "identifiant", 271, "nom_medecin", "NOIR", "login", "noir");
		ligne("dm_parametres_medecin", "id", 2731, "identifiant", 271, "code", 31, "valeur", "27100000000001");
		reussit("XMD.traiter_mails_recus", "<IDMEDECIN>271</IDMEDECIN>"
				+ "<mail><OBJET>ART</OBJET><CONTENT_DESCRIPTION>ART/OK</CONTENT_DESCRIPTION></mail>"
				+ "<mail><OBJET>ART/27100000000001/001</OBJET><CONTENT_DESCRIPTION>ART/OK</CONTENT_DESCRIPTION></mail>",
				"<mail id=\"0\" saved=\"0\" delete=\"0\">", "<mail id=\"1\" saved=\"1\" delete=\"1\">");
	}
}
