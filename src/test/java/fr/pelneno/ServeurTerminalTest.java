/*
 * Runs the TLA and TEL server functions against a daemon whose virtual reader holds a terminal in
 * tla.xml beside the virtual card. The daemon is started once through
 * ServeurDemonTest.serveurEtDemon on ports 18140 and 18141. Each test rewrites tla.xml through
 * terminal, calls a function through appel, then checks what is left in the terminal file or in
 * dm_factures. The last two tests instead register a hand-made reader that closes its connection
 * at a chosen call, to see what an unload reports and which invoices it keeps.
 */
package fr.pelneno;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.fonctions.FonctionsTestBase;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.network.DaemonID;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server's terminal (TLA) functions through a daemon whose reader holds a virtual terminal (tla.xml beside the
 * virtual CPS), joined as ServeurDemonTest joins them.
 */
class ServeurTerminalTest {

	static final String LECTEUR = "TLA-TEST-01";
	static final String ARGUMENTS = "canal=\"0\" lecteur=\"1\"";
	/**
	 * Group 65 describing the terminal, placed first in every tla.xml; its serial TLA0001 is what
	 * TLA.identifier is expected to report.
	 */
	static final String TLA = "<groupe num=\"65\"><champ nom=\"NoIdentificationTLA\">1</champ><champ nom=\"NoVersionLogicielTLA\">0100</champ>"
			+ "<champ nom=\"NoSerieTLA\">TLA0001</champ><champ nom=\"TypeFonctionnelTLA\">1</champ><champ nom=\"EnteteNoFSE\">8</champ>"
			+ "<champ nom=\"NombreIdentificationFacturation\">0</champ></groupe>";
	static XmlRpcClient client;
	static Path cartes;

	@BeforeAll
	static void demarrer() throws Exception {
		TestDatabase.preparer();
		cartes = Files.createTempDirectory("cartesSV");
		// A minimal card holding only a name, without codePorteur; the ARGUMENTS of this class
		// carry no CodePorteurPS either.
		Files.writeString(cartes.resolve("cps.xml"), "<carte><groupe num=\"1\"><champ nom=\"NomPS\">MEDECIN</champ></groupe></carte>");
		System.setProperty("fsv.cartes", cartes.toString());

		// 18140 for XML-RPC and 18141 for the daemon, away from the 18000 and 18001 of
		// ServeurDemonTest.
		client = ServeurDemonTest.serveurEtDemon(18140, LECTEUR);
	}

	/** FAM.fn(Base64 buffer, reader, reader arguments); the reply's function element, its status checked */
	static Element appel(String fonction, String buffer, String arguments) throws Exception {
		// Unlike ServeurDemonTest.appel, the buffer is encoded as given with no buffer wrapper,
		// and the extra arguments are appended to the reader arguments, so each one starts with a
		// space.
		String reponse = (String) client.execute(fonction, Arrays.asList(new Base64().encode(buffer), LECTEUR, ARGUMENTS + arguments));
		Element f = new SAXBuilder().build(new StringReader(reponse)).getRootElement().getChild("function");
		assertEquals("0", f.getChildText("errorGLOBAL"), reponse);
		assertEquals("0", f.getChildText("errorAPI"), reponse);
		return f;
	}

	static Path terminal(String contenu) throws Exception {
		// Set again on each use, since ServeurDemonTest points fsv.cartes at its own directory and
		// may run in the same JVM.
		System.setProperty("fsv.cartes", cartes.toString());
		// The terminal file is rewritten whole: group 65 followed by contenu, such as the fse
		// blocks of the invoices the terminal holds.
		return Files.writeString(cartes.resolve("tla.xml"), "<tla>" + TLA + contenu + "</tla>");
	}

	@Test
	void telChargerLoadsTheTerminalWhoseIdentityTlaIdentifierAnswers() throws Exception {
		terminal("");
		// The loaded program carries version 0200, which TLA.identifier then reports alongside the
		// serial TLA0001.
		appel("TEL.charger", "PROGRAMME", " NumVersionLogiciel=\"0200\" TypeApplication=\"1\"");
		Element tla = appel("TLA.identifier", "<buffer><IDMEDECIN>7</IDMEDECIN></buffer>", "").getChild("buffer");
		assertTrue(tla.getValue().contains("0200") && tla.getValue().contains("TLA0001"), new org.jdom.output.XMLOutputter().outputString(tla));
	}

