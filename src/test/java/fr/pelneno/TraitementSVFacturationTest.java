/*
 * Runs the invoice functions through TraitementSV.processMessage and checks the decoded answers.
 * The @BeforeAll writes a one-file card folder in a fresh temporary directory and points the
 * fsv.cartes system property at it. traiter wraps a function name, its name attributes and a
 * Base64 block of groups into a stream request; groupes asserts both error codes are "0" and
 * decodes the answer's buffer back into groups. The first test chains answers: the secured FSEs
 * make the lot, the lot's group 11 goes into the file, and one secured FSE is translated back.
 */
package fr.pelneno;

import static fr.pelneno.ServeurDemonTest.groupe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0011;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0012;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0030;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0031;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0073;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0150;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0154;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The card library's invoice calls as a caller sends them to the daemon (TraitementSV, as the socket and WebSocket
 * connections hand each request over), with a virtual CPS whose PIN is 1234: each answer is decoded as the caller does.
 */
class TraitementSVFacturationTest {

	/**
	 * Name attributes shared by the card calls; CodePorteurPS must equal the codePorteur written
	 * into cps.xml, and wrongPinGivesTheCardError swaps it for another value.
	 */
	static final String CPS = "canal=\"0\" lecteur=\"1\" CodePorteurPS=\"1234\" NoLogSituation=\"1\" NumFacturation=\"123456789\" valeur=\"1\" maxValeur=\"2\"";

	@BeforeAll
	static void carteVirtuelle() throws Exception {
		Path dossier = Files.createTempDirectory("cartesSV");
		// Group 2 of the card carries the billing number 12345678 and key 9; together they read as
		// the NoIdentificationPS_Titulaire "123456789" checked in the signature test.
		Files.writeString(dossier.resolve("cps.xml"), "<carte codePorteur=\"1234\"><groupe num=\"1\"><champ nom=\"NomPS\">MEDECIN</champ></groupe>"
				+ "<groupe num=\"2\"><champ nom=\"NoIdentificationFactPS\">12345678</champ><champ nom=\"ClefIdentificationPS\">9</champ></groupe></carte>");
		// The property is set for the whole JVM and is not restored after the class.
		System.setProperty("fsv.cartes", dossier.toString());
	}

	static ExchangeMessage traiter(String nom, String arguments, ObjGrpInfo groupes) {
		// Each call builds its own TraitementSV and DaemonGuiTools over a new DemonMain with no
		// frame, so one call's handler state cannot carry into the next.
		TraitementSV traitement = new TraitementSV(null, new DaemonGuiTools(new DemonMain(), null, null, null, false));
		return traitement.processMessage("<stream><function><name " + arguments + ">" + nom + "</name><buffer>"
				+ new Base64().encode(groupes.genererBloc()) + "</buffer><errorAPI>0</errorAPI><errorGLOBAL>0</errorGLOBAL></function></stream>");
	}

	/** The answer's groups, once its status is checked */
	static ObjGrpInfo groupes(ExchangeMessage m) throws Exception {
		assertEquals("0", m.getErreurApi(), m.getBuffer());
		assertEquals("0", m.getErreurglobale(), m.getBuffer());
		// getBuffer returns a bare fragment; wrapping it in <stream> gives JDOM a single root from
		// which the buffer child's text is read.
		String b64 = new SAXBuilder().build(new StringReader("<stream>" + m.getBuffer() + "</stream>")).getRootElement().getChildText("buffer");
		return new DecodageAPI().decodeBufferComplet(new Base64().decode(b64));
	}

	static ObjGrpInfo facture(String numero, String caisse) throws Exception {
		ObjGrpInfo f = new ObjGrpInfo();
		// An invoice is two groups: 1110 with the number and date, and 1310 with the regime,
		// caisse and centre.
		f.add(groupe(new GRP_1110(), "NoFacture", numero, "DateElaborationFacture", "202612010000"));
		f.add(groupe(new GRP_1310(), "CodeRegime", "01", "CaisseGestionnaire", caisse, "CentreGestionnaire", "0000"));
		return f;
	}

