/*
 * Serves one SV reader daemon socket. The constructor checks the remote IP against a block list
 * read from filtreIP.xml in the working directory and either closes the socket or builds a fresh
 * RSA key pair. That list is kept in static fields shared by all instances and is reloaded once
 * more than 15 minutes have passed since the last load. run() first performs the handshake: it
 * sends the public key, unwraps an optional Blowfish session key from the reply, and reads the
 * serial number, version and ECF flag. It then records the daemon in RepartitionCharge and
 * registers it with Connexions. In ECF mode the thread then keeps reading the daemon's messages,
 * answering PING, until shutdown or a read failure.
 */
package fr.pelneno.jfse.serveur.network;

import fr.pelneno.crypto.Blowfish;
import fr.pelneno.crypto.RSA;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.RepartitionCharge;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.Serveur;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import java.io.File;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Socket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

@SuppressWarnings("unchecked")
public class CommunicationDaemonThread implements Runnable {
	static Logger logger = Logger.getLogger(CommunicationDaemonThread.class);

	private Thread t;
	private Socket maSocket;
	private OutputStream out;
	private static String[] filtreIPBlock={"0.0.0.0"};
	private static long filtreLastUpdate=0;
	/**
	 * 1000*5*60*3 is 900000 ms, or 15 minutes. Because filtreLastUpdate starts at 0, the first
	 * connection after startup loads the file.
	 */
	private static long filtreUpdateInterval=1000*5*60*3; //Toutes les 15 minutes on fait le filtrage d'IP
	
	byte[] publicKey;
	byte[] privateKey;

	/**
	 * Remains null unless the daemon's handshake reply carries a key attribute.
	 */
	byte[] blowfishKey = null;

	private DaemonID daemon = null;
	/**
	 * Lets the caller see whether the constructor already closed the socket because the IP was
	 * blocked.
	 */
	private boolean connexionAutorisee=true;
	private String socle;

	public boolean isConnexionAutorisee() {
		return connexionAutorisee;
	}

	public CommunicationDaemonThread(Socket s, String socle) {
		maSocket = s;
		boolean mustBlockThisIP=false;
		this.socle = socle;
				
		String filtreFileName = System.getProperty("user.dir") + System.getProperty("file.separator")+ "filtreIP.xml";
		File fic = new File(filtreFileName);
		// Without the file, no IP is blocked and the last loaded list is not consulted.
		if (fic.exists()) {
			try {
				/**
				 * On extrait les IP non autoris2es depuis le fichier xml
				 */
				
				long time = System.currentTimeMillis();
				if(time-filtreLastUpdate > filtreUpdateInterval){
					logger.info("Mise à jour du filtre IP a "+new Date().toString());
					Document doc = new SAXBuilder().build(fic);
					List listIPBlock = doc.getRootElement().getChildren("block");
					Iterator itIPBlock = listIPBlock.iterator();
					// The array is sized to the number of block elements. A block without an ip
					// attribute leaves a null entry, which equals never matches.
					filtreIPBlock = new String[listIPBlock.size()];
					
					for (int i = 0; i < listIPBlock.size(); i++) {
						Element block = (Element) itIPBlock.next();
						filtreIPBlock[i] = block.getAttributeValue("ip");
					}
					
					// If parsing fails partway, this line is skipped, so the next connection tries
					// the reload again.
					filtreLastUpdate = System.currentTimeMillis();
				}

				String remoteIP="";
				try{
					String[] tab = s.getRemoteSocketAddress().toString().substring(1).split(":");
					remoteIP = tab[0];
				}catch(Exception e){}

				for (int i=0;i<filtreIPBlock.length && !mustBlockThisIP;i++) {
					if (remoteIP.equals(filtreIPBlock[i])) {
						mustBlockThisIP = true;
					}
				}
				
				
				
			} catch (Exception e) {
				// On any error here, mustBlockThisIP keeps the value it had so far, so the
				// connection is normally allowed.
				logger.warn("Impossible de filtrer les IP");
			}

		} else {
			logger.info("Filtrage des IP désactivé");
		}
		
		
		if (mustBlockThisIP) {
			logger.debug("l'adresse IP : " + s.getRemoteSocketAddress().toString()+ " n'est pas authorisée sur ce serveur !");
			try {
				maSocket.close();
			} catch (Exception e1) {}
			connexionAutorisee=false;
		} else {
			logger.debug("Génération d'une paire de clés pour sécurisation des échanges");
			RSA rsa = new RSA();
			// A new key pair is made per connection; the private key is later used to decrypt the
			// daemon's session key.
			rsa.generateKeyPair(true);
			publicKey = rsa.getPublicKeyInBytes();
			privateKey = rsa.getPrivateKeyInBytes();
			logger.debug("Connexion d'un client démon Lecteur SV : " + s.getRemoteSocketAddress().toString());
			connexionAutorisee=true;
		}
		

	}

