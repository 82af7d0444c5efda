/*
 * Each request handler takes the JDOM element of one function request and calls the matching
 * FsvWrapper function. It wraps the StreamSV buffer and error code with
 * MessageProcessingTools.generateRequest, sends that ExchangeMessage over the daemon socket when
 * one is set, and returns it. Most card and invoice handlers follow the same order: record the
 * running function, show the progress or busy frame, resolve reader resources, call the library,
 * close it and retry once for a listed error code, prompt for the holder code on 65313, then clear
 * the frames and record the final code. FsvWrapper and CryptoLibWrapper are static and hold
 * library state that persists between calls, such as the open session, the selected socle and the
 * card state read by the certificate checks. Handlers with a try block turn any exception into an
 * empty reply with a nonzero fourth argument, usually -1. CLM, EVP, ESKAP, COMMON, APCV, TSV and
 * TLSI requests go straight to the two helper objects built in the constructor.
 */
package fr.pelneno.cardreader.services;

import com.cegedim.clm.cryptolib.CryptoLibWrapper;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.crypto.CertificateTools;
import fr.pelneno.dataModels.ErrorApi;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.gui.windowBuilder.FRM_BusyFrame;
import fr.pelneno.gui.windowBuilder.FRM_CodePorteur;
import fr.pelneno.gui.windowBuilder.FRM_GroupesInformations;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.socket.ConnexionSocket_Demon;
import fr.pelneno.utils.LecteurRessourcesMapping;
import fr.pelneno.utils.Utilitaires;
import java.security.cert.X509Certificate;

import lombok.extern.slf4j.Slf4j;
import org.jdom.Element;
import fr.pelneno.cardreader.dto.VitaleCardSummary;
import fr.pelneno.gui.windowBuilder.FRM_CartesVirtuelles;
import fr.pelneno.tools.pcsc.PCSCReadingTools;
import fr.pelneno.tools.pcsc.entities.PCSCTerminal;
import fr.pelneno.utils.CartesVirtuelles;
import java.util.Base64;
import java.util.List;
import java.util.Iterator;
import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.schedule.TaskLauncher;
import fr.pelneno.cardreader.tools.APITools;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.fse.SignatureCPS;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;
import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.util.Properties;
import jakarta.mail.internet.MimeMultipart;
import com.cegedim.clm.regulatory.model.CPSCard;
import fr.pelneno.fse.tools.fsv.library.MicaControleCarte;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0067;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3000;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3100;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3102;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3112;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3117;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.tools.pcsc.configuration.PCSCConfigurator;
import fr.pelneno.webserver.restapi.objects.PCSCReader;
import java.security.Security;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import jakarta.mail.BodyPart;
import jakarta.mail.internet.InternetHeaders;
import jakarta.mail.internet.MimeBodyPart;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.util.Store;

/**
 * Logging goes through the Lombok-generated log field. Every handler logs its name at info level
 * on entry, but only a few handlers log the exception they catch, so most failures reach the
 * client only as a -1 reply.
 */
