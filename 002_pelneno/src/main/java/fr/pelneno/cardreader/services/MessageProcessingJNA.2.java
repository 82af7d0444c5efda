package fr.pelneno.cardreader.services;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.dto.VitaleCardSummary;
import fr.pelneno.dataModels.ErrorApi;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.gui.windowBuilder.FRM_CartesVirtuelles;
import fr.pelneno.gui.windowBuilder.FRM_CodePorteur;
import fr.pelneno.gui.windowBuilder.FRM_GroupesInformations;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.socket.ConnexionSocket_Demon;
import fr.pelneno.tools.pcsc.PCSCReadingTools;
import fr.pelneno.tools.pcsc.entities.PCSCTerminal;
import fr.pelneno.utils.CartesVirtuelles;
import fr.pelneno.utils.LecteurRessourcesMapping;
import fr.pelneno.utils.Utilitaires;
import java.util.Base64;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.jdom.Element;

/**
 * Traitements des messages du TCPIP (Version JNA). Anime les IHM en fonction des
 * retours de l'API Sesam-Vitale (Progress bar, erreurs, etc...).
 *
 */
@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {

    private ConnexionSocket_Demon sckDemon = null;  //Socket de communication PELNENO
    private DaemonGuiTools daemonGuiTools = null; //Objet concentrant les services IHM du démon
	
	/**
	 * Reads the Vitale card rights, choosing or resetting the virtual card first, with retries on
	 * known errors and on a cardholder-code request. The reply is always returned, even after an
	 * exception.
	 */
	@Override
	public ExchangeMessage SSV_LireDroitsVitale(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_LireDroitsVitale");
		ExchangeMessage out = null; //Retour à envoyer
		
		if (daemonGuiTools.getDaemonFrame()!=null) daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_LireDroitsVitale");
		if (daemonGuiTools.getProgressBarFrame()!=null) {
			// In style 0 the progress bar shows the work; in style 1 the busy frame does, through
			// the showAction calls.
			if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE==0) daemonGuiTools.getProgressBarFrame().setVisible(true);
			daemonGuiTools.getProgressBarFrame().setInfos("Lecture de la carte vitale en cours...");
			daemonGuiTools.getProgressBarFrame().setIco(2);
		}
		if ( (daemonGuiTools.isShowPbar()) & (GuiConfiguration.CONST_STYLE==1) && (daemonGuiTools.getBusyFrame()!=null)) {
			daemonGuiTools.getBusyFrame().showAction(4, "Lecture de la carte vitale...");
		}
		
		//On valide la carte virtuelle saisie par l'utilisateur si besoin
		String selectedVCard=null;
		//On vérifie la carte virtuelle saisie dans la demande
		try {
			// Any failure reading the attribute, including a missing function or name child,
			// counts as no card requested. For example, "abc" becomes "ABC.IN", "abc.in" becomes
			// "ABC.IN", and "" becomes null.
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
			cvToolBox.reinitSesam_ini();
		}
		else {		
			//autrement, si on ne passe pas le nom de la carte par la fonction SSV alors on sollicite
			//l'utilisateur pour le sélectionner.
			if (selectedVCard==null) {
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(7, "Attente du choix de la carte virtuelle !");
				FRM_CartesVirtuelles frmCV = new FRM_CartesVirtuelles();
				frmCV.initialize();
				frmCV.setVisible(true);
				selectedVCard=frmCV.getSelectedVCard(); 
			}
			
			log.info("Carte Virtuelle = " + selectedVCard);
			//On valide la carte voulue
			CartesVirtuelles cvToolBox = new CartesVirtuelles(FsvWrapper.getSocle());
			// A null result here means the dialog returned no choice, so the same reset as the
			// disabled case applies.
			if (selectedVCard==null) cvToolBox.reinitSesam_ini();
			else cvToolBox.valideCarte(selectedVCard, "1");
			//On réaffiche l'action de lecture
			if ( (daemonGuiTools.isShowPbar()) & (GuiConfiguration.CONST_STYLE==1) && (daemonGuiTools.getBusyFrame()!=null)) {
				daemonGuiTools.getBusyFrame().showAction(4, "Lecture de la carte vitale...");
			}
		}
		
		try {
			// The canal attribute is required and must parse as an int. If it is missing or not
			// numeric, the exception lands in the catch below and the reply carries -1.
			String rang = root.getChild("function").getChild("name").getAttribute("canal").getValue();		
			Integer.parseInt(rang); //Le canal doit être numérique
			
			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources( root, daemonGuiTools.getMyDaemon(), true );
			String ressourcePS = mapRes.getRessourcePS();
			String ressourcePSCryptolib = mapRes.getRessourcePSCryptolib();
			String ressourceLecteur = mapRes.getRessourceLecteur();
			String ressourceVitale = mapRes.getRessourceVitale();
			
			log.debug("RessourcePS = " + ressourcePS);
			log.debug("RessourceLecteur = " + ressourceLecteur);
			log.debug("RessourceVitale = " + ressourceVitale);		
			
			String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			String dateConsultation = root.getChild("function").getChild("name").getAttributeValue("DateConsultation");
			
			//Nettoyage
			if (			
				(codePorteurPS == null) ||
				(codePorteurPS.equalsIgnoreCase("NULL"))
			) {
				// A missing code or the literal "NULL" in any case is sent as an empty string.
				codePorteurPS = "";
			}
			
			log.debug("Demande de lecture de la carte vitale au : " + dateConsultation);
			
			StreamSV response = null;
			response = FsvWrapper.ssvLireDroitsVitale(
					ressourcePS,
					ressourceLecteur,
					codePorteurPS,
					dateConsultation
			);
			
			// Gestion des erreurs JNA
	    boolean isVitaleCardPresent = true;
	    boolean isSlotErreur = false;
	    boolean apiReinitalized = false;
	    int retryCount = 0;
	    // The log labels 61457 as an absent card. The PC/SC readers are checked before giving up,
	    // and the read is retried once only if a reader reports a present card of type 1, the type
	    // this loop treats as Vitale. If it fails again, the code only logs and carries on.
	    if(response.getError() == 61457) {
	      log.info("Erreur API Sesam vitale sur la lecture carte vitale (CARTE ABSENTE) : " + response.getError());
	      log.info("Vérification de l'état des lecteurs PC/SC");
	      isVitaleCardPresent = false;
	      List<PCSCTerminal>  lstTerminals = new PCSCReadingTools().getLstPCSCReaders();
	      for (PCSCTerminal terminal : lstTerminals) {
	        log.info("Lecteur : " + terminal.getName() + " - Présence carte : " + terminal.isCardPresent() + " - Carte vitale : " + (terminal.getCardType() == 1) + " - Slot erreur : " + terminal.isTerminalError()) ;
	        if(terminal.isCardPresent() && terminal.getCardType() == 1) isVitaleCardPresent = true;
	        if(terminal.isTerminalError()) isSlotErreur = true;
	      }
	      //Il semble bien y avoir une carte vitale dans un lecteur -> on relance la lecture de la carte vitale
	      if(isVitaleCardPresent) {
	        log.info("Une carte vitale est présente dans un lecteur PC/SC -> Relance de la lecture via API Sesam vitale");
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
	      String CPSName = Utilitaires.getCPSName( ressourcePSCryptolib );
	      if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().toFront();
	      if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().toFront();
	      if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().setVisible(false);
	      FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
	      frm.setVisible(true);
	      boolean cancelCertif = frm.getCancel();
	      // Annulation de l'opération
	      if ( !cancelCertif ) {
	        //Ré-injection du CP
	        codePorteurPS = frm.getCodePorteur();
	        if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE==1) && (daemonGuiTools.getBusyFrame()!=null)) {
	          daemonGuiTools.getBusyFrame().showAction(4, "Lecture de la carte vitale...");
	        }
	        //Relance de la demande
	        response = FsvWrapper.ssvLireDroitsVitale(
	            ressourcePS,
	            ressourceLecteur,
	            codePorteurPS,
	            dateConsultation
	        );
	      } else {
	        if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().dispose();
	      }
	      frm.dispose();
	    }
			
	    //Initilisation du code porteur dans la CPS passé en paramètre
			if (response.getError() == 0) {
			  MessageProcessingTools.initCodePorteurCryptolib(codePorteurPS, ressourcePSCryptolib);
			}
			
			//Affichage de la fonctionnalité GroupesInformationsSSV
		    if (DaemonConfiguration.afficherGroupesInformationsSSV == true) {
		        // The progress bar is hidden while the information window is shown. It is shown
		        // again only in style 0, which is the only style that uses it for progress.
		        if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
		        new FRM_GroupesInformations("SSV_LireDroitsVitale (sortie)", response, true, true,  true, true);
		        if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE==0) && (daemonGuiTools.getProgressBarFrame()!=null)) daemonGuiTools.getProgressBarFrame().setVisible(true);
		    }
		    
			if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			//La lecture carte vitale est coronnée de succès
			if ( (response.getError() == 0) || (response.getError() == 61441)) {
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(5, "Carte vitale lue avec succès !");
			}
			else {
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(6, "Echec de la lecture carte vitale !");
			}
			
      // The summary reports the final error, the number of retries, whether the API was closed,
      // and the PC/SC findings. isVitaleCardPresent stays true when no PC/SC check ran.
      VitaleCardSummary summary = new VitaleCardSummary("SSV_LireDroitsVitale", response.getError(), retryCount, apiReinitalized, isVitaleCardPresent, isSlotErreur);
			out = MessageProcessingTools.generateRequest("SSV_LireDroitsVitale", response.getBuffer(), response.getError(), 0, summary);
			// The reply is pushed on the socket when one is set and is also returned. The caller
			// and the socket get the same message.
			if (sckDemon!=null) sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame()!=null) daemonGuiTools.getDaemonFrame().setErreur(response.getError());
			
		} catch (Exception e) {
			// On any exception, the reply has an empty buffer and 0 as the error, with -1 as the
			// fourth argument. The daemon frame's error is left as it was.
			out = MessageProcessingTools.generateRequest("SSV_LireDroitsVitale", "", 0, -1);
			if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(6, "Echec de la lecture carte vitale !");
			if (sckDemon!=null) sckDemon.sendCommand(out);
		}
		
		return out;
	}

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
			// The buffer must be valid Base64. A decoding failure throws and falls into the catch,
			// so the reader is never called.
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
			daemonGuiTools.getBusyFrame().showAction(8, "Validation de la feuille de soins...");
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
			
			// Only the first character of each attribute is used. An empty value throws and lands
			// in the catch. The byte cast keeps the low 8 bits: 'A' (0x41) stays 0x41.
			char factureACreer = root.getChild("function").getChild("name").getAttributeValue("FactureACreer").charAt(0);
			char modeSecur = root.getChild("function").getChild("name").getAttributeValue("ModeSecur").charAt(0);
			
			String inputBuffer = root.getChild("function").getChild("buffer").getValue();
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
			// A known error closes the API and retries once with the same inputs. Unlike the card
			// read, no retry count is tracked.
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
				String CPSName=Utilitaires.getCPSName(ressourcePSCryptolib);
				if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().toFront();
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().setVisible(false);
				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
				frm.setVisible(true);

				boolean cancelCertif = frm.getCancel();

				// Annulation de l'opération
				if (cancelCertif == false) {
					//Ré-injection du CP
					codePorteurPS = frm.getCodePorteur();

					if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE==1) && (daemonGuiTools.getBusyFrame()!=null)) {
						daemonGuiTools.getBusyFrame().showAction(8, "Validation de la feuille de soins...");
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
				// The input window is built from the raw Base64 string with error 0, not from the
				// decoded bytes.
				new FRM_GroupesInformations("SSV_FormaterFactures (entrée)", new StreamSV(0, inputBuffer), true, true,  true, true);
				new FRM_GroupesInformations("SSV_FormaterFactures (sortie)", response, true, true,  true, true);
				if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE==0) && (daemonGuiTools.getProgressBarFrame()!=null)) daemonGuiTools.getProgressBarFrame().setVisible(true);

			}
			
			if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			// 65056 is shown as a validated sheet alongside 0, but the actual code is still
			// returned.
			if ( (response.getError() == 0) || (response.getError() == 65056)) {
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(9, "La feuille de soins a été validée !");
			} else {
				if (daemonGuiTools.getBusyFrame()!=null) daemonGuiTools.getBusyFrame().showAction(10, "Erreur durant la validation de la facture !");
			}
			
			out = MessageProcessingTools.generateRequest("SSV_FormaterFactures", response.getBuffer(), response.getError(), 0);
			if (sckDemon!=null) sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame()!=null) daemonGuiTools.getDaemonFrame().setErreur(response.getError());
		} catch (Exception e) {
		    if (daemonGuiTools.getProgressBarFrame()!=null) daemonGuiTools.getProgressBarFrame().setVisible(false);
			if (daemonGuiTools.getBusyFrame()!=null) {
				daemonGuiTools.getBusyFrame().showAction(10, "Echec de la validation de la facture !");
				daemonGuiTools.getBusyFrame().setVisible(false);
			}
			// The failure reply uses 10 as the fourth argument, where the other two methods use
			// -1.
			out = MessageProcessingTools.generateRequest("SSV_FormaterFactures", "", 0, 10);
			if (sckDemon!=null) sckDemon.sendCommand(out);
		}	
		return out;
	}
}