	/**
	 * Echange initial avec le démon : envoi de la clé publique, récupération de ses infos
	 * et inscription dans la liste des connexions
	 */
	private boolean recuperationInfosDemon() {

		try {

			

			daemon = new DaemonID(maSocket);
			ObjectOutputStream out = daemon.getObjectOS();
			ObjectInputStream in = daemon.getObjectIS();
			// Le démon n'envoie que des ExchangeMessage : toute autre classe est refusée sur ce flux (lu aussi par Connexions)
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("fr.pelneno.jfse.serveur.ExchangeMessage;!*"));
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			ExchangeMessage message;
			Connexions mesConnexions = new Connexions();
			
			daemon.setLastAccessServeur(dateFormat.format(new Date()));
			
			
			Base64 b64 = new Base64();
			String buffer = "<publicKey>" + b64.encode(publicKey) + "</publicKey>";
			// socle is sent alongside the public key only when it is non-null.
			if(socle!=null){
				buffer+="<socle>"+socle+"</socle>";
			}
			
			message = mesConnexions.prepareRequest("access", buffer, "", "");
			out.writeObject(message);
			out.flush();
			daemon.setLastFunctionName(message.getNomFonction());

			ExchangeMessage receivedObject = (ExchangeMessage) in.readObject();
			daemon.setLastResponse(dateFormat.format(new Date()));

			/**
			 * On teste si le buffer chiffre une cle de cryptage
			 */

			Document docXmlCrypt = new SAXBuilder().build(new StringReader("<stream>" + receivedObject.getBuffer() + "</stream>"));
			Element buf = docXmlCrypt.getRootElement().getChild("buffer");

			/**
			 * Est-ce que le message renvoye par le démon contient une cle de chiffrage ?
			 */
			if (buf != null && buf.getAttribute("key") != null) {
				/**
				 * On decode la cle
				 */
				RSA rsa = new RSA();
				rsa.setPrivateKey(privateKey);
				// The key attribute is the Base64 of an RSA-encrypted Blowfish key. The element's
				// text is the Base64 of the Blowfish-encrypted real buffer, which then replaces
				// the message's buffer.
				blowfishKey = rsa.decryptInBytes(b64.decode(buf.getAttributeValue("key")));

				/**
				 * On recupere le message
				 */
				Blowfish blowfish = new Blowfish();
				blowfish.setSecretKey(blowfishKey);
				daemon.setBlowfishKey(blowfishKey);
				daemon.setCryptage(true);
				receivedObject.setBuffer(blowfish.decryptInString(b64.decode(buf.getValue())));
			}

			String reponseXML = receivedObject.toXML();
			SAXBuilder sxb = new SAXBuilder();
			Document doc = sxb.build(new StringReader(reponseXML));
			Element root = doc.getRootElement();

			/**
			 * On recupere l'identifiant hardware de la carte
			 */
			String identifiant = root.getChild("function").getChild("buffer").getChild("serialnumber").getValue();
			
			Element versionNode = root.getChild("function").getChild("buffer").getChild("version");
			if (versionNode!=null) {
				daemon.setVersion(versionNode.getValue());
			} else {
				// Daemons that send no version element are recorded as "< 1.74".
				daemon.setVersion("< 1.74");
			}
			
			// Mode ECF active ?
			daemon.setModeECF(false);
			Element modeECFElt = root.getChild("function").getChild("buffer").getChild("modeECF");
			if (modeECFElt!=null) {
				String modeECFStr = modeECFElt.getValue();
				// Only the exact string "1" turns ECF on.
				if (modeECFStr.equals("1")) {
					daemon.setModeECF(true);
				} else {
					daemon.setModeECF(false);
				}
			}
			
			
			

			daemon.setIdentifiant(identifiant.toUpperCase());
			
			Session session = null;
			Transaction tx = null;

			try {
				try {
					session = HibernateUtil.currentSession();
					tx = session.beginTransaction();

					/******************************************************************************
					 * Gestion de la répartition en charge
					 */

					List<RepartitionCharge> lst = session.find("from RepartitionCharge as tab where upper(tab.id)='" + identifiant.toUpperCase().replaceAll("'", "''") + "'");
					RepartitionCharge enregDaemon = null;
					if (lst.size() > 0) {
						enregDaemon = lst.get(0);
					} else {
						enregDaemon = new RepartitionCharge();
						enregDaemon.setId(identifiant.toUpperCase());
					}
					// Records this server's IP on the row, whether new or existing, before saving.
					enregDaemon.setIpServeur(Serveur.localIp);
					session.save(enregDaemon);

					tx.commit();

					HibernateUtil.closeSession();

				} catch (Exception e) {
					try {
						if(tx!=null) tx.rollback();
					} catch (Exception e1) {}
					try {
						if(session!=null) session.close();
					} catch (Exception e1) {}
					// After rollback and session close, the rethrown error reaches the catch
					// below, which logs, closes the socket and returns false without calling
					// addConnexion.
					throw e;
				}
			} catch (Exception e) {
				logger.fatal("Erreur dans l'inscription du démon dans la table de répartition de charge", e);
				try {
					maSocket.close();
				} catch (Exception e1) {}
				return false;
			}

			/**
			 * On enregistre le daemon dans la liste des connexions
			 */
			mesConnexions.addConnexion(daemon);

			return true;

		} catch (Exception e1) {
			e1.printStackTrace();
			try {
				maSocket.close();
			} catch (Exception e) {
			}
			return false;
		}

	}

	@Override
	public void run() {
		
		// The handshake runs on this thread, not in the constructor, so a slow daemon does not
		// hold up whoever created the thread.
		boolean value = recuperationInfosDemon();
		
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		
		

		/**********************************************************************
		 * MODE ECF : écoute des messages envoyés par le démon
		 * 
		 */
		if (value && daemon.isModeECF()) {
		
			logger.debug("[MODE ECF ACTIVE] - Démarrage de l'écoute des données envoyées par le démon : " + daemon.getMaSocket().getRemoteSocketAddress().toString());

			ObjectInputStream in = daemon.getObjectIS();

			try {
				
				// The loop ends only on the shutdown flag or an exception. Once ECF is off, each
				// pass sleeps one second without reading.
				while (!daemon.isShutdownThread()) {
					
					if (daemon.isModeECF()) {
						
						ExchangeMessage receivedObject = (ExchangeMessage) in.readObject();
				         daemon.setLastResponse(dateFormat.format(new Date()));
						
						if (receivedObject.getNomFonction().equalsIgnoreCase("IMPULSION")) {
							// An IMPULSION message turns ECF off, so later passes stop reading
							// from the stream.
							daemon.setModeECF(false);
						}
						
						if (receivedObject.getNomFonction().equalsIgnoreCase("PING")) {
							// PING is answered with an otherwise empty message also named PING.
							ExchangeMessage messagePingResponse = new ExchangeMessage();
							messagePingResponse.setNomFonction("PING");
							daemon.getObjectOS().writeObject(messagePingResponse);
							daemon.getObjectOS().flush();
						}
						
						
						
					} else {
						Thread.sleep(1000);
					}
				}
				
			}catch (Exception se) {
				logger.info("Connexion perdue avec le daemon " + daemon.getIdentifiant());
				Connexions mesConnexions = new Connexions();
				// Any exception, including a read on a closed socket, unregisters the daemon and
				// closes its socket.
				mesConnexions.removeConnexion(daemon, true);
				try {
					daemon.getMaSocket().close();
				} catch (Exception e) {
				}
			}
			
									
			
		}else if(value && !daemon.isModeECF()){
			// In standard mode the thread ends here and the daemon stays registered in Connexions.
			logger.debug("[MODE STANDARD ACTIVE] pour les echanges avec ce démon : " + daemon.getMaSocket().getRemoteSocketAddress().toString());	
		}else{
			// The handshake failed, and it already closed the socket.
			logger.fatal("Impossible de démarrer le thread d'écoute pour ce demon : " + maSocket.getRemoteSocketAddress());
		}
		
		
	}

	
}