@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {

	/**
	 * Socket back to the client. Every send in this class is guarded by a null check, so with no
	 * socket the reply is only returned to the caller and nothing goes over the wire.
	 */
	private ConnexionSocket_Demon sckDemon 								= null;
	/**
	 * Gives access to the daemon window, the progress bar frame, the busy frame, the show-progress
	 * flag and the daemon object used to map reader resources. Any of these frames can be absent,
	 * which is why the handlers test each one for null before using it.
	 */
	private DaemonGuiTools		  daemonGuiTools						= null;

	/**
	 * Receives the generic, EVP, ESKAP and COMMON requests that this class forwards without doing
	 * any work of its own.
	 */
	private MessageProcessingCommon messageProcessingCommon 			= null;
	/**
	 * Receives the APCV, TSV and TLSI teleservice requests that this class forwards near the end.
	 */
	private MessageProcessingTeleservices messageProcessingTeleservices = null;

  /**
   * Both helpers get the same socket and GUI tools as this object, so their replies go out on the
   * same connection and they drive the same frames the handlers here use.
   */
  public MessageProcessingJNA(ConnexionSocket_Demon sckDemon, DaemonGuiTools daemonGuiTools)
    {
    	log.debug("Initializing MessageProcessingJNA implementation");
      this.sckDemon 	  		  = sckDemon;
      this.daemonGuiTools  		  = daemonGuiTools;
      this.messageProcessingCommon = new MessageProcessingCommon(sckDemon, daemonGuiTools);
      this.messageProcessingTeleservices = new MessageProcessingTeleservices(sckDemon, daemonGuiTools);
    }

	/**
	 * Reads the CPS through the library and may prompt once for the holder code. When the read
	 * succeeds, the signature certificate is checked for expiry and revocation. A failed check
	 * overwrites the stream error with 99998 or 99999, so the client gets the card buffer together
	 * with the code of the last check that failed.
	 */
	@Override
	public ExchangeMessage SSV_LireCartePS(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_LireCartePS");
		
		ExchangeMessage out = null;
		StreamSV 		stream = null;
		
		// Records the running function name so the daemon window can show it. The window is
		// optional, so this and the later setErreur call are skipped when it is absent.
		if(daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_LireCartePS");
		
		// Style 0 uses the progress bar frame, which is made visible only when isShowPbar is on.
		// The text and icon are set even when the bar stays hidden.
		if(daemonGuiTools.getProgressBarFrame() != null) {
			if(daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0) {
				daemonGuiTools.getProgressBarFrame().setVisible(true);
			}
			daemonGuiTools.getProgressBarFrame().setInfos("Lecture de la carte PS en cours...");
			daemonGuiTools.getProgressBarFrame().setIco(1);
		}
		
		// Style 1 uses the busy frame instead of the progress bar. The & operator evaluates both
		// sides, but since both are plain booleans the result is the same as with &&.
		if(daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) { //Daemon
			if(daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_BUSY, "Lecture de la carte PS en cours...");
		}	
		
		try {
			//Récuperation des ressources			
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
			
			String ressourcePS 			 = mapRes.getRessourcePS();
			String ressourcePSCryptolib  = mapRes.getRessourcePSCryptolib();
			String ressourceLecteur 	 = mapRes.getRessourceLecteur();	
			// An absent CodePorteurPS attribute, or the text NULL in any letter case, becomes an
			// empty holder code. The empty code is passed to the library as is and also decides
			// later whether CryptoLib is initialised.
			String codePorteurPS 	     = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			
			if(codePorteurPS ==  null || codePorteurPS.equalsIgnoreCase("NULL")) {
				codePorteurPS = "";
			} 
			
			// Fermeture de la session FSV lorsque l'attribut vaut "1"
			String sessionCourte = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			// Only the exact value "1" closes the FsvWrapper session before the read, so the call
			// below starts on a fresh session.
			if (sessionCourte != null && sessionCourte.equals("1")) {
				FsvWrapper.close();
			}

			
			boolean erreurCryotilibPin = false;

			stream = new StreamSV();
			
			if(!erreurCryotilibPin) {					
				// First attempt with the holder code from the request. A nonzero error is only
				// logged here, because the recovery steps below decide the final result.
				stream = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
				if(stream.getError() != 0) {
					log.error("Erreur API fctSSV_LireCartePS : " + stream.getError());
				}
				
				ErrorApi errorApiChecked = null;
				// checkListeCodesErreurs returns a non-null ErrorApi only for codes in its list.
				// For those codes the library is closed and the read is tried exactly once more.
				// The same ErrorApi is later handed to the holder-code form.
				errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(stream.getError());
				
				if(errorApiChecked != null) {
					FsvWrapper.close();
					stream = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
				}
				
				// 65313 sends the user to the holder-code form. The TLA and certificate handlers
				// test the same value written as 0xFF21.
				if(stream.getError() == 65313) {
					//Saisie du code porteur
					String CPSName = Utilitaires.getCPSName(ressourcePSCryptolib);
					
					// The progress bar and busy frame are brought forward and the busy frame is
					// then hidden, so the holder-code form is not covered.
					if(daemonGuiTools.getProgressBarFrame() != null) {
						daemonGuiTools.getProgressBarFrame().toFront();
					}
					
					if(daemonGuiTools.getBusyFrame() != null)
						daemonGuiTools.getBusyFrame().toFront();
					
					if(daemonGuiTools.getBusyFrame() != null)
						daemonGuiTools.getBusyFrame().setVisible(false);
					
					// getCancel is read right after setVisible(true), so this code depends on the
					// form returning only after the user has confirmed or cancelled.
					FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
					frm.setVisible(true);
	
					boolean cancelCertif = frm.getCancel();

					// On confirm, the typed code replaces the request's code and the read runs
					// once more. A second wrong code leaves 65313 in the stream without another
					// prompt.
					if(!cancelCertif) {
						codePorteurPS = frm.getCodePorteur();
						
						if(daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) { //Daemon
							if(daemonGuiTools.getBusyFrame() != null)
								daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_BUSY, "Lecture de la carte PS en cours...");
						}	
						stream = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
					} else {
						// On cancel the stream keeps 65313 and the busy frame is disposed, so the
						// client receives the holder-code error.
						if(daemonGuiTools.getBusyFrame() != null)
							daemonGuiTools.getBusyFrame().dispose();
					}
					
					frm.dispose();
				} 
				
				
				// Vérification que le certificat de signature de la CPS n'est ni révoqué ni expiré.
				// Contrôle de validité du code porteur.
				if(stream.getError() == 0) {
					// checkCertificat starts from CryptoLibWrapper.isSigned(), which reflects
					// state left by the card read above. It is replaced below when a holder code
					// is known.
					boolean checkCertificat = false;
					log.info("Carte CPS Signée (cryptolib) : " + CryptoLibWrapper.isSigned());
					
					if(CryptoLibWrapper.isSigned()) {
						checkCertificat = true;
					}
					
					// Vérification de la validité du code porteur
					if(!codePorteurPS.isEmpty()) {
						// initCodePorteurCryptolib returning 1 enables the certificate check, and
						// any other value disables it. A return of 2 also sets error 99998.
						// Example: a return of 2 gives checkCertificat false and a final error of
						// 99998, even though the library read returned 0.
						int retValInitCode = MessageProcessingTools.initCodePorteurCryptolib(codePorteurPS, ressourcePSCryptolib);
						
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
						// A null certificate skips both checks and leaves the error unchanged.
						X509Certificate cert = CryptoLibWrapper.getSignatureCertificate();
						
						if(cert != null) {
							CertificateTools ct = new CertificateTools();
			
							boolean revocationCertificat  = ct.revocationCheck(cert);
							boolean expirationCertificat  = ct.expirationCheck(cert);
							log.info("Carte CPS revoquée : " + revocationCertificat);
							
							// Expiry is applied before revocation. A certificate that is both
							// expired and revoked therefore ends with 99999, because that
							// assignment comes last.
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
			
			// With the debug option on, the output groups are shown in a FRM_GroupesInformations
			// window while the progress bar is hidden. The bar is shown again afterwards only for
			// style 0 with isShowPbar.
			if(DaemonConfiguration.afficherGroupesInformationsSSV) {
				if(daemonGuiTools.getProgressBarFrame() != null)
					daemonGuiTools.getProgressBarFrame().setVisible(false);
				
				new FRM_GroupesInformations("SSV_LireCartePS (sortie)", stream, true, true, true, true);
				
				if(daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0 &&
				   daemonGuiTools.getProgressBarFrame() != null) {
					daemonGuiTools.getProgressBarFrame().setVisible(true);
				}
			}
			
			
			// The progress bar is hidden before the outcome is shown on the busy frame.
			if(daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);
			
			//Daemon
			if(daemonGuiTools.getBusyFrame() != null) {
				// Any nonzero final code shows the failed-read state, including 99998 and 99999
				// set by the certificate checks and a 65313 left by a cancelled prompt.
				if(stream.getError() != 0) {
						
					daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_FAIL, "Echec de la lecture CPS !");
						
				} else {
						
					daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_OK, "Lecture CPS terminée avec succès !");
						
			    }
			}	
			// The reply carries the raw stream buffer and the final error code. The fourth
			// argument is 0 here and -1 in the catch below.
			out = MessageProcessingTools.generateRequest("SSV_LireCartePS", stream.getBuffer(), stream.getError(), 0);

			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}

			if(daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(stream.getError());
		} catch (Exception e) {
			log.error("Erreur d'execution de la fonction fctSSV_LireCartePS",e);

			if(daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);

			if(daemonGuiTools.getBusyFrame() != null)
					daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_FAIL, "Echec de la lecture CPS !");
			
			if(daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().setVisible(false);

			out = MessageProcessingTools.generateRequest("SSV_LireCartePS", "", 0, -1);
			
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}				
		}

		return out;
	}

	/**
	 * Returns the library configuration buffer. Because there is no try block, an exception from
	 * FsvWrapper or the daemon window leaves the method without any reply being sent.
	 */
	@Override
	public ExchangeMessage SSV_LireConfig(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_LireConfig");
		
		ExchangeMessage out = null;
		StreamSV 		stream = null;

		if(daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_LireConfig");
				
		// No resources, holder code or close-and-retry are involved in this call.
		stream = FsvWrapper.ssvLireConfig();
		
		if(DaemonConfiguration.afficherGroupesInformationsSSV) 
			new FRM_GroupesInformations("SSV_LireConfig (sortie)", stream, true, true, true, true);
		
		// The reply carries the configuration buffer and error code unchanged.
		out = MessageProcessingTools.generateRequest("SSV_LireConfig", stream.getBuffer(), stream.getError(), 0);
		

		if (sckDemon != null) {
			sckDemon.sendCommand(out);
		}

		if(daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setErreur(stream.getError());

		return out;
	}

	/**
	 * Reads the reader's date and time and returns them inside a record element. The log line
	 * names the function SSV_LireDateHeure, while the window and reply use SSV_LireDateLecteur.
	 */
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
						
			// The library is closed and the call retried once for a listed error code, the same
			// recovery the other reader calls use.
			if(errorApiChecked != null) {
				FsvWrapper.close();
				stream = FsvWrapper.ssvLireDateLecteur(ressourceLecteur);
			}
				
			// For 61697 the buffer is cleared, so the reply holds an empty dateHeure element
			// instead of whatever the library returned.
			if(stream.getError() == 61697)
				stream.setBuffer("");
			
			// The library buffer is concatenated into the XML without escaping, so the reply is
			// well formed only if that text contains no markup characters.
			out = MessageProcessingTools.generateRequest("SSV_LireDateLecteur", 
					"<record><dateHeure>"+stream.getBuffer()+"</dateHeure></record>", 
					stream.getError(), 0);
	
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
	
			if(daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(stream.getError());
		} catch (Exception e) {
			// The exception is not logged, so the client sees only an empty buffer with -1.
			out = MessageProcessingTools.generateRequest("SSV_LireDateLecteur", "", 0, -1);
			
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
		}
		return out;
	}

	/**
	 * Sets the reader's clock from the dateHeure value in the request buffer. The reply has an
	 * empty buffer and only the library's error code, and this call has no close-and-retry.
	 */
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
	
			// The path function/buffer/record/dateHeure must exist. If any element is missing,
			// getChild returns null, the chained call throws, and the catch replies with -1
			// without contacting the reader.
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

	/**
	* Traitements des messages du TCPIP (Version JNA). Anime les IHM en fonction des
	* retours de l'API Sesam-Vitale (Progress bar, erreurs, etc...).
	*
	*/


	
	@Override
	public ExchangeMessage SSV_LireDroitsVitale(Element root) {
		// Reads Vitale card rights for the consultation date after preparing the virtual-card
		// setup. Recovery runs in a fixed order: a PC/SC check and retry on 61457, then
		// close-and-retry on listed codes, then a holder-code prompt on 65313. The reply carries a
		// VitaleCardSummary describing the retries and card state.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_LireDroitsVitale");
		ExchangeMessage out = null; //Retour à envoyer
		
		if (daemonGuiTools.getDaemonFrame()!=null) daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_LireDroitsVitale");
		if (daemonGuiTools.getProgressBarFrame()!=null) {
			if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE==0) daemonGuiTools.getProgressBarFrame().setVisible(true);
			daemonGuiTools.getProgressBarFrame().setInfos("Lecture de la carte vitale en cours...");
			daemonGuiTools.getProgressBarFrame().setIco(2);
		}
		if ( (daemonGuiTools.isShowPbar()) & (GuiConfiguration.CONST_STYLE==1) && (daemonGuiTools.getBusyFrame()!=null)) {
			daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "Lecture de la carte vitale...");
		}
		
		//On valide la carte virtuelle saisie par l'utilisateur si besoin
		String selectedVCard=null;
		//On vérifie la carte virtuelle saisie dans la demande
		try {
			// The CarteVirtuelle attribute is uppercased and gets a .IN suffix when it lacks one.
			// For example, "carte1" becomes "CARTE1.IN", "x.in" becomes "X.IN" and stays as is,
			// and an empty value becomes null. Any exception while reading the attribute also
			// leaves no card selected.
			if (root.getChild("function").getChild("name").getAttribute("CarteVirtuelle")!=null) {
				selectedVCard = root.getChild("function").getChild("name").getAttributeValue("CarteVirtuelle").toUpperCase();
				if (selectedVCard!=null) {
					if (selectedVCard.isEmpty()) selectedVCard=null;
					else if (!selectedVCard.endsWith(".IN")) selectedVCard+=".IN"; //mais on vérifie qu'il n'y a pas de ".IN" de plus dans le nom de la carte virtuelle
				}
			}
		} catch (Exception e) {
			selectedVCard=null;
		}
		
		//si la gestion des cartes virtuelles n'est pas activée et qu'aucune carte n'est demandée
		if ( (DaemonConfiguration.cartesVirtuelles==false) && (selectedVCard==null) ) {
			//On reinitialise le fichier Sesam.ini
			CartesVirtuelles cvToolBox = new CartesVirtuelles(FsvWrapper.getSocle());
			// With virtual cards disabled in DaemonConfiguration and none named in the request,
			// Sesam.ini is reset through CartesVirtuelles for the current socle before the read.
			cvToolBox.reinitSesam_ini();
		}
		else {		
			//autrement, si on ne passe pas le nom de la carte par la fonction SSV alors on sollicite
			//l'utilisateur pour le sélectionner.
			if (selectedVCard==null) {
				// Virtual cards are enabled but none was named, so the busy frame shows a waiting
				// state and FRM_CartesVirtuelles asks the user. getSelectedVCard is read right
				// after setVisible(true), so the window must block until it closes.
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_WAITING_VIRTUAL_CARD, "Attente du choix de la carte virtuelle !");
				FRM_CartesVirtuelles frmCV = new FRM_CartesVirtuelles();
				frmCV.initialize();
				frmCV.setVisible(true);
				selectedVCard=frmCV.getSelectedVCard(); 
			}
			
			log.info("Carte Virtuelle = " + selectedVCard);
			//On valide la carte voulue
			CartesVirtuelles cvToolBox = new CartesVirtuelles(FsvWrapper.getSocle());
			// If no card was chosen, the ini is reset as in the disabled case. Otherwise the
			// chosen card is validated with the fixed second argument "1".
			if (selectedVCard==null) cvToolBox.reinitSesam_ini();
			else cvToolBox.valideCarte(selectedVCard, "1");
			//On réaffiche l'action de lecture
			if ( (daemonGuiTools.isShowPbar()) & (GuiConfiguration.CONST_STYLE==1) && (daemonGuiTools.getBusyFrame()!=null)) {
				daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "Lecture de la carte vitale...");
			}
		}
		
		try {
			// canal must be present and numeric. A missing attribute makes getValue throw, and a
			// non-numeric one throws NumberFormatException; both end in the catch with -1. The
			// parsed number itself is not kept.
			String rang = root.getChild("function").getChild("name").getAttribute("canal").getValue();		
			Integer.parseInt(rang); //Le canal doit être numérique
			
			// The third argument is true. The Vitale resource is only logged, and the reads use
			// the PS and reader resources.
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources( root, daemonGuiTools.getMyDaemon(), true );
			String ressourcePS = mapRes.getRessourcePS();
			String ressourcePSCryptolib = mapRes.getRessourcePSCryptolib();
			String ressourceLecteur = mapRes.getRessourceLecteur();
			String ressourceVitale = mapRes.getRessourceVitale();
			
			log.debug("RessourcePS = " + ressourcePS);
			log.debug("RessourceLecteur = " + ressourceLecteur);
			log.debug("RessourceVitale = " + ressourceVitale);		
			
			String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			// DateConsultation is passed through unchanged, so a missing attribute hands null to
			// the library call.
			String dateConsultation = root.getChild("function").getChild("name").getAttributeValue("DateConsultation");
			
			//Nettoyage
			if (			
				(codePorteurPS == null) ||
				(codePorteurPS.equalsIgnoreCase("NULL"))
			) {
				codePorteurPS = "";
			}
			
			log.debug("Demande de lecture de la carte vitale au : " + dateConsultation);
			
			StreamSV response = null;
			// First read attempt. Its error code drives the recovery steps that follow.
			response = FsvWrapper.ssvLireDroitsVitale(
					ressourcePS,
					ressourceLecteur,
					codePorteurPS,
					dateConsultation
			);
			
			// Gestion des erreurs JNA
	    boolean isVitaleCardPresent = true;
	    // These four values feed the VitaleCardSummary. Without a 61457 error no PC/SC scan runs,
	    // and the summary reports the card present with no slot error.
	    boolean isSlotErreur = false;
	    boolean apiReinitalized = false;
	    int retryCount = 0;
	    // 61457 is logged as card absent. The PC/SC readers are then scanned, and the read is
	    // retried once only if some terminal holds a Vitale-type card. Any terminal error sets
	    // isSlotErreur.
	    if(response.getError() == 61457) {
	      log.info("Erreur API Sesam vitale sur la lecture carte vitale (CARTE ABSENTE) : " + response.getError());
	      log.info("Vérification de l'état des lecteurs PC/SC");
	      isVitaleCardPresent = false;
	      List<PCSCTerminal>  lstTerminals = new PCSCReadingTools().getLstPCSCReaders();
	      for (PCSCTerminal terminal : lstTerminals) {
	        log.info("Lecteur : " + terminal.getName() + " - Présence carte : " + terminal.isCardPresent() + " - Carte vitale : " + (terminal.getCardType() == PCSCConfigurator.CONST_TYPE_VITALE) + " - Slot erreur : " + terminal.isTerminalError()) ;
	        // One matching terminal is enough to set isVitaleCardPresent back to true, and later
	        // terminals cannot clear it.
	        if(terminal.isCardPresent() && terminal.getCardType() == PCSCConfigurator.CONST_TYPE_VITALE) isVitaleCardPresent = true;
	        if(terminal.isTerminalError()) isSlotErreur = true;
	      }
	      //Il semble bien y avoir une carte vitale dans un lecteur -> on relance la lecture de la carte vitale
	      if(isVitaleCardPresent) {
	        log.info("Une carte vitale est présente dans un lecteur PC/SC -> Relance de la lecture via API Sesam vitale");
	        // retryCount counts each extra library call except the holder-code retry. Example:
	        // 61457, a Vitale card found, then a listed code on that retry gives retryCount 2 and
	        // apiReinitalized true.
	        retryCount++;
	        response = FsvWrapper.ssvLireDroitsVitale(
	            ressourcePS,
	            ressourceLecteur,
	            codePorteurPS,
	            dateConsultation
	        );    
	        if(response.getError() == 61457)   log.info("Erreur API Sesam vitale sur lecteur carte vitale non résolue : " + response.getError());
	      }
	    }
	    
	    //Gestion des erreurs connues
	    ErrorApi errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(response.getError());	
	    //une erreur connue entraîne la réinitialisation des API SESAM-Vitale puis une relance
	    if (errorApiChecked != null) {
	      // The listed-code check runs on whatever the card-absent step left behind, so a
	      // card-absent retry can be followed by a close-and-retry here.
	      log.info(response.getError() + " détectée lors de la lecture de la carte vitale -> réinitialisation des API SESAM-Vitale + RETRY");
	      FsvWrapper.close();
	      apiReinitalized = true;
	      retryCount++;
	      response = FsvWrapper.ssvLireDroitsVitale(
	          ressourcePS,
	          ressourceLecteur,
	          codePorteurPS,
	          dateConsultation
	      );
	    }
	    
	    //Cas du code porteur PS demandé
	    if(response.getError() == 65313) {
	      // The holder-code prompt follows the same steps as in SSV_LireCartePS. errorApiChecked
	      // is non-null only when the close-and-retry above ran.
	      String CPSName = Utilitaires.getCPSName( ressourcePSCryptolib );
	      if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().toFront();
	      if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().toFront();
	      if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().setVisible(false);
	      FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
	      frm.setVisible(true);
	      // getCancel is read after the blocking form returns, and a confirmed code replaces the
	      // request's code for the retry.
	      boolean cancelCertif = frm.getCancel();
	      // Annulation de l'opération
	      if ( !cancelCertif ) {
	        //Ré-injection du CP
	        codePorteurPS = frm.getCodePorteur();
	        if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE==1) && (daemonGuiTools.getBusyFrame()!=null)) {
	          daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "Lecture de la carte vitale...");
	        }
	        //Relance de la demande
	        response = FsvWrapper.ssvLireDroitsVitale(
	            ressourcePS,
	            ressourceLecteur,
	            codePorteurPS,
	            dateConsultation
	        );
	      } else {
	        // On cancel the busy frame is disposed and the response keeps 65313.
	        if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().dispose();
	      }
	      frm.dispose();
	    }
			
	    //Initilisation du code porteur dans la CPS passé en paramètre
			if (response.getError() == 0) {
			  // Only a fully successful read initialises CryptoLib with the holder code. Its
			  // return value is ignored here, so no certificate check follows.
			  MessageProcessingTools.initCodePorteurCryptolib(codePorteurPS, ressourcePSCryptolib);
			}
			
			//Affichage de la fonctionnalité GroupesInformationsSSV
		    if (DaemonConfiguration.afficherGroupesInformationsSSV == true) {
		        if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
		        new FRM_GroupesInformations("SSV_LireDroitsVitale (sortie)", response, true, true,  true, true);
		        if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE==0) && (daemonGuiTools.getProgressBarFrame()!=null)) daemonGuiTools.getProgressBarFrame().setVisible(true);
		    }
		    
			// The busy frame then treats both 0 and 61441 as a successful read; any other code
			// shows the failure state.
			if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			//La lecture carte vitale est coronnée de succès
			if ( (response.getError() == 0) || (response.getError() == 61441)) {
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_OK, "Carte vitale lue avec succès !");
			}
			else {
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_FAIL, "Echec de la lecture carte vitale !");
			}
			
      // The summary carries the function name, final error, retry count, reinitialisation flag,
      // card presence and slot error, and is passed through the five-argument generateRequest.
      VitaleCardSummary summary = new VitaleCardSummary("SSV_LireDroitsVitale", response.getError(), retryCount, apiReinitalized, isVitaleCardPresent, isSlotErreur);
			out = MessageProcessingTools.generateRequest("SSV_LireDroitsVitale", response.getBuffer(), response.getError(), 0, summary);
			if (sckDemon!=null) sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame()!=null) daemonGuiTools.getDaemonFrame().setErreur(response.getError());
			
		} catch (Exception e) {
			// No summary is sent on exception; the reply is the plain empty form with -1.
			out = MessageProcessingTools.generateRequest("SSV_LireDroitsVitale", "", 0, -1);
			if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_FAIL, "Echec de la lecture carte vitale !");
			if (sckDemon!=null) sckDemon.sendCommand(out);
		}
		
		return out;
	}

	/**
	 * Loads an application onto the reader from a Base64 payload. The progress bar is shown
	 * whenever isShowPbar is on, whatever the GUI style. No busy frame, retry or debug window is
	 * used.
	 */
	@Override
	public ExchangeMessage SSV_ChargerAppli(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_ChargerAppli");
		ExchangeMessage out = null; //Retour à envoyer
		
		if (daemonGuiTools.getDaemonFrame()!=null) daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_ChargerAppli");
		if (daemonGuiTools.getProgressBarFrame()!=null) {			
			if (daemonGuiTools.isShowPbar()) daemonGuiTools.getProgressBarFrame().setVisible(true);
			daemonGuiTools.getProgressBarFrame().setInfos("Installation logiciel lecteur...");			
			daemonGuiTools.getProgressBarFrame().setIco(4);
		} 
		
		try {
			// Malformed Base64 makes the decoder throw IllegalArgumentException, and the catch
			// turns that into a -1 reply before the library is called.
			String inputBuffer = root.getChild("function").getChild("buffer").getValue();
			
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources( root, daemonGuiTools.getMyDaemon(), false );					
			String ressourceLecteur = mapRes.getRessourceLecteur();
			
			StreamSV response = FsvWrapper.ssvChargerAppli(
					ressourceLecteur,
					Base64.getDecoder().decode(inputBuffer)
				);
		
			out = MessageProcessingTools.generateRequest("SSV_ChargerAppli", response.getBuffer(), response.getError(), 0);
			if (sckDemon!=null) sckDemon.sendCommand(out);
			if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (daemonGuiTools.getDaemonFrame()!=null) daemonGuiTools.getDaemonFrame().setErreur(response.getError());
		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_ChargerAppli", "", 0, -1);
			if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (sckDemon!=null) sckDemon.sendCommand(out);
		}
		return out;
	}

	/**
	 * Builds invoices from the Base64 buffer and the FactureACreer and ModeSecur flags, with one
	 * close-and-retry on listed codes and one holder-code prompt on 65313.
	 */
	@Override
	public ExchangeMessage SSV_FormaterFactures(Element root) {
		
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_FormaterFactures");
		ExchangeMessage out = null; //Retour à envoyer
		
		if (daemonGuiTools.getDaemonFrame()!=null) daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_FormaterFactures");
		if (daemonGuiTools.getProgressBarFrame()!=null) {
			if ((daemonGuiTools.isShowPbar()) && GuiConfiguration.CONST_STYLE==0) daemonGuiTools.getProgressBarFrame().setVisible(true);
			daemonGuiTools.getProgressBarFrame().setInfos("Validation de la feuille de soins...");
			daemonGuiTools.getProgressBarFrame().setIco(3);
		}
		if ( (daemonGuiTools.isShowPbar()) & (GuiConfiguration.CONST_STYLE==1) && (daemonGuiTools.getBusyFrame()!=null)) {
			daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CERTIFICATION_BUSY, "Validation de la feuille de soins...");
		}
		
		try {
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources( root, daemonGuiTools.getMyDaemon(), false );
			String ressourcePS = mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();
			String ressourcePSCryptolib = mapRes.getRessourcePSCryptolib();
			
			String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			
			//Nettoyage
			if (			
				(codePorteurPS == null) ||
				(codePorteurPS.equalsIgnoreCase("NULL"))
			) {
				codePorteurPS = "";
			}
			
			// Only the first character of each flag is used, cast to byte as a character code, so
			// "1" is passed as 49, not 1. An empty value throws StringIndexOutOfBoundsException
			// and a missing one NullPointerException; both end in the catch.
			char factureACreer = root.getChild("function").getChild("name").getAttributeValue("FactureACreer").charAt(0);
			char modeSecur = root.getChild("function").getChild("name").getAttributeValue("ModeSecur").charAt(0);
			
			String inputBuffer = root.getChild("function").getChild("buffer").getValue();
			// The decoded bytes are kept in one array and reused by every retry below.
			byte[] inputByteBuffer = Base64.getDecoder().decode(inputBuffer);
			
			StreamSV response = FsvWrapper.ssvFormaterFactures(
				ressourcePS,
				ressourceLecteur,
				codePorteurPS,
				(byte)factureACreer,
				(byte)modeSecur,
				inputByteBuffer
			);
			        
			//Gestion des erreurs connues
			ErrorApi errorApiChecked = null;
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(response.getError());            	
			// The same six arguments are resent after the library is closed, so the retry differs
			// from the first call only in session state.
			if (errorApiChecked != null) {
				FsvWrapper.close();
				response = FsvWrapper.ssvFormaterFactures(
					ressourcePS,
					ressourceLecteur,
					codePorteurPS,
					(byte)factureACreer,
					(byte)modeSecur,
						inputByteBuffer
				);
			}
			
			//Merci de ne pas oublier le cas du Code Porteur 
			if (response.getError() == 65313) {
				// Unlike SSV_LireCartePS, only the progress bar is raised here, and the busy frame
				// is hidden before the form opens.
				String CPSName=Utilitaires.getCPSName(ressourcePSCryptolib);
				if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().toFront();
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().setVisible(false);
				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
				frm.setVisible(true);

				// getCancel is read once the blocking form has returned.
				boolean cancelCertif = frm.getCancel();

				// Annulation de l'opération
				if (cancelCertif == false) {
					//Ré-injection du CP
					codePorteurPS = frm.getCodePorteur();

					if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE==1) && (daemonGuiTools.getBusyFrame()!=null)) {
						daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CERTIFICATION_BUSY, "Validation de la feuille de soins...");
					}

					//Relance de la demande
					response = FsvWrapper.ssvFormaterFactures(
							ressourcePS,
							ressourceLecteur,
							codePorteurPS,
							(byte)factureACreer,
							(byte)modeSecur,
							inputByteBuffer
					);
				} else {
					if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().dispose();
				}
				frm.dispose();
			}
			
			//Affichage de la fonctionnalité GroupesInformationsSSV
			if (DaemonConfiguration.afficherGroupesInformationsSSV == true) {
				if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
				// The input window is built from the Base64 text with error 0, so the same viewer
				// can show it beside the output.
				new FRM_GroupesInformations("SSV_FormaterFactures (entrée)", new StreamSV(0, inputBuffer), true, true,  true, true);
				new FRM_GroupesInformations("SSV_FormaterFactures (sortie)", response, true, true,  true, true);
				if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE==0) && (daemonGuiTools.getProgressBarFrame()!=null)) daemonGuiTools.getProgressBarFrame().setVisible(true);

			}
			
			if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			// Both 0 and 65056 are shown as a validated sheet, while the reply still carries the
			// exact code.
			if ( (response.getError() == 0) || (response.getError() == 65056)) {
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CERTIFICATION_OK, "La feuille de soins a été validée !");
			} else {
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CERTIFICATION_FAIL, "Erreur durant la validation de la facture !");
			}
			
			out = MessageProcessingTools.generateRequest("SSV_FormaterFactures", response.getBuffer(), response.getError(), 0);
			if (sckDemon!=null) sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame()!=null) daemonGuiTools.getDaemonFrame().setErreur(response.getError());
		} catch (Exception e) {
		    // On exception the fourth generateRequest argument is 10 rather than -1, and
		    // SSV_FormaterFactures2 does the same.
		    if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (daemonGuiTools.getBusyFrame()!=null) {
				daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CERTIFICATION_FAIL, "Echec de la validation de la facture !");
				daemonGuiTools.getBusyFrame().setVisible(false);
			}
			out = MessageProcessingTools.generateRequest("SSV_FormaterFactures", "", 0, 10);
			if (sckDemon!=null) sckDemon.sendCommand(out);
		}	
		return out;
	}




    /**
     * Secures an invoice. With forceAdd7Compatibility the library is switched to socle "1.40.13"
     * for the call and switched back before replying, on both the normal and the exception path
     * inside the try. In that mode a holder code typed by the user is returned when the call ends
     * with 0.
     */
    @Override
    public ExchangeMessage SSV_SecuriserFacture(Element root, boolean forceAdd7Compatibility) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_SecuriserFacture");
        ExchangeMessage out = null;

        String codePorteurAdd7 = null;

        // The current socle is captured before any switch so that it can be restored afterwards.
        String presentSocle = FsvWrapper.getSocle();
        if (forceAdd7Compatibility) {
            log.info("Switching to Addendum 7 : 1.40.13 version API");
            FsvWrapper.setSocle("1.40.13");
        }

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_SecuriserFacture");
        if (daemonGuiTools.getProgressBarFrame() != null) {
            if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0))
                daemonGuiTools.getProgressBarFrame().setVisible(true);
            daemonGuiTools.getProgressBarFrame().setInfos("Sécurisation de la feuille de soins...");
            daemonGuiTools.getProgressBarFrame().setIco(0);
        }

        try {
            // Récupération des ressources
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root,
                    daemonGuiTools.getMyDaemon(), false);
            String ressourcePS = mapRes.getRessourcePS();
            String ressourceLecteur = mapRes.getRessourceLecteur();

            String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
            if ((codePorteurPS == null) || (codePorteurPS.equalsIgnoreCase("NULL")))
                codePorteurPS = "";
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            byte[] inputByteBuffer = Base64.getDecoder().decode(inputBuffer);
            // NoLogSituation is parsed as a number, put into a one-byte string, and its first char
            // is cast back to byte. For values 0 to 127 with an ASCII-compatible default charset,
            // the byte equals the parsed value; for example "2" gives 2.
            byte[] noLogByte = new byte[1];
            int noLogInt = Integer.parseInt(root.getChild("function").getChild("name").getAttributeValue("NoLogSituation"));
            noLogByte[0] = (byte) noLogInt;
            char noLogiqueSituation = (new String(noLogByte)).charAt(0);
            String numFacturation = root.getChild("function").getChild("name").getAttributeValue("NumFacturation");

            StreamSV str = FsvWrapper.ssvSecuriserFacture(ressourcePS, ressourceLecteur, codePorteurPS, (byte) noLogiqueSituation, numFacturation, inputByteBuffer);

            // Code d'erreur répertorié : fermeture de la bibliothèque puis nouvel essai
            ErrorApi errorApiChecked = null;
            errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
            // The close-and-retry is skipped in forced mode. errorApiChecked is still computed and
            // handed to the holder-code form.
            if ((errorApiChecked != null) && (!forceAdd7Compatibility)) {
                FsvWrapper.close();
                str = FsvWrapper.ssvSecuriserFacture(ressourcePS, ressourceLecteur, codePorteurPS, (byte) noLogiqueSituation, numFacturation, inputByteBuffer);
            }

            // Saisie du code porteur demandée à l'utilisateur
            if (str.getError() == 65313) {
                // This prompt raises only the progress bar. It neither hides the busy frame nor
                // disposes it on cancel.
                String CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());
                if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().toFront();
                FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
                frm.setVisible(true);
                boolean cancelCertif = frm.getCancel();
                if (!cancelCertif) {
                    codePorteurPS = frm.getCodePorteur();
                    // codePorteurAdd7 keeps the typed code so it can go back to the client. It is
                    // cleared below unless the socle was switched and the call succeeded.
                    codePorteurAdd7 = codePorteurPS;
                    str = FsvWrapper.ssvSecuriserFacture(ressourcePS, ressourceLecteur, codePorteurPS, (byte) noLogiqueSituation, numFacturation, inputByteBuffer);
                }
                frm.dispose();
            }

            if (DaemonConfiguration.afficherGroupesInformationsSSV) {
                if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);
                FRM_GroupesInformations frm_in = new FRM_GroupesInformations("SSV_SecuriserFacture (entrée)", new StreamSV(0, inputBuffer), true, true, true, true);
                FRM_GroupesInformations frm_out = new FRM_GroupesInformations("SSV_SecuriserFacture (sortie)", str, true, true, true, true);
                if ((daemonGuiTools.getProgressBarFrame() != null) && (daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0))
                    daemonGuiTools.getProgressBarFrame().setVisible(true);
            }

            if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);

            // Example: forced mode, the user types a code, and the final error is 0, so the code
            // becomes generateRequest's fifth argument. Any nonzero error, or non-forced mode,
            // passes null instead.
            if (forceAdd7Compatibility) {
                log.info("Switching " + presentSocle + " version API");
                FsvWrapper.setSocle(presentSocle);
                if (str.getError() != 0) codePorteurAdd7 = null;
            } else codePorteurAdd7 = null;
            out = MessageProcessingTools.generateRequest("SSV_SecuriserFacture", str.getBuffer(), str.getError(), 0, codePorteurAdd7);
            if (sckDemon != null) sckDemon.sendCommand(out);
            if (daemonGuiTools.getDaemonFrame() != null) daemonGuiTools.getDaemonFrame().setErreur(str.getError());

        } catch (Exception e) {
            if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);
            // The socle is restored in the catch as well, so a failed call does not leave the
            // library on the forced version.
            if (forceAdd7Compatibility) {
                log.info("Switching " + presentSocle + " version API");
                FsvWrapper.setSocle(presentSocle);
            }
            out = MessageProcessingTools.generateRequest("SSV_SecuriserFacture", "", 0, -1);
            if (sckDemon != null) sckDemon.sendCommand(out);
        }

        return out;
    }

    /**
     * Translates a Base64 ARL buffer with one library call. There is no resource lookup, retry,
     * progress display or debug window.
     */
    @Override
    public ExchangeMessage SSV_TraduireARL(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_TraduireARL");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_TraduireARL");
        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            // Malformed Base64 throws before the call and produces the -1 reply.
            StreamSV str = FsvWrapper.ssvTraduireARL(Base64.getDecoder().decode(inputBuffer));
            out = MessageProcessingTools.generateRequest("SSV_TraduireARL", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) sckDemon.sendCommand(out);
            if (daemonGuiTools.getDaemonFrame() != null) daemonGuiTools.getDaemonFrame().setErreur(str.getError());
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SSV_TraduireARL", "", 0, -1);
            if (sckDemon != null) sckDemon.sendCommand(out);
        }
        return out;
    }

    /**
     * Formats a lot with the PS and reader resources and the holder code, and moves the progress
     * bar to the position sent by the client.
     */
    @Override
    public ExchangeMessage SSV_FormaterLot(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_FormaterLot");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_FormaterLot");
        if (daemonGuiTools.getProgressBarFrame() != null) {
            if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0))
                daemonGuiTools.getProgressBarFrame().setVisible(true);
            daemonGuiTools.getProgressBarFrame().setInfos("Formatage des lots en cours...");
            daemonGuiTools.getProgressBarFrame().setIco(0);
            // Determinate mode lets the valeur and maxValeur attributes below drive the bar
            // instead of an endless animation.
            daemonGuiTools.getProgressBarFrame().setIndeterminatedMode(false);
        }

        try {
            // Récupération des ressources
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root,
                    daemonGuiTools.getMyDaemon(), false);
            String ressourcePS = mapRes.getRessourcePS();
            String ressourceLecteur = mapRes.getRessourceLecteur();

            // Extraction des valeurs de la barre de progression
            int PB_valeur = Integer.parseInt(root.getChild("function").getChild("name").getAttribute("valeur").getValue());
            // valeur and maxValeur are required integers. With valeur 3 and maxValeur 10 the bar
            // shows 3 of 10. A missing or non-numeric attribute throws before the library is
            // called and yields a -1 reply.
            int PB_valeurMax = Integer.parseInt(root.getChild("function").getChild("name").getAttribute("maxValeur").getValue());

            if (daemonGuiTools.getProgressBarFrame() != null) {
                daemonGuiTools.getProgressBarFrame().setProgressBarMaxValue(PB_valeurMax);
                daemonGuiTools.getProgressBarFrame().setProgressBarValue(PB_valeur);
            }

            // Récupération des données en entrée
            String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
            if ((codePorteurPS == null) || (codePorteurPS.equalsIgnoreCase("NULL")))
                codePorteurPS = "";
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            byte[] inputByteBuffer = Base64.getDecoder().decode(inputBuffer);

            StreamSV str = FsvWrapper.ssvFormaterLot(ressourcePS, ressourceLecteur, codePorteurPS, inputByteBuffer);
            ErrorApi errorApiChecked = null;
            errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
            if (errorApiChecked != null) {
                FsvWrapper.close();
                str = FsvWrapper.ssvFormaterLot(ressourcePS, ressourceLecteur, codePorteurPS, inputByteBuffer);
            }

            // This prompt raises only the progress bar and leaves the busy frame alone. It passes
            // errorApiChecked, which is non-null only after a close-and-retry.
            if (str.getError() == 65313) {
                String CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());
                if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().toFront();
                FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
                frm.setVisible(true);
                boolean cancelCertif = frm.getCancel();
                if (!cancelCertif) {
                    codePorteurPS = frm.getCodePorteur();
                    str = FsvWrapper.ssvFormaterLot(ressourcePS, ressourceLecteur, codePorteurPS, inputByteBuffer);
                }
                frm.dispose();
            }

            // In this handler the bar is hidden for the debug windows only under style 0 with
            // isShowPbar, and it is not hidden again before the reply.
            if (DaemonConfiguration.afficherGroupesInformationsSSV) {
                if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0) && (daemonGuiTools.getProgressBarFrame() != null))
                    daemonGuiTools.getProgressBarFrame().setVisible(false);
                FRM_GroupesInformations frm_in = new FRM_GroupesInformations("SSV_FormaterLot (entrée)", new StreamSV(0, inputBuffer), true, true, true, true);
                FRM_GroupesInformations frm_out = new FRM_GroupesInformations("SSV_FormaterLot (sortie)", str, true, true, true, true);
                if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0) && (daemonGuiTools.getProgressBarFrame() != null))
                    daemonGuiTools.getProgressBarFrame().setVisible(true);
            }
            out = MessageProcessingTools.generateRequest("SSV_FormaterLot", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) sckDemon.sendCommand(out);
            if (daemonGuiTools.getDaemonFrame() != null) daemonGuiTools.getDaemonFrame().setErreur(str.getError());

        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SSV_FormaterLot", "", 0, -1);
            if (sckDemon != null) sckDemon.sendCommand(out);
        }
        return out;
    }


    /**
     * Formats a file from the Base64 buffer without card resources or a holder code, updating the
     * determinate progress bar from valeur and maxValeur.
     */
    @Override
    public ExchangeMessage SSV_FormaterFichier(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_FormaterFichier");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_FormaterFichier");
        if (daemonGuiTools.getProgressBarFrame() != null) {
            if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0))
                daemonGuiTools.getProgressBarFrame().setVisible(true);
            daemonGuiTools.getProgressBarFrame().setInfos("Formatage des fichiers en cours...");
            daemonGuiTools.getProgressBarFrame().setIco(0);
            daemonGuiTools.getProgressBarFrame().setIndeterminatedMode(false);
        }

        try {
            // Extraction des valeurs de la barre de progression
            int PB_valeur = Integer.parseInt(root.getChild("function").getChild("name").getAttribute("valeur").getValue());
            int PB_valeurMax = Integer.parseInt(root.getChild("function").getChild("name").getAttribute("maxValeur").getValue());

            if (daemonGuiTools.getProgressBarFrame() != null) {
                daemonGuiTools.getProgressBarFrame().setProgressBarMaxValue(PB_valeurMax);
                daemonGuiTools.getProgressBarFrame().setProgressBarValue(PB_valeur);
            }

            // Récupération des données en entrée
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            byte[] inputByteBuffer = Base64.getDecoder().decode(inputBuffer);

            // One close-and-retry on listed codes. There is no prompt, since no holder code is
            // involved.
            StreamSV str = FsvWrapper.ssvFormaterFichier(inputByteBuffer);
            ErrorApi errorApiChecked = null;
            errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
            if (errorApiChecked != null) {
                FsvWrapper.close();
                str = FsvWrapper.ssvFormaterFichier(inputByteBuffer);
            }

            // The debug windows show the Base64 input beside the output, then the bar is restored
            // for style 0.
            if (DaemonConfiguration.afficherGroupesInformationsSSV) {
                if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);
                FRM_GroupesInformations frm_in = new FRM_GroupesInformations("SSV_FormaterFichier (entrée)", new StreamSV(0, inputBuffer), true, true, true, true);
                FRM_GroupesInformations frm_out = new FRM_GroupesInformations("SSV_FormaterFichier (sortie)", str, true, true, true, true);
                if ((daemonGuiTools.getProgressBarFrame() != null) && (daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0))
                    daemonGuiTools.getProgressBarFrame().setVisible(true);
            }

            out = MessageProcessingTools.generateRequest("SSV_FormaterFichier", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) sckDemon.sendCommand(out);
            if (daemonGuiTools.getDaemonFrame() != null) daemonGuiTools.getDaemonFrame().setErreur(str.getError());

        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SSV_FormaterFichier", "", 0, -1);
            if (sckDemon != null) sckDemon.sendCommand(out);
        }
        return out;
    }


    /**
     * Invoice building through the FsvWrapper overload that takes FactureACreer, ModeSecur and
     * TypeFlux but no card resources or holder code. The reply is named SSV_FormaterFactures2.
     */
    @Override
    public ExchangeMessage SSV_FormaterFactures2(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_FormaterFactures2");

        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_FormaterFactures2");

        if (daemonGuiTools.getProgressBarFrame() != null) {
            if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0))
                daemonGuiTools.getProgressBarFrame().setVisible(true);
            daemonGuiTools.getProgressBarFrame().setInfos("Validation de la feuille de soins...");
            daemonGuiTools.getProgressBarFrame().setIco(3);
        }

        try {
            char factureACreer = root.getChild("function").getChild("name").getAttributeValue("FactureACreer").charAt(0);
            char modeSecur = root.getChild("function").getChild("name").getAttributeValue("ModeSecur").charAt(0);
            // TypeFlux follows the same first-character rule as the other flags, so "A" is passed
            // as byte 65.
            char typeFlux = root.getChild("function").getChild("name").getAttributeValue("TypeFlux").charAt(0);

            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            StreamSV str = FsvWrapper.ssvFormaterFactures((byte) factureACreer, (byte) modeSecur, (byte) typeFlux, Base64.getDecoder().decode(inputBuffer));
            ErrorApi errorApiChecked = null;
            errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
            if (errorApiChecked != null) {
                FsvWrapper.close();
                str = FsvWrapper.ssvFormaterFactures((byte) factureACreer, (byte) modeSecur, (byte) typeFlux, Base64.getDecoder().decode(inputBuffer));
            }

            if (DaemonConfiguration.afficherGroupesInformationsSSV) {
                if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);
                // The debug windows carry the title SSV_FormaterFactures, without the 2.
                FRM_GroupesInformations frm_in = new FRM_GroupesInformations("SSV_FormaterFactures (entrée)", new StreamSV(0, inputBuffer), true, true, true, true);
                FRM_GroupesInformations frm_out = new FRM_GroupesInformations("SSV_FormaterFactures (sortie)", str, true, true, true, true);
                if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0) && (daemonGuiTools.getProgressBarFrame() != null))
                    daemonGuiTools.getProgressBarFrame().setVisible(true);
            }

            if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);

            if (daemonGuiTools.getBusyFrame() != null) {
                // A nonzero code other than 65056 shows a failure. 0 and 65056 dispose the busy
                // frame without any success message.
                if ((str.getError() != 0) && (str.getError() != 65056))
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CERTIFICATION_FAIL, "Erreur durant la validation de la facture !");
                else
                    daemonGuiTools.getBusyFrame().dispose();
            }

            out = MessageProcessingTools.generateRequest("SSV_FormaterFactures2", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) sckDemon.sendCommand(out);
            if (daemonGuiTools.getDaemonFrame() != null) daemonGuiTools.getDaemonFrame().setErreur(str.getError());
        } catch (Exception e) {
            if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CERTIFICATION_FAIL, "Echec de la validation de la facture !");
                daemonGuiTools.getBusyFrame().setVisible(false);
            }
            // As in SSV_FormaterFactures, the catch passes 10 as the fourth argument.
            out = MessageProcessingTools.generateRequest("SSV_FormaterFactures2", "", 0, 10);
            if (sckDemon != null) sckDemon.sendCommand(out);
        }

        return out;
    }


	/**
	 * Chiffre la facture reçue
	 *
	 * @param root
	 * @return
	 */
	@Override
	public ExchangeMessage SSV_ChiffrerFacture(Element root) {
		// One library call plus one close-and-retry on listed codes. Apart from the optional debug
		// windows no frame is used, and the progress bar hidden for those windows is not shown
		// again.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_ChiffrerFacture");
		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null) {
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_ChiffrerFacture");
		}
		try {
			String inputBuffer	= root.getChild("function").getChild("buffer").getValue();
			byte[] inputByteBuffer= Base64.getDecoder().decode(inputBuffer);

			// The decoded bytes are reused for the retry.
			StreamSV response = FsvWrapper.ssvChiffrerFacture(inputByteBuffer);

			// Réinitialisation de l'API et nouvel essai si l'erreur fait partie de la liste
			ErrorApi errorApiChecked=null;
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(response.getError());
			if (errorApiChecked != null) {
				FsvWrapper.close();
				response = FsvWrapper.ssvChiffrerFacture(inputByteBuffer);
			}

			// Gestion de l'affichage (ou pas) des informations sur les streams
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null) {
					daemonGuiTools.getProgressBarFrame().setVisible(false);
				}
				new FRM_GroupesInformations  ("SSV_ChiffrerFacture (entr\u00e9e)", new StreamSV(0, inputBuffer),true,true,true,true);
				new FRM_GroupesInformations  ("SSV_ChiffrerFacture (sortie)", response,true, true, true, true);
			}
			//----------------------------------------------------------------------------

			out = MessageProcessingTools.generateRequest("SSV_ChiffrerFacture", response.getBuffer(), response.getError(),0);
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(response.getError());
			}
		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_ChiffrerFacture", "",0, -1);
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
		}
		return out;
	}

	/**
	 * Signature via la carte vitale ici...
	 * @param root
	 *
	 * Gère le statut de la carte vitale (présence, erreur de slot, relances)
	 */
	@Override
	public ExchangeMessage SSV_SignerFactureVitale(Element root) {
		// Signing uses only the Vitale resource and has no holder-code step. Any nonzero final
		// code leaves the busy frame showing a failure.
		String methodName = "SSV_SignerFactureVitale";
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_SignerFactureVitale");
		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null) {
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_SignerFactureVitale");
		}
		// Under style 1 the busy frame shows the reading state. This handler never shows the
		// progress bar.
		if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) {
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "Signature via la carte vitale...");
		}
		try {

			String inputBuffer	= root.getChild("function").getChild("buffer").getValue();

			byte[] inputByteBuffer= Base64.getDecoder().decode(inputBuffer);

			// The third argument is true, and only the Vitale resource is read from the mapping.
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);

			// Affichage de la ressource Vitale utilisée
			String ressourceVitale = mapRes.getRessourceVitale();
			log.debug("RessourceVitale = " + ressourceVitale);

			StreamSV response = FsvWrapper.ssvSignerFactureVitale(ressourceVitale, inputByteBuffer);

			boolean isVitaleCardPresent = true;
			boolean isSlotErreur = false;
			boolean apiReinitalized = false;
			int retryCount = 0;

			// Gestion du statut de la carte vitale (carte absente)
			if (response.getError() == 61457) {
				// On 61457 the PC/SC readers are scanned. A Vitale-type card in any terminal
				// triggers one retry counted in retryCount, and terminal errors set isSlotErreur.
				log.info("Erreur API Sesam vitale sur signature de la facture avec la carte vitale (CARTE ABSENTE) : " + response.getError());
				log.info("V\u00e9rification de l'\u00e9tat des lecteurs PC/SC");
				isVitaleCardPresent = false;
				PCSCReadingTools pcscRedingTools = new PCSCReadingTools();
				List<PCSCTerminal> lstTerminals = pcscRedingTools.getLstPCSCReaders();
				for (PCSCTerminal terminal : lstTerminals) {
					log.info("Lecteur : " + terminal.getName() 
									+ " - Pr\u00e9sence carte : " + terminal.isCardPresent() 
									+ " - Carte vitale : " +(terminal.getCardType() == PCSCConfigurator.CONST_TYPE_VITALE) 
									+ " - Slot erreur : " + terminal.isTerminalError());
					if (terminal.isCardPresent() && terminal.getCardType() == PCSCConfigurator.CONST_TYPE_VITALE) {
						isVitaleCardPresent = true;
					}
					if (terminal.isTerminalError()) {
						isSlotErreur = true;
					}
				}
				// Without a Vitale card in any terminal, the 61457 response is kept and
				// isVitaleCardPresent stays false in the summary.
				if (isVitaleCardPresent) {
					log.info("Une carte vitale est pr\u00e9sente dans un lecteur PC/SC -> Relance de la signature facture vitale via API Sesam vitale");
					retryCount++;
					response = response = FsvWrapper.ssvSignerFactureVitale(ressourceVitale, inputByteBuffer);
					if (response.getError() == 61457) {
						log.info("Erreur API Sesam vitale sur signature avec la carte vitale non r\u00e9solue : " + response.getError());
					}
				}
			}

			// Réinitialisation de l'API et nouvel essai si l'erreur fait partie de la liste
			ErrorApi errorApiChecked;
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(response.getError());
			// A listed code, from the first call or from the card-absent retry, closes the
			// library, tries once more and sets apiReinitalized.
			if (errorApiChecked != null) {
				FsvWrapper.close();
				retryCount++;
				apiReinitalized = true;
				response = FsvWrapper.ssvSignerFactureVitale(ressourceVitale, inputByteBuffer);
			}

			// Gestion de l'affichage (ou pas) des informations sur les streams
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null) {
					daemonGuiTools.getProgressBarFrame().setVisible(false);
				}
				new FRM_GroupesInformations  ("SSV_SignerFactureVitale (entr\u00e9e)", new StreamSV(0, inputBuffer),true,true,true,true);
				new FRM_GroupesInformations  ("SSV_SignerFactureVitale (sortie)", response,true,true,true,true);
			}
			//----------------------------------------------------------------------------
			VitaleCardSummary summary = new VitaleCardSummary("SSV_SignerFactureVitale",
					response.getError(),
					retryCount,
					apiReinitalized,
					isVitaleCardPresent,
					isSlotErreur);
			// The summary goes out through the five-argument generateRequest, as in
			// SSV_LireDroitsVitale.
			out = MessageProcessingTools.generateRequest("SSV_SignerFactureVitale", response.getBuffer(), response.getError(),0, summary);
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(response.getError());
			}
			// The busy frame is updated only after the reply has been sent: success disposes it,
			// and any other code leaves it in the failure state.
			if (daemonGuiTools.getBusyFrame() != null) {
					if (response.getError() == 0) {
						daemonGuiTools.getBusyFrame().dispose();
					}
					else {
						daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_FAIL, "Echec de la signature via la carte vitale !");
					}
			}
		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_SignerFactureVitale", "",0, -1);
			if (daemonGuiTools.getBusyFrame() != null) {
				daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_FAIL, "Echec de la signature via la carte vitale !");
			}
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
		}
		return out;
	}

	/**
	 * Signature via la carte PS ici...
	 * @param root
	 *
	 * Un attribut CodePorteurPS absent du XML est traité comme un code porteur vide.
	 */
	@Override
	public ExchangeMessage SSV_SignerFactureCPS(Element root) {
		// Signs an invoice with the CPS. A close-and-retry on listed codes comes first, then one
		// holder-code prompt on 65313, then one more attempt with NoLogSituation set to 1 when the
		// library returns 61477.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_SignerFactureCPS");
		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null) {
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_SignerFactureCPS");
		}
		if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) {
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_BUSY, "Signature via la carte PS...");
		}
		try {

			String inputBuffer	= root.getChild("function").getChild("buffer").getValue();
			byte[] inputByteBuffer= Base64.getDecoder().decode(inputBuffer);
			String codePorteurPS 				= "";
			// The attribute value overwrites the empty default, and the normalisation below
			// restores an empty code when the value is null or NULL.
			codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			// Attribut CodePorteurPS absent ou "NULL" -> code porteur vide
			if (codePorteurPS == null || codePorteurPS.equalsIgnoreCase("NULL")) {
				codePorteurPS = "";
			}

			/**********************************************************************************************/

			// Le numéro logique de situation est transmis sous forme d'un caractère
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			String ressourcePS = mapRes.getRessourcePS();
			String ressourceLecteur= mapRes.getRessourceLecteur();
			// noLogInt is kept as an int so the 61477 step below can compare it with 1.
			byte[] noLogByte = new byte[1]; int noLogInt=0;
			noLogInt = Integer.parseInt(root.getChild("function").getChild("name").getAttributeValue("NoLogSituation"));
			noLogByte[0] = (byte)noLogInt;
			char noLogiqueSituation = (new String(noLogByte)).charAt(0);

			StreamSV response = FsvWrapper.ssvSignerFactureCPS(
					ressourcePS,
					ressourceLecteur,
					codePorteurPS,
					(byte) noLogiqueSituation,
					inputByteBuffer);

			// Réinitialisation de l'API et nouvel essai si l'erreur fait partie de la liste
			ErrorApi errorApiChecked = null;
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(response.getError());
			if (errorApiChecked != null) {
				FsvWrapper.close();
				response = FsvWrapper.ssvSignerFactureCPS(
						ressourcePS,
						ressourceLecteur,
						codePorteurPS,
						(byte) noLogiqueSituation,
						inputByteBuffer);
			}

			// En cas d'erreur de saisie du code porteur on affiche le formulaire de saisie
			if (response.getError() == 65313) {
				String CPSName = "CPS";
				CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());

				// The busy frame is hidden before the form and set back to the busy state for
				// style 1 after a confirmed code.
				if (daemonGuiTools.getBusyFrame() != null)
					daemonGuiTools.getBusyFrame().setVisible(false);

				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
				frm.setVisible(true);

				boolean cancelCertif = frm.getCancel();
				// Cancel keeps the current response. Its code then goes through the 61477 test
				// below and on to the client.
				if (!cancelCertif) {
					codePorteurPS = frm.getCodePorteur();
					if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) {
						if (daemonGuiTools.getBusyFrame() != null)
							daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_BUSY, "Signature via la carte PS...");
					}
					response = FsvWrapper.ssvSignerFactureCPS(
							ressourcePS,
							ressourceLecteur,
							codePorteurPS,
							(byte) noLogiqueSituation,
							inputByteBuffer);
				}
				frm.dispose();
			}
			// Si c'est la signature qui ne marche pas avec le noLogSituation on le set à 1 automatiquement
			if (response.getError() == 61477 && noLogInt != 1) {
				// Example: NoLogSituation "3" and error 61477 lead to one more call with byte 1.
				// If the request already had 1, or the code is different, the response is kept as
				// it is.
				noLogInt = 1;
				noLogByte[0] = (byte)noLogInt;
				noLogiqueSituation = (new String(noLogByte)).charAt(0);

				response = FsvWrapper.ssvSignerFactureCPS(
						ressourcePS,
						ressourceLecteur,
						codePorteurPS,
						(byte) noLogiqueSituation,
						inputByteBuffer);
			}

			// Gestion de l'affichage (ou pas) des informations sur les streams
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null) {
					daemonGuiTools.getProgressBarFrame().setVisible(false);
				}
				new FRM_GroupesInformations  ("SSV_SignerFactureCPS (entr\u00e9e)", new StreamSV(0, inputBuffer),true,true,true,true);
				new FRM_GroupesInformations  ("SSV_SignerFactureCPS (sortie)", response,true,true,true,true);
			}
			//--------------------------------------------------------------------

			out = MessageProcessingTools.generateRequest("SSV_SignerFactureCPS", response.getBuffer(), response.getError(),0);
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(response.getError());
			}
			// The busy frame is disposed on success or switched to the failure state, after the
			// reply has been sent.
			if (daemonGuiTools.getBusyFrame() != null) {
					if (response.getError() == 0) {
						daemonGuiTools.getBusyFrame().dispose();
					}
					else {
						daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_FAIL,"Echec de la signature via la carte PS !");
					}
			}
		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_SignerFactureCPS", "",0, -1);
			if (daemonGuiTools.getBusyFrame() != null) {
				daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_FAIL,"Echec de la signature via la carte PS !");
			}
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
		}
		return out;
	}

	/**
	 * Formatage des lots
	 * @param root
	 */
	@Override
	public ExchangeMessage SSV_FormaterLot2(Element root) {
		// Lot formatting through the FsvWrapper.ssvFormaterLot overload that takes only the
		// buffer, with the determinate progress bar driven by valeur and maxValeur.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_FormaterLot2");
		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null) {
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_FormaterLot2");
		}
		if (daemonGuiTools.getProgressBarFrame() != null) {
			if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0) {
				daemonGuiTools.getProgressBarFrame().setVisible(true);
			}
			daemonGuiTools.getProgressBarFrame().setInfos("Formatage des lots en cours...");
			daemonGuiTools.getProgressBarFrame().setIco(0);
			daemonGuiTools.getProgressBarFrame().setIndeterminatedMode(false);
		}

		try {

			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			String ressourcePS			= mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();

			// Gère la progressBar de ce process
			int PB_valeur 		= Integer.parseInt(root.getChild("function").getChild("name").getAttribute("valeur").getValue());
			// Both attributes must parse as integers before the library is called; otherwise the
			// catch answers with -1.
			int PB_valeurMax	= Integer.parseInt(root.getChild("function").getChild("name").getAttribute("maxValeur").getValue());

			if (daemonGuiTools.getProgressBarFrame() != null) {
				daemonGuiTools.getProgressBarFrame().setProgressBarMaxValue(PB_valeurMax);
				daemonGuiTools.getProgressBarFrame().setProgressBarValue(PB_valeur);
			}

			String inputBuffer	= root.getChild("function").getChild("buffer").getValue();
			byte[] inputByteBuffer= Base64.getDecoder().decode(inputBuffer);

			// Single-argument call; the retry below resends the same decoded bytes.
			StreamSV response = FsvWrapper.ssvFormaterLot(inputByteBuffer);

			// Réinitialisation de l'API et nouvel essai si l'erreur fait partie de la liste
			ErrorApi errorApiChecked = null;
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(response.getError());
			if (errorApiChecked != null) {
				FsvWrapper.close();
				response = response = FsvWrapper.ssvFormaterLot(inputByteBuffer);
			}

			// Gestion de l'affichage (ou pas) des informations sur les streams
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				// The debug windows call this SSV_FormaterLot, while the reply and daemon window
				// use SSV_FormaterLot2.
				if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0) {
					if (daemonGuiTools.getProgressBarFrame() != null)
						daemonGuiTools.getProgressBarFrame().setVisible(false);
				}
				new FRM_GroupesInformations  ("SSV_FormaterLot (entr\u00e9e)", new StreamSV(0, inputBuffer),true,true,true,true);
				new FRM_GroupesInformations  ("SSV_FormaterLot (sortie)", response,true,true,true,true);
				if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0 && daemonGuiTools.getProgressBarFrame() != null) {
					daemonGuiTools.getProgressBarFrame().setVisible(true);
				}
			}
			//--------------------------------------------------------------------

			out = MessageProcessingTools.generateRequest("SSV_FormaterLot2", response.getBuffer(), response.getError(),0);
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(response.getError());
			}
		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_FormaterLot2", "",0, -1);
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
		}
		return out;
	}

	/**
	 * Signature des lots via la carte PS
	 * @param root
	 *
	 * Un attribut CodePorteurPS absent du XML est traité comme un code porteur vide.
	 */
	@Override
	public ExchangeMessage SSV_SignerLotCPS(Element root) {
		// Signs a lot with the CPS. The holder-code normalisation, NoLogSituation conversion,
		// close-and-retry and single prompt all follow SSV_SignerFactureCPS, but there is no 61477
		// retry and no busy-frame handling.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_SignerLotCPS");
		ExchangeMessage out = null;

		if (daemonGuiTools.getDaemonFrame() != null) {
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_SignerLotCPS");
		}

		try {
			String inputBuffer	= root.getChild("function").getChild("buffer").getValue();
			byte[] inputByteBuffer= Base64.getDecoder().decode(inputBuffer);

			// Attribut CodePorteurPS absent ou "NULL" -> code porteur vide
			String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			if (codePorteurPS == null || codePorteurPS.equalsIgnoreCase("NULL")) {
				codePorteurPS = "";
			}
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			String ressourcePS			= mapRes.getRessourcePS();
			String ressourceLecteur= mapRes.getRessourceLecteur();
			byte[] noLogByte = new byte[1];
			int noLogInt = Integer.parseInt(root.getChild("function").getChild("name").getAttributeValue("NoLogSituation"));
			noLogByte[0] = (byte)noLogInt;
			char noLogiqueSituation	= (new String(noLogByte)).charAt(0);

			// NoLogSituation is converted the same way as in the invoice signing: values 0 to 127
			// reach the library unchanged.
			StreamSV response = FsvWrapper.ssvSignerLotCPS(
					ressourcePS,
					ressourceLecteur,
					codePorteurPS,
					(byte) noLogiqueSituation,
					inputByteBuffer);

			// Réinitialisation de l'API et nouvel essai si l'erreur fait partie de la liste
			ErrorApi errorApiChecked = null;
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(response.getError());
			if (errorApiChecked != null) {
				FsvWrapper.close();
				response = FsvWrapper.ssvSignerLotCPS(
						ressourcePS,
						ressourceLecteur,
						codePorteurPS,
						(byte) noLogiqueSituation,
						inputByteBuffer);
			}

			// En cas d'erreur de saisie du code porteur on affiche le formulaire de saisie
			if (response.getError() == 65313) {
				String CPSName = "CPS";
				CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());

				// The form is shown without hiding or raising any frame, and getCancel is read
				// after it returns.
				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
				frm.setVisible(true);

				boolean cancelCertif = frm.getCancel();
				if (!cancelCertif) {
					codePorteurPS = frm.getCodePorteur();
					response = FsvWrapper.ssvSignerLotCPS(
							ressourcePS,
							ressourceLecteur,
							codePorteurPS,
							(byte) noLogiqueSituation,
							inputByteBuffer);
				}
				frm.dispose();
			}

			// Gestion de l'affichage (ou pas) des informations sur les streams
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null) {
					daemonGuiTools.getProgressBarFrame().setVisible(false);
				}
				new FRM_GroupesInformations  ("SSV_SignerLotCPS (entr\u00e9e)", new StreamSV(0, inputBuffer),true,true,true,true);
				new FRM_GroupesInformations  ("SSV_SignerLotCPS (sortie)", response,true,true,true,true);
			}
			//----------------------------------------------------------------------------

			out = MessageProcessingTools.generateRequest("SSV_SignerLotCPS", response.getBuffer(), response.getError(),0);
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(response.getError());
			}
		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_SignerLotCPS", "",0, -1);
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
		}
		return out;
	}



	/**
	 * Description : Calculer le hash d'une facture
	 * @param root
	 * Reception d'un message de la forme: <filedemon NumDemon="1">
	 * 										<function>
	 * 											<name NumSerie="..."/>
	 * 											<buffer> </buffer>
	 * 										</function>
	 * 									  </filedemon>
	 * @return 	sortie de la fonction (StreamSV)
	 */
	@Override
	public ExchangeMessage SSV_CalculerHashFactureAssure(Element root){
		// Computes the invoice hash from the NumSerie attribute and the Base64 buffer. NumSerie
		// goes to the library unchanged, so it is null when the attribute is missing.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_CalculerHashFactureAssure");
		ExchangeMessage out=null;
		if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_CalculerHashFactureAssure");}
		try{
			//Récupère tous les paramètres d'entrées
			String inputBuffer=root.getChild("function").getChild("buffer").getValue();
			// Only the Base64 text can fail here, and it throws before any library call.
			String numSerie = root.getChild("function").getChild("name").getAttributeValue("NumSerie");
			byte[] inputByteBuffer=Base64.getDecoder().decode(inputBuffer);
			// exécute la fonction SSV
			StreamSV str=FsvWrapper.ssvCalculerHashFactureAssure(numSerie,inputByteBuffer);
			ErrorApi errorApiChecked = null;
			//vérifie si le code erreur fait partie de la liste des erreurs à réessayer
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs((str.getError()));		
			// Close-and-retry reuses the same serial number and decoded bytes.
			if (errorApiChecked != null) {
				//ferme la librairie
				FsvWrapper.close();		
				// re-exécute la fonction SSV
				str=FsvWrapper.ssvCalculerHashFactureAssure(numSerie,inputByteBuffer);
			}
			// Montrer les groupes d'informations si choisi
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
				new FRM_GroupesInformations("SSV_CalculerHashFactureAssure (entr\u00e9e)", new StreamSV(0,inputBuffer), true, true, true, true);
				new FRM_GroupesInformations("SSV_CalculerHashFactureAssure (sortie)", str, true, true, true, true);
			}
			//Génère le retour
			out = MessageProcessingTools.generateRequest("SSV_CalculerHashFactureAssure",str.getBuffer(),str.getError(),0);
			//envoi le résultat de la fonction au client émulateur
			if (sckDemon != null) {sckDemon.sendCommand(out);}
			//affiche le code erreur dans la fenêtre du démon
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());
			}
		}catch(Exception e){
			out = MessageProcessingTools.generateRequest("SSV_CalculerHashFactureAssure","",0,-1);
			if (sckDemon != null) {sckDemon.sendCommand(out);}
		}
		return out;
	}

	/**
	 * Description : Ajouter une signature à une facture
	 * @param root
	 * Reception d'un message de la forme: <filedemon NumDemon="1">
	 *											<function>
	 *												<buffer> </buffer>
	 *											</function>
	 *										</filedemon>
	 * @return 	sortie de la fonction (StreamSV)
	 */
	@Override
	public ExchangeMessage SSV_AjouterSignatureAssureFacture(Element root){
		// Adds a signature to the invoice bytes with one call plus the usual close-and-retry.
		// There is no resource lookup or frame handling.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_AjouterSignatureAssureFacture");
		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_AjouterSignatureAssureFacture");}
		try{
			//Récupère tous les paramètres d'entrées
			String inputBuffer=root.getChild("function").getChild("buffer").getValue();
			byte[] inputByteBuffer=Base64.getDecoder().decode(inputBuffer);
			// exécute la fonction SSV
			StreamSV str=FsvWrapper.ssvAjouterSignatureAssureFacture(inputByteBuffer);
			ErrorApi errorApiChecked = null;
			//vérifie si le code erreur fait partie de la liste des erreurs à réessayer
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs((str.getError()));		
			// The retry happens only for codes that checkListeCodesErreurs recognises; other codes
			// are returned as they are.
			if (errorApiChecked != null) {
				//ferme la librairie
				FsvWrapper.close();		
				// re-exécute la fonction SSV
				str=FsvWrapper.ssvAjouterSignatureAssureFacture(inputByteBuffer);
			}
			// Montrer les groupes d'informations si choisi
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
				new FRM_GroupesInformations("SSV_AjouterSignatureAssureFacture (entr\u00e9e)", new StreamSV(0,inputBuffer), true, true, true, true);
				new FRM_GroupesInformations("SSV_AjouterSignatureAssureFacture (sortie)", str, true, true, true, true);
			}
			//Génère le retour
			out = MessageProcessingTools.generateRequest("SSV_AjouterSignatureAssureFacture",str.getBuffer(),str.getError(),0);
			//envoi le résultat de la fonction au client émulateur
			if (sckDemon != null) {sckDemon.sendCommand(out);}
			//affiche le code erreur dans la fenêtre du démon
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());
			}
		}catch(Exception e){
			out = MessageProcessingTools.generateRequest("SSV_AjouterSignatureAssureFacture", "", 0, -1);
			if (sckDemon != null) {sckDemon.sendCommand(out);}
		}
		return out;
	}

	/**
	 * Description : Identifier un TLA
	 * @param root
	 * Reception d'un message de la forme: <filedemon NumDemon="1"> </filedemon>
	 * @return 	sortie de la fonction (StreamSV)
	 */
	@Override
	public ExchangeMessage SSV_IdentifierTLA(Element root){
		// Identifies the TLA on the reader and passes the fixed string "SV140800" on both
		// attempts.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_IdentifierTLA");	
		ExchangeMessage out = null;

		// The SSV library is reinitialised first, outside the try block, so an exception there
		// leaves the method without a reply.
		FsvWrapper.reinitializeSsvLibrary();

		if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_IdentifierTLA");}
		if (daemonGuiTools.getProgressBarFrame() != null) {
			if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==0) {daemonGuiTools.getProgressBarFrame().setVisible(true);}
			daemonGuiTools.getProgressBarFrame().setInfos("Initialisation du TLA");
			daemonGuiTools.getProgressBarFrame().setIco(3);
		}
		try{
			//Récupère tous les paramètres d'entrées
			LecteurRessourcesMapping mapRes=MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();
			// exécute la fonction SSV
			StreamSV str=FsvWrapper.ssvIdentifierTLA(ressourceLecteur, "SV140800");
			// A listed code closes the library and repeats the call with the same reader and
			// string.
			ErrorApi errorApiChecked = null;
			//vérifie si le code erreur fait partie de la liste des erreurs à réessayer
			errorApiChecked =  MessageProcessingTools.checkListeCodesErreurs(str.getError());			
			if (errorApiChecked != null) {
				//ferme la librairie
				FsvWrapper.close();		
				// re-exécute la fonction SSV
				str = FsvWrapper.ssvIdentifierTLA(ressourceLecteur, "SV140800");
			}
			// Montrer les groupes d'informations si choisi
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
				new FRM_GroupesInformations("SSV_IdentifierTLA (sortie)", str, true, true, true, true);
				if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==0 && daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(true);}
			}
			
			// The progress bar is hidden before the reply whatever the result.
			if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
			//Génère le retour
			out = MessageProcessingTools.generateRequest("SSV_IdentifierTLA",str.getBuffer(),str.getError(),0);
			//envoi le résultat de la fonction au client émulateur
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
			//affiche le code erreur dans la fenêtre du démon
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());
			}
		}catch(Exception e){
			out = MessageProcessingTools.generateRequest("SSV_IdentifierTLA","",0,-1);
			if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
			if (sckDemon != null) {sckDemon.sendCommand(out);}
		}
		return out;  
	}
	
	/**
                Description : charge des données sur le TLA
                Reception d'un message de la forme: <filedemon NumDemon="1">
                                <function>
                                        <buffer>...</buffer>
                                </function>
                </filedemon>
    * @param root
    * @return 	sortie de la fonction (StreamSV)
	**/
	@Override
	public ExchangeMessage SSV_ChargerDonneesTLA(Element root) {
        // Loads Base64 data onto the TLA through the reader resource, with close-and-retry. No
        // progress frame or debug window is involved.
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_ChargerDonneesTLA");
        ExchangeMessage out=null;
        if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_ChargerDonneesTLA");}
        try{
            //Récupère tous les paramètres d'entrées
            String inputBuffer=root.getChild("function").getChild("buffer").getValue();
            //Récupère les ressourcesPS et la ressourceLecteur envoyée par l'émetteur de la requête
            LecteurRessourcesMapping mapRes=MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(),false);
            mapRes.getRessourcePS();
            String ressourceLecteur = mapRes.getRessourceLecteur();
            // exécute la fonction SSV
            StreamSV str=FsvWrapper.ssvChargerDonneesTLA(ressourceLecteur, Base64.getDecoder().decode(inputBuffer));
            ErrorApi errorApiChecked = null;
            //vérifie si le code erreur fait partie de la liste des erreurs à réessayer
            errorApiChecked =  MessageProcessingTools.checkListeCodesErreurs(str.getError());
            // The Base64 text is decoded again for the retry call.
            if (errorApiChecked != null) {
                //ferme la librairie
            	FsvWrapper.close();		
                // re-exécute la fonction SSV
                str = FsvWrapper.ssvChargerDonneesTLA(ressourceLecteur, Base64.getDecoder().decode(inputBuffer));
            }
            //Génère le retour
            out = MessageProcessingTools.generateRequest("SSV_ChargerDonneesTLA",str.getBuffer(),str.getError(),0);
            //envoi le résultat de la fonction au client émulateur
            if (sckDemon != null) {sckDemon.sendCommand(out);}
            //affiche le code erreur dans la fenêtre du démon
            if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setErreur(str.getError());}
        }catch(Exception e) {
            out = MessageProcessingTools.generateRequest("SSV_ChargerDonneesTLA", "", 0, -1);
            if (sckDemon != null) {sckDemon.sendCommand(out);}
        }
        return out;
    }
	/**
	 * Description : Décharger les FSE
	 * Reception d'un message de la forme: <filedemon NumDemon="1">
						<function>
							<name CodePorteurPS="..." NumFacturation="..." />
						</function>
					 </filedemon>
	 * @param root
	 * @return
	 */
	@Override
	public ExchangeMessage SSV_DechargerFseTLA(Element root){
        // Unloads FSE from the TLA using the holder code and NumFacturation. On 0xFF21, the same
        // value as 65313, the user is prompted once for the holder code, and the form receives a
        // null ErrorApi.
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_DechargerFseTLA");
        ExchangeMessage out=null;
        // The name shown in the window and sent in the reply is SSV_DechargerFSETLA, which differs
        // in case from the method name.
        if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_DechargerFSETLA");}
        if (daemonGuiTools.getProgressBarFrame() != null) {
            if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==0) {daemonGuiTools.getProgressBarFrame().setVisible(true);}
            daemonGuiTools.getProgressBarFrame().setInfos("D\u00e9chargement des factures du TLA");
            daemonGuiTools.getProgressBarFrame().setIco(3);
        }
        if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==1) {
            if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "D\u00e9chargement des factures du TLA...");}
        }
		try{
			LecteurRessourcesMapping mapRes=MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			String ressourcePS = mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();
			String codePorteurPS=root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			if (codePorteurPS == null || codePorteurPS.equalsIgnoreCase("NULL")) {codePorteurPS="";}
			String numFacturation=root.getChild("function").getChild("name").getAttributeValue("NumFacturation");
            // NumFacturation goes through unchanged and is null when the attribute is absent.
            StreamSV str = FsvWrapper.ssvDechargerFseTLA(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation);
			ErrorApi errorApiChecked = null;
            //vérifie si le code erreur fait partie de la liste des erreurs à réessayer
			errorApiChecked =  MessageProcessingTools.checkListeCodesErreurs(str.getError());
			if (errorApiChecked != null) {
                //ferme la librairie
				FsvWrapper.close();		
                // re-exécute la fonction SSV
				str = FsvWrapper.ssvDechargerFseTLA(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation);
            }
			// The prompt test runs after the close-and-retry, so it sees the code from the retry
			// when one happened.
			if (str.getError() == 0xFF21) {
                //code Porteur mauvais
				String CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());
                if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().toFront();}
                if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().setVisible(false);}
				// A null ErrorApi is passed, so the form gets no error detail even after a
				// close-and-retry.
				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(),null,CPSName);
				frm.setVisible(true);
				boolean cancelCertif = frm.getCancel();
				if (!cancelCertif) {
					codePorteurPS = frm.getCodePorteur();
                    if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==1) {
                        if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "D\u00e9chargement des factures du TLA...");}
                    }
					str = FsvWrapper.ssvDechargerFseTLA(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation);
				} else {if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().dispose();}}
				frm.dispose();
			}
			// Montrer les groupes d'informations si choisi
			if(DaemonConfiguration.afficherGroupesInformationsSSV) {
                if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
				new FRM_GroupesInformations("SSV_DechargerFSE_TLA (sortie)", str, true, true, true, true);
                if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==0 && daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(true);}
			}
            if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
            // The busy frame is disposed at the end whatever the outcome, so this handler never
            // shows a success or failure state.
            if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().dispose();}
			//Génère le retour
			out = MessageProcessingTools.generateRequest("SSV_DechargerFSETLA",str.getBuffer(),str.getError(),0);
			//envoi le résultat de la fonction au client émulateur
			if (sckDemon != null) {sckDemon.sendCommand(out);}
			//affiche le code erreur dans la fenêtre du démon
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());
			}
		}catch(Exception e){
			out = MessageProcessingTools.generateRequest("SSV_DechargerFSETLA","",0,-1);
            if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
            if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().dispose();}
            if (sckDemon != null) {sckDemon.sendCommand(out);}
		}
		return out;
	}

	/**
	 * Description : Décharger les bénéficiaires
	 * Reception d'un message de la forme: <filedemon NumDemon="1">
						<function>
							<name CodePorteurPS="" NumFacturation="..." />
						</function>
					 </filedemon>
	 * @param root
	 * @return
	 */
	@Override
	public ExchangeMessage SSV_DechargerBeneficiaires(Element root){
        // Same flow as SSV_DechargerFseTLA, using the beneficiaries call and labels. The busy
        // frame is disposed at the end whatever the result.
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_DechargerBeneficiaires");
        ExchangeMessage out=null;
        if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_DechargerBeneficiaires");}
        if (daemonGuiTools.getProgressBarFrame() != null) {
            if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==0) {daemonGuiTools.getProgressBarFrame().setVisible(true);}
            daemonGuiTools.getProgressBarFrame().setInfos("D\u00e9chargement des b\u00e9n\u00e9ficiaires du TLA");
            daemonGuiTools.getProgressBarFrame().setIco(3);
        }
        if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==1) {
            if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "D\u00e9chargement des b\u00e9n\u00e9ficiaires du TLA...");}
        }
		try{
			LecteurRessourcesMapping mapRes=MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			String ressourcePS = mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();
			String codePorteurPS=root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			if (codePorteurPS == null || codePorteurPS.equalsIgnoreCase("NULL")) {codePorteurPS="";}
			String numFacturation = root.getChild("function").getChild("name").getAttributeValue("NumFacturation");
            StreamSV str=FsvWrapper.ssvDechargerBeneficiaires(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation);
			ErrorApi errorApiChecked = null;
			//vérifie si le code erreur fait partie de la liste des erreurs à réessayer
			errorApiChecked =  MessageProcessingTools.checkListeCodesErreurs(str.getError());
			if (errorApiChecked != null) {
				//ferme la librairie
				FsvWrapper.close();		
				// re-exécute la fonction SSV
				str = FsvWrapper.ssvDechargerBeneficiaires(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation);
			}
			// Prompted once on 0xFF21, with a null ErrorApi and the busy state restored for style
			// 1 after a confirmed code.
			if (str.getError() == 0xFF21) {
				//code Porteur mauvais
				String CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());
                if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().toFront();}
                if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().setVisible(false);}
				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(),null,CPSName);
				frm.setVisible(true);
				boolean cancelCertif = frm.getCancel();
				if (!cancelCertif) {
					codePorteurPS = frm.getCodePorteur();
                    if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==1) {
                        if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "D\u00e9chargement des b\u00e9n\u00e9ficiaires du TLA...");}
                    }
					str=FsvWrapper.ssvDechargerBeneficiaires(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation);
				} else {if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().dispose();}}
				frm.dispose();
			}
			// Montrer les groupes d'informations si choisi
			if(DaemonConfiguration.afficherGroupesInformationsSSV) {
                if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
				new FRM_GroupesInformations("SSV_DechargerBeneficiaires (sortie)", str, true, true, true, true);
                if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==0 && daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(true);}
			}
            if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
            // Both frames are cleared before the reply, including after a cancelled prompt.
            if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().dispose();}
			//Génère le retour
			out = MessageProcessingTools.generateRequest("SSV_DechargerBeneficiaires",str.getBuffer(),str.getError(),0);
			//envoi le résultat de la fonction au client émulateur
			if (sckDemon != null) {sckDemon.sendCommand(out);}
			//affiche le code erreur dans la fenêtre du démon
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());
			}
		}catch(Exception e){
			out = MessageProcessingTools.generateRequest("SSV_DechargerBeneficiaires", "", 0, -1);
            if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
            if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().dispose();}
            if (sckDemon != null) {sckDemon.sendCommand(out);}
		}
		return out;
	}


	@Override
	public ExchangeMessage SSV_TraduireFse(Element root) {

		// Translates a Base64 FSE buffer with one call and no retry. The function name
		// SSV_TraduireFSE is used in the log, the window and the reply.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_TraduireFSE");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_TraduireFSE");

		try {

			// Lecture du buffer d'entrée encodé en Base64
			String inputBuffer = root.getChild("function").getChild("buffer").getValue();

			// Malformed Base64 throws before the call and produces the -1 reply.
			StreamSV str = FsvWrapper.ssvTraduireFSE(Base64.getDecoder().decode(inputBuffer));

			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null)
					daemonGuiTools.getProgressBarFrame().setVisible(false);

				// Groupes d'information en entrée
				new FRM_GroupesInformations("SSV_TraduireFSE (entrée)", new StreamSV(0, inputBuffer), true, true, true, true);

				// Groupes d'information en sortie
				new FRM_GroupesInformations("SSV_TraduireFSE (sortie)", str, true, true, true, true);
				if (daemonGuiTools.getProgressBarFrame() != null && daemonGuiTools.isShowPbar()
						&& GuiConfiguration.CONST_STYLE == 0)
					daemonGuiTools.getProgressBarFrame().setVisible(true);
			}

			// On retourne le résultat

			out = MessageProcessingTools.generateRequest("SSV_TraduireFSE", str.getBuffer(), str.getError(), 0);
			if (sckDemon != null)
				sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());

		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_TraduireFSE", "", 0, -1);
			if (sckDemon != null)
				sckDemon.sendCommand(out);
		}
		return out;
	}

	@Override
	public ExchangeMessage SSV_EffacerTLA(Element root) {
		// Erases TLA data of the kind named by TypeDonnee. It prompts for the holder code on
		// 0xFF21 but has no close-and-retry.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_EffacerTLA");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_EffacerTLA");

		// Affichage d'informations
		if (daemonGuiTools.getProgressBarFrame() != null) {
			if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0)
				daemonGuiTools.getProgressBarFrame().setVisible(true);
			daemonGuiTools.getProgressBarFrame().setInfos("Suppression des informations du TLA");
			daemonGuiTools.getProgressBarFrame().setIco(3);
		}

		try {

			// Récupération de la liste des ressources
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root,
					daemonGuiTools.getMyDaemon(), false);
			String ressourcePS = mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();

			// Récupération du code porteur à la CPS
			String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			if (codePorteurPS == null || codePorteurPS.equalsIgnoreCase("NULL"))
				codePorteurPS = "";

			// Récupération du numéro de facturation
			String numFacturation = root.getChild("function").getChild("name").getAttributeValue("NumFacturation");

			// Récupération le type de données
			String typeDonnee = root.getChild("function").getChild("name").getAttributeValue("TypeDonnee");

			String messageSuppression = "Suppression des informations du TLA";
			// TypeDonnee chooses the progress text, ignoring case, so "ben" gives the
			// beneficiaries text. An unknown value keeps the default text and is still passed to
			// the library. A missing attribute throws here and the catch replies -1.
			if (typeDonnee.equalsIgnoreCase("TLA")) {
				messageSuppression = "Suppression des factures du TLA...";
			} else if (typeDonnee.equalsIgnoreCase("BEN")) {
				messageSuppression = "Suppression des bénéficiaires du TLA...";
			} else if (typeDonnee.equalsIgnoreCase("PDT")) {
				messageSuppression = "Suppression des factures PDT du TLA... ";
			}

			if (daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setInfos(messageSuppression);
			if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1
					&& daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, messageSuppression);

			// The same five values are resent after a confirmed holder code.
			StreamSV str = FsvWrapper.ssvEffacerTLA(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation,
					typeDonnee);

			// Gestion du code porteur certificat
			if (str.getError() == 0xFF21) {
				// The form gets a null ErrorApi, since there is no listed-code check in this
				// handler.
				String CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());
				if (daemonGuiTools.getProgressBarFrame() != null)
					daemonGuiTools.getProgressBarFrame().toFront();
				if (daemonGuiTools.getBusyFrame() != null)
					daemonGuiTools.getBusyFrame().setVisible(false);
				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), null, CPSName);
				frm.setVisible(true);
				boolean cancelCertif = frm.getCancel();
				if (!cancelCertif) {
					codePorteurPS = frm.getCodePorteur();
					if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 1
							&& daemonGuiTools.getBusyFrame() != null) {
						daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, messageSuppression);
					}
					str = FsvWrapper.ssvEffacerTLA(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation,
							typeDonnee);
				} else {
					if (daemonGuiTools.getBusyFrame() != null)
						daemonGuiTools.getBusyFrame().dispose();
				}
				frm.dispose();
			}

			// Both frames are cleared at the end whatever the result.
			if (daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().dispose();

			// On retourne le résultat
			out = MessageProcessingTools.generateRequest("SSV_EffacerTLA", str.getBuffer(), str.getError(), 0);

			if (sckDemon != null)
				sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());

		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_EffacerTLA", "", 0, -1);
			if (daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().dispose();
			if (sckDemon != null)
				sckDemon.sendCommand(out);
		}
		return out;
	}

	// ----------------------------------------------------------
	@Override
	public ExchangeMessage SSV_ChargerFacturesPdt(Element root) {

		// Loads PDT invoices from a Base64 buffer onto the reader under NumFacturation, with one
		// close-and-retry. Everything shown or sent uses the name SSV_ChargerFacturesPdT.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_ChargerFacturesPdT");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_ChargerFacturesPdT");

		// Affichage d'informations
		if (daemonGuiTools.getProgressBarFrame() != null) {
			if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0)
				daemonGuiTools.getProgressBarFrame().setVisible(true);
			daemonGuiTools.getProgressBarFrame().setInfos("Chargement des factures PDT");
			daemonGuiTools.getProgressBarFrame().setIco(3);
		}
		if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1 && daemonGuiTools.getBusyFrame() != null)
			daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "Chargement des factures PDT...");

		try {

			// Lecture du buffer d'entrée encodé en Base64
			String inputBuffer = root.getChild("function").getChild("buffer").getValue();

			// Récupération de la liste des ressources
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root,
					daemonGuiTools.getMyDaemon(), false);
			mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();

			// Récupération du numéro de facturation
			String numFacturation = root.getChild("function").getChild("name").getAttributeValue("NumFacturation");

			// The Base64 is decoded again for each call, and invalid text throws before the first
			// call.
			StreamSV str = FsvWrapper.ssvChargerFacturesPdt(ressourceLecteur, numFacturation,
					Base64.getDecoder().decode(inputBuffer));

			// Nouvel essai après fermeture si le code d'erreur figure dans la liste
			ErrorApi errorApiChecked = null;
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
			// The retry uses the same reader and invoicing number.
			if (errorApiChecked != null) {
				FsvWrapper.close();
				str = FsvWrapper.ssvChargerFacturesPdt(ressourceLecteur, numFacturation,
						Base64.getDecoder().decode(inputBuffer));
			}

			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null)
					daemonGuiTools.getProgressBarFrame().setVisible(false);
				// Groupes d'information en entrée
				new FRM_GroupesInformations("SSV_ChargerFacturesPdT (entrée)", new StreamSV(0, inputBuffer), true, true, true, true);

				// Groupes d'information en sortie
				new FRM_GroupesInformations("SSV_ChargerFacturesPdT (sortie)", str, true, true, true, true);
				if (daemonGuiTools.getProgressBarFrame() != null && daemonGuiTools.isShowPbar()
						&& GuiConfiguration.CONST_STYLE == 0)
					daemonGuiTools.getProgressBarFrame().setVisible(true);
			}

			// Fermeture de la fenêtre de transmission de données
			if (daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);
			// The busy frame is disposed after the call whatever its outcome.
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().dispose();

			// On retourne le résultat
			out = MessageProcessingTools.generateRequest("SSV_ChargerFacturesPdT", str.getBuffer(), str.getError(), 0);
			if (sckDemon != null)
				sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());

		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_ChargerFacturesPdT", "", 0, -1);
			if (daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().dispose();
			if (sckDemon != null)
				sckDemon.sendCommand(out);
		}
		return out;
	}

	// ----------------------------------------------------------
	@Override
	public ExchangeMessage SSV_DechargerFacturePdt(Element root) {

		// Unloads PDT invoices using the holder code, NumFacturation and the Base64 buffer. It
		// combines close-and-retry with a single 0xFF21 prompt, and its reply is named
		// SSV_DechargerFacturesPdT, plural unlike the method.
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_DechargerFacturePdT");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_DechargerFacturesPdT");

		// Affichage d'informations
		if (daemonGuiTools.getProgressBarFrame() != null) {
			if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0)
				daemonGuiTools.getProgressBarFrame().setVisible(true);
			daemonGuiTools.getProgressBarFrame().setInfos("Déchargement des factures PDT");
			daemonGuiTools.getProgressBarFrame().setIco(3);
		}
		if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1 && daemonGuiTools.getBusyFrame() != null)
			daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "Déchargement des factures PDT...");

		try {

			// Lecture du buffer d'entrée encodé en Base64
			String inputBuffer = root.getChild("function").getChild("buffer").getValue();

			// Récupération de la liste des ressources
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root,
					daemonGuiTools.getMyDaemon(), false);
			String ressourcePS = mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();

			// Récupération du numéro de facturation
			String numFacturation = root.getChild("function").getChild("name").getAttributeValue("NumFacturation");

			// Récupération du code porteur à la CPS
			String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			if (codePorteurPS == null || codePorteurPS.equalsIgnoreCase("NULL"))
				codePorteurPS = "";

			// The invoicing number is passed before the decoded buffer; both are resent unchanged
			// on each retry.
			StreamSV str = FsvWrapper.ssvDechargerFacturesPdt(ressourcePS, ressourceLecteur, codePorteurPS,
					numFacturation, Base64.getDecoder().decode(inputBuffer));

			// Nouvel essai après fermeture si le code d'erreur figure dans la liste
			ErrorApi errorApiChecked = null;
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
			if (errorApiChecked != null) {
				FsvWrapper.close();
				str = FsvWrapper.ssvDechargerFacturesPdt(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation,
						Base64.getDecoder().decode(inputBuffer));
			}

			// Gestion du code porteur certificat
			if (str.getError() == 0xFF21) {
				// The form receives null rather than errorApiChecked, as in the other TLA
				// handlers.
				String CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());
				if (daemonGuiTools.getProgressBarFrame() != null)
					daemonGuiTools.getProgressBarFrame().toFront();
				if (daemonGuiTools.getBusyFrame() != null)
					daemonGuiTools.getBusyFrame().setVisible(false);
				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), null, CPSName);
				frm.setVisible(true);
				boolean cancelCertif = frm.getCancel();
				if (!cancelCertif) {
					codePorteurPS = frm.getCodePorteur();
					if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 1
							&& daemonGuiTools.getBusyFrame() != null)
						daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_VITALE_READING_BUSY, "Déchargement des factures PDT...");
					str = FsvWrapper.ssvDechargerFacturesPdt(ressourcePS, ressourceLecteur, codePorteurPS,
							numFacturation, Base64.getDecoder().decode(inputBuffer));
				} else {
					if (daemonGuiTools.getBusyFrame() != null)
						daemonGuiTools.getBusyFrame().dispose();
				}
				frm.dispose();
			}

			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null)
					daemonGuiTools.getProgressBarFrame().setVisible(false);

				// Groupes d'information en entrée
				new FRM_GroupesInformations("SSV_DechargerFacturesPdT (entrée)", new StreamSV(0, inputBuffer), true,
						true, true, true);

				// Groupes d'information en sortie
				new FRM_GroupesInformations("SSV_DechargerFacturesPdT (sortie)", str, true, true, true, true);
				if (daemonGuiTools.getProgressBarFrame() != null && daemonGuiTools.isShowPbar()
						&& GuiConfiguration.CONST_STYLE == 0)
					daemonGuiTools.getProgressBarFrame().setVisible(true);
			}

			if (daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);
			// The busy frame is disposed before the reply, so only the code tells the client
			// whether the unload worked.
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().dispose();

			out = MessageProcessingTools.generateRequest("SSV_DechargerFacturesPdT", str.getBuffer(), str.getError(),
					0);
			if (sckDemon != null)
				sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());

		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_DechargerFacturesPdT", "", 0, -1);
			if (daemonGuiTools.getProgressBarFrame() != null)
				daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().dispose();
			if (sckDemon != null)
				sckDemon.sendCommand(out);
		}
		return out;
	}

	// ----------------------------------------------------------
	@Override
	public ExchangeMessage SRT_LireVersion(Element root) {

		// Returns the SRT library version. The SRT library is reinitialised first, and because
		// there is no try block, exceptions leave the method without a reply.
		log.info("MessageProcessingJNA -> Execution de la fonction : SRT_LireVersion");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_LireVersion");

		FsvWrapper.reinitializeSrtLibrary();

		StreamSV str = FsvWrapper.srtLireVersion();

		// The SRT debug windows have their own switch, afficherGroupesInformationsSRT, and do not
		// touch the progress bar.
		if (DaemonConfiguration.afficherGroupesInformationsSRT)
			new FRM_GroupesInformations("SRT_LireVersion (sortie)", str, true, true, true, true);
		out = MessageProcessingTools.generateRequest("SRT_LireVersion", str.getBuffer(), str.getError(), 0);
		if (sckDemon != null)
			sckDemon.sendCommand(out); // On retourne le résultat
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setErreur(str.getError());

		return out;
	}

	// ----------------------------------------------------------
	@Override
	public ExchangeMessage SRT_SauvegarderReferentiel(Element root) {

		// Saves the SRT reference data with the Commentaire attribute, which is null when absent,
		// after reinitialising the SRT library.
		log.info("MessageProcessingJNA -> Execution de la fonction : SRT_SauvegarderReferentiel");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_SauvegarderReferentiel");

		try {

			// The comment is read before the reinitialisation, so a missing name element fails
			// without touching the library.
			String commentaire = root.getChild("function").getChild("name").getAttributeValue("Commentaire");

			FsvWrapper.reinitializeSrtLibrary();

			StreamSV str = FsvWrapper.srtSauvegarderReferentiel(commentaire);

			out = MessageProcessingTools.generateRequest("SRT_SauvegarderReferentiel", str.getBuffer(), str.getError(),
					0);
			if (sckDemon != null)
				sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());

		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SRT_SauvegarderReferentiel", "", 0, -1);
			if (sckDemon != null)
				sckDemon.sendCommand(out);
		}
		return out;
	}



    @Override
    public ExchangeMessage SRT_RechercheParMotCle(Element root) {
        // Searches the reference data by keyword. CadreRecherche must be an integer, and the
        // window and reply use the name SRT_RechercherParMotCle, which differs from the method
        // name.
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_RechercheParMotCle");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_RechercherParMotCle");
        }
        try {
            // A non-numeric CadreRecherche throws NumberFormatException before the SRT library is
            // reinitialised.
            int cadreRecherche = Integer.parseInt(root.getChild("function").getChild("name")
                    .getAttributeValue("CadreRecherche"));
            String motCle = root.getChild("function").getChild("name").getAttributeValue("MotCle");
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtRechercherParMotCle(motCle, cadreRecherche);
            out = MessageProcessingTools.generateRequest("SRT_RechercherParMotCle", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_RechercherParMotCle", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_RechercherParFiltre(Element root) {
        // Searches the reference data with the Filtre attribute after reinitialising the SRT
        // library, using a single call with no retry.
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_RechercherParFiltre");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_RechercherParFiltre");
        }
        try {
            String filtre = root.getChild("function").getChild("name").getAttributeValue("Filtre");
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtRechercherParFiltre(filtre);
            out = MessageProcessingTools.generateRequest("SRT_RechercherParFiltre", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_RechercherParFiltre", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_AppliquerRegle(Element root) {
        // Applies the rule named by Identifiant to the decoded buffer after reinitialising the SRT
        // library.
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_AppliquerRegle");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_AppliquerRegle");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtAppliquerRegle(identifiant, Base64.getDecoder().decode(inputBuffer));
            out = MessageProcessingTools.generateRequest("SRT_AppliquerRegle", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_AppliquerRegle", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_ConsulterDonnee(Element root) {
        // Looks up data for Identifiant at DateReference, with the decoded buffer as the query.
        // Both attributes are passed unchanged and are null when absent.
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_ConsulterDonnee");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_ConsulterDonnee");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            String dateReference = root.getChild("function").getChild("name").getAttributeValue("DateReference");
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtConsulterDonnees(identifiant, dateReference, Base64.getDecoder().decode(inputBuffer));
            out = MessageProcessingTools.generateRequest("SRT_ConsulterDonnee", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_ConsulterDonnee", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_ConsulterDonneeListe(Element root) {
        // Runs one lookup per buffer child and returns all output buffers together. With no buffer
        // child, an empty buffer is returned with error 0.
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_ConsulterDonneeListe");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_ConsulterDonneeListe");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String dateReference = root.getChild("function").getChild("name").getAttributeValue("DateReference");
            FsvWrapper.reinitializeSrtLibrary();
            // getChildren returns the buffer elements in document order, and the raw List type is
            // kept from the JDOM API used here.
            List listBuffer = root.getChild("function").getChildren("buffer");
            Iterator itBuffer = listBuffer.iterator();
            // Example: three buffer elements give three calls and a bufferOut of length 3. Each
            // call's error is only shown in the daemon window, where the last one remains, and the
            // reply passes 0 as its error code.
            if (listBuffer.size() > 0) {
                String[] bufferOut = new String[listBuffer.size()];
                for (int i = 0; i < listBuffer.size(); i++) {
                    // The iterator and the index advance together, so bufferOut[i] holds the
                    // result for the i-th buffer element.
                    Element buffer = (Element) itBuffer.next();
                    String inputBuffer = buffer.getValue();
                    StreamSV str = FsvWrapper.srtConsulterDonnees(identifiant, dateReference,
                            Base64.getDecoder().decode(inputBuffer));
                    bufferOut[i] = str.getBuffer();
                    if (daemonGuiTools.getDaemonFrame() != null) {
                        daemonGuiTools.getDaemonFrame().setErreur(str.getError());
                    }
                }
                // This generateRequest overload takes an array of buffers instead of a single
                // string.
                out = MessageProcessingTools.generateRequest("SRT_ConsulterDonneeListe", bufferOut, 0, 0);
                if (sckDemon != null) {
                    sckDemon.sendCommand(out);
                }
            } else {
                out = MessageProcessingTools.generateRequest("SRT_ConsulterDonneeListe", "", 0, 0);
                if (sckDemon != null) {
                    sckDemon.sendCommand(out);
                }
            }

        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_ConsulterDonneeListe", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_ModifierDonnee(Element root) {
        // Modifies reference data and, on error 0, saves the reference with a fixed comment. The
        // save's own result is not reported; the reply carries the modification's buffer and code.
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_ModifierDonnee");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_ModifierDonnee");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            String dateReference = root.getChild("function").getChild("name").getAttributeValue("DateReference");
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtModifierDonnees(identifiant, dateReference,
                    Base64.getDecoder().decode(inputBuffer));
            if (str.getError() == 0) { // si ok, alors sauvegarde du référentiel
                FsvWrapper.srtSauvegarderReferentiel("referentiel modifie par utilisateur");
            }
            out = MessageProcessingTools.generateRequest("SRT_ModifierDonnee", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_ModifierDonnee", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_AnnulerModification(Element root) {
        // Cancels a modification for Identifiant and, on success, saves the reference data the
        // same way as SRT_ModifierDonnee.
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_AnnulerModification");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_AnnulerModification");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtAnnulerModification(identifiant, Base64.getDecoder().decode(inputBuffer));
            if (str.getError() == 0) { // si ok, alors sauvegarde du référentiel
                FsvWrapper.srtSauvegarderReferentiel("referentiel modifie par utilisateur");
            }
            out = MessageProcessingTools.generateRequest("SRT_AnnulerModification", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_AnnulerModification", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_ControleComplet(Element root) {
        // Runs a full control of the decoded buffer after reinitialising the SRT library. The
        // debug windows depend on afficherGroupesInformationsSRT.
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_ControleComplet");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_ControleComplet");
        }
        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtControleComplet(Base64.getDecoder().decode(inputBuffer));
            if (DaemonConfiguration.afficherGroupesInformationsSRT) {
                new FRM_GroupesInformations("SRT_ControleComplet (entrée)", new StreamSV(0, inputBuffer),
                        true, true, true, true);
                new FRM_GroupesInformations("SRT_ControleComplet (sortie)", str,
                        true, true, true, true);
            }
            out = MessageProcessingTools.generateRequest("SRT_ControleComplet", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_ControleComplet", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage STS_LireVersion(Element root) {
        // Returns the STS version without a try block, so an exception leaves the method with no
        // reply. No library reinitialisation is done for STS.
        log.info("MessageProcessingJNA -> Execution de la fonction : STS_LireVersion");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("STS_LireVersion");
        }

        StreamSV str = FsvWrapper.stsLireVersion();
        if (DaemonConfiguration.afficherGroupesInformationsSTS) { // affichage des groupes d'informations
            new FRM_GroupesInformations("STS_LireVersion (sortie)", str,
                    true, true, true, true);
        }
        out = MessageProcessingTools.generateRequest("STS_LireVersion", str.getBuffer(), str.getError(), 0);
        if (sckDemon != null) {
            sckDemon.sendCommand(out);
        }
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setErreur(str.getError());
        }
        return out;
    }


    @Override
    public ExchangeMessage STS_Assistance(Element root) {
        // Calls STS assistance with the first character of MotifAppel, PorteeAppel parsed as a
        // short, and the decoded buffer. A PorteeAppel outside -32768 to 32767, or a non-numeric
        // one, throws NumberFormatException and yields -1.
        log.info("MessageProcessingJNA -> Execution de la fonction : STS_Assistance");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("STS_Assistance");
        }
        try {
            // Unlike the invoice flags, MotifAppel is passed as a char, not cast to byte.
            char motifAppel = root.getChild("function").getChild("name").getAttributeValue("MotifAppel").charAt(0);
            short porteeAppel = Short.parseShort(root.getChild("function").getChild("name")
                    .getAttributeValue("PorteeAppel"));
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            StreamSV str = FsvWrapper.stsAssistance(motifAppel, porteeAppel, Base64.getDecoder().decode(inputBuffer));
            if (DaemonConfiguration.afficherGroupesInformationsSTS) { // affichage des groupes d'informations
                new FRM_GroupesInformations("STS_Assistance (entrée)", new StreamSV(0, inputBuffer),
                        true, true, true, true);
                new FRM_GroupesInformations("STS_Assistance (sortie)", str,
                        true, true, true, true);
            }
            out = MessageProcessingTools.generateRequest("STS_Assistance", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("STS_Assistance", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage STS_Tarification(Element root) {
        // Calls STS pricing with the first character of MotifAppel and the decoded buffer. An
        // empty MotifAppel throws and yields -1.
        log.info("MessageProcessingJNA -> Execution de la fonction : STS_Tarification");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("STS_Tarification");
        }
        try {
            char motifAppel = root.getChild("function").getChild("name").getAttributeValue("MotifAppel").charAt(0);
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            StreamSV str = FsvWrapper.stsTarification(motifAppel, Base64.getDecoder().decode(inputBuffer));
            if (DaemonConfiguration.afficherGroupesInformationsSTS) { // affichage des groupes d'informations
                // The input window is fed from a StreamSV built with the no-argument constructor
                // and setBuffer, instead of the StreamSV(0, buffer) form used elsewhere.
                StreamSV strInput = new StreamSV();
                strInput.setBuffer(inputBuffer);
                new FRM_GroupesInformations("STS_Tarification (entrée)", strInput,
                        true, true, true, true);
                new FRM_GroupesInformations("STS_Tarification (sortie)", str,
                        true, true, true, true);
            }
            out = MessageProcessingTools.generateRequest("STS_Tarification", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("STS_Tarification", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage CLM_GenericCall(Element root) {
        // The CLM and EVP functions have no logic in this class. They run in
        // messageProcessingCommon, which shares this object's socket and GUI tools.
        return messageProcessingCommon.fctCLM_GenericCall(root);
    }


    @Override
    public ExchangeMessage EVP_ExecuteSparam(Element root) {
        return messageProcessingCommon.fctEVP_ExecuteSparam(root);
    }


    @Override
    public ExchangeMessage EVP_CreateSpotFile(Element root) {
        return messageProcessingCommon.fctEVP_CreateSpotFile(root);
    }


    @Override
    public ExchangeMessage EVP_CreateSpotFileJson(Element root) {
        return messageProcessingCommon.fctEVP_CreateSpotFileJson(root);
    }


    @Override
    public ExchangeMessage APCV_LectureCarteNFC(Element root) {
        // APCV, TSV and TLSI calls are handled by messageProcessingTeleservices, which returns the
        // reply this class passes back.
        return messageProcessingTeleservices.APCV_LectureCarteNFC(root);
    }


    @Override
    public ExchangeMessage APCV_AuthentifierUtilisateurProximite(Element root) {
        return messageProcessingTeleservices.APCV_AuthentifierUtilisateurProximite(root);
    }


    @Override
    public ExchangeMessage APCV_RestituerContexte(Element root) {
        return messageProcessingTeleservices.APCV_RestituerContexte(root);
    }


    @Override
    public ExchangeMessage APCV_DetruireContexte(Element root) {
        return messageProcessingTeleservices.APCV_DetruireContexte(root);
    }


    @Override
    public ExchangeMessage APCV_SignerVitale(Element root) {
        return messageProcessingTeleservices.APCV_SignerVitale(root);
    }


    @Override
    public ExchangeMessage TSV_Adri(Element root) {
        return messageProcessingTeleservices.TSV_Adri(root);
    }


    @Override
    public ExchangeMessage TLSI_SignAssertion(Element root) {
        return messageProcessingTeleservices.TLSI_SignAssertion(root);
    }


    @Override
    public ExchangeMessage TLSI_CryptoLireCartePS(Element root) {
        // The teleservices method behind TLSI_CryptoLireCartePS is named Crypto_LireCartePS.
        return messageProcessingTeleservices.Crypto_LireCartePS(root);
    }


    @Override
    public ExchangeMessage TSV_Imti(Element root) {
        return  messageProcessingTeleservices.TSV_Imti(root);
    }


    @Override
    public ExchangeMessage TSV_AdriHF(Element root) {
        return  messageProcessingTeleservices.TSV_AdriHF(root);
    }


    @Override
    public ExchangeMessage TSV_ImtiHF(Element root) {
        return  messageProcessingTeleservices.TSV_ImtiHF(root);
    }

    @Override
    public ExchangeMessage TSV_InterAMC(Element root) {
        return  messageProcessingTeleservices.TSV_InterAMC(root);
    }

    @Override
    public ExchangeMessage TSV_TpgClc(Element root) {
        return  messageProcessingTeleservices.TSV_TpgClc(root);
    }

    @Override
    public ExchangeMessage TSV_TpgIdb(Element root) {
        return  messageProcessingTeleservices.TSV_TpgIdb(root);
    }

    @Override
    public ExchangeMessage TSV_TpgConvention(Element root) {
        return  messageProcessingTeleservices.TSV_TpgConvention(root);
    }

    @Override
    public ExchangeMessage TSV_TpgAbonnement(Element root) {
        return  messageProcessingTeleservices.TSV_TpgAbonnement(root);
    }

    @Override
    public ExchangeMessage TSV_Insi(Element root) {
        return  messageProcessingTeleservices.TSV_Insi(root);
    }

    @Override
    public ExchangeMessage TSV_EtatAMC(Element root) {
        return  messageProcessingTeleservices.TSV_EtatAMC(root);
    }




    /**
     * Autres fonctions
     */
    @Override
    public ExchangeMessage ESKAP_GenericCall(org.jdom.Element root) {
        // The ESKAP and COMMON functions run in messageProcessingCommon, including keep-alive,
        // disconnect, frame and shutdown handling.
        return this.messageProcessingCommon.fctESKAP_GenericCall(root);
    }

    @Override
    public ExchangeMessage COMMON_GetCPSRessource(org.jdom.Element root) {
        return this.messageProcessingCommon.fctCOMMON_GetCPSRessource(root);
    }

    @Override
    public ExchangeMessage COMMON_ScanCode() {
        return this.messageProcessingCommon.fctCOMMON_ScanCode();
    }

    @Override
    public ExchangeMessage COMMON_KillProgressBarFrame() {
        return this.messageProcessingCommon.fctCOMMON_KillProgressBarFrame();
    }

    @Override
    public ExchangeMessage COMMON_Disconnect() {
        return this.messageProcessingCommon.fctCOMMON_Disconnect();
    }

    @Override
    public ExchangeMessage COMMON_KeepAlive() {
        return this.messageProcessingCommon.fctCOMMON_KeepAlive();
    }

    @Override
    public ExchangeMessage COMMON_Impulsion(org.jdom.Element root) {
        return this.messageProcessingCommon.fctCOMMON_Impulsion(root);
    }

    @Override
    public ExchangeMessage COMMON_ShowApiFrame(org.jdom.Element root, int APItype) {
        return this.messageProcessingCommon.fctCOMMON_ShowApiFrame(root, APItype);
    }

    @Override
    public ExchangeMessage COMMON_GetCodePorteur(org.jdom.Element root) {
        return this.messageProcessingCommon.fctCOMMON_GetCodePorteur(root);
    }

    @Override
    public ExchangeMessage COMMON_GetZoneMessages(org.jdom.Element root) {
        return this.messageProcessingCommon.fctCOMMON_GetZoneMessages(root);
    }

    /**
     * COMMON_PingOn and COMMON_Shutdown return nothing, so any reply they produce comes from the
     * common helper itself.
     */
    @Override
    public void COMMON_PingOn() {
        this.messageProcessingCommon.fctCOMMON_PingOn();
    }

    @Override
    public void COMMON_Shutdown() {
        this.messageProcessingCommon.fctCOMMON_Shutdown();
    }


    /* 
     * Fonction CRYPTO_GetCPSCertificates
     */
    @Override
    public ExchangeMessage SV_GetCPSCertificate(org.jdom.Element root) {
        // Reads the CPS and checks its signature certificate. When a DOCUMENTXML is supplied, it
        // signs the document as S/MIME with the card's private key and returns the whole MIME
        // message in Base64 under CRYPTO_GetCPSCertificates. If signing cannot start, the fourth
        // argument is a code picked by the first failing condition; a signing failure gives 7005.
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_GetCPSCertificate");

        ExchangeMessage out = null;
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setFonctionExecutee("CRYPTO_GetCPSCertificates");
        }
        if (this.daemonGuiTools.getProgressBarFrame() != null) {
            if (this.daemonGuiTools.isShowPbar() && (GuiConfiguration.CONST_STYLE == 0)) {
                this.daemonGuiTools.getProgressBarFrame().setVisible(true);
            }
            this.daemonGuiTools.getProgressBarFrame().setInfos("Lecture de la carte PS en cours...");
            this.daemonGuiTools.getProgressBarFrame().setIco(1);}
        if (this.daemonGuiTools.isShowPbar() & (GuiConfiguration.CONST_STYLE == 1)) {
            if (this.daemonGuiTools.getBusyFrame() != null) {
                this.daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_BUSY,"Lecture de la carte PS en cours...");
            }
        }
        try {
            // This is the project's own Base64 class, not java.util.Base64. It decodes the
            // document and encodes the signed result.
            fr.pelneno.jfse.serveur.decodageAPI.Base64 b64 = new fr.pelneno.jfse.serveur.decodageAPI.Base64();
            SignatureCPS objSignatureCPSOutput = new SignatureCPS();

            byte[] documentXMLaSigner = null;
            boolean checkCertificat = false;
            X509Certificate cert = null;

            // A missing buffer element throws NullPointerException and ends in the outer catch
            // with -1. A missing DOCUMENTXML only leaves the document null, and the card is still
            // read.
            Element bufferElt = root.getChild("function").getChild("buffer");
            //Mise en cache du CDA à signer
            if (bufferElt.getChild("DOCUMENTXML") != null) {
                documentXMLaSigner = b64.decode(bufferElt.getChild("DOCUMENTXML").getValue());
            }
            // The third argument is true, as in the other handlers that rely on the CryptoLib
            // resource.
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, this.daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePS();
            String ressourcePSCryptolib = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();

            //Code Porteur en clair PIN
            String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
            // An absent code or the text NULL becomes empty, which decides below whether CryptoLib
            // is initialised with it.
            if ((codePorteurPS == null) || (codePorteurPS.equalsIgnoreCase("NULL"))) {
                codePorteurPS = "";
            };

            StreamSV str = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
            ErrorApi errorApiChecked = null;
            //Gestion du code PIN
            errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
            if (errorApiChecked != null) {
                FsvWrapper.close();
                str = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);

            }
            // 0xFF21, which is 65313, prompts once for the holder code, as in SSV_LireCartePS.
            if (str.getError() == 0xFF21) {    //ERREUR de code porteur -> On le demande à l'utilisateur

                String CPSName = Utilitaires.getCPSName(ressourcePSCryptolib);
                if (this.daemonGuiTools.getProgressBarFrame() != null) {
                    this.daemonGuiTools.getProgressBarFrame().toFront();
                }
                if (this.daemonGuiTools.getBusyFrame() != null) {
                    this.daemonGuiTools.getBusyFrame().toFront();
                }
                // si une frame de traitement est en cours : la masquer
                if (this.daemonGuiTools.getBusyFrame() != null) {
                    this.daemonGuiTools.getBusyFrame().setVisible(false);
                }
                // getCancel is read after the blocking form returns. On cancel, the empty or
                // rejected code stays in codePorteurPS.
                FRM_CodePorteur frm = new FRM_CodePorteur(this.daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
                frm.setVisible(true);
                boolean cancelCertif = frm.getCancel();
                //Si l'utilisateur n'a pas choisi d'annuler la saisie du code porteur
                if (cancelCertif == false) {
                    codePorteurPS = frm.getCodePorteur();
                    if (this.daemonGuiTools.isShowPbar() && (GuiConfiguration.CONST_STYLE == 1)) {
                        if (this.daemonGuiTools.getBusyFrame() != null) {
                            this.daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_BUSY,"Lecture de la carte PS en cours...");
                        }
                    }
                    str = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
                } else {
                    if (this.daemonGuiTools.getBusyFrame() != null) {
                        this.daemonGuiTools.getBusyFrame().dispose();
                    }
                };
                frm.dispose();
            }
            // Initialisation de Cryptolib et récupération du certificat de signature dans le retour
            // Vérification de l'état du certificat
            // Passage de la clef privée au composant de signature
            checkCertificat = false;
            // isSigned is read even when the card read failed. Only a successful read with a
            // non-empty holder code replaces that value.
            if (CryptoLibWrapper.isSigned() == true) {
                checkCertificat = true;
            }
            if ((str.getError() == 0) && (!codePorteurPS.isEmpty())) {
                // A return of 1 enables the certificate step and any other value disables it. A
                // return of 2 also marks the certificate invalid.
                int retValInitCode = MessageProcessingTools.initCodePorteurCryptolib(codePorteurPS, ressourcePSCryptolib);
                if (retValInitCode == 1) {
                    checkCertificat = true;
                } else {
                    checkCertificat = false;
                }
                //récupération du code de retour
                if (retValInitCode == 2) {
                    objSignatureCPSOutput.setCertificateValidity(false);
                }
            }

            /* Initialisation du composant de signature */
            if (checkCertificat == true) {

                // A null certificate skips the key, expiry and revocation steps and leaves cert
                // null for the final test.
                cert = CryptoLibWrapper.getSignatureCertificate();
                if (cert != null) {

                    PrivateKey pkey = CryptoLibWrapper.getSignaturePrivateKey();
                    CertificateTools ct = new CertificateTools();
                    boolean revocationCertificat = ct.revocationCheck(cert);
                    boolean expirationCertificat = ct.expirationCheck(cert);

                    // The output is first marked valid with the certificate and key, then marked
                    // invalid if the certificate is expired or revoked.
                    objSignatureCPSOutput.setCertificate(cert);
                    objSignatureCPSOutput.setCertificateValidity(true);
                    objSignatureCPSOutput.setPrivateKeyObj(pkey);

                    if (expirationCertificat == true) {
                        objSignatureCPSOutput.setCertificateValidity(false);
                    }
                    if (revocationCertificat == true) {
                        objSignatureCPSOutput.setCertificateValidity(false);
                    }
                }

            }
            //SIGNATURE DU DOCUMENT XML

            if ((documentXMLaSigner != null) && (cert != null) && (objSignatureCPSOutput.isCertificateValidity() == true) && (checkCertificat == true)) {
                // All four conditions must hold to sign: a document, a certificate, validity still
                // true, and the certificate step enabled.
                try {

                    // generateSmimeMessage signs with the key and certificate stored in
                    // objSignatureCPSOutput above.
                    MimeMultipart mimeMultipart = generateSmimeMessage(documentXMLaSigner, objSignatureCPSOutput);

                    // The MIME message uses the default session built from the system properties.
                    // saveChanges updates the message headers before it is written out in full.
                    Properties prop = System.getProperties();
                    jakarta.mail.Session sessionMail = jakarta.mail.Session.getDefaultInstance(prop, null);
                    MimeMessage message = new MimeMessage(sessionMail);
                    message.setContent(mimeMultipart, mimeMultipart.getContentType());
                    message.saveChanges();

                    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                    message.writeTo(bOut);

                    // The whole MIME message, headers included, is Base64 encoded and sent with 0
                    // as the fourth argument.
                    String bufferOut = new fr.pelneno.jfse.serveur.decodageAPI.Base64().encode(bOut.toByteArray());
                    bOut.close();
                    if (this.daemonGuiTools.getProgressBarFrame() != null) {
                        this.daemonGuiTools.getProgressBarFrame().setVisible(false);
                    }
                    if (this.daemonGuiTools.getBusyFrame() != null) {
                        this.daemonGuiTools.getBusyFrame().setVisible(false);
                    }
                    out = MessageProcessingTools.generateRequest("CRYPTO_GetCPSCertificates", bufferOut , 0, 0);
                    if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
                } catch (Throwable e) {

                    // Any Throwable while building or writing the signed message gives an empty
                    // reply with 7005, after both frames are hidden.
                    log.error("Impossible de signer le document XML LOI ", e);
                    if (this.daemonGuiTools.getProgressBarFrame() != null) {
                        this.daemonGuiTools.getProgressBarFrame().setVisible(false);
                    }
                    if (this.daemonGuiTools.getBusyFrame() != null) {
                        this.daemonGuiTools.getBusyFrame().setVisible(false);
                    }
                    out = MessageProcessingTools.generateRequest("CRYPTO_GetCPSCertificates", "" , 0, 7005);
                    if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
                }
            } else {
                // The code comes from the first failing test in this order: no document gives
                // 7006, certificate step off gives 7002, invalid certificate gives 7000, no
                // certificate gives 7004, and otherwise 7007. Example: a document with a revoked
                // certificate gives 7000.
                int codeErreurRetour = 7007;
                if (documentXMLaSigner == null) {
                    codeErreurRetour = 7006;
                } else if (checkCertificat == false) {
                    codeErreurRetour = 7002;
                } else if (objSignatureCPSOutput.isCertificateValidity()==false) {
                    codeErreurRetour = 7000;
                } else if (cert == null) {
                    codeErreurRetour = 7004;
                }
                if (this.daemonGuiTools.getProgressBarFrame() != null) {
                    this.daemonGuiTools.getProgressBarFrame().setVisible(false);
                }
                if (this.daemonGuiTools.getBusyFrame() != null) {
                    this.daemonGuiTools.getBusyFrame().setVisible(false);
                }
                out = MessageProcessingTools.generateRequest("CRYPTO_GetCPSCertificates", "", 0, codeErreurRetour);
                if (this.sckDemon != null) {
                    this.sckDemon.sendCommand(out);}
            }
        } catch (Exception e) {
            // The outer catch covers failures before signing, such as a missing function element
            // or a library exception, and replies with -1.
            log.error("Erreur dans la fonction CRYPTO_GetCPSCertificates ! ", e);
            if (this.daemonGuiTools.getProgressBarFrame() != null) {
                this.daemonGuiTools.getProgressBarFrame().setVisible(false);
            }
            if (this.daemonGuiTools.getBusyFrame() != null) {
                this.daemonGuiTools.getBusyFrame().setVisible(false);
            }
            out = MessageProcessingTools.generateRequest("CRYPTO_GetCPSCertificates", "", 0, -1);
            if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
        }

        return out;
    }

    @Override
    public void SV_Access(org.jdom.Element root) {
        // Handles the access handshake. It stores the server version, passes update rules on,
        // installs the public key and security dialect on the socket, reads the library
        // configuration, may switch socle, replies with daemon details, and restarts the daemon
        // when the socle switch asks for it.
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_Access");
        boolean mustRestart = false;
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setFonctionExecutee("ACCESS");
        }
        Utilitaires util = new Utilitaires();
        // There is no try block. A missing function or buffer element throws NullPointerException
        // here, the exception leaves the method, and no access reply is sent.
        Element publicKeyNode = root.getChild("function").getChild("buffer").getChild("publicKey");
        Element securityDialect = root.getChild("function").getChild("buffer").getChild("securityDialect");
        Element socleApiNode = root.getChild("function").getChild("buffer").getChild("socle");
        Element serveurVersion = root.getChild("function").getChild("buffer").getChild("serveurVersion");

        // DaemonConfiguration.serveurVersion is static, so the value stays visible to the rest of
        // the daemon after this request.
        if (serveurVersion != null) {
            DaemonConfiguration.serveurVersion = serveurVersion.getValue();
        }
        // The update elements, possibly none, go to a new TaskLauncher, which reads the update
        // conditions from them. The object is not kept here.
        List<Element> lstElementUpd = root.getChild("function").getChild("buffer").getChildren("update");

        //Lecture dans le request des conditions d'update du démon
        new TaskLauncher(lstElementUpd);


        // An absent or empty publicKey leaves the socket's key unchanged, and a decoded key of
        // length zero is also ignored.
        if ((publicKeyNode != null) && (!publicKeyNode.getValue().isEmpty())
                ) {
            byte[] publicKey = Base64.getDecoder().decode(publicKeyNode.getValue());
            if (publicKey.length > 0 && sckDemon != null) {
                sckDemon.setRSAPublicKey(publicKey);
            }
        }
        // The dialect is stored uppercased, so "abc" becomes "ABC".
        if (securityDialect != null && sckDemon != null) {
            sckDemon.securityDialect = securityDialect.getValue().toUpperCase();
        }

        // The configuration is read before any socle switch, so the ssvinfo sent back comes from
        // the socle in use when the request arrived.
        StreamSV str = FsvWrapper.ssvLireConfig();

        if (socleApiNode != null) {
            String socleApi = socleApiNode.getValue();
            log.info("Serveur JFSE avec socle API SV : " + socleApi);
            // switchingSocle returns true when the daemon must restart to use the server's socle.
            // The restart is held back until the reply is sent.
            mustRestart = APITools.switchingSocle(socleApi);
        }
        // Only the serial number is escaped with xmlFormat. The ssvinfo buffer is inserted as is,
        // and automap is written as 1 or 0.
        String outputBuf = "<modeECF>0</modeECF><serialnumber>" + util.xmlFormat(this.daemonGuiTools.getMyDaemon().getSerialNumber()) + "</serialnumber><ssvinfo>" + str.getBuffer() + "</ssvinfo><version>" + DemonMain.CONST_DAEMON_VERSION + "</version><port>" + DaemonConfiguration.webServerPort + "</port><tomcatPort>" + DaemonConfiguration.tomcatPort + "</tomcatPort><automap>" + ((DaemonConfiguration.automap) ? 1 : 0) + "</automap>";


        if (this.sckDemon != null) {
            // This reply uses the three-argument sendCommand with true and 0, not the
            // single-argument form used by the other handlers.
            this.sckDemon.sendCommand(MessageProcessingTools.generateRequest("access", outputBuf, str.getError(), 0), true, 0);
        }
        // The restart comes after the reply, so the server still receives the access answer.
        if (mustRestart) {
            log.warn("Serveur avec socle d'API différent - Redémarrage du lecteur de cartes");
            DaemonTools.restartDaemon();
        }
    }

    /*
     * Fonction setCarteVirtuelle
     */ @Override
    public ExchangeMessage SV_SetCarteVirtuelle(org.jdom.Element root) {
        // Validates a virtual card given by noCarte and typeCarte and returns the CartesVirtuelles
        // result as text. The daemon window shows error 0 whatever happened.
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_SetCarteVirtuelle");
        ExchangeMessage out = null;
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setFonctionExecutee("UTILISER_CARTE_VIRTUELLE");
        }
        // A missing function element throws here, outside any try. A missing buffer only makes the
        // two reads below fall back to their defaults.
        Element buf = root.getChild("function").getChild("buffer");

        String noCarte = "";
        int typeCarte = -1;
        // A missing noCarte leaves it empty, and a missing or non-numeric typeCarte leaves -1. In
        // either case no card is validated and rep stays 0. Example: noCarte "X" with typeCarte
        // "2" calls valideCarte("X", 2).
        try {
            noCarte = buf.getChild("noCarte").getValue();
        } catch (Exception e) {
        }
        ;
        try {
            typeCarte = Integer.parseInt(buf.getChild("typeCarte").getValue());
        } catch (Exception e) {
        }
        ;
        int rep = 0;
        if ((noCarte.length() > 0) && (typeCarte > -1)) {
            CartesVirtuelles cv = new CartesVirtuelles(FsvWrapper.getSocle());
            rep = cv.valideCarte(noCarte, typeCarte);
        }
        // rep is sent as a decimal string with the error argument fixed at 0.
        out = MessageProcessingTools.generateRequest("setCarteVirtuelle", "" + rep, 0, 0);
        if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setErreur(0);
        }
        return out;
    }

    /*
     * Fonction razCarteVirtuelle
     */
    @Override
    public ExchangeMessage SV_DeleteCarteVirtuelle() {
        // Resets Sesam.ini through CartesVirtuelles for the current socle. It replies under
        // razCarteVirtuelle with the reset result as text and has no try block.
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_DeleteCarteVirtuelle");
        ExchangeMessage out = null;
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setFonctionExecutee("SUPPRIMER_CARTE_VIRTUELLE");
        }
        int rep = 0;
        rep = (new CartesVirtuelles(FsvWrapper.getSocle())).reinitSesam_ini();
        out = MessageProcessingTools.generateRequest("razCarteVirtuelle", "" + rep, 0, 0);
        if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setErreur(0);
        }
        return out;
    }



    @Override
    public ExchangeMessage SV_RechercherCodeCCAM(Element root) {
        // Searches CCAM acts with Filtre, then looks up the price and label of each act found. It
        // returns Base64 XML with a three-column header and one record per act that has a label.
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_RechercherCodeCCAM");
        ExchangeMessage out = null;
        if(daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("_SERVEUR_rechercherCodeCCAM");
        }
        fr.pelneno.jfse.serveur.decodageAPI.Base64 b64 = new fr.pelneno.jfse.serveur.decodageAPI.Base64();
        // 32000 and 256 are only initial capacities; both buffers grow as needed.
        StringBuffer bufferXMLOut = new StringBuffer(32000);
        StringBuffer bufferXMLHeader = new StringBuffer(256);
        // The pattern prints the amount divided by 100 with two decimals and a euro sign. The
        // decimal separator follows the default locale; for example Montant "1234" prints 12.34 or
        // 12,34.
        DecimalFormat formatMonetaire = new DecimalFormat("#0.00 €");
        Utilitaires util = new Utilitaires();
        bufferXMLHeader.append("<header>");
        bufferXMLHeader.append("<column name=\"CODE\">Code</column>");
        bufferXMLHeader.append("<column name=\"LIBELLE\">Libell&#233; de l'acte</column>");
        bufferXMLHeader.append("<column name=\"PRIX\">Prix</column>");
        bufferXMLHeader.append("</header>");
        try {
            FsvWrapper.reinitializeSrtLibrary();
            String monFiltre = root
                    .getChild("function")
                    .getChild("name")
                    .getAttributeValue("Filtre");
            StreamSV streamOut = FsvWrapper.srtRechercherParFiltre(monFiltre);
            DecodageAPI decapi = new DecodageAPI();
            // On a search error no lookups run, and the reply is just the header with that error
            // code.
            if (streamOut.getError() == 0) {
                // DECODE GROUPE 3000
                ObjGrpInfo objetGrp3000 = decapi.decodeBufferComplet(b64.decode(streamOut.getBuffer()));
                GRP_3000 grp3000 = (GRP_3000) objetGrp3000.elementAt(0);
                // The count comes from NombreCodesActes in the first 3000 group, so
                // CodeNiemeActeTrouve must hold at least that many entries.
                int nbCodesActes = Integer.parseInt(((GRP_3000) objetGrp3000.elementAt(0)).NombreCodesActes);
                for (int i = 0; i < nbCodesActes; i++) {
                    // GENERATION GROUPE 3100
                    GRP_3100 grp3100 = new GRP_3100();
                    // The 3100 group, used for the label lookup, carries only the act code.
                    grp3100.CodeActeCCAM = grp3000.CodeNiemeActeTrouve[i];
                    ObjGrpInfo grps2 = new ObjGrpInfo();
                    grps2.add(grp3100);
                    // GENERATION GROUPE 3102
                    GRP_3102 grp3102 = new GRP_3102();
                    grp3102.CodeActeCCAM = grp3000.CodeNiemeActeTrouve[i];
                    // The 3102 group used for the price lookup fixes activity "1" and phase "0".
                    grp3102.CodeActivite = "1";
                    grp3102.CodePhase = "0";
                    ObjGrpInfo grps = new ObjGrpInfo();
                    grps.add(grp3102);
                    // <-- Consultation pour les prix ----------------------------------
                    Date dateJour = new Date();
                    SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
                    // Both lookups use today's date formatted as yyyyMMdd, with data identifiers
                    // "CCAM-37" for the price and "CCAM-7" for the label.
                    StreamSV streamPrix = FsvWrapper.srtConsulterDonnees("CCAM-37", dateStandard.format(dateJour), grps.genererBloc());
                    ObjGrpInfo grps3117 = decapi.decodeBufferComplet(b64.decode(streamPrix.getBuffer()));
                    GRP_3117 grp3117 = new GRP_3117();
                    grp3117.Montant = "0";
                    // When the price lookup returns no group, the default Montant "0" is kept,
                    // which prints as 0.00.
                    if (grps3117.size() > 0) {
                        grp3117 = (GRP_3117) grps3117.elementAt(0);
                    }
                    // <-- Consultation pour les libellés ------------------------------
                    StreamSV streamLibelle = FsvWrapper.srtConsulterDonnees("CCAM-7", dateStandard.format(dateJour), grps2.genererBloc());
                    // An empty label result keeps Texte as the empty string set just below.
                    ObjGrpInfo grps3112 = decapi.decodeBufferComplet(b64.decode(streamLibelle.getBuffer()));
                    GRP_3112 grp3112 = new GRP_3112();
                    grp3112.Texte = "";
                    if (grps3112.size() > 0) {
                        grp3112 = (GRP_3112) grps3112.elementAt(0);
                    }
                    // Acts with an empty label are left out of the table entirely, even when a
                    // price was found.
                    if (grp3112.Texte.length() > 0) {
                        bufferXMLOut.append("<record>");
                        bufferXMLOut.append("<CODE>" + ((GRP_3000) objetGrp3000.elementAt(0)).CodeNiemeActeTrouve[i] + "</CODE>");
                        bufferXMLOut.append("<LIBELLE>" + util.xmlFormat(grp3112.Texte) + "</LIBELLE>");
                        // A trailing space follows the price inside PRIX.
                        bufferXMLOut.append("<PRIX>" + formatMonetaire.format(Double.parseDouble(grp3117.Montant) / 100) + " </PRIX>");
                        bufferXMLOut.append("</record>");
                    }
                }
            }
            // The header and records are joined, then encoded with the project's Base64 class.
            out = MessageProcessingTools.generateRequest("_SERVEUR_rechercherCodeCCAM",
                    b64.encode(bufferXMLHeader.toString() + bufferXMLOut.toString()),
                    streamOut.getError(),
                    0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if(daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(streamOut.getError());
            }
        } catch (Exception e) {
            // On exception the reply still carries the header alone, Base64 encoded, with -1.
            out = MessageProcessingTools.generateRequest("_SERVEUR_rechercherCodeCCAM", b64.encode(bufferXMLHeader.toString()), 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }

    @Override
    public ExchangeMessage SV_MapPCSC(Element root) {
        // Maps PC/SC readers from the library configuration. Each type-67 group becomes a
        // PCSCReader; Vitale cards add a serial number, CPS cards add the name and national id
        // read through CryptoLib, and the list is returned as cardReader XML elements.
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_MapPCSC");
        ExchangeMessage out = null;
        if(daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("MapPCSC");
        }
        if (daemonGuiTools.getProgressBarFrame() != null) {
            if(daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0) {
                daemonGuiTools.getProgressBarFrame().setVisible(true);
            }
            daemonGuiTools.getProgressBarFrame().setInfos("Cartographie des lecteurs en cours...");
            daemonGuiTools.getProgressBarFrame().setIco(2);
        }
        if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) && daemonGuiTools.getBusyFrame() != null) {
            daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_BUSY, "Cartographie des lecteurs...");
        }

        // The list starts empty, so a failed or empty configuration read yields a reply with no
        // cardReader element.
        List<PCSCReader> lstPCSCCardReader = new ArrayList<>();
        try {
            log.info("lecture de la configuration des lecteurs...");
            StreamSV str = FsvWrapper.ssvLireConfig();
            // With a null or empty configuration buffer, no reader is listed and only the
            // configuration error is reported.
            if (str != null && str.getBuffer().isEmpty() == false) {
                log.info("Analyse des cartes");
                DecodageAPI decApi = new DecodageAPI();
                fr.pelneno.jfse.serveur.decodageAPI.Base64 b64 = new fr.pelneno.jfse.serveur.decodageAPI.Base64();
                ObjGrpInfo grpInfos = decApi.decodeBufferComplet(b64.decode(str.getBuffer()));
                // getFromType keeps only the type-67 groups, one per reader listed by the
                // configuration.
                ObjGrpInfo grpInfos67 = grpInfos.getFromType(67);
                if(grpInfos67.size() > 0) {
                    lstPCSCCardReader.clear();
                    for (int i = 0; i < grpInfos67.size(); i++) {
                        GRP_0067 grp67 = (GRP_0067) grpInfos67.elementAt(i);
                        PCSCReader reader = new PCSCReader();
                        reader.setName(grp67.NomLecteurPCSC);
                        lstPCSCCardReader.add(reader);
                        // TypeCarte "2" maps to CPS, "1" to Vitale and "3" to other.
                        if (grp67.TypeCarte.equals("2")) {
                            reader.setCardType(PCSCConfigurator.CONST_TYPE_CPS);
                        } else if (grp67.TypeCarte.equals("1")) {
                            reader.setCardType(PCSCConfigurator.CONST_TYPE_VITALE);
                        } else if (grp67.TypeCarte.equals("3")) {
                            reader.setCardType(PCSCConfigurator.CONST_TYPE_OTHER);
                        }
                        // The switch acts only on Vitale and CPS readers, and other types add
                        // nothing beyond their name and type.
                        switch (reader.getCardType()) {
                            case PCSCConfigurator.CONST_TYPE_VITALE:
                                log.info("Carte Vitale trouvée --> Récupération des données");
                                reader.setCardPresent(true);
                                // str is reassigned by each Vitale presence check. The error
                                // reported at the end is therefore that of the last Vitale reader
                                // checked, or of the configuration read when there is none.
                                str = FsvWrapper.micaControlePresenceCarteVitale(reader.getName(), null);
                                if (str.getError() == 0 && str.getBuffer().isEmpty() == false) {
                                    // The serial is read only when the check returns 0 with a
                                    // non-empty buffer.
                                    MicaControleCarte micaControleCarte = new MicaControleCarte(str.getBuffer());
                                    reader.setVITALE_serial(micaControleCarte.getNumSerie());
                                }
                                log.info("Carte Vitale --> Fin de la récupération des données");
                                break;
                            case PCSCConfigurator.CONST_TYPE_CPS:
                                log.info("Carte CPS trouvée --> Récupération des données sur : " + reader.getName());
                                reader.setCardPresent(true);
                                // Points the shared CryptoLib resource at this reader before the
                                // light card read.
                                CryptoLibWrapper.setResource(reader.getName());
                                CPSCard cps = CryptoLibWrapper.readCardLite();
                                // A null card result leaves the CPS fields unset on the reader.
                                if (cps != null) {
                                    reader.setCPS_nomPS(cps.getInfosPS().getNomExerc());
                                    reader.setCPS_prenomPS(cps.getInfosPS().getPrenomUsuel());
                                    reader.setCPS_noNat(cps.getInfosPS().getIdNatPS());
                                }
                                log.info("Carte CPS --> Fin de la récupération des données");
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            StringBuffer buffer = new StringBuffer(1024);
            Utilitaires util = new Utilitaires();
            // The XML is built in list order, one cardReader element per configuration group.
            for (int i = 0; i < lstPCSCCardReader.size(); i++) {
                PCSCReader reader = lstPCSCCardReader.get(i);
                buffer.append("<cardReader name=\"" + util.xmlFormat(reader.getName()) + "\" >");
                buffer.append("<card type=\"" + reader.getCardType() + "\" description=\"" + util.xmlFormat(PCSCConfigurator.getCardDescription(reader.getCardType().intValue())) + "\" >");
                // Type 2 adds a CPS element and type 1 adds a VITALE element. Other types get only
                // the card element.
                if (reader.getCardType().intValue() == 2) {
                    buffer.append("<CPS nom=\"" + util.xmlFormat(reader.getCPS_nomPS()) + "\" prenom=\""
                            + util.xmlFormat(reader.getCPS_prenomPS()) + "\" idNat=\""
                            + util.xmlFormat(reader.getCPS_noNat()) + "\" />");
                } else if (reader.getCardType().intValue() == 1) {
                    // The serial is inserted without xmlFormat, unlike the names.
                    buffer.append("<VITALE serial=\"" + reader.getVITALE_serial() + "\" />");
                }
                buffer.append("</card>");
                buffer.append("</cardReader>");
            }
            if (daemonGuiTools.getProgressBarFrame() != null) {
                daemonGuiTools.getProgressBarFrame().setVisible(false);
            }
            if (daemonGuiTools.getBusyFrame() != null) {
                // The busy frame follows the same str error that is sent in the reply.
                if (str.getError() != 0) {
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_FAIL, "Echec de la cartographie des lecteurs !");
                } else {
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_OK, "Cartographie réalisée !");
                }
            }
            // The XML fragment is sent as is, not Base64 encoded.
            out = MessageProcessingTools.generateRequest("MapPCSC", buffer.toString(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if(daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            log.error("Erreur lors de l'appel à la méthode SV_MapPCSC ! ", e);

            // On exception the partial list is dropped and an empty buffer goes out with -1.
            out = MessageProcessingTools.generateRequest("MapPCSC", "", 0, -1);
            if (daemonGuiTools.getProgressBarFrame() != null) {
                daemonGuiTools.getProgressBarFrame().setVisible(false);
            }
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_FAIL, "Echec de la cartographie des lecteurs !");
            }
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }

    /**
     * Builds a multipart/signed S/MIME body. The XML is MIME-Base64 encoded into a part with
     * EDI-consent headers and signed with SHA1withRSA using objSignature's certificate and key
     * through the provider named SunPKCS11-CPS, then the signature part's headers are rewritten.
     * Exceptions reach the caller.
     */
    private MimeMultipart generateSmimeMessage(byte[] messageXML, SignatureCPS objSignature) throws Exception {
        //Transformation de la demande en base64
        byte[] fichier = Base64.getMimeEncoder().encode(messageXML);
        //Entêtes du fichier
        InternetHeaders heads = new InternetHeaders();
        // The content bytes are already Base64 text, matching the declared transfer encoding.
        heads.setHeader("Content-Type", "application/EDI-consent");
        heads.setHeader("Content-Transfer-Encoding", "BASE64");
        heads.setHeader("Content-Description", "DEMANDE/dLOI");
        //Message mime
        MimeBodyPart mbp = new MimeBodyPart(heads, fichier);
        //Génération de la signature
        SMIMESignedGenerator gen = new SMIMESignedGenerator();
        // The store holds only the signer's certificate, which is embedded in the signature.
        Store<X509Certificate> certs = (Store<X509Certificate>) new JcaCertStore(Collections.singletonList(objSignature.getCertificate()));
        // Security.addProvider leaves the provider list unchanged when a provider with the same
        // name is already installed, so repeated calls do not add copies.
        Security.addProvider(new BouncyCastleProvider());
        // The signer looks up the provider named SunPKCS11-CPS, so building fails when no provider
        // of that name is registered.
        gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("SunPKCS11-CPS").build("SHA1withRSA", objSignature.getPrivateKeyObj(), objSignature.getCertificate()));
        gen.addCertificates(certs);
        MimeMultipart multiPart = gen.generate(mbp);
        //Mise en forme du multipart
        BodyPart mbp2 = multiPart.getBodyPart(1);
        // Index 1 is the signature part of the signed multipart. Its Content-Description is
        // removed and its Content-Type is set to application/pkcs7-signature named smime.p7s.
        mbp2.removeHeader("Content-Description");
        mbp2.setHeader("Content-Type", "application/pkcs7-signature;   name=\"smime.p7s\"");
        return multiPart;
    }

    /**
     * Delegated to the teleservices helper like the other TLSI functions.
     */
    @Override
    public ExchangeMessage TLSI_GetCertificate(Element root) {
        return messageProcessingTeleservices.TLSI_GetCertificate(root);
    }
}
