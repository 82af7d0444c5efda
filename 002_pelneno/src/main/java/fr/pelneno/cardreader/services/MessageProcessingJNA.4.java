package fr.pelneno.cardreader.services;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.dto.VitaleCardSummary;
import fr.pelneno.dataModels.ErrorApi;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.gui.windowBuilder.FRM_CodePorteur;
import fr.pelneno.gui.windowBuilder.FRM_GroupesInformations;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.socket.ConnexionSocket_Demon;
import fr.pelneno.tools.pcsc.PCSCReadingTools;
import fr.pelneno.tools.pcsc.entities.PCSCTerminal;
import fr.pelneno.utils.LecteurRessourcesMapping;
import fr.pelneno.utils.Utilitaires;
import java.util.Base64;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.jdom.Element;

/**
 * Bridges daemon requests to FsvWrapper. Each method reads a Base64 payload from function/buffer
 * and calls the library. It retries once after FsvWrapper.close() when the error code is on the
 * reinit list, and can optionally show the input and output streams. It then builds a reply, sends
 * it if a socket is set, and returns it. Any exception becomes an empty reply with error 0 and -1
 * as last argument, so callers never see a throw. daemonGuiTools is used without a null check and
 * must be set before any call; sckDemon may stay null, in which case the reply is only returned.
 */
