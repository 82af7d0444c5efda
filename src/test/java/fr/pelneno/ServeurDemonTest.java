/*
 * Starts once for the class a prepared database, a directory holding a virtual CPS, an XML-RPC
 * server on port 18000 with its daemon listener on 18001, and a thread that keeps a daemon
 * connected to that listener. Each test drives one server function, either as an XML-RPC client
 * call through appel or as a raw request sent straight to the daemon through demande. It then
 * checks the reply codes and the rows or files the call leaves behind. The static client, the
 * LECTEUR identity and the fsv.cartes property are shared by every test, so card files one test
 * writes stay visible to the others.
 */
package fr.pelneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.visualEditor.FRM_Question;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1321;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1410;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1610;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1910;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3100;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3102;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3112;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3117;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3310;
import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.ConnexionSocket_Serveur;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.network.ListeningSocketDaemonThread;
import fr.pelneno.jfse.serveur.xmlrpc.XmlRpcServeur;
import fr.pelneno.socket.ConnexionSocket_Demon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Server functions that reach the card reader, as the programs join them: the server's XML-RPC handler and daemon
 * listener (XmlRpcServeur, ListeningSocketDaemonThread) and a daemon connected to it (ConnexionSocket_Demon, as
 * DemonMain retries it), with a virtual CPS; the client calls as clientTest does.
 */
public class ServeurDemonTest {

	/**
	 * Identifier the daemon registers under; Connexions finds the daemon by it, so each call
	 * naming it reaches the daemon started in demarrer.
	 */
	static final String LECTEUR = "DAR-TEST-01";
	/**
	 * Reader arguments sent with every call; CodePorteurPS matches the codePorteur attribute of
	 * the virtual cps.xml written in demarrer.
	 */
	static final String ARGUMENTS = "canal=\"0\" lecteur=\"1\" CodePorteurPS=\"1234\"";
	static XmlRpcClient client;
	static Path cartes;

	@BeforeAll
	static void demarrer() throws Exception {
		// The database is prepared before the server and daemon start, since several tests insert
		// rows and then read back what the server functions wrote.
		TestDatabase.preparer();
		cartes = Files.createTempDirectory("cartesSV");
		// Group 1 carries the card type and the name, group 2 the billing situation that
		// lpsLireUpdatesTheAccountFromTheCard expects to see copied into the doctor's account.
		Files.writeString(cartes.resolve("cps.xml"), "<carte codePorteur=\"1234\"><groupe num=\"1\"><champ nom=\"TypeCartePS\">0</champ>"
				+ "<champ nom=\"NomPS\">MEDECIN</champ><champ nom=\"PrenomPS\">TEST</champ></groupe><groupe num=\"2\">"
				+ "<champ nom=\"NoLogiqueSituationPS\" octets=\"01\"/><champ nom=\"NoIdentificationFactPS\">99900001</champ>"
				+ "<champ nom=\"ClefIdentificationPS\">0</champ><champ nom=\"CodeSpecialite\">01</champ></groupe></carte>");
		// Set before the daemon starts, so its virtual reader looks for cards in this directory.
		System.setProperty("fsv.cartes", cartes.toString());

		// XML-RPC on 18000 and the daemon listener on 18001; two tests also open their own
		// connections to 18001, and ServeurTerminalTest uses 18140, so the ports must stay
		// distinct.
		client = serveurEtDemon(18000, LECTEUR);
	}

