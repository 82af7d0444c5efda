package fr.pelneno.cardreader.services;

import com.cegedim.clm.cryptolib.CryptoLibWrapper;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.crypto.CertificateTools;
import fr.pelneno.dataModels.ErrorApi;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.gui.windowBuilder.FRM_CodePorteur;
import fr.pelneno.gui.windowBuilder.FRM_GroupesInformations;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.socket.ConnexionSocket_Demon;
import fr.pelneno.utils.LecteurRessourcesMapping;
import fr.pelneno.utils.Utilitaires;
import java.security.cert.X509Certificate;

import lombok.extern.slf4j.Slf4j;
import org.jdom.Element;

/**
 * Handles daemon requests for the card and reader functions. Each method calls FsvWrapper, turns
 * the result into an ExchangeMessage, sends it on the daemon socket when one is set, and returns
 * it.
 */
@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {

	private ConnexionSocket_Demon sckDemon 								= null;
	private DaemonGuiTools		  daemonGuiTools						= null;

	private MessageProcessingCommon messageProcessingCommon 			= null;
	private MessageProcessingTeleservices messageProcessingTeleservices = null;

  /**
   * Both helpers get the same socket and GUI tools. sckDemon may be null, and then replies are
   * only returned, never sent.
   */
  public MessageProcessingJNA(ConnexionSocket_Demon sckDemon, DaemonGuiTools daemonGuiTools)
    {
    	log.debug("Initializing MessageProcessingJNA implementation");
      this.sckDemon 	  		  = sckDemon;
      this.daemonGuiTools  		  = daemonGuiTools;
      this.messageProcessingCommon = new MessageProcessingCommon(sckDemon, daemonGuiTools);
      this.messageProcessingTeleservices = new MessageProcessingTeleservices(sckDemon, daemonGuiTools);
    }

	@Override
	public ExchangeMessage SSV_LireCartePS(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_LireCartePS");
		
		ExchangeMessage out = null;
		StreamSV 		stream = null;
		
		if(daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_LireCartePS");
		
		// Style 0 reports progress through the progress bar frame, style 1 through the busy frame.
		if(daemonGuiTools.getProgressBarFrame() != null) {
			if(daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0) {
				daemonGuiTools.getProgressBarFrame().setVisible(true);
			}
			daemonGuiTools.getProgressBarFrame().setInfos("Lecture de la carte PS en cours...");
			daemonGuiTools.getProgressBarFrame().setIco(1);
		}
		
		if(daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) { //Daemon
			if(daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().showAction(0, "Lecture de la carte PS en cours...");
		}	
		
		try {
			//Récuperation des ressources			
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
			
			String ressourcePS 			 = mapRes.getRessourcePS();
			String ressourcePSCryptolib  = mapRes.getRessourcePSCryptolib();
			String ressourceLecteur 	 = mapRes.getRessourceLecteur();	
			String codePorteurPS 	     = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			
			// An absent attribute or "NULL" in any case becomes empty, so isEmpty and the wrapper
			// calls below always get a non-null string.
			if(codePorteurPS ==  null || codePorteurPS.equalsIgnoreCase("NULL")) {
				codePorteurPS = "";
			} 
			
			// Fermeture de la session FSV lorsque l'attribut vaut "1"
			String sessionCourte = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			if (sessionCourte != null && sessionCourte.equals("1")) {
				FsvWrapper.close();
			}

			
			boolean erreurCryotilibPin = false;

			stream = new StreamSV();
			
			if(!erreurCryotilibPin) {					
				stream = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
				if(stream.getError() != 0) {
					log.error("Erreur API fctSSV_LireCartePS : " + stream.getError());
				}
				
				ErrorApi errorApiChecked = null;
				errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(stream.getError());
				
				// A non-null result closes the FSV session and retries the read once. The retried
				// stream replaces the first, and errorApiChecked is later handed to the code form.
				if(errorApiChecked != null) {
					FsvWrapper.close();
					stream = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
				}
				
				// On 65313 the bearer code form is shown and its result is read as soon as
				// setVisible returns. Confirming retries the read with the typed code; cancelling
				// keeps the 65313 stream and disposes the busy frame.
				if(stream.getError() == 65313) {
					//Saisie du code porteur
					String CPSName = Utilitaires.getCPSName(ressourcePSCryptolib);
					
					if(daemonGuiTools.getProgressBarFrame() != null) {
						daemonGuiTools.getProgressBarFrame().toFront();
					}
					
					if(daemonGuiTools.getBusyFrame() != null)
						daemonGuiTools.getBusyFrame().toFront();
					
					if(daemonGuiTools.getBusyFrame() != null)
						daemonGuiTools.getBusyFrame().setVisible(false);
					
					FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
					frm.setVisible(true);
	
					boolean cancelCertif = frm.getCancel();

					if(!cancelCertif) {
						codePorteurPS = frm.getCodePorteur();
						
						if(daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) { //Daemon
							if(daemonGuiTools.getBusyFrame() != null)
								daemonGuiTools.getBusyFrame().showAction(0, "Lecture de la carte PS en cours...");
						}	
						stream = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
					} else {
						if(daemonGuiTools.getBusyFrame() != null)
							daemonGuiTools.getBusyFrame().dispose();
					}
					
					frm.dispose();
				} 
				
				
				// Vérification que le certificat de signature de la CPS n'est ni révoqué ni expiré.
				// Contrôle de validité du code porteur.
				if(stream.getError() == 0) {
					boolean checkCertificat = false;
					log.info("Carte CPS Signée (cryptolib) : " + CryptoLibWrapper.isSigned());
					
					if(CryptoLibWrapper.isSigned()) {
						checkCertificat = true;
					}
					
					// Vérification de la validité du code porteur
					if(!codePorteurPS.isEmpty()) {
						int retValInitCode = MessageProcessingTools.initCodePorteurCryptolib(codePorteurPS, ressourcePSCryptolib);
						
						// Only 1 enables the certificate check, and it overrides isSigned. 2 also
						// sets 99998 on the stream. Any other value just disables the check.
						if(retValInitCode == 1) {
							checkCertificat = true;
						} else {
							checkCertificat = false;
						}
						
						if(retValInitCode == 2) {
							stream.setError(99998);
						}
					}
					
					// On vérifie l'état de révocation des certificats.
					if(checkCertificat) {
						log.info("Vérification du certificat de signature de la CPS");
						X509Certificate cert = CryptoLibWrapper.getSignatureCertificate();
						
						// A null certificate skips both tests, leaving the error at 0, or at 99998
						// if the code check set it.
						if(cert != null) {
							CertificateTools ct = new CertificateTools();
			
							boolean revocationCertificat  = ct.revocationCheck(cert);
							boolean expirationCertificat  = ct.expirationCheck(cert);
							log.info("Carte CPS revoquée : " + revocationCertificat);
							
							// Revocation is tested after expiry, so when both hold the final error
							// is 99999.
							if(expirationCertificat) {
								stream.setError(99998);
							}
							
							if(revocationCertificat) {
								stream.setError(99999);
							}
						}
					}
				}			
			} else {
				stream = new StreamSV(61447, "");
			}
			
			// The information window is shown with the progress bar hidden. The bar comes back
			// only for style 0 with showPbar, and is hidden again just after.
			if(DaemonConfiguration.afficherGroupesInformationsSSV) {
				if(daemonGuiTools.getProgressBarFrame() != null)
					daemonGuiTools.getProgressBarFrame().setVisible(false);
				
				new FRM_GroupesInformations("SSV_LireCartePS (sortie)", stream, true, true, true, true);
				
				if(daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0 &&
				   daemonGuiTools.getProgressBarFrame() != null) {
					daemonGuiTools.getProgressBarFrame().setVisible(true);
				}
			}
			
			
			if(daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);
			
			//Daemon
			if(daemonGuiTools.getBusyFrame() != null) {
				if(stream.getError() != 0) {
						
					daemonGuiTools.getBusyFrame().showAction(2, "Echec de la lecture CPS !");
						
				} else {
						
					daemonGuiTools.getBusyFrame().showAction(1, "Lecture CPS terminée avec succès !");
						
			    }
			}	
			// Success and API errors are sent with a last argument of 0. The catch path sends an
			// empty buffer, error 0 and -1, so that last value is what marks a Java-side failure.
			out = MessageProcessingTools.generateRequest("SSV_LireCartePS", stream.getBuffer(), stream.getError(), 0);

			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}

			if(daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(stream.getError());
		} catch (Exception e) {
			// Any exception hides the frames and still answers the caller with a -1 reply. The
			// daemon frame's error field is not updated on this path.
			log.error("Erreur d'execution de la fonction fctSSV_LireCartePS",e);

			if(daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);

			if(daemonGuiTools.getBusyFrame() != null)
					daemonGuiTools.getBusyFrame().showAction(2, "Echec de la lecture CPS !");
			
			if(daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().setVisible(false);

			out = MessageProcessingTools.generateRequest("SSV_LireCartePS", "", 0, -1);
			
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}				
		}

		return out;
	}

	@Override
	public ExchangeMessage SSV_LireConfig(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_LireConfig");
		
		ExchangeMessage out = null;
		StreamSV 		stream = null;

		if(daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_LireConfig");
				
		// There is no try/catch here. An exception from the wrapper or generateRequest reaches the
		// caller, and no reply goes on the socket.
		stream = FsvWrapper.ssvLireConfig();
		
		if(DaemonConfiguration.afficherGroupesInformationsSSV) 
			new FRM_GroupesInformations("SSV_LireConfig (sortie)", stream, true, true, true, true);
		
		out = MessageProcessingTools.generateRequest("SSV_LireConfig", stream.getBuffer(), stream.getError(), 0);
		

		if (sckDemon != null) {
			sckDemon.sendCommand(out);
		}

		if(daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setErreur(stream.getError());

		return out;
	}

	@Override
	public ExchangeMessage SSV_LireDateLecteur(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_LireDateHeure");
		
		ExchangeMessage out = null;
		StreamSV 		stream = null;
		
		if(daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_LireDateLecteur");
		
		
		try {
			//Récuperation des ressources
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			mapRes.getRessourcePS();
			String ressourceLecteur 		= mapRes.getRessourceLecteur();
	
			stream = FsvWrapper.ssvLireDateLecteur(ressourceLecteur);
	
			ErrorApi errorApiChecked = null;	
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(stream.getError());
						
			if(errorApiChecked != null) {
				FsvWrapper.close();
				stream = FsvWrapper.ssvLireDateLecteur(ressourceLecteur);
			}
				
			// On 61697 the buffer is cleared, so the reply carries an empty dateHeure element.
			if(stream.getError() == 61697)
				stream.setBuffer("");
			
			out = MessageProcessingTools.generateRequest("SSV_LireDateLecteur", 
					"<record><dateHeure>"+stream.getBuffer()+"</dateHeure></record>", 
					stream.getError(), 0);
	
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
	
			if(daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(stream.getError());
		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_LireDateLecteur", "", 0, -1);
			
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
		}
		return out;
	}

	@Override
	public ExchangeMessage SSV_MajDateLecteur(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_MajDateLecteur");
		
		ExchangeMessage out = null;
		StreamSV 		stream = null;

		if(daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_MajDateLecteur");

		try {
			//Récuperation des ressources
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			mapRes.getRessourcePS();
			String ressourceLecteur 		= mapRes.getRessourceLecteur();
	
			// The function/buffer/record/dateHeure path must exist. A missing element throws
			// NullPointerException, which the catch turns into a -1 reply.
			String dateHeure = root.getChild("function").getChild("buffer").getChild("record").getChild("dateHeure").getValue();
	
			stream = FsvWrapper.ssvMajDateLecteur(ressourceLecteur, dateHeure);
			
			out = MessageProcessingTools.generateRequest("SSV_MajDateLecteur", 
					"", 
					stream.getError(), 0);
	
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
	
			if(daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(stream.getError());
		} catch (Exception e) {
				out = MessageProcessingTools.generateRequest("SSV_MajDateLecteur", "", 0, -1);
				
				if (sckDemon != null) {
					sckDemon.sendCommand(out);
				}
		}
		return out;
	}

}