@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {
	/** Socket du Démon */
	private ConnexionSocket_Demon sckDemon = null;

	/** Outils d'affichage du Démon **/
	private DaemonGuiTools daemonGuiTools = null;

	/**
	 * Chiffre la facture reçue
	 *
	 * @param root
	 * @return
	 */
	@Override
	public ExchangeMessage SSV_ChiffrerFacture(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_ChiffrerFacture");
		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null) {
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_ChiffrerFacture");
		}
		try {
			// A missing function or buffer child, or text that is not valid Base64, throws here
			// and ends in the catch reply.
			String inputBuffer	= root.getChild("function").getChild("buffer").getValue();
			byte[] inputByteBuffer= Base64.getDecoder().decode(inputBuffer);

			StreamSV response = FsvWrapper.ssvChiffrerFacture(inputByteBuffer);

			// Réinitialisation de l'API et nouvel essai si l'erreur fait partie de la liste
			ErrorApi errorApiChecked=null;
			// A non-null result means the code is on the reinit list. Only one retry is made, and
			// its result is kept even if that code is again on the list.
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(response.getError());
			if (errorApiChecked != null) {
				// Closing first makes the retry start from a reinitialized library instead of the
				// session that just failed.
				FsvWrapper.close();
				response = FsvWrapper.ssvChiffrerFacture(inputByteBuffer);
			}

			// Gestion de l'affichage (ou pas) des informations sur les streams
			if (DaemonConfiguration.afficherGroupesInformationsSSV) {
				if (daemonGuiTools.getProgressBarFrame() != null) {
					daemonGuiTools.getProgressBarFrame().setVisible(false);
				}
				// The input window is built from the raw Base64 text with error 0, since the
				// request itself carries no error code.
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
			// Empty buffer, error 0 and -1 as last argument; the daemon frame's error display is
			// not updated on this path.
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
		String methodName = "SSV_SignerFactureVitale";
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_SignerFactureVitale");
		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null) {
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_SignerFactureVitale");
		}
		// The busy indicator is only used with progress style 1.
		if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) {
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().showAction(4, "Signature via la carte vitale...");
		}
		try {

			String inputBuffer	= root.getChild("function").getChild("buffer").getValue();

			byte[] inputByteBuffer= Base64.getDecoder().decode(inputBuffer);

			LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);

			// Affichage de la ressource Vitale utilisée
			String ressourceVitale = mapRes.getRessourceVitale();
			log.debug("RessourceVitale = " + ressourceVitale);

			StreamSV response = FsvWrapper.ssvSignerFactureVitale(ressourceVitale, inputByteBuffer);

			// These flags and retryCount feed VitaleCardSummary. isVitaleCardPresent stays true
			// unless the first call returns 61457, so it only reflects a PC/SC check made after
			// that code.
			boolean isVitaleCardPresent = true;
			boolean isSlotErreur = false;
			boolean apiReinitalized = false;
			int retryCount = 0;

			// Gestion du statut de la carte vitale (carte absente)
			if (response.getError() == 61457) {
				log.info("Erreur API Sesam vitale sur signature de la facture avec la carte vitale (CARTE ABSENTE) : " + response.getError());
				log.info("V\u00e9rification de l'\u00e9tat des lecteurs PC/SC");
				isVitaleCardPresent = false;
				PCSCReadingTools pcscRedingTools = new PCSCReadingTools();
				List<PCSCTerminal> lstTerminals = pcscRedingTools.getLstPCSCReaders();
				for (PCSCTerminal terminal : lstTerminals) {
					log.info("Lecteur : " + terminal.getName() 
									+ " - Pr\u00e9sence carte : " + terminal.isCardPresent() 
									+ " - Carte vitale : " +(terminal.getCardType() == 1) 
									+ " - Slot erreur : " + terminal.isTerminalError());
					// One matching reader is enough to set presence. Any reader in error sets
					// isSlotErreur, whichever reader holds the card.
					if (terminal.isCardPresent() && terminal.getCardType() == 1) {
						isVitaleCardPresent = true;
					}
					if (terminal.isTerminalError()) {
						isSlotErreur = true;
					}
				}
				if (isVitaleCardPresent) {
					log.info("Une carte vitale est pr\u00e9sente dans un lecteur PC/SC -> Relance de la signature facture vitale via API Sesam vitale");
					// Only one card-absent retry is made. A repeated 61457 is logged and can still
					// go through the reinit-list check below.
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
			if (errorApiChecked != null) {
				FsvWrapper.close();
				// retryCount can reach 2 when both the card-absent retry and this reinit retry
				// run.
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
			out = MessageProcessingTools.generateRequest("SSV_SignerFactureVitale", response.getBuffer(), response.getError(),0, summary);
			if (sckDemon != null) {
				sckDemon.sendCommand(out);
			}
			if (daemonGuiTools.getDaemonFrame() != null) {
				daemonGuiTools.getDaemonFrame().setErreur(response.getError());
			}
			// The busy frame is disposed only on error 0; otherwise it stays open showing the
			// failure.
			if (daemonGuiTools.getBusyFrame() != null) {
					if (response.getError() == 0) {
						daemonGuiTools.getBusyFrame().dispose();
					}
					else {
						daemonGuiTools.getBusyFrame().showAction(6, "Echec de la signature via la carte vitale !");
					}
			}
		} catch (Exception e) {
			// This reply carries no VitaleCardSummary, unlike the normal path.
			out = MessageProcessingTools.generateRequest("SSV_SignerFactureVitale", "",0, -1);
			if (daemonGuiTools.getBusyFrame() != null) {
				daemonGuiTools.getBusyFrame().showAction(6, "Echec de la signature via la carte vitale !");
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
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_SignerFactureCPS");
		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null) {
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_SignerFactureCPS");
		}
		if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) {
			if (daemonGuiTools.getBusyFrame() != null)
				daemonGuiTools.getBusyFrame().showAction(0, "Signature via la carte PS...");
		}
		try {

			String inputBuffer	= root.getChild("function").getChild("buffer").getValue();
			byte[] inputByteBuffer= Base64.getDecoder().decode(inputBuffer);
			String codePorteurPS 				= "";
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
			// NoLogSituation travels as one raw byte. Example: "3" gives byte 3, decoded with the
			// platform charset to char U+0003 and cast back to byte 3. A missing or non-numeric
			// attribute throws in parseInt and ends in the catch reply.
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

				// The busy frame is hidden before the form opens. It is shown again only if the
				// user confirms and style 1 applies.
				if (daemonGuiTools.getBusyFrame() != null)
					daemonGuiTools.getBusyFrame().setVisible(false);

				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
				frm.setVisible(true);

				// getCancel is read right after setVisible(true), so this relies on the form
				// having been closed by then. On cancel, the 65313 response is returned as is.
				boolean cancelCertif = frm.getCancel();
				if (!cancelCertif) {
					codePorteurPS = frm.getCodePorteur();
					if (daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) {
						if (daemonGuiTools.getBusyFrame() != null)
							daemonGuiTools.getBusyFrame().showAction(0, "Signature via la carte PS...");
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
			if (daemonGuiTools.getBusyFrame() != null) {
					if (response.getError() == 0) {
						daemonGuiTools.getBusyFrame().dispose();
					}
					else {
						daemonGuiTools.getBusyFrame().showAction(2,"Echec de la signature via la carte PS !");
					}
			}
		} catch (Exception e) {
			out = MessageProcessingTools.generateRequest("SSV_SignerFactureCPS", "",0, -1);
			if (daemonGuiTools.getBusyFrame() != null) {
				daemonGuiTools.getBusyFrame().showAction(2,"Echec de la signature via la carte PS !");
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
			int PB_valeurMax	= Integer.parseInt(root.getChild("function").getChild("name").getAttribute("maxValeur").getValue());

			if (daemonGuiTools.getProgressBarFrame() != null) {
				daemonGuiTools.getProgressBarFrame().setProgressBarMaxValue(PB_valeurMax);
				daemonGuiTools.getProgressBarFrame().setProgressBarValue(PB_valeur);
			}

			String inputBuffer	= root.getChild("function").getChild("buffer").getValue();
			byte[] inputByteBuffer= Base64.getDecoder().decode(inputBuffer);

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
				// The progress bar is hidden around the info windows and shown again only for
				// style 0.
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
}
