/*
 * Starts the FSE server: it cleans up JVM crash dumps, reads version, parameter and serveur.xml
 * settings into the static fields, then waits for the databases to answer before doing anything
 * that needs them. Once the connection check returns 1 it sets the C3P0 test query, can upgrade
 * the schema and apply .fse data scripts, and deletes this IP's RepartitionCharge rows. It also
 * rewrites placeholder NGAP acts. Only then does it start the socket daemon and the XML-RPC
 * server, and it finally processes the files dropped in runatstartup. Any failed database step
 * before the services start ends the process with exit code 1.
 */
package fr.pelneno.jfse.serveur;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.databaseTools.DatabaseCheck;
import fr.pelneno.hibernate.DmTarifsActesNgap;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.RepartitionCharge;
import fr.pelneno.jfse.serveur.fonctions.Externe;
import fr.pelneno.jfse.serveur.network.ListeningSocketDaemonThread;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.jfse.serveur.xmlrpc.XmlRpcServeur;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Serveur {

	/* Version par défaut, remplacée par celle de version.properties */
	public static String serveurVersion = "1.66";
	/**
	 * Only replaced when the version property parses as a number, e.g. "1.70" gives 1.7; otherwise
	 * the previous value stays.
	 */
	public static Double serveurMainVersion = 1.66;
	
	public int portDemon = 6081;
	public int portXMLRPC = 8090;
	public static final long NB_FACTURES_DEMO = 1000L;
	/**
	 * Both pool sizes stay 0 unless serveur.xml sets them; the XML-RPC one is passed to
	 * XmlRpcServeur at startup.
	 */
	public static int DAEMON_MAX_THREAD_POOL = 0;
	public static int XMLRPC_MAX_THREAD_POOL = 0;
	public static Logger logger = Logger.getLogger(Serveur.class);
	/**
	 * Read from serverId in serveur.xml and handed to Utilitaires before any database access.
	 */
	public static int serveurId = 0;
	public static int MAX_FSE_RESULT = 0;
	
	public static boolean mode64Bits = false;
	/**
	 * Filled from serveur.xml or, if still empty, from the local host address; it selects which
	 * RepartitionCharge rows are deleted at startup.
	 */
	public static String localIp = "";
	
	/* Constructeur du serveur FSE */
	public Serveur() {
		logger.info("Démarrage du serveur JFSE");
		// Default database wait of 60000 ms, overridden in seconds by timeoutDatabase in
		// serveur.xml.
		int timeOutDBValue=1000*60;
		
	
		
		/* Supprimer le dump Java (fichier hs_err_pid) si existant */
		try {	
			// Scans the working directory only.
			File[] ficHS = new File(".").listFiles();
	        for (int i=0; i<ficHS.length; i++) {
	            if (ficHS[i].isFile() && ficHS[i].getName().toLowerCase().startsWith("hs_err_pid")) {
	            	ficHS[i].delete();
	            }
	        }
		} catch (Exception ex) {
			logger.warn("Impossible de supprimer les fichier hs_err_pid");
		}
		
		
		
		try {
		
			InputStream is = this.getClass().getResourceAsStream("/version.properties");
		    Properties properties = new Properties();
		    // Properties.load throws on a null stream, so a missing resource lands in the outer
		    // catch and the defaults stay.
		    try { properties.load(is); } finally { if (is != null) is.close(); }
		    String version = properties.getProperty("version");
		    String rev = properties.getProperty("rev");
		    serveurVersion = version+ " rev "+rev;
		    try {
		    	serveurMainVersion = new Double(version);
		    } catch (Exception ex) { }
	
		} catch (Exception ex) { }
		
		
		try {
			
			logger.info("Chargement param.properties");
			InputStream is = this.getClass().getResourceAsStream("/param.properties");
		    Properties properties = new Properties();
		    try { properties.load(is); } finally { if (is != null) is.close(); }
		    // A missing or non-numeric MAX_FSE_RESULT is swallowed and leaves the field at 0.
		    MAX_FSE_RESULT = new Integer(properties.getProperty("MAX_FSE_RESULT")).intValue();

		    
		} catch (Exception ex) { }
	    
	    logger.info("Serveur JFSE : " + serveurVersion);
	    logger.info("CPU Processors : " + Runtime.getRuntime().availableProcessors());
	    
		String javaVersionStr[] = new String[0];
		try {
			// Keeps the first two dotted parts, e.g. "1.8.0_292" gives "1.8" and "17.0.2" gives
			// "17.0"; only logged.
			javaVersionStr = System.getProperty("java.version").split("\\.");
		} catch (Exception ex) {
			logger.info("Java Version not founded");
			System.exit(1);
		}
		
		String javaVersion = "";
		if (javaVersionStr.length>0) {
			javaVersion = javaVersionStr[0];
			if (javaVersionStr.length>1) javaVersion += "."+javaVersionStr[1];
		}
		logger.info("Java Version founded : " + javaVersion );
		
		// "amd64" and names ending in 64 such as "aarch64" give 64-bit mode; "x86", names ending
		// in 86 and anything else give 32-bit.
		String osArch = System.getProperty("os.arch");
		if (osArch.equals("x86")) {
			mode64Bits = false;	
		} else if (osArch.equals("amd64")) {
			mode64Bits = true;
		} else if (osArch.endsWith("64")) {
			mode64Bits = true;
		} else if (osArch.endsWith("86")) {
			mode64Bits = false;
		} else {
			mode64Bits = false;
		}
		
		logger.info("Architecture : " + osArch);
		logger.info("Mode 64bits  : " + mode64Bits);

		
		/* tentative de lecture du serveur via serveur.xml */
		boolean upgradeDatabase = true;
         try {
        	 
        	 File fileConf = new File("serveur.xml");
        	 if (fileConf.exists()) {
        		 
        		 Document confXml = new SAXBuilder().build(new File("serveur.xml"));
        		 Element root = confXml.getRootElement();
        		 // clientPort and daemonPort are required: a missing or non-numeric one jumps to
        		 // the outer catch, skipping all later settings, which keep their defaults.
        		 portXMLRPC = (new Integer(root.getChild("clientPort").getValue())).intValue();
        		 portDemon =(new Integer(root.getChild("daemonPort").getValue())).intValue();
        		 
        		 /* Simultaneous Daemon Thread */
        		 try {
        		 // Each optional setting has its own try, so a bad value there only leaves that
        		 // one setting at its default.
        		 if (root.getChild("daemonMaxThreads")!=null) DAEMON_MAX_THREAD_POOL = new Integer(root.getChild("daemonMaxThreads").getValue());
        		 } catch (Exception ex) { }

        		 /* Simultaneous XMLRPC Thread */
        		 try {
        		 if (root.getChild("xmlRpcMaxThreads")!=null) XMLRPC_MAX_THREAD_POOL = new Integer(root.getChild("xmlRpcMaxThreads").getValue());
        		 } catch (Exception ex) { }
        		 
        		 try {
					if (root.getChild("upgradeDatabase")!=null) {
						// Only the exact value "1" keeps the upgrade on; any other value, e.g. "0"
						// or "true", turns it off.
						if (root.getChild("upgradeDatabase").getValue().equals("1")) upgradeDatabase=true;
							else upgradeDatabase=false;
					}
				} catch (Exception ex) {}
				
				try {
		        	 // Given in seconds, e.g. 30 becomes 30000 ms.
		        	 if (root.getChild("timeoutDatabase")!=null) timeOutDBValue=(new Integer(root.getChild("timeoutDatabase").getValue()).intValue())*1000;
				} catch (Exception ex) {}
				
				try {
		        	 if (root.getChild("serverId")!=null) serveurId=new Integer(root.getChild("serverId").getValue());
				} catch (Exception ex) {}
				
				try {
		        	 if (root.getChild("localIp")!=null) localIp = root.getChild("localIp").getValue();
				} catch (Exception ex) {}
				
        		 
        	 } 
		 } catch (Exception ex) {
			 logger.warn("serveur.xml not found or corrupted. Use default configuration");
		 }
         
         // If the host lookup fails too, localIp stays empty and the RepartitionCharge cleanup
         // below is skipped.
         if (localIp.isEmpty())
        	 try
        	 	{
        		 localIp = InetAddress.getLocalHost().getHostAddress();
        	 	}
        	 	catch (Exception ex) {
        	}
        	 
        	 
         logger.info("client port : " + portXMLRPC);
         logger.info("daemon port : " + portDemon);
         logger.info("daemon max threads pool : "+DAEMON_MAX_THREAD_POOL);
         logger.info("xmlrpc max threads pool : "+XMLRPC_MAX_THREAD_POOL);
         logger.info("Timeout database : "+timeOutDBValue);
         logger.info("Server ID  : "+serveurId);
         logger.info("Server IP  : "+localIp);
		
		Utilitaires.setServeurId(serveurId);
		
		

		/* Tentative d'accès à la base de données */
		int retDemarrageBase = new DatabaseCheck().testConnexionDatabases();
		
		long tempsDemarrageA = System.currentTimeMillis();
		// The result 1 means the databases are reachable and 0 means they are not; other values
		// stop the loop at once. With the default 60000 ms this allows about twelve further
		// attempts, five seconds apart.
		while (retDemarrageBase==0 && System.currentTimeMillis()-tempsDemarrageA<timeOutDBValue) {
			try {
					if (retDemarrageBase!=1) logger.info("Nouvelle tentative d'accès à la base de données dans 5 secondes...");
					Thread.sleep(5000);
					retDemarrageBase = new DatabaseCheck().testConnexionDatabases();
			} catch (Exception exTh) {}
		}
		
		// 0 after the timeout is reported as an access failure and any other value except 1 as a
		// configuration problem; both exit.
		if (retDemarrageBase!=1) {
			logger.fatal("Impossible de démarrer le serveur FSE. --[STOP]--");
			if (retDemarrageBase==0) logger.fatal("Impossible d'accéder à la base de données");
			else logger.fatal("Problème détecté dans le fichier de configuration de la base de données");
			System.exit(1);
		}
				
		// Sets the C3P0 test query as a system property before the schema and data updates below
		// open sessions.
		configureC3p0Properties();
		
		if (upgradeDatabase) {
			/* Vérification - mise à jour schéma base de données */
			new DatabaseCheck().upgradeDBSchema("schema.json");
			
			/* Mise à jour des datas de la base de données */
			File repertoireDbUpdate1 = new File("dbupdate");
			File repertoireDbUpdate2 = new File("../dbupdate");
			
			
			if (repertoireDbUpdate1.exists()) {
				File[] lstFicUpdate = repertoireDbUpdate1.listFiles();
				for (int i=0; i<lstFicUpdate.length; i++) {
					if (lstFicUpdate[i].isFile() && lstFicUpdate[i].getName().toLowerCase().endsWith(".fse")) {
						logger.info("Intégration du script : "+ lstFicUpdate[i].getName());
				    	// A script whose update fails is left as .fse, so it is tried again at the
				    	// next start.
				    	if (!new DatabaseCheck().updateData(lstFicUpdate[i].getPath())) continue;
				    	
						// A successful script is renamed to .done so it is not run again. If an
						// old .done cannot be deleted, the rename would clash, so the script
						// itself is deleted instead.
						File ficDone = new File(lstFicUpdate[i].getPath() + ".done");
						if (ficDone.exists()) {
							logger.info("Suppression d'un fichier existant : " + lstFicUpdate[i].getName()+".done");
							boolean suppOk = ficDone.delete();
							if (suppOk) {
								lstFicUpdate[i].renameTo(new File(lstFicUpdate[i].getPath() + ".done"));
							} else {
								new File(lstFicUpdate[i].getPath()).delete();
							}
						} else {
							lstFicUpdate[i].renameTo(new File(lstFicUpdate[i].getPath() + ".done"));
						}
				    }
		        }
			}
			
			// Same handling for a dbupdate directory in the parent directory; both are processed
			// when both exist.
			if (repertoireDbUpdate2.exists()) {
				File[] lstFicUpdate = repertoireDbUpdate2.listFiles();
				for (int i=0; i<lstFicUpdate.length; i++) {
					if (lstFicUpdate[i].isFile() && lstFicUpdate[i].getName().toLowerCase().endsWith(".fse")) {
						logger.info("Intégration du script : "+ lstFicUpdate[i].getName());
				    	if (!new DatabaseCheck().updateData(lstFicUpdate[i].getPath())) continue;
				    	
						File ficDone = new File(lstFicUpdate[i].getPath() + ".done");
						if (ficDone.exists()) {
							logger.info("Suppression d'un fichier existant : " + lstFicUpdate[i].getName()+".done");
							boolean suppOk = ficDone.delete();
							if (suppOk) {
								lstFicUpdate[i].renameTo(new File(lstFicUpdate[i].getPath() + ".done"));
							} else {
								new File(lstFicUpdate[i].getPath()).delete();
							}
						} else {
							lstFicUpdate[i].renameTo(new File(lstFicUpdate[i].getPath() + ".done"));
						}
				    }
		        }
			}			
		
		} 
		
		/* Supprimer toutes les charges pour cette IP */
		try {
        	Session session = HibernateUtil.currentSession();
			Transaction tx = session.beginTransaction();
			
			if (localIp.length()>0) {
				// Deletes, in a single transaction, the charge rows left for this server's IP by
				// an earlier run.
				List<RepartitionCharge> lstRepartitionCharge = session.createQuery("from RepartitionCharge as tab where tab.IpServeur=:ip").setString("ip", localIp).list();
				Iterator itRepartitionCharge = lstRepartitionCharge.iterator();
				while (itRepartitionCharge.hasNext()) {
					session.delete(itRepartitionCharge.next());
				}
			}
			
			
			tx.commit();
			HibernateUtil.closeSession();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);
		}
		
		/* Convertir les actes de la table 1 */
		try {
			Session session = HibernateUtil.currentSession();
			Transaction tx = session.beginTransaction();
			
			// Selects acts whose LettreClef is the literal '???' and whose code appears in
			// DicoReglemTable1, then sets each one's LettreClef to its own CodeActe.
			List<DmTarifsActesNgap> lstActesTable1 = session.createQuery("from DmTarifsActesNgap as tab where tab.LettreClef='???' and tab.CodeActe in (select tab2.Codeprestation from DicoReglemTable1 as tab2)").list();
			for (int i=0; i<lstActesTable1.size(); i++) {
				DmTarifsActesNgap acteTable1 = lstActesTable1.get(i);
				logger.info("Mise à jour de l'acte "+acteTable1.getCodeActe()+" pour médecin ID:"+acteTable1.getIdentifiantmedecin());
				acteTable1.setLettreClef(acteTable1.getCodeActe());
				session.save(acteTable1);
			}
			
			tx.commit();
			HibernateUtil.closeSession();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);
		}	
	
         
         

		SesamVitaleWrapper svwrapper = new SesamVitaleWrapper();
		String socle = svwrapper.getSocle();

		logger.info("Démarrage des threads de services");
		// The services start only after every database step above has succeeded.
		new ListeningSocketDaemonThread(portDemon, false, socle);
		new XmlRpcServeur(portXMLRPC, XMLRPC_MAX_THREAD_POOL);
		
		// Runs after the services are started, so the startup files are handled with the listeners
		// already open.
		runAtStartup();
		
	}

	/**
	 * Looks up the hibernate.connection.url entry in database.xml: a URL containing "oracle" gets
	 * "SELECT 1 FROM DUAL", any other gets "SELECT 1". Without database.xml no property is set,
	 * and read errors are only logged.
	 */
	private void configureC3p0Properties() {
		try {
			
			File fic = new File ("database.xml");
			if (fic.exists()) {
				SAXBuilder builder = new SAXBuilder();
				// Stops the parser from loading an external DTD referenced by database.xml.
				builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document xmlDoc = builder.build(fic);
				String jdbcUrl="";
				List<Element> lstEntries = xmlDoc.getRootElement().getChildren("entry");
				for (int i=0; i<lstEntries.size(); i++) {
					Element elt = lstEntries.get(i);
					if (elt.getAttributeValue("key").equals("hibernate.connection.url")) {
						jdbcUrl = elt.getValue();
						break;
					}
				}
				
				if (jdbcUrl.contains("oracle")) {
					logger.info("Mise à jour des propriétes C3P0 => Oracle");
					System.setProperty("c3p0.preferredTestQuery", "SELECT 1 FROM DUAL");
				} else {
					logger.info("Mise à jour des propriétes C3P0 => Défaut");
					System.setProperty("c3p0.preferredTestQuery", "SELECT 1");
				}
				
			}
			
		} catch (Exception ex) {
			logger.error("Impossible de lire database.xml", ex);
		}
	}
	
	/**
	 * Each file in runatstartup whose name ends in XML, in any case, goes to
	 * Externe.traiterXMLExterne, and other files are only logged. Every file is deleted after its
	 * turn, processed or not. An exception ends the loop, leaving the remaining files for the next
	 * start.
	 */
	private void runAtStartup() {
		
		try {
	           File repStartup = new File ("runatstartup");
	           if (repStartup.exists()) {
		           File[] lstFiles = repStartup.listFiles();
		           for (int i=0; i<lstFiles.length; i++) {
		              File monFic = lstFiles[i];
		              if (monFic.getName().toUpperCase().endsWith("XML")) {
		            	 new Externe().traiterXMLExterne(monFic);
		              } else {
		            	  logger.warn("[RunAtStartup] - Fichier non reconnu : " + monFic.getName());
		              }
		              monFic.delete();
		           }
	           }
		} catch (Exception ex) {
			logger.error("Erreur sur la fonction : runAtStartup()", ex);
		}
		
		
	}

	/**
	 * All startup work happens in the constructor; main only creates the instance.
	 */
	public static void main(String[] args) {
		new Serveur();
	}
}