	@Test
	void securedInvoicesMakeALotThenAFileThatTranslatesBack() throws Exception {
		ObjGrpInfo lot = new ObjGrpInfo();
		for (String numero : new String[] { "000000001", "000000002" }) {
			GRP_0150 fse = (GRP_0150) groupes(traiter("SSV_SecuriserFacture", CPS, facture(numero, "751"))).getFromType(150).elementAt(0);
			// "017510000" is the input's CodeRegime "01", CaisseGestionnaire "751" and
			// CentreGestionnaire "0000" written end to end.
			assertEquals("017510000", fse.CRL_FSE);
			lot.add(fse);
		}
		ObjGrpInfo lotFormate = groupes(traiter("SSV_FormaterLot", CPS, lot));
		GRP_0011 grp11 = (GRP_0011) lotFormate.getFromType(11).elementAt(0);
		// The formatted lot is itself a Base64 group block; decoding it must give back exactly the
		// two group 150 entries sent.
		assertEquals(2, new DecodageAPI().decodeBufferComplet(new Base64().decode(grp11.LotFormateEtSecuriseAMO)).getFromType(150).size());

		ObjGrpInfo fichier = new ObjGrpInfo();
		fichier.add(groupe(new GRP_0012(), "NomFichier", "F0001", "DateFichier", "20261217"));
		fichier.add(grp11);
		// File formatting gets only valeur and maxValeur, no card attributes, and must answer one
		// group each of types 20, 11 and 21.
		ObjGrpInfo formate = groupes(traiter("SSV_FormaterFichier", "valeur=\"1\" maxValeur=\"1\"", fichier));
		assertEquals(1, formate.getFromType(20).size());
		assertEquals(1, formate.getFromType(11).size());
		assertEquals(1, formate.getFromType(21).size());

		// a secured FSE unloaded from a terminal is translated back into its groups and its lot key
		GRP_0150 fse = (GRP_0150) lot.elementAt(1);
		// The second FSE of the lot is used, so the translated invoice number must be 000000002.
		ObjGrpInfo entree = new ObjGrpInfo();
		entree.add(groupe(new GRP_0073(), "FSE_B2_Securisee", fse.FSE_B2_Securisee));
		ObjGrpInfo traduite = groupes(traiter("SSV_TraduireFSE", "", entree));
		assertEquals("000000002", ((GRP_1110) traduite.getFromType(1110).elementAt(0)).NoFacture);
		assertEquals(1, traduite.getFromType(6).size());
	}

	@Test
	void invoiceFormattedWithoutCardAsWithIt() throws Exception {
		ObjGrpInfo f = facture("000000003", "349");
		// The same invoice is formatted once with the card (FactureACreer 1, ModeSecur 0) and once
		// through the second function without card attributes but with TypeFlux F; the two secured
		// blocks must be identical.
		assertEquals(((GRP_0150) groupes(traiter("SSV_FormaterFactures", CPS + " FactureACreer=\"1\" ModeSecur=\"0\"", f)).getFromType(150).elementAt(0)).FSE_B2_Securisee,
				((GRP_0150) groupes(traiter("SSV_FormaterFactures2", "FactureACreer=\"1\" ModeSecur=\"0\" TypeFlux=\"F\"", f)).getFromType(150).elementAt(0)).FSE_B2_Securisee);
	}

	@Test
	void acknowledgementGivesBackItsGroups() throws Exception {
		ObjGrpInfo arl = new ObjGrpInfo();
		arl.add(groupe(new GRP_0031(), "NoARL", "0001", "CodeTraitement", "00", "LibelleCodeTraitement", "LOT ACCEPTE"));
		ObjGrpInfo entree = new ObjGrpInfo();
		// The acknowledgement is a group 31 block, Base64-encoded into the FichierRetourARL field
		// of group 30, and must decode back to its label.
		entree.add(groupe(new GRP_0030(), "FichierRetourARL", new Base64().encode(arl.genererBloc())));
		assertEquals("LOT ACCEPTE", ((GRP_0031) groupes(traiter("SSV_TraduireARL", "", entree)).getFromType(31).elementAt(0)).LibelleCodeTraitement);
	}

	@Test
	void cpsSignatureNamesTheSignatoryAndDependsOnTheInvoice() throws Exception {
		GRP_0154 a = (GRP_0154) groupes(traiter("SSV_SignerFactureCPS", CPS, facture("000000004", "751"))).getFromType(154).elementAt(0);
		GRP_0154 b = (GRP_0154) groupes(traiter("SSV_SignerFactureCPS", CPS, facture("000000005", "751"))).getFromType(154).elementAt(0);
		assertEquals("123456789", a.NoIdentificationPS_Titulaire);
		assertEquals("000000004", a.NoFacture);
		// Invoices 000000004 and 000000005 must both get a non-empty complement and the two
		// complements must differ.
		assertTrue(!a.Complement_FSE_Desynchro.isEmpty() && !a.Complement_FSE_Desynchro.equals(b.Complement_FSE_Desynchro));
	}

	@Test
	void wrongPinGivesTheCardError() {
		// String.valueOf(0xFF22) is "65314", because getErreurApi is compared as a decimal string.
		ExchangeMessage m = traiter("SSV_SecuriserFacture", CPS.replace("1234", "0000"), new ObjGrpInfo());
		assertEquals(String.valueOf(0xFF22), m.getErreurApi());
	}
}
