package fr.pelneno.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.crypto.Blowfish;
import fr.pelneno.crypto.RSA;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/**
 * The daemon's TCP protocol as DemonMain runs it (ConnexionSocket_Demon, TraitementSV), against a server end written
 * here the way the server's CommunicationDaemonThread/Connexions speak: access handshake with an RSA key, Blowfish key
 * sent back, then one encrypted request and its answer.
 */
class ConnexionSocketDemonTest {

	private static Element buffer(ExchangeMessage m) throws Exception {
		return new SAXBuilder().build(new StringReader("<stream>" + m.getBuffer() + "</stream>")).getRootElement().getChild("buffer");
	}

	@Test
	void handshakeThenEncryptedRequest() throws Exception {
		DaemonConfiguration.serialNumber = "SERIE-TEST-01";
		try (ServerSocket serveur = new ServerSocket(18401, 1, InetAddress.getLoopbackAddress())) {
			Thread demon = new Thread(() -> {
				ConnexionSocket_Demon cd = new ConnexionSocket_Demon(InetAddress.getLoopbackAddress(), 18401, true, 0,
						new DaemonGuiTools(new DemonMain(), null, null, null, false));
				cd.run();
			});
			demon.setDaemon(true);
			demon.start();

			try (Socket s = serveur.accept()) {
				ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
				out.flush();
				ObjectInputStream in = new ObjectInputStream(s.getInputStream());
				Base64 b64 = new Base64();

				RSA rsa = new RSA();
				rsa.generateKeyPair(true);
				ExchangeMessage access = new ExchangeMessage();
				access.setNomFonction("access");
				access.setBuffer("<buffer><publicKey>" + b64.encode(rsa.getPublicKeyInBytes()) + "</publicKey></buffer>");
				access.setErreurApi("0");
				access.setErreurglobale("0");
				out.writeObject(access);
				out.flush();

				ExchangeMessage reponse = (ExchangeMessage) in.readObject();
				Element buf = buffer(reponse);
				assertNotNull(buf.getAttributeValue("key"), "the daemon sends its Blowfish key under the server's RSA key");
				Blowfish blowfish = new Blowfish();
				blowfish.setSecretKey(rsa.decryptInBytes(b64.decode(buf.getAttributeValue("key"))));
				reponse.setBuffer(blowfish.decryptInString(b64.decode(buf.getValue())));
				assertEquals("SERIE-TEST-01", buffer(reponse).getChildText("serialnumber"));

				ExchangeMessage requete = new ExchangeMessage();
				requete.setNomFonction("SSV_LireDateLecteur");
				requete.setBuffer("<buffer></buffer>");
				requete.setArguments("canal=\"0\" lecteur=\"1\"");
				requete.setErreurApi("0");
				requete.setErreurglobale("0");
				out.writeObject(requete);
				out.flush();

				reponse = (ExchangeMessage) in.readObject();
				assertEquals("SSV_LireDateLecteur", reponse.getNomFonction());
				assertEquals("***", buffer(reponse).getAttributeValue("key"));
				reponse.setBuffer(blowfish.decryptInString(b64.decode(buffer(reponse).getValue())));
				String dateHeure = buffer(reponse).getChild("record").getChildText("dateHeure");
				assertTrue(dateHeure.matches("\\d{14}"), "reader date yyyyMMddHHmmss: " + dateHeure);
			}
		}
	}
}
