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
 * Each handler logs, shows the function name on the daemon frame and calls FsvWrapper. It builds
 * an ExchangeMessage from the result buffer and error code, sends it when a socket is set, and
 * returns it whether or not it was sent.
 */
@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {
	/**
	 * When null, handlers return the reply without sending it.
	 */
	private ConnexionSocket_Demon sckDemon = null; // Variable contenant le canal socket
	private DaemonGuiTools daemonGuiTools = null; // Les outils d'interface graphique du démon

	@Override
	public ExchangeMessage SSV_TraduireFse(Element root) {

		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_TraduireFSE");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_TraduireFSE");

		try {

			// Lecture du buffer d'entrée encodé en Base64
			String inputBuffer = root.getChild("function").getChild("buffer").getValue();

			StreamSV str = FsvWrapper.ssvTraduireFSE(Base64.getDecoder().decode(inputBuffer));

			// The progress bar is hidden while the information windows are built. It is shown
			// again only when it is enabled and the style is 0. The input window gets the request
			// text as received, still Base64, with error 0.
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
			// The reply is returned even without a socket, and sending is skipped.
			if (sckDemon != null)
				sckDemon.sendCommand(out);
			if (daemonGuiTools.getDaemonFrame() != null)
				daemonGuiTools.getDaemonFrame().setErreur(str.getError());

		} catch (Exception e) {
			// Any exception, such as a missing XML element or invalid Base64 text, yields a reply
			// with an empty buffer, error 0 and -1 in the last argument instead of 0. The daemon
			// frame's error is left unchanged on this path.
			out = MessageProcessingTools.generateRequest("SSV_TraduireFSE", "", 0, -1);
			if (sckDemon != null)
				sckDemon.sendCommand(out);
		}
		return out;
	}

	@Override
	public ExchangeMessage SSV_EffacerTLA(Element root) {
		log.info("MessageProcessingJNA -> Execution de la fonction : SSV_EffacerTLA");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_EffacerTLA");

		// Affichage d'informations
		if (daemonGuiTools.getProgressBarFrame() != null) {
			// Style 0 uses the progress bar frame and style 1 uses the busy frame. Each is shown
			// only when the progress display is enabled.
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
			// A missing attribute and the literal text NULL, in any case, both become an empty
			// holder code.
			if (codePorteurPS == null || codePorteurPS.equalsIgnoreCase("NULL"))
				codePorteurPS = "";

			// Récupération du numéro de facturation
			String numFacturation = root.getChild("function").getChild("name").getAttributeValue("NumFacturation");

			// Récupération le type de données
			String typeDonnee = root.getChild("function").getChild("name").getAttributeValue("TypeDonnee");

			String messageSuppression = "Suppression des informations du TLA";
			// TypeDonnee is compared case-insensitively. Any value other than TLA, BEN or PDT
			// keeps the generic message, and an absent attribute ends in the error reply.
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
				daemonGuiTools.getBusyFrame().showAction(4, messageSuppression);

			StreamSV str = FsvWrapper.ssvEffacerTLA(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation,
					typeDonnee);

			// Gestion du code porteur certificat
			if (str.getError() == 0xFF21) {
				// Reached only when the call returned 0xFF21. The user is asked for the holder
				// code of the card named here, and the busy frame is hidden so it does not cover
				// the prompt.
				String CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());
				if (daemonGuiTools.getProgressBarFrame() != null)
					daemonGuiTools.getProgressBarFrame().toFront();
				if (daemonGuiTools.getBusyFrame() != null)
					daemonGuiTools.getBusyFrame().setVisible(false);
				FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), null, CPSName);
				frm.setVisible(true);
				boolean cancelCertif = frm.getCancel();
				// On cancel the call is not repeated, so the 0xFF21 result of the first call is
				// what goes back to the client.
				if (!cancelCertif) {
					codePorteurPS = frm.getCodePorteur();
					if (daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 1
							&& daemonGuiTools.getBusyFrame() != null) {
						daemonGuiTools.getBusyFrame().showAction(4, messageSuppression);
					}
					// The retry uses the typed code and runs once. If it fails again, its error is
					// returned without a second prompt.
					str = FsvWrapper.ssvEffacerTLA(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation,
							typeDonnee);
				} else {
					if (daemonGuiTools.getBusyFrame() != null)
						daemonGuiTools.getBusyFrame().dispose();
				}
				frm.dispose();
			}

			// Both windows are closed before the reply is built, and the error path does the same,
			// so none stays open after the request.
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
			daemonGuiTools.getBusyFrame().showAction(4, "Chargement des factures PDT...");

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

			// The Base64 text is decoded again for each attempt, so a retry gets the same bytes.
			StreamSV str = FsvWrapper.ssvChargerFacturesPdt(ressourceLecteur, numFacturation,
					Base64.getDecoder().decode(inputBuffer));

			// Nouvel essai après fermeture si le code d'erreur figure dans la liste
			ErrorApi errorApiChecked = null;
			// A non-null result means the error code is in the checked list. The wrapper is then
			// closed and the same call is repeated once with the same inputs. The second result
			// replaces the first whatever its code, and there is no further retry.
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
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
			daemonGuiTools.getBusyFrame().showAction(4, "Déchargement des factures PDT...");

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

			StreamSV str = FsvWrapper.ssvDechargerFacturesPdt(ressourcePS, ressourceLecteur, codePorteurPS,
					numFacturation, Base64.getDecoder().decode(inputBuffer));

			// Nouvel essai après fermeture si le code d'erreur figure dans la liste
			ErrorApi errorApiChecked = null;
			// Unlike the load handler, this retry runs before the holder-code check. If the
			// retried call returns 0xFF21, the user is still asked for the code and the call may
			// run a third time.
			errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
			if (errorApiChecked != null) {
				FsvWrapper.close();
				str = FsvWrapper.ssvDechargerFacturesPdt(ressourcePS, ressourceLecteur, codePorteurPS, numFacturation,
						Base64.getDecoder().decode(inputBuffer));
			}

			// Gestion du code porteur certificat
			if (str.getError() == 0xFF21) {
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
						daemonGuiTools.getBusyFrame().showAction(4, "Déchargement des factures PDT...");
					str = FsvWrapper.ssvDechargerFacturesPdt(ressourcePS, ressourceLecteur, codePorteurPS,
							numFacturation, Base64.getDecoder().decode(inputBuffer));
				} else {
					if (daemonGuiTools.getBusyFrame() != null)
						daemonGuiTools.getBusyFrame().dispose();
				}
				frm.dispose();
			}

			// Built after both retries, so the output window shows the result that will be
			// returned.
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

		log.info("MessageProcessingJNA -> Execution de la fonction : SRT_LireVersion");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_LireVersion");

		// This handler has no try block, so an exception from the reinitialisation or the read
		// leaves the method instead of producing the -1 reply. The SRT library is reinitialised on
		// every call.
		FsvWrapper.reinitializeSrtLibrary();

		StreamSV str = FsvWrapper.srtLireVersion();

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

		log.info("MessageProcessingJNA -> Execution de la fonction : SRT_SauvegarderReferentiel");

		ExchangeMessage out = null;
		if (daemonGuiTools.getDaemonFrame() != null)
			daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_SauvegarderReferentiel");

		try {

			String commentaire = root.getChild("function").getChild("name").getAttributeValue("Commentaire");

			// Reinitialised only after the comment attribute is read. An absent attribute is
			// passed on as null.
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
}