	/**
	 * One terminal invoice: number, regime, reimbursement frame and totals of 2500, of which 1750
	 * is reimbursable by AMO and 750 (2500 − 1750) is paid by the insured.
	 */
	static String fse(String numero) {
		return "<fse><groupe num=\"1110\"><champ nom=\"NoFacture\">" + numero + "</champ><champ nom=\"DateElaborationFacture\">202612010000</champ></groupe>"
				+ "<groupe num=\"1310\"><champ nom=\"CodeRegime\">01</champ><champ nom=\"CaisseGestionnaire\">751</champ><champ nom=\"CentreGestionnaire\">0000</champ></groupe>"
				+ "<groupe num=\"1410\"><champ nom=\"CadreRemboursement\">1</champ></groupe>"
				+ "<groupe num=\"1910\"><champ nom=\"TotalMontantsFactures\">2500</champ><champ nom=\"TotalRemboursableAMO\">1750</champ>"
				+ "<champ nom=\"TotalParticipationAssure\">750</champ><champ nom=\"TotalTheoriquementRemboursableAMC\">0</champ><champ nom=\"TotalRemboursableAMC\">0</champ></groupe></fse>";
	}

	@Test
	void tlaDechargerFseTlaBringsTheTerminalInvoicesIntoTheDatabase() throws Exception {
		Path tla = terminal(fse("000000101") + fse("000000102"));
		appel("TLA.dechargerFSETLA", "<root><IDMEDECIN>7</IDMEDECIN><SHARED>0</SHARED></root>", " IdMedecin=\"7\"");
		try (Connection c = TestDatabase.connexion(); ResultSet rs = c.createStatement().executeQuery("SELECT nofacture, montanttotal, fse_b2 FROM dm_factures"
				+ " WHERE nofacture IN ('000000101', '000000102') ORDER BY nofacture")) {
			assertTrue(rs.next());
			// The total of 2500 in group 1910 is stored in montanttotal as 25.0.
			assertEquals(25.0, rs.getDouble("montanttotal"));
			// fse_b2 holds the invoice groups as one Base64 block; decoding it gives back group
			// 1110 with the terminal's invoice number.
			assertEquals("000000101", ((GRP_1110) new DecodageAPI().decodeBufferComplet(new Base64().decode(rs.getString("fse_b2"))).getFromType(1110).elementAt(0)).NoFacture);
			assertTrue(rs.next());
			assertEquals("000000102", rs.getString("nofacture"));
		}
		assertTrue(!Files.readString(tla).contains("<fse>"), "the terminal is emptied once its invoices are saved");
	}

	/** Application type 0 reaches the terminal as its code 01 FF FF, the last field of group 51 */
	@Test
	void telChargerSendsTheType0CodeUnchanged() throws Exception {
		Path tla = terminal("");
		appel("TEL.charger", "PROGRAMME", " NumVersionLogiciel=\"0200\" TypeApplication=\"0\"");
		// The appli element of tla.xml holds the loaded groups Base64-encoded; only their last
		// four bytes are compared.
		byte[] groupe = java.util.Base64.getDecoder().decode(new SAXBuilder().build(tla.toFile()).getRootElement().getChildText("appli"));
		assertArrayEquals(new byte[] { 3, 1, (byte) 0xFF, (byte) 0xFF }, Arrays.copyOfRange(groupe, groupe.length - 4, groupe.length));
	}

	/** Without the global parameter 150 (show the SSV groups), a terminal unload with PdT invoices still runs */
	@Test
	void tlaDechargerFseTlaWithPdtInvoicesRunsWithoutParameter150() throws Exception {
		terminal("");
		// FonctionsTestBase.ligne inserts a row from column/value pairs: an invoice of doctor 8
		// with statuttla 4, and a row with the same doctor and number in dm_factures_pdt_tla.
		FonctionsTestBase.ligne("dm_factures", "id", 601, "identifiantmedecin", 8, "nofacture", "000000201", "statuttla", 4);
		FonctionsTestBase.ligne("dm_factures_pdt_tla", "id", 1, "identifiantmedecin", 8, "nofacture", "000000201", "complement_fse_pdt", "Q09NUA==", "fse_b2_chiffree", "RlNF");
		// The test passes as long as appel finds errorGLOBAL and errorAPI at 0 for doctor 8 with
		// SHARED 1.
		appel("TLA.dechargerFSETLA", "<root><IDMEDECIN>8</IDMEDECIN><SHARED>1</SHARED></root>", " IdMedecin=\"8\"");
	}

