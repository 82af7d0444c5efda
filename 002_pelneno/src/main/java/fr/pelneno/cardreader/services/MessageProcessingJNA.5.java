package fr.pelneno.cardreader.services;

import fr.pelneno.DaemonConfiguration;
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
import java.util.Base64;

import lombok.extern.slf4j.Slf4j;
import org.jdom.Element;

/**
 * Each handler reads its parameters from the received XML, calls the matching FsvWrapper function,
 * retries once on listed error codes and can show the input and output in information windows. It
 * then builds the reply, sends it on the socket when one is set, shows the error code and returns
 * the reply.
 */
@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {

	/**
	 * Stays null unless set elsewhere. While null, replies are only returned and not sent.
	 */
	private ConnexionSocket_Demon sckDemon = null;
	private DaemonGuiTools daemonGuiTools = null;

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
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_CalculerHashFactureAssure");
		ExchangeMessage out=null;
		if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_CalculerHashFactureAssure");}
		try{
			//Récupère tous les paramètres d'entrées
			String inputBuffer=root.getChild("function").getChild("buffer").getValue();
			String numSerie = root.getChild("function").getChild("name").getAttributeValue("NumSerie");
			// Decoded once, and the same bytes are reused if the call is retried.
			byte[] inputByteBuffer=Base64.getDecoder().decode(inputBuffer);
			// exécute la fonction SSV
			StreamSV str=FsvWrapper.ssvCalculerHashFactureAssure(numSerie,inputByteBuffer);
			ErrorApi errorApiChecked = null;
			//vérifie si le code erreur fait partie de la liste des erreurs à réessayer
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs((str.getError()));		
			// Retries only once. The library is closed before the second call, and the second
			// result is kept even if its error is again in the list.
			if (errorApiChecked != null) {
				//ferme la librairie
				FsvWrapper.close();		
				// re-exécute la fonction SSV
				str=FsvWrapper.ssvCalculerHashFactureAssure(numSerie,inputByteBuffer);
			}
			// Montrer les groupes d'informations si choisi
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
				// The request has no error code of its own, so it is wrapped with 0 and its Base64
				// text as read, which lets the same viewer show input and output.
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
			// Any exception lands here, including an absent XML child, invalid Base64 or a failing
			// native call. The reply then has an empty buffer, error 0 and -1 as its last argument
			// instead of 0, and the error shown in the daemon window is left unchanged.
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
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_IdentifierTLA");	
		ExchangeMessage out = null;

		// Runs before the try block and only in this handler, so a failure here is not turned into
		// a -1 reply.
		FsvWrapper.reinitializeSsvLibrary();

		if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_IdentifierTLA");}
		if (daemonGuiTools.getProgressBarFrame() != null) {
			// Shown only in style 0 and only when the progress bar is enabled. The text and icon
			// are set in either case.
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
				// Hidden so it does not cover the information windows. The line below shows it
				// again only in style 0 when the bar is enabled.
				if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
				new FRM_GroupesInformations("SSV_IdentifierTLA (sortie)", str, true, true, true, true);
				if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==0 && daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(true);}
			}
			
			// Hidden before the reply on every successful path, whether or not the information
			// windows were shown.
			if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
			//Génère le retour
			out = MessageProcessingTools.generateRequest("SSV_IdentifierTLA",str.getBuffer(),str.getError(),0);
			//envoi le résultat de la fonction au client émulateur
			if (sckDemon != null) {
				// Sent before the error code is displayed, so the caller gets the reply first.
				sckDemon.sendCommand(out);
			}
			//affiche le code erreur dans la fenêtre du démon
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());
			}
		}catch(Exception e){
			out = MessageProcessingTools.generateRequest("SSV_IdentifierTLA","",0,-1);
			// Same cleanup as on success, so a failed request never leaves the progress bar on
			// screen.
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
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_DechargerFseTLA");
        ExchangeMessage out=null;
        // The frame label and both replies use "SSV_DechargerFSETLA", not the spelling of the
        // method name. The name in the reply must stay the same on the success and failure paths.
        if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_DechargerFSETLA");}
        if (daemonGuiTools.getProgressBarFrame() != null) {
            if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==0) {daemonGuiTools.getProgressBarFrame().setVisible(true);}
            daemonGuiTools.getProgressBarFrame().setInfos("D\u00e9chargement des factures du TLA");
            daemonGuiTools.getProgressBarFrame().setIco(3);
        }
        // In style 1 the busy frame reports progress, while in style 0 the progress bar frame
        // does.
        if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==1) {
            if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().showAction(4, "D\u00e9chargement des factures du TLA...");}
        }
		try{
			LecteurRessourcesMapping mapRes=MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			String ressourcePS = mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();
			String codePorteurPS=root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
			// A missing attribute or the text "NULL" in any case becomes an empty code before the
			// first call.
			if (codePorteurPS == null || codePorteurPS.equalsIgnoreCase("NULL")) {codePorteurPS="";}
			// Passed as read. It is null if the attribute is absent.
			String numFacturation=root.getChild("function").getChild("name").getAttributeValue("NumFacturation");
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
			// Only the final result is checked here, so the prompt appears only when the call
			// still returns 0xFF21 after the single retry above. The code entered in the dialog
			// replaces the one from the request, and the call then runs a third time.
			if (str.getError() == 0xFF21) {
                //code Porteur mauvais
				String CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());
                // The progress frame is brought forward because it is the parent of the code
                // dialog, and the busy frame is hidden so it does not cover that dialog.
                if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().toFront();}
                if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().setVisible(false);}
				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(),null,CPSName);
				// The choice is read right after setVisible(true), so this step depends on that
				// call not returning until the dialog is closed.
				frm.setVisible(true);
				boolean cancelCertif = frm.getCancel();
				if (!cancelCertif) {
					codePorteurPS = frm.getCodePorteur();
                    if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==1) {
                        if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().showAction(4, "D\u00e9chargement des factures du TLA...");}
                    }
					// This attempt is not checked against the retry list and does not prompt
					// again, so there is at most one prompt per request. Whatever it returns,
					// including another 0xFF21, goes into the reply.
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
            // The progress bar and busy frame are both cleared before the reply is built, also
            // after a cancelled prompt.
            if (daemonGuiTools.getProgressBarFrame() != null) {daemonGuiTools.getProgressBarFrame().setVisible(false);}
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
            // Clears both frames so an exception does not leave them open.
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
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_DechargerBeneficiaires");
        ExchangeMessage out=null;
        if (daemonGuiTools.getDaemonFrame() != null) {daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_DechargerBeneficiaires");}
        if (daemonGuiTools.getProgressBarFrame() != null) {
            if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==0) {daemonGuiTools.getProgressBarFrame().setVisible(true);}
            daemonGuiTools.getProgressBarFrame().setInfos("D\u00e9chargement des b\u00e9n\u00e9ficiaires du TLA");
            daemonGuiTools.getProgressBarFrame().setIco(3);
        }
        if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE==1) {
            if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().showAction(4, "D\u00e9chargement des b\u00e9n\u00e9ficiaires du TLA...");}
        }
		try{
			LecteurRessourcesMapping mapRes=MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), false);
			String ressourcePS = mapRes.getRessourcePS();
			String ressourceLecteur = mapRes.getRessourceLecteur();
			// Same handling as for FSE unloading: absent or "NULL" becomes an empty code.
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
			// Prompts once for a new code after the retry. A cancelled prompt returns the 0xFF21
			// result unchanged.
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
                        if (daemonGuiTools.getBusyFrame() != null) {daemonGuiTools.getBusyFrame().showAction(4, "D\u00e9chargement des b\u00e9n\u00e9ficiaires du TLA...");}
                    }
					// The call run with the entered code is neither retried nor checked again.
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
}
