/*
 * Checks how TraitementSV.processMessage routes a function name to its handler and what it
 * answers: the version in any letter case, an unknown name, a card read from a card file written
 * in a temporary folder, a rejected file update and a request lacking reader attributes. Each
 * request is a stream built by traiter with an optional raw buffer, and buffer reparses the
 * answer's buffer fragment so its children can be read.
 */
package fr.pelneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0001;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.CompressionZIP;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Dispatch of a request name to its handler in TraitementSV, as ConnexionSocket_Demon hands each message over.
 */
class TraitementSVTest {

	@BeforeAll
	static void carteVirtuelle() throws Exception {
		Path dossier = Files.createTempDirectory("cartesSV");
		// This card file has no codePorteur attribute, so the card read needs no PIN attribute in
		// its request.
		Files.writeString(dossier.resolve("cps.xml"), "<carte><groupe num=\"1\">"
				+ "<champ nom=\"TypeCartePS\">0</champ><champ nom=\"TypeIdentificationNationale\">8</champ>"
				+ "<champ nom=\"NoIdentificationNationalNIR\">99900000001</champ><champ nom=\"ClefNIR\">0</champ>"
				+ "<champ nom=\"CodeCivilite\">22</champ><champ nom=\"NomPS\">MEDECIN</champ><champ nom=\"PrenomPS\">TEST</champ>"
				+ "</groupe></carte>");
		System.setProperty("fsv.cartes", dossier.toString());
	}

	private static ExchangeMessage traiter(String nom, String arguments) {
		return traiter(nom, arguments, "");
	}

	private static ExchangeMessage traiter(String nom, String arguments, String buffer) {
		// A fresh TraitementSV and DaemonGuiTools per call keep the tests independent; errorAPI
		// and errorGLOBAL are sent as "0".
		TraitementSV traitement = new TraitementSV(null, new DaemonGuiTools(new DemonMain(), null, null, null, false));
		return traitement.processMessage("<stream><function><name " + arguments + ">" + nom + "</name><buffer>" + buffer + "</buffer>"
				+ "<errorAPI>0</errorAPI><errorGLOBAL>0</errorGLOBAL></function></stream>");
	}

	private static Element buffer(ExchangeMessage m) throws Exception {
		// The answer's buffer is a fragment; wrapping it in <stream> gives it one root so its
		// buffer child can be taken.
		return new SAXBuilder().build(new StringReader("<stream>" + m.getBuffer() + "</stream>")).getRootElement().getChild("buffer");
	}

	@Test
	void nameInAnyCaseReachesItsHandler() throws Exception {
		// "version" in lower case must reach the handler that names itself getVersion, whose
		// buffer holds a record with versionDemon.
		ExchangeMessage reponse = traiter("version", "");
		assertEquals("getVersion", reponse.getNomFonction());
		assertEquals(DemonMain.CONST_DAEMON_VERSION, buffer(reponse).getChild("record").getChildText("versionDemon"));
		assertEquals("0", reponse.getErreurglobale());
	}

	@Test
	void unknownNameAnswersJavaError() {
		ExchangeMessage reponse = traiter("FONCTION_INCONNUE", "");
		assertEquals("FONCTION_INCONNUE", reponse.getNomFonction());
		// An unknown name keeps its own name in the answer and sets the global error to "-1".
		assertEquals("-1", reponse.getErreurglobale());
	}

	@Test
	void cpsReadReturnsTheCardGroups() throws Exception {
		ExchangeMessage reponse = traiter("SSV_LireCartePS", "canal=\"0\" lecteur=\"1\"");
		assertEquals("0", reponse.getErreurApi());
		// Here the buffer's text is itself Base64 of a group block, decoded straight into groups.
		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(new Base64().decode(buffer(reponse).getText()));
		GRP_0001 grp1 = (GRP_0001) groupes.getFromType(1).elementAt(0);
		assertEquals("MEDECIN", grp1.NomPS);
		assertEquals("99900000001", grp1.NoIdentificationNationalNIR);
	}

	@Test
	void updateFileOfAnotherSizeIsNotWritten() throws Exception {
		Path destination = Files.createTempDirectory("updateFile").resolve("fichier.txt");
		// The zipped content holds 3 bytes ("abc") while TAILLE declares 4, so the size check
		// fails: the global error is "-1" and nothing is written at DESTINATION.
		ExchangeMessage reponse = traiter("updateFile", "", "<FICHIER>" + new Base64().encode(CompressionZIP.zipDataToBytes("abc".getBytes()))
				+ "</FICHIER><TAILLE>4</TAILLE><DESTINATION>" + destination + "</DESTINATION>");
		assertEquals("-1", reponse.getErreurglobale());
		assertFalse(Files.exists(destination));
	}

	@Test
	void requestWithoutChannelIsAnError() {
		// the reader resources come from the canal and lecteur attributes of the request
		ExchangeMessage reponse = traiter("SSV_LireDateLecteur", "");
		assertEquals("-1", reponse.getErreurglobale());
		// The failing request still answers an empty buffer element.
		assertTrue(reponse.getBuffer().contains("<buffer></buffer>"));
	}
}