	/** The server's XML-RPC handler on port and its daemon listener on port + 1, a daemon named lecteur connected to it */
	public static XmlRpcClient serveurEtDemon(int port, String lecteur) throws Exception {
		// same socle on both sides, else the daemon restarts itself
		FsvWrapper.setSocle("1.40.12");
		new XmlRpcServeur(port, 0);
		new ListeningSocketDaemonThread(port + 1, true, "1.40.12");
		// The daemon registers under this static serial number, so it is set to the reader name
		// before the daemon thread starts.
		DaemonConfiguration.serialNumber = lecteur;
		// Each pass builds a new ConnexionSocket_Demon and runs it until its connection ends,
		// waits 300 ms and connects again, so the daemon comes back after the server drops it; an
		// interrupt during the wait ends the loop.
		Thread demon = new Thread(() -> {
			while (true) {
				new ConnexionSocket_Demon(InetAddress.getLoopbackAddress(), port + 1, true, 0,
						new DaemonGuiTools(new DemonMain(), null, null, null, false)).run();
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// A daemon thread, so the endless reconnect loop does not keep the JVM alive once the
		// tests are done.
		demon.setDaemon(true);
		demon.start();
		// Waits at most 100 × 200 ms, that is 20 seconds, for the daemon to appear under its
		// identifier, and stops as soon as Connexions finds it.
		for (int i = 0; i < 100 && new Connexions().getClientById(lecteur) == null; i++) Thread.sleep(200);
		assertNotNull(new Connexions().getClientById(lecteur), "the daemon is registered on the server");

		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("http://127.0.0.1:" + port + "/xmlrpc"));
		// Replies may take up to 60 seconds, which covers a call that waits on a dialog answered
		// by the test.
		config.setReplyTimeout(60000);
		XmlRpcClient rpc = new XmlRpcClient();
		rpc.setConfig(config);
		return rpc;
	}

	/** FAM.fn(Base64 buffer, reader, reader arguments); the reply's function element */
	static Element appel(String fonction, String buffer) throws Exception {
		// The buffer is wrapped in a buffer element and Base64-encoded; the XML-RPC parameters are
		// that buffer, the reader identifier and the reader arguments, in this order.
		String reponse = (String) client.execute(fonction, Arrays.asList(new Base64().encode("<buffer>" + buffer + "</buffer>"), LECTEUR, ARGUMENTS));
		// The reply is an XML string whose root holds a function element with the error codes and
		// the reply buffer.
		Element f = new SAXBuilder().build(new StringReader(reponse)).getRootElement().getChild("function");
		// Both codes must be 0; the whole reply is the failure message, so a failing call shows
		// what the server answered.
		assertEquals("0", f.getChildText("errorGLOBAL"), reponse);
		assertEquals("0", f.getChildText("errorAPI"), reponse);
		return f;
	}

	/**
	 * Blanks only the public String fields declared by the group's own class, leaving fields
	 * inherited from GrpInfo as they are, so the generated group has no null text fields.
	 */
	static GrpInfo groupe(GrpInfo g, String... champsValeurs) throws Exception {
		for (Field f : g.getClass().getFields()) {
			if (f.getType() == String.class && f.getDeclaringClass() == g.getClass()) f.set(g, "");
		}
		// Reads the varargs as name/value pairs: groupe(new GRP_1410(), "CadreRemboursement", "1")
		// sets that one field to 1; an odd count throws on the last name, and an unknown name
		// throws NoSuchFieldException.
		for (int i = 0; i < champsValeurs.length; i += 2) g.getClass().getField(champsValeurs[i]).set(g, champsValeurs[i + 1]);
		return g;
	}

	@Test
	void ldhModifierThenLire() throws Exception {
		// The date and time are sent as day/month/year hour:minute and come back from LDH.lire as
		// year, month, day, hour and minute with no separators.
		appel("LDH.modifier", "<record><dateHeure>25/03/2027 14:30</dateHeure></record>");
		// LDH.lire takes no buffer, only the reader and its arguments, so it is called directly
		// rather than through appel.
		String dateHeure = (String) client.execute("LDH.lire", Arrays.asList(LECTEUR, ARGUMENTS));
		assertTrue(dateHeure.contains("<dateHeure>202703251430"), dateHeure);
	}

	@Test
	void apiEnvoyerFichierLandsAtItsDestination() throws Exception {
		Path source = Files.createTempFile("source", ".txt");
		// The destination sits beside the source with a .recu suffix, in the same temporary
		// directory.
		Path destination = source.resolveSibling(source.getFileName() + ".recu");
		Files.writeString(source, "contenu envoyé au poste");
		// Server and daemon run in this JVM on this machine, so the file the call writes can be
		// read back directly.
		appel("API.envoyerFichierAPI", "<SOURCE>" + source + "</SOURCE><DESTINATION>" + destination + "</DESTINATION>");
		assertEquals("contenu envoyé au poste", Files.readString(destination));
	}

	@Test
	void darSaveFactureSavesTheSecuredDres() throws Exception {
		// SSV groups of an initial invoice numbered 000000042: one act of 2500 with 1750
		// reimbursable by AMO and a group 1321 describing the complementary organism.
		ObjGrpInfo facture = new ObjGrpInfo();
		facture.add(groupe(new GRP_1110(), "NoFacture", "000000042", "DateElaborationFacture", "202612010000"));
		facture.add(groupe(new GRP_1310(), "CodeRegime", "01", "CaisseGestionnaire", "751", "CentreGestionnaire", "0000"));
		facture.add(groupe(new GRP_1321(), "NoOrganismeComplementaire", "88888888", "DonneesAMC_Zone1", "ANCIEN", "DonneesAMC_Zone2", "12T1",
				"CodeRoutage", "RT", "NomDomaine", "mut.fr", "IndicateurTraitement", "1", "IdentifiantHote", "HOTE1"));
		facture.add(groupe(new GRP_1410(), "CadreRemboursement", "1"));
		facture.add(groupe(new GRP_1610(), "CodePrestation", "G", "MontantHonoraires", "2500", "MontantRemboursableAMO", "1750"));
		facture.add(groupe(new GRP_1910(), "TotalMontantsFactures", "2500", "TotalRemboursableAMO", "1750"));
		// Two initial invoices of doctor 7, ids 1 and 2, with security type 5, tiers payant and
		// dreannulation 0, each carrying the same groups Base64-encoded in groupeinfosssv.
		try (Connection c = TestDatabase.connexion(); PreparedStatement ps = c.prepareStatement("INSERT INTO dm_factures (id, identifiantmedecin, nofacture,"
				+ " datefacture, typesecurisation, montanttotal, montantamo, montantamc, tierspayant, groupeinfosssv, recapxml, dreannulation, flag)"
				+ " VALUES (?, 7, ?, '20261201', 5, 25, 17.5, 0, 1, ?, '<facture/>', 0, 1)")) {
			for (int i = 1; i <= 2; i++) {
				ps.setInt(1, i);
				// i = 1 gives number 000000041 and i = 2 gives 000000042.
				ps.setString(2, "00000004" + i);
				ps.setString(3, new Base64().encode(facture.genererBloc()));
				ps.executeUpdate();
			}
		}

		// two records in one call: each request to the reader carries its own attributes
		String record = "<record><NUMFACTURE>00000004%d</NUMFACTURE><IDMEDECIN>7</IDMEDECIN><TYPEDRE>0</TYPEDRE>"
				+ "<NOUVEAUNODRE></NOUVEAUNODRE><DATEELABORATION>17/12/2026</DATEELABORATION><TPAMC>T</TPAMC><TYPESECU>5</TYPESECU>"
				+ "<montant><NUMGROUPE>1610</NUMGROUPE><MONTANTAMC>7.50</MONTANTAMC></montant></record>";
		// Each record names one initial invoice; the two new invoices come back in record order
		// numbered 000000043 and 000000044.
		Element f = appel("DAR.saveFacture", String.format(record, 1) + String.format(record, 2));
		assertEquals("000000043", ((Element) f.getChild("buffer").getChildren("record").get(0)).getChildText("NOFACTURE"));
		assertEquals("000000044", ((Element) f.getChild("buffer").getChildren("record").get(1)).getChildText("NOFACTURE"));

		// Ordered by number, the two initial invoices 000000041 and 000000042 come first, then the
		// new 000000043 and 000000044.
		try (Connection c = TestDatabase.connexion(); ResultSet rs = c.createStatement().executeQuery("SELECT nofacture, dreannulation, nodreinitiale,"
				+ " datefacture, montantamc, regroupementdre, dre_b2, groupeinfosssv FROM dm_factures ORDER BY nofacture")) {
			for (int i = 0; i < 2; i++) {
				assertTrue(rs.next());
				assertEquals(1, rs.getInt("dreannulation"), "the initial invoices are marked");
			}
			assertTrue(rs.next());
			// The first new invoice points back at 000000041, stores the record's dd/MM/yyyy
			// elaboration date as yyyyMMdd and takes the record's AMC amount of 7.50.
			assertEquals("000000041", rs.getString("nodreinitiale"));
			assertEquals("20261217", rs.getString("datefacture"));
			assertEquals(7.5, rs.getDouble("montantamc"));
			// regroupementdre holds, Base64-encoded, the group 1321 fields
			// NoOrganismeComplementaire, CodeRoutage, IdentifiantHote and NomDomaine joined in
			// that order with no separator.
			assertEquals("88888888RTHOTE1mut.fr", new String(new Base64().decode(rs.getString("regroupementdre"))));
			// the daemon secured the groups the server computed, which are saved as the new invoice's
			assertEquals(rs.getString("groupeinfosssv"), rs.getString("dre_b2"));
			ObjGrpInfo dre = new DecodageAPI().decodeBufferComplet(new Base64().decode(rs.getString("dre_b2")));
			// The secured groups carry the changed AMC data: DonneesAMC_Zone2 12T2 instead of the
			// initial 12T1, and the record's MONTANTAMC of 7.50 written as 750 in group 1610.
			assertEquals("12T2", ((GRP_1321) dre.getFromType(1321).elementAt(0)).DonneesAMC_Zone2);
			assertEquals("750", ((GRP_1610) dre.getFromType(1610).elementAt(0)).MontantTheoriquementRemboursableAMC);
			assertEquals(1, dre.getFromType(1420).size(), "tiers payant: group 1420 added");
			assertTrue(rs.next());
			assertEquals("000000042", rs.getString("nodreinitiale"));
		}
	}

	/** A request sent to the daemon as the server's functions send it (Connexions); the reply's function element */
	static Element demande(String nom, String arguments, GrpInfo... groupes) throws Exception {
		// Skips the XML-RPC layer: the groups are Base64-encoded as one block, wrapped by
		// Connexions.prepareRequest with type b64 and the arguments, then sent to the daemon
		// registered as LECTEUR; unlike appel, it returns the function element without checking
		// its error codes.
		ObjGrpInfo obj = new ObjGrpInfo();
		for (GrpInfo g : groupes) obj.add(g);
		Connexions connexions = new Connexions();
		String reponse = connexions.sendTo(LECTEUR, connexions.prepareRequest(nom, new Base64().encode(obj.genererBloc()), "b64", arguments));
		return new SAXBuilder().build(new StringReader(reponse)).getRootElement().getChild("function");
	}

	@Test
	void cfgTestsReadsTheReferentialTableOnTheDaemon() throws Exception {
		// Before any referential file exists, the daemon answers TEST 4 with test 0 and errorAPI
		// 61447; once TB13-1.xml is written, the same call answers test 1 and errorAPI 0.
		String tests = new Base64().encode("<buffer><TEST>4</TEST></buffer>");
		String reponse = (String) client.execute("CFG.tests", Arrays.asList(tests, LECTEUR, ARGUMENTS));
		assertTrue(reponse.contains("<test>0</test>") && reponse.contains("<errorAPI>61447</errorAPI>"), reponse);
		// The file goes under the same fsv.cartes directory as the virtual card and is picked up
		// on the next call, without restarting the daemon.
		Files.createDirectories(cartes.resolve("referentiel"));
		Files.writeString(cartes.resolve("referentiel/TB13-1.xml"), "<referentiel><donnee><groupe num=\"3112\"><champ nom=\"Texte\">T13</champ></groupe></donnee></referentiel>");
		reponse = (String) client.execute("CFG.tests", Arrays.asList(tests, LECTEUR, ARGUMENTS));
		assertTrue(reponse.contains("<test>1</test>") && reponse.contains("<errorAPI>0</errorAPI>"), reponse);
	}

	@Test
	void actsStoredThenFoundByCodePrefixWithPriceAndLabel() throws Exception {
		// Prices are stored under CCAM-37 (groups 3102 and 3117) and labels under CCAM-7 (groups
		// 3100 and 3112); the code search must return both for the same act.
		String args = "Identifiant=\"CCAM-37\" DateReference=\"20260101\"";
		assertEquals("0", demande("SRT_ModifierDonnee", args, groupe(new GRP_3102(), "CodeActeCCAM", "AAFA001", "CodeActivite", "1", "CodePhase", "0"),
				groupe(new GRP_3117(), "Montant", "2500")).getChildText("errorAPI"));
		args = "Identifiant=\"CCAM-7\" DateReference=\"20260101\"";
		demande("SRT_ModifierDonnee", args, groupe(new GRP_3100(), "CodeActeCCAM", "AAFA001"), groupe(new GRP_3112(), "Texte", "ACTE TEST"));
		demande("SRT_ModifierDonnee", args, groupe(new GRP_3100(), "CodeActeCCAM", "BBFA001"), groupe(new GRP_3112(), "Texte", "AUTRE ACTE"));

		// The filter AAF matches AAFA001 by prefix and leaves out BBFA001; the record carries the
		// CCAM-7 label and a price that begins with 25, from the 2500 stored under CCAM-37.
		Element f = demande("_SERVEUR_RECHERCHERCODECCAM", "Filtre=\"AAF\"");
		assertEquals("0", f.getChildText("errorAPI"));
		String actes = new String(new Base64().decode(f.getChildText("buffer")));
		assertTrue(actes.contains("<record><CODE>AAFA001</CODE><LIBELLE>ACTE TEST</LIBELLE><PRIX>25"), actes);
		assertFalse(actes.contains("BBFA001"), actes);
		// Consulting a table identifier that was never stored answers errorAPI 61447.
		assertEquals("61447", demande("SRT_ConsulterDonnee", "Identifiant=\"CCAM-99\" DateReference=\"20260101\"",
				groupe(new GRP_3100(), "CodeActeCCAM", "AAFA001")).getChildText("errorAPI"));
	}

	@Test
	void ruleAndTariffGiveTheirInputGroupsBack() throws Exception {
		// A single act group 3310; its generated bytes, Base64-encoded, are what both calls must
		// hand back unchanged.
		GrpInfo acte = groupe(new GRP_3310(), "NoPrestation", "1", "CodeActe", "AAFA001", "CodeActivite", "1");
		String entree = new Base64().encode(acte.genererGroupe());
		Element regle = demande("SRT_AppliquerRegle", "Identifiant=\"C-Association\"", acte);
		assertEquals("0", regle.getChildText("errorAPI"));
		assertEquals(entree, regle.getChildText("buffer"));
		Element tarif = demande("STS_Tarification", "MotifAppel=\"1\"", acte);
		assertEquals("0", tarif.getChildText("errorAPI"));
		assertEquals(entree, tarif.getChildText("buffer"));
	}

	@Test
	@Timeout(60)
	void lpsLireUpdatesTheAccountFromTheCard() throws Exception {
		try (Connection c = TestDatabase.connexion(); Statement st = c.createStatement()) {
			// Account 5 stores billing number 999000010, which is the card's
			// NoIdentificationFactPS 99900001 followed by its key 0, so LPS.lire can match it and
			// overwrite the name, situation 0 and speciality with the card's values.
			st.executeUpdate("INSERT INTO dm_medecins_utilisateurs (id, identifiant, nom_medecin, no_ident_facturation_ps, no_logique_situation)"
					+ " VALUES (5, 5, 'ANCIEN', '999000010', 0)");
		}
		// An empty buffer: the data come from the virtual card through the daemon, and the reply
		// names the matched account as identifiantMedecin 5.
		Element situation = appel("LPS.lire", "").getChild("buffer").getChild("record").getChild("situation");
		assertEquals("5", situation.getChildText("identifiantMedecin"));
		try (Connection c = TestDatabase.connexion(); ResultSet rs = c.createStatement().executeQuery(
				"SELECT nom_medecin, prenom_medecin, no_logique_situation, code_specialite FROM dm_medecins_utilisateurs WHERE id=5")) {
			assertTrue(rs.next());
			assertEquals("MEDECIN", rs.getString(1));
			assertEquals("TEST", rs.getString(2));
			// The card gives NoLogiqueSituationPS as the octets 01, stored as the integer 1.
			assertEquals(1, rs.getInt(3));
			assertEquals("01", rs.getString(4));
		}
	}

	@Test
	@Timeout(60)
	void webPoserQuestionReturnsTheAnswerOfTheDialog() throws Exception {
		// Silent mode is switched off so that the question opens a dialog the test can answer.
		DaemonConfiguration.modeSilencieux = false;
		// The call runs on a pool thread because it blocks until the dialog is answered, while the
		// test thread looks for that dialog.
		CompletableFuture<Element> reponse = CompletableFuture.supplyAsync(() -> {
			try {
				return appel("WEB.poserQuestion", "<type>0</type><titre>Question</titre><libelle>Continuer ?</libelle>");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		JButton non = null;
		// Polls every 100 ms for a visible FRM_Question window and its Non button; the 60-second
		// test timeout ends the loop if none appears.
		while (non == null) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof FRM_Question && w.isVisible()) non = bouton((Container) w, "Non");
			}
		}
		// The click runs on the event dispatch thread, as Swing requires, and the test waits until
		// it has been handled.
		SwingUtilities.invokeAndWait(non::doClick);
		// Clicking Non yields JOptionPane.NO_OPTION, compared as its decimal string in the choix
		// element.
		assertEquals(Integer.toString(JOptionPane.NO_OPTION), reponse.get(30, TimeUnit.SECONDS).getChild("buffer").getChildText("choix"));
	}

	/**
	 * Depth-first search of the components for a JButton whose text equals texte; returns the
	 * first match in component order, or null when none is found.
	 */
	static JButton bouton(Container c, String texte) {
		for (Component x : c.getComponents()) {
			if (x instanceof JButton j && texte.equals(j.getText())) return j;
			JButton b = x instanceof Container k ? bouton(k, texte) : null;
			if (b != null) return b;
		}
		return null;
	}

	@Test
	@Timeout(60)
	void daemonStillAnswersAfterAnIdleReadTimeout() throws Exception {
		// a second daemon on the listener of demarrer (port 18001), whose reads time out after 500 ms instead of 5 minutes
		String lecteur = "DAR-TEST-IDLE";
		// The current serial is kept so that the shared daemon's identity can be put back; the
		// second daemon registers under DAR-TEST-IDLE while the static field holds that value.
		String serie = DaemonConfiguration.serialNumber;
		DaemonConfiguration.serialNumber = lecteur;
		ConnexionSocket_Demon demon = new ConnexionSocket_Demon(InetAddress.getLoopbackAddress(), 18001, true, 0,
				new DaemonGuiTools(new DemonMain(), null, null, null, false));
		try {
			Thread t = new Thread(demon::run);
			t.setDaemon(true);
			t.start();
			for (int i = 0; i < 100 && new Connexions().getClientById(lecteur) == null; i++) Thread.sleep(200);
			// Restored as soon as the second daemon is registered, or after the 20-second wait, so
			// the rest of the class sees LECTEUR again.
			DaemonConfiguration.serialNumber = serie;
			Connexions connexions = new Connexions();
			demon.sock.setSoTimeout(500);
			// the daemon's next read, after this reply, waits 500 ms at most
			assertNotNull(connexions.sendTo(lecteur, connexions.prepareRequest("VERSION", "", "", "")));
			// The 1.5-second pause lets the 500 ms read expire at least once with no request
			// pending before the second VERSION request is sent.
			Thread.sleep(1500);
			String reponse = connexions.sendTo(lecteur, connexions.prepareRequest("VERSION", "", "", ""));
			assertNotNull(reponse, "the daemon answers on the same connection after its read timed out");
			assertTrue(reponse.contains("<versionDemon>"), reponse);
		} finally {
			// Runs even when an assertion fails, so the serial number is always restored and the
			// second daemon stopped.
			DaemonConfiguration.serialNumber = serie;
			demon.setShutdown(true);
			demon.sock.close();
		}
	}

	/** An object of a class that no daemon sends; tells whether it was built */
	static class AutreObjet implements Serializable {
		/**
		 * Volatile because readObject would set it on a server thread while the test reads it on
		 * its own.
		 */
		static volatile boolean construit;

		/**
		 * Deserialization hook that runs only if the server actually builds the object from the
		 * stream, which is what the test watches.
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			construit = true;
		}
	}

	@Test
	@Timeout(60)
	void daemonPortBuildsOnlyTheDaemonMessages() throws Exception {
		// a client on the listener of demarrer (port 18001) that answers access with another object
		try (Socket s = new Socket("127.0.0.1", 18001)) {
			// The output stream is created and flushed before the input stream so its header goes
			// out first; an ObjectInputStream blocks on creation until the peer's header arrives.
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			// The listener opens the exchange by sending an ExchangeMessage named access.
			assertEquals("access", ((ExchangeMessage) in.readObject()).getNomFonction());
			// Instead of a daemon's reply, the client sends an object of a class only this test
			// defines.
			out.writeObject(new AutreObjet());
			out.flush();
			// the server drops the connection
			s.setSoTimeout(30000);
			assertThrows(IOException.class, in::readObject);
		}
		// The flag staying false shows the server refused the object before its readObject could
		// run.
		assertFalse(AutreObjet.construit);
	}

	@Test
	void xmlRpcRequestFailureIsToldFromAReply() throws Exception {
		// A request to the running server on port 18000 gets a reply containing a DAEMON element.
		assertTrue(new ConnexionSocket_Serveur("127.0.0.1", "18000").sendXMLRequest("CFG", "versionDaemon", LECTEUR, null, null).contains("<DAEMON>"));
		int libre;
		// Binding port 0 picks a free port, closed again right away so that nothing listens on it;
		// a request there must give null rather than throw.
		try (ServerSocket s = new ServerSocket(0)) {
			libre = s.getLocalPort();
		}
		assertNull(new ConnexionSocket_Serveur("127.0.0.1", Integer.toString(libre)).sendXMLRequest("CFG", "versionDaemon", LECTEUR, null, null));
	}

	@Test
	void evpCreateSpotFileWritesTheSpotLine() throws Exception {
		Path home = Files.createTempDirectory("home");
		// user.home points at a temporary directory so that the spot file lands there; setProperty
		// returns the previous value, which the finally block puts back.
		String avant = System.setProperty("user.home", home.toString());
		try {
			appel("EVP.createSpotFile", "<LASTNAME>MEDECIN</LASTNAME><FIRSTNAME>TEST</FIRSTNAME><PROFESSIONALNUMBER>10001234567</PROFESSIONALNUMBER>"
					+ "<SOFTWARE>PELNENO</SOFTWARE>");
			String spot = Files.readString(home.resolve("Library/Application Support/ClmLive/spot.inf"));
			// Only the end of the line is checked: last name, first name, professional number,
			// four empty fields, the software name and a newline.
			assertTrue(spot.endsWith(";MEDECIN;TEST;10001234567;;;;;PELNENO\n"), spot);
		} finally {
			System.setProperty("user.home", avant);
		}
	}
}