	/**
	 * A reader joined to the server that answers from the virtual terminal, then closes its connection instead of
	 * answering the n-th call of fonction; the server's reply to TLA.dechargerFSETLA from it
	 */
	static String dechargerSansReponseA(String lecteur, String fonction, int n, String idMedecin) throws Exception {
		// A ServerSocket on a free loopback port with a backlog of 1 only serves to obtain the
		// accepted server side for DaemonID; closing it at the end of the block leaves both
		// connected sockets open.
		Socket cote;
		ObjectOutputStream out;
		try (ServerSocket ecoute = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			cote = new Socket(InetAddress.getLoopbackAddress(), ecoute.getLocalPort());
			// The reader side's output header is flushed before accept, so an object input stream
			// opened on the accepted side finds it waiting.
			out = new ObjectOutputStream(cote.getOutputStream());
			out.flush();
			DaemonID demon = new DaemonID(ecoute.accept());
			demon.setIdentifiant(lecteur);
			// The hand-made reader is registered under lecteur directly through Connexions,
			// without going through the daemon listener.
			new Connexions().addConnexion(demon);
		}
		// An ObjectInputStream reads the peer's header on creation, so it is opened only after the
		// server side's DaemonID exists.
		ObjectInputStream in = new ObjectInputStream(cote.getInputStream());
		Thread lecteurThread = new Thread(() -> {
			// try (cote) closes the socket whenever the thread leaves, at the n-th call or on any
			// exception; that closed connection is the reader without reply the server must face.
			try (cote) {
				for (int appels = 0;;) {
					ExchangeMessage m = (ExchangeMessage) in.readObject();
					// Only calls named fonction are counted: with SSV_TraduireFSE and n = 2, the
					// first translation is answered and the thread ends on the second one, before
					// replying.
					if (m.getNomFonction().equals(fonction) && ++appels == n) return;
					// The two unload functions are answered from the virtual terminal through
					// FsvWrapper; any other call is treated as a translation of the Base64 buffer
					// stripped of its buffer tags.
					StreamSV r = switch (m.getNomFonction()) {
						case "SSV_DechargerBeneficiaires" -> FsvWrapper.ssvDechargerBeneficiaires(null, null, "", null);
						case "SSV_DechargerFSETLA" -> FsvWrapper.ssvDechargerFseTLA(null, null, "", null);
						default -> FsvWrapper.ssvTraduireFSE(java.util.Base64.getDecoder().decode(m.getBuffer().replaceAll("</?buffer>", "")));
					};
					ExchangeMessage reponse = new ExchangeMessage();
					reponse.setNomFonction(m.getNomFonction());
					reponse.setBuffer("<buffer>" + r.getBuffer() + "</buffer>");
					// The reply copies the API error from FsvWrapper and always reports 0 as the
					// global error.
					reponse.setErreurApi(String.valueOf(r.getError()));
					reponse.setErreurglobale("0");
					out.writeObject(reponse);
					out.flush();
				}
			} catch (Exception e) {
			}
		});
		lecteurThread.setDaemon(true);
		lecteurThread.start();
		// The XML-RPC call returns only once the server has finished the unload, that is after the
		// reader thread has closed its socket at the n-th call.
		return (String) client.execute("TLA.dechargerFSETLA", Arrays.asList(new Base64().encode("<root><IDMEDECIN>" + idMedecin + "</IDMEDECIN><SHARED>0</SHARED></root>"),
				lecteur, ARGUMENTS + " IdMedecin=\"" + idMedecin + "\""));
	}

	/** The reader gives no reply to the translation of the second invoice: the first is saved, both stay in the terminal */
	@Test
	void tlaDechargerFseTlaKeepsTheInvoicesTranslatedBeforeAReaderWithoutReply() throws Exception {
		Path tla = terminal(fse("000000311") + fse("000000312"));
		// Doctor 31 with a reader that goes silent on the second SSV_TraduireFSE: the unload and
		// the first translation are answered.
		String reponse = dechargerSansReponseA("TLA-MUET-01", "SSV_TraduireFSE", 2, "31");
		// The call ends with errorGLOBAL 2001, yet 000000311, translated before the silence, is
		// saved while 000000312 is not.
		assertEquals("2001", new SAXBuilder().build(new StringReader(reponse)).getRootElement().getChild("function").getChildText("errorGLOBAL"), reponse);
		assertEquals("000000311", FonctionsTestBase.valeur("SELECT GROUP_CONCAT(nofacture) FROM dm_factures WHERE nofacture IN ('000000311', '000000312')"));
		// Splitting on the fse tag gives one more piece than there are invoices, hence the − 1:
		// both invoices must still be in the terminal.
		assertEquals(2, Files.readString(tla).split("<fse>").length - 1, "the terminal keeps its invoices");
	}

	/** The reader gives no reply to the unload of the terminal's invoices: the call reports it */
	@Test
	void tlaDechargerFseTlaReportsAReaderWithoutReply() throws Exception {
		terminal(fse("000000321"));
		// Here the reader stops at the first SSV_DechargerFSETLA, so no invoice is ever
		// translated.
		String reponse = dechargerSansReponseA("TLA-MUET-02", "SSV_DechargerFSETLA", 1, "32");
		assertEquals("2001", new SAXBuilder().build(new StringReader(reponse)).getRootElement().getChild("function").getChildText("errorGLOBAL"), reponse);
	}
}
