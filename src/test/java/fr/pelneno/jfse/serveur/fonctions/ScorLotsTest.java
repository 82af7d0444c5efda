package fr.pelneno.jfse.serveur.fonctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1120;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1910;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SCOR lots over XML-RPC, one job from end to end: a scanned prescription stored for an invoice of
 * PS 7 that is in lot 80, the SCOR lot built from it, handed out for sending, acknowledged by a
 * returned ARL, and its status read back.
 */
class ScorLotsTest extends FonctionsTestBase {

	@BeforeAll
	static void donnees() throws Exception {
		demarrer();
		ligne("dm_medecins_utilisateurs", "id", 1, "identifiant", 7, "nom_medecin", "MARTIN", "login", "pmartin");
		ligne("dm_parametres_medecin", "id", 1, "identifiant", 7, "code", 161, "valeur", "ps7@exemple.fr");
		ligne("dm_factures_lots", "id", 1, "identifiantmedecin", 7, "idlot", 80, "nolot", "012", "datelot", "20260315", "nombrefacture", 1);
		ligne("dm_factures", "id", 601, "identifiantmedecin", 7, "nofacture", "000000200", "idlotfse", 80, "typesecurisation", 3, "groupeinfosssv", bloc(
				groupe(new GRP_1110(), "NoFacture", "000000200"),
				groupe(new GRP_1120(), "NoIdentificationFacturation", "99123456", "ClefNoIdentificationFacturation", "7", "CodeSpecialite", "01"),
				groupe(new GRP_1310(), "CodeRegime", "01", "CaisseGestionnaire", "751", "CentreGestionnaire", "0000", "CodeOrganismeDestinataire", "751"),
				groupe(new GRP_1910(), "TotalMontantsFactures", "2500", "TotalRemboursableAMO", "1750")));
		reussit("SCOR.setDocument", "<document><bin>UERGREFUQQ==</bin><md5>abc</md5><nom>ordo.pdf</nom><typeDoc>0</typeDoc><taille>8</taille><papier>0</papier>"
				+ "<idMedecin>7</idMedecin><noFacture>000000200</noFacture></document>");
	}

	@Test
	void lotScorDeLaMiseEnLotALArl() throws Exception {
		String r = reussit("SCOR.mise_en_lots_scor", "<IDMEDECIN>7</IDMEDECIN><CLOTURE><NOFACTURE>000000200</NOFACTURE></CLOTURE>",
				"-ENTSCANORDO-", "<INDEXSEH filename='D-001.pkcs7'>", "<FILE filename='P-001-001.pkcs7'></FILE>");
		String idLot = valeur("SELECT id FROM dm_lots_scor WHERE idmedecin=7 AND statut=0 AND date_envoi=?", "00000000000000");
		assertTrue(r.contains("<LOTSCOR id='" + idLot + "' filename='991234567-ENTSCANORDO-"), r);
		String entete = valeur("SELECT entete_seh_xml FROM dm_lots_scor WHERE id=?", idLot);
		assertTrue(entete.contains("<NbrDoc>2</NbrDoc>") && entete.contains("<Nom>MARTIN</Nom>") && entete.contains("PS:ps7&#64;exemple.fr"), entete);
		assertEquals(idLot, valeur("SELECT id_scor_lot FROM dm_scor_fse WHERE id_medecin=7 AND nofacture=?", "000000200"));
		assertEquals("1", valeur("SELECT flag_scor FROM dm_factures WHERE id=601"));

		reussit("SCOR.getLotsPourEnvoi", "<IDMEDECIN>7</IDMEDECIN>", "<LOT><IDLOT>" + idLot + "</IDLOT><BIN>", "<STATUT>0</STATUT></LOT>");

		// a positive ARL names the lot; a return without ARLSCANORDO file is set aside
		String idSeh = valeur("SELECT id_seh_lot FROM dm_lots_scor WHERE id=?", idLot);
		String arl = "<ARL><DiagEntete><Identification>" + idSeh + "</Identification><Diagnostic><Activite>CTRENV</Activite><Etat>A</Etat>"
				+ "<Cause>0000</Cause></Diagnostic></DiagEntete></ARL>";
		ligne("dm_messages_scor", "id", 1, "identifiantmedecin", 7, "content_description", "ARL/SEH", "date_traitement", "00000000",
				"contenufichier", zip("D-ARLSCANORDO-001.xml", arl));
		ligne("dm_messages_scor", "id", 2, "identifiantmedecin", 7, "content_description", "ARL/SEH", "date_traitement", "00000000",
				"contenufichier", zip("autre.txt", "rien"));
		reussit("SCOR.gestionRetours", "<IDMEDECIN>7</IDMEDECIN>");
		String aujourdhui = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals("4", valeur("SELECT statut FROM dm_lots_scor WHERE id=?", idLot));
		assertEquals(aujourdhui, valeur("SELECT date_acquittement FROM dm_scor_ref_doc"));
		assertEquals(idLot, valeur("SELECT id_scor_lot FROM dm_messages_scor WHERE id=1"));
		assertEquals("99999999", valeur("SELECT date_traitement FROM dm_messages_scor WHERE id=2"));

		reussit("SCOR.getLotDetailAndStatut", "<IDMEDECIN>7</IDMEDECIN><IDLOTSCOR>" + idLot + "</IDLOTSCOR>",
				"<STATUT>4</STATUT><STATUTLIB>Lot accept&#233;</STATUTLIB><MESSAGE><DATETRAITEMENT>" + aujourdhui + "</DATETRAITEMENT>");
	}

	static String zip(String nom, String contenu) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			zos.putNextEntry(new ZipEntry(nom));
			zos.write(contenu.getBytes(StandardCharsets.ISO_8859_1));
		}
		return new Base64().encode(zip.toByteArray());
	}
}
