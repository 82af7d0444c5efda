/*
 * Keeps a registry of connected daemons (DaemonID entries) in a static Vector shared by every
 * instance, and exchanges serialized ExchangeMessage objects with them over each daemon's object
 * streams. The first constructor call creates the registry and starts three timers: one drops
 * daemons not assigned to this server's IP in the RepartitionCharge table, one sends "shutdown" to
 * daemons below a minimum version, and one sends "keepAlive" to daemons silent for over an hour;
 * the first two run only when tasks.properties enables them. sendTo finds the daemon, holds its
 * verrou lock and delegates to sendToCall, which writes the request, reads the reply, decrypts a
 * keyed buffer and returns the reply's XML. A failed exchange is retried once after 4 seconds
 * before the daemon is removed.
 */
package fr.pelneno.jfse.serveur.network;

import fr.pelneno.crypto.Blowfish;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.RepartitionCharge;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.Serveur;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Connexions {

	
	// Vecteur des connexions
	public static Vector mesConnexions = null;
	
	static Logger logger = Logger.getLogger(Connexions.class);
	
	/**
	 * Upper bound in milliseconds for the ECF wait loop in sendToCall; once it is exceeded the
	 * daemon is removed.
	 */
	private final long timeOutECF = 5000; //5 secondes de time-out max car attente de data !
	
	
	//Initialise le gestionnaire de connexions
	public Connexions() {
		// Later instances skip this block, reusing the existing registry and starting no extra
		// timers.
		if (mesConnexions==null) {
			mesConnexions=new Vector();
			
			//Tache d'épuration des connexions zombies ou chargement en double d'un démon !
			// Parcours toutes les connexions en memoire et les supprime si inexistant dans la DB
			// cible les démons chargés sur ce serveur => ceux de repartition charge !
			TimerTask memoryPurgeTask = new TimerTask() {
				public void run() {
					// Defaults to "0", so the task stays off when tasks.properties is absent; a
					// missing key gives null, which also fails the "1" test below.
					String TASK_KILL_MEMORY_DAEMON = "0";
					
					try {
							File fic = new File("tasks.properties");
							if (fic.exists()) {
								Properties prop = new Properties();
								FileInputStream fis = new FileInputStream(fic);
								// The file is reread on every tick, so changing it switches the
								// task on or off from the next run without a restart; read errors
								// leave the default.
								try { prop.load(fis); } finally { fis.close(); }
								TASK_KILL_MEMORY_DAEMON = prop.getProperty("TASK_KILL_MEMORY_DAEMON");
							}
					}catch(Exception e) {}					
					
					if ("1".equals(TASK_KILL_MEMORY_DAEMON)) {
													
							logger.info("-------- Epuration des démons non connectés à ce serveur de la mémoire : " + mesConnexions.size() + " démon(s) enregistré(s) à " + new Date().toString());
							
							Session session = null;
							Transaction tx = null;
							
							boolean erreur = false;
				
							Map<String, Integer> mapIdDaemon = new HashMap<String, Integer>();
							try {
								String iphostStr = Serveur.localIp;
												
								session = HibernateUtil.currentSession();
								tx = session.beginTransaction();
								// Selects the rows assigned to this server's IP, as held in
								// Serveur.localIp.
								List<RepartitionCharge> lst =  session.find("from RepartitionCharge as tab where tab.IpServeur='"+iphostStr+"'");										
								for (int i=0; i < lst.size(); i++) {
									RepartitionCharge repCharge = lst.get(i);
									// Ids are stored upper-cased so the check below matches daemon
									// identifiants regardless of case.
									mapIdDaemon.put(repCharge.getId().toUpperCase(),1);
								}
							}catch(Exception e) {
								erreur = true;
							}
							
							try {
								if (tx!=null) {
									// The transaction only reads, so it is rolled back rather than
									// committed; failures in rollback or close are ignored.
									tx.rollback();
								}
							}catch(Exception e) {}
				
							
							try {
								if (session!=null) {
									HibernateUtil.closeSession();
								}
							}catch(Exception e) {}
							
							// Stopping on a lookup error matters: with an empty map every
							// registered daemon would look unassigned and be removed.
							if (erreur == true) {return;}
							
							try {
								for (int i=0; i<mesConnexions.size(); i++) {
									DaemonID monDemon = (DaemonID) mesConnexions.elementAt(i);
									// Entries identified as {FAKE_DAEMON_CHECK} are kept whatever
									// the table says.
									if (monDemon.getIdentifiant().equals("{FAKE_DAEMON_CHECK}")) {
										//Ne pas purger les démons de controle de surcharge
									}else if (mapIdDaemon.get(monDemon.getIdentifiant().toUpperCase())==null) {
											removeConnexion(monDemon.getIdentifiant());
											// removeConnexion shifts later entries down by one, so
											// the index is stepped back to revisit the same slot;
											// for example, removing index 1 of 3 moves the old
											// index 2 into slot 1.
											i--;
									}
								}
							}catch(Exception e) {return;}
													
					}
						
						
				}			
			};
			Timer memoryPurgeTimer = new Timer();	
			//PURGE la mémoire des démons non references à ce serveur toutes les 1 minutes !	
			memoryPurgeTimer.scheduleAtFixedRate(memoryPurgeTask, 0, 1000*60);		
			
			
			//Tache d'épuration des connexions de démon dont la version est trop ancienne ! (<2.2)
			// Parcours toutes les connexions en memoire et envoi la méthode "shutdown" !
			// cible TOUS les démons
			TimerTask oldDaemonPurgeTask = new TimerTask() {
				public void run() {
					String TASK_KILL_OLD_DAEMON = "0";
					double VERSION_DEMON_MINIMUM_AUTORISEE = 2.2;
					
					try {
							File fic = new File("tasks.properties");
							if (fic.exists()) {
								Properties prop = new Properties();
								FileInputStream fis = new FileInputStream(fic);
								try { prop.load(fis); } finally { fis.close(); }
								TASK_KILL_OLD_DAEMON = prop.getProperty("TASK_KILL_OLD_DAEMON");
								// If this key is missing, the parse throws after
								// TASK_KILL_OLD_DAEMON was already read, so the task can still run
								// with the default minimum 2.2.
								VERSION_DEMON_MINIMUM_AUTORISEE = new Double(prop.getProperty("CURRENT_DAEMON_VERSION")).doubleValue();
							}
					}catch(Exception e) {}					
					
					if ("1".equals(TASK_KILL_OLD_DAEMON)) {
													
							logger.info("-------- Epuration des anciens démons connectés de la mémoire : " + mesConnexions.size() + " démon(s) enregistré(s) à " + new Date().toString());
									
							try {
								for (int i=0; i<mesConnexions.size(); i++) {
									DaemonID monDemon = (DaemonID) mesConnexions.elementAt(i);
									double versionDemonTrouve = 0; 
									// Versions are compared as doubles, so "2.10" reads as 2.1 and
									// falls below 2.2; a missing or unparsable version stays 0 and
									// is below any positive minimum.
									try {versionDemonTrouve = new Double(monDemon.getVersion()).doubleValue();} catch (Exception e) {}
													
									if (monDemon.getIdentifiant().equals("{FAKE_DAEMON_CHECK}")) {
										//Ne pas purger les démons de controle de surcharge
									}else if (versionDemonTrouve < VERSION_DEMON_MINIMUM_AUTORISEE) {
										logger.info("Demande de déconnexion du démon " + monDemon.getIdentifiant() + " - " +monDemon.getVersion());
											
										ExchangeMessage em = new ExchangeMessage();
										em.setNomFonction("shutdown");
										// shutdown is sent before removal because removeConnexion
										// closes the socket the message travels on; the loop then
										// steps back as in the purge above.
										sendTo(monDemon.getIdentifiant(), em);
										removeConnexion(monDemon.getIdentifiant());	
										i--;
									}
								}
							}catch(Exception e) {}		
					}
						
						
				}			
			};
			Timer oldDaemonPurgeTimer = new Timer();	
			//PURGE la mémoire des démons trop vieux toutes les 5 minutes et 10 secondes après le chargement
			oldDaemonPurgeTimer.scheduleAtFixedRate(oldDaemonPurgeTask, 10*1000, 1000*60*5);			
			
			
			//Tache d'épuration des connexions pour relancer tout démon innactif depuis plus d'une heure !
			// Parcours toutes les connexions en memoire et envoi une soumission "keepAlive"
			// cible TOUS les démons	
			
			TimerTask inactivePurgeTask = new TimerTask() {
				public void run() {
									
						logger.info("-------- Epuration des démons innactifs de la mémoire : " + mesConnexions.size() + " démon(s) enregistré(s) à " + new Date().toString());
								
						try {
							for (int i=0; i<mesConnexions.size(); i++) {
								DaemonID monDemon = (DaemonID) mesConnexions.elementAt(i);
								//Désactiver sur les démon en MODE ECF !
								if (!monDemon.isModeECF()) {
									// Only a 14-character yyyyMMddHHmmss stamp, as sendToCall
									// writes it, is checked; any other length is skipped.
									if (monDemon.getLastResponse().length()==14) {
										try {
											Date dateReponse = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(monDemon.getLastResponse());
											Date dateJour = new Date();
											long diff = dateJour.getTime() - dateReponse.getTime();
											// keepAlive goes through sendTo, so a reply refreshes
											// lastResponse and resets this one-hour test.
											if (diff > (1000*60*60) /*1H*/) {
												ExchangeMessage em = new ExchangeMessage();
												em.setNomFonction("keepAlive");
												sendTo(monDemon.getIdentifiant(), em);								
											}
										}catch(Exception e) {}
									}	
								}							
							}
						}catch(Exception e) {}		
												
				}			
			};
			Timer inactivePurgeTimer = new Timer();	
			// With 30-minute ticks a daemon may wait about 1.5 hours: last reply at 10:00, the
			// 10:59 tick sees under an hour, and the 11:29 tick sends keepAlive.
			inactivePurgeTimer.scheduleAtFixedRate(inactivePurgeTask, 20*1000 /*20 secondes après le chargement*/, 1000*60*30 /* 30 MINUTES !*/);	
			
			
		}//if (mesConnexions==null) 		
	}
		
	public synchronized int getNumberOfConnexions() {
		return mesConnexions.size();
	}	
	
	// Ajoute une connexion dans la liste, si la connexion existe deja elle sera écrasée
    public synchronized void addConnexion(DaemonID newDaemon) {
    	// Matching ignores case, so "abc" replaces "ABC"; the old entry is dropped through
    	// removeConnexion, which closes its socket, before the new one is appended.
    	for (int i=0; i<mesConnexions.size(); i++) {
    		DaemonID daemon = (DaemonID) mesConnexions.elementAt(i);
    		if (newDaemon.getIdentifiant().equalsIgnoreCase(daemon.getIdentifiant())) { 
				logger.debug("Doublon trouvé sur l'identifiant " + daemon.getIdentifiant());
				removeConnexion(daemon.getIdentifiant());				
			}
    	}
        logger.debug("Ajout d'un nouveau client identifié " + newDaemon.getIdentifiant());
        mesConnexions.add(newDaemon);
    }
    
    //Retourne un client avec un certain identifiant MEDECIN
    public synchronized DaemonID getClientByIdentifiantMedecin(int identifiantMedecin) {
    	String idMedStr = new Integer(identifiantMedecin).toString();
    	for (int i=0; i<mesConnexions.size(); i++) {
    		DaemonID daemon = (DaemonID) mesConnexions.elementAt(i);
    		// The CPS id is compared as a decimal string, so 42 matches only "42"; the first match
    		// is returned, null if none.
    		if (daemon.getLastCPSId().equals(idMedStr)) { 
				return daemon;			
			}
    	}
    	return null;   	
    } 
    
    //Retourne un client avec un certain identifiant
    public synchronized DaemonID getClientById(String identifiantConnexion) {
        for (int i=0; i<mesConnexions.size(); i++) {
    		DaemonID daemon = (DaemonID) mesConnexions.elementAt(i);
    		if (daemon.getIdentifiant().equalsIgnoreCase(identifiantConnexion)) { 
				return daemon;			
			}
    	}
    	return null;
    }    
    
    //Supprimer un client de la liste des connexions dispo
    public synchronized void removeConnexion(String identifiantConnexion) {
        for (int i=0; i<mesConnexions.size(); i++) {
    		DaemonID daemon = (DaemonID) mesConnexions.elementAt(i);
    		if (daemon.getIdentifiant().equalsIgnoreCase(identifiantConnexion)) { 
    			try {
    				logger.debug("Fermeture de la connexion pour le démon " + daemon.getIdentifiant());
    				// Close and stop-flag failures are ignored so the entry is still removed from
    				// the registry.
    				daemon.getMaSocket().close();
    				daemon.setShutdownThread(true);
    			}catch (Exception e) {
    			}
				mesConnexions.removeElementAt(i);		
				// Only the first match is removed; addConnexion keeps identifiants unique ignoring
				// case.
				return;
			}
    	}    	
    }    
    
    
    
    //Supprimer un daemon de la liste des connexions dispo
    public synchronized void removeConnexion(DaemonID daemon, boolean removeNow) {
    	try {
    		if (removeNow) {
        		logger.debug("Fermeture immédiate de la connexion pour démon : " + daemon.getIdentifiant());
        		daemon.getMaSocket().close();
    			daemon.setShutdownThread(true);
        		mesConnexions.removeElement(daemon);
        	}else if (daemon.isConnexionLost()==false) {
        		daemon.setConnexionLost(true);
        		daemon.setConnexionLostSince(System.currentTimeMillis());
        		logger.debug("Connexion perdue avec le client : " + daemon.getIdentifiant());
        	}else if ((System.currentTimeMillis() - daemon.getConnexionLostSince()) > (1000*60*60 /*1H*/)) {
        		logger.debug("Fermeture de la connexion pour démon : " + daemon.getIdentifiant());
        		daemon.getMaSocket().close();
    			daemon.setShutdownThread(true);
        		mesConnexions.removeElement(daemon);        		
        	}else {
        		logger.debug("Démon en standby : " + daemon.getIdentifiant());
        	}
    	}catch (Exception e) {
    		// Any failure, such as a socket that cannot be closed, still drops the daemon from the
    		// registry.
    		mesConnexions.removeElement(daemon);
    	}
    }    
    
    
    //Envoyer un objet sur la socket d'un démon et retourner sa réponse
    public synchronized String sendTo(String identifiantConnexion, ExchangeMessage objectToSend, boolean isRetrying) {    	
        logger.info("SEND " + objectToSend.getNomFonction() + " TO : " + identifiantConnexion);
        DaemonID daemon = getClientById(identifiantConnexion);
        String returnValue = null;
        if (daemon != null) {            
        	try {
				// Tries at once, then keeps retrying with 2,000 ms waits until the lock is held,
				// so exchanges made through sendTo with one daemon do not interleave on its
				// streams.
				boolean verrouPossible = daemon.verrou.tryLock();
				while (!verrouPossible) {
					verrouPossible = daemon.verrou.tryLock(2000,TimeUnit.MILLISECONDS);
				}				
            	// On a first failure sendToCall unlocks and re-enters sendTo itself, so the unlock
            	// below may find the lock already released; that exception is ignored.
            	returnValue = sendToCall(daemon, identifiantConnexion, objectToSend, isRetrying);	
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {daemon.verrou.unlock();}catch (Exception e) {} 
			}   
        }else{
                    logger.error("Le demon " + identifiantConnexion + " n'est plus enregistré sur le serveur !");
        }										
        // Null when the daemon is not registered or the exchange failed.
        return returnValue;
    }
    
    //Envoyer un objet sur la socket d'un démon et retourner sa réponse
    public synchronized String sendTo(String identifiantConnexion, ExchangeMessage objectToSend) {    	
    	// Starts as a first attempt, allowing sendToCall one retry.
    	return sendTo(identifiantConnexion, objectToSend, false);
    }
    
    
    //Parseur XML qui ne résout pas les entités externes des réponses des démons
    private static SAXBuilder creerSAXBuilder() {
    	SAXBuilder builder = new SAXBuilder();
    	// Every external entity or DTD a reply refers to resolves to empty input instead of being
    	// loaded.
    	builder.setEntityResolver(new EntityResolver() {
    		public InputSource resolveEntity(String publicId, String systemId) {
    			return new InputSource(new StringReader(""));
    		}
    	});
    	return builder;
    }
    
    
    /**
     * Expects the caller to hold daemon.verrou, as sendTo does; returns the reply's toXML(), or
     * null on failure.
     */
    public String sendToCall(DaemonID daemon, String identifiantConnexion, ExchangeMessage objectToSend, boolean isRetrying) {
    	
    	// Produces the 14-character stamps that inactivePurgeTask parses back.
    	DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");    	
        ObjectOutputStream fluxOut = daemon.getObjectOS();
                
        if (fluxOut!=null) {            

        		try
                {
        			logger.info("Envoi du flux au démon " + identifiantConnexion + " >fct: " + objectToSend.getNomFonction());
        			
        			if (daemon.isModeECF()==false) {
        				
        				// Stamped before writing, so it records the attempt even when the exchange
        				// then fails.
        				daemon.setLastAccessServeur( dateFormat.format(new Date()) );
            			
                        try { 
                        	fluxOut.writeObject( objectToSend );
                        	fluxOut.flush();
                        	daemon.setLastFunctionName( objectToSend.getNomFonction() );
                        	ObjectInputStream fluxIn = daemon.getObjectIS();
                        	// Blocks until the daemon answers; request and reply alternate on the
                        	// same stream pair.
                        	ExchangeMessage receivedObject = (ExchangeMessage) fluxIn.readObject();
                        	daemon.setLastResponse( dateFormat.format(new Date()) );   
                        	 
                        	// Wrapping in <stream> gives one root even if the buffer holds several
                        	// elements or bare text; only the first child named buffer is then
                        	// examined.
                        	Document docXmlCrypt = creerSAXBuilder().build(new StringReader("<stream>"+receivedObject.getBuffer()+"</stream>"));
        					Element buf = docXmlCrypt.getRootElement().getChild("buffer");
        		            if (buf!=null) {
        		            	// Any key attribute, whatever its value, marks the content as
        		            	// encrypted: it is Base64-decoded, Blowfish-decrypted with this
        		            	// daemon's key, and the plaintext replaces the whole buffer.
        		            	if ( buf.getAttribute("key")!=null )
        		            	{
        	            			Base64 b64 = new Base64();
        	            			Blowfish blowfish = new Blowfish();
        	            			blowfish.setSecretKey( daemon.getBlowfishKey() );
        	            			receivedObject.setBuffer(blowfish.decryptInString( b64.decode(buf.getValue() )));
        		            	}
        		            }
        		            
                        	return receivedObject.toXML();
                        }catch (Exception e) {   
                        	// First failure: after 4 s the lock is released and sendTo runs again
                        	// with isRetrying true; a second failure falls through to immediate
                        	// removal. The sleep keeps the monitor of this instance held by
                        	// sendTo, so other synchronized calls on it wait too.
                        	if (isRetrying==false) {
                                if (daemon.isConnexionLost()==false) {
                                    logger.warn("Le démon " + identifiantConnexion + " ne répond pas ! il est peut etre en cours de réinitialisation - TryAgain dans 4s..." + identifiantConnexion);
                                }
                                
                        		Thread.sleep(4000);
                        		daemon.verrou.unlock();
                        		return sendTo(identifiantConnexion, objectToSend,true);
                        	}

                        	e.printStackTrace();
                            if (daemon.isConnexionLost()==false) {
                                logger.warn("Impossible de récupérer le Flux correct pour le client " + identifiantConnexion + " => Supprimé");
                            }                            
                        	removeConnexion(daemon,true);	
                        	return null;
                        }
                        
        			}else {//MODE ECF !
        				
        				logger.debug("Flux transmis en mode ECF à " + identifiantConnexion);
        				
        				// The impulsion, carrying the value of Utilitaires.currentTimeNano() as
        				// its id, is written before the real request.
        				ExchangeMessage objetImpulsion = new ExchangeMessage();
        				objetImpulsion.setNomFonction("impulsion");
        				objetImpulsion.setBuffer("<buffer><id>"+new Long(Utilitaires.currentTimeNano()).toString()+"</id></buffer>");        
        				
        				try {
        					fluxOut.writeObject( objetImpulsion );
                        	fluxOut.flush();
        					daemon.setLastAccessServeur( dateFormat.format(new Date()) );
                        	
                        	fluxOut.writeObject( objectToSend );
                        	fluxOut.flush();
                        	daemon.setLastFunctionName( objectToSend.getNomFonction() );
                        	
                        	long timeA = System.currentTimeMillis();
                        	boolean echecTimeOut = false;
                        	
                        	// Polls every 10 ms until the daemon's ECF flag turns false or
                        	// timeOutECF passes; a flag still true after 5,000 ms ends with
                        	// removal instead of a read.
                        	while (daemon.isModeECF() && echecTimeOut==false) {
                        		if ( ((System.currentTimeMillis() - timeA) >= timeOutECF) ) {
                        			echecTimeOut=true;
                        		}
                        		Thread.sleep(10);
                        	}
                        	
                        	if (echecTimeOut==false) {                        	
                        		ObjectInputStream fluxIn = daemon.getObjectIS();
                        		ExchangeMessage receivedObject = (ExchangeMessage) fluxIn.readObject();
                        		logger.info("Traitement d'un message : " + receivedObject.getNomFonction());
                        		daemon.setLastResponse( dateFormat.format(new Date()) );   
                        		 
                        		Document docXmlCrypt = creerSAXBuilder().build(new StringReader("<stream>"+receivedObject.getBuffer()+"</stream>"));
                        		Element buf = docXmlCrypt.getRootElement().getChild("buffer");
    		            		if (buf!=null) {
    		            			if ( buf.getAttribute("key")!=null )
    		            			{
    		            				Base64 b64 = new Base64();
	        	            			Blowfish blowfish = new Blowfish();
	        	            			blowfish.setSecretKey( daemon.getBlowfishKey() );
	        	            			receivedObject.setBuffer(blowfish.decryptInString( b64.decode(buf.getValue() )));
    		            			}
    		            		}
                        		
                        		// After the reply, pingOn is sent and the ECF flag set back to
                        		// true, restoring the state the next ECF exchange starts from.
                        		objetImpulsion = new ExchangeMessage();
                        		objetImpulsion.setNomFonction("pingOn");
                            	fluxOut.writeObject( objetImpulsion );
                            	fluxOut.flush();
                            	daemon.setModeECF(true);
                            	
                            	return receivedObject.toXML();
                        	}else {
                        		logger.warn("Le client " + identifiantConnexion + " ne répond pas (TIMEOUT ECF) ou n'a pas renvoyé l'objet attendu => Supprimé");
                            	removeConnexion(daemon,true);	
                            	return null;
                        	}                        	

        				}catch (Exception e) {
        					if (isRetrying==false) {
                                    if (daemon.isConnexionLost()==false) {
                                        logger.warn("Le démon " + identifiantConnexion + " ne répond pas ! il est peut etre en cours de réinitialisation - TryAgain dans 4s..." + identifiantConnexion);
                                    }
                                    
                            		Thread.sleep(4000);
                            		daemon.verrou.unlock();
                            		return sendTo(identifiantConnexion, objectToSend,true);
                            }

                            e.printStackTrace();
                                if (daemon.isConnexionLost()==false) {
                                    logger.warn("Impossible de récupérer le Flux correct pour le client " + identifiantConnexion + " => Supprimé");
                                }
                            removeConnexion(daemon,true);	
                            return null;        
							
						}
                    	
        			}
                                                            
                }catch(Exception e) {
                	logger.error(e);
                	logger.warn("Le client " + identifiantConnexion + " ne répond pas ou n'a pas renvoyé l'objet attendu => Supprimé");
                	// ECF daemons are removed at once; others enter the one-hour grace period of
                	// removeConnexion.
                	removeConnexion(daemon,daemon.isModeECF());   //ON FORCE LA DECONNEXION SI DEMON ECF !                    	
                	return null;
                }                	   	   	   	
        }else {
        	logger.warn("Impossible de récupérer le Flux pour le client " + identifiantConnexion + " => Supprimé");
        	// Without an output stream no exchange is possible, so the grace period is skipped.
        	removeConnexion(daemon,true);	//FORCER LA DECONNEXION !
        	return null;
        }       	
    }
    
    
    /**
     * Builds a request with both error codes "0"; bufferIn is wrapped in buffer tags by
     * concatenation, so "<a/>" becomes "<buffer><a/></buffer>" and null becomes
     * "<buffer>null</buffer>".
     */
    public ExchangeMessage prepareRequest(String nomFonction, String bufferIn, String encodingBufferIn, String arguments) {
    	ExchangeMessage messageEchange = new ExchangeMessage();
    	messageEchange.setNomFonction(nomFonction);
        messageEchange.setBuffer("<buffer>" + bufferIn + "</buffer>");                
        messageEchange.setArguments(arguments);                
        messageEchange.setErreurApi("0");
        messageEchange.setErreurglobale("0");
        return messageEchange;
    }
        
}
