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
 * Handles SSV requests arriving as XML elements. Each one is passed to FsvWrapper, answered with
 * an ExchangeMessage, and reflected on the daemon's progress, busy and main frames.
 */
@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {

    private ConnexionSocket_Demon sckDemon = null;
    private DaemonGuiTools daemonGuiTools = null;

    @Override
    public ExchangeMessage SSV_SecuriserFacture(Element root, boolean forceAdd7Compatibility) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_SecuriserFacture");
        ExchangeMessage out = null;

        String codePorteurAdd7 = null;

        // The current API version is read before any switch so that both the success path and the
        // exception path can restore it. FsvWrapper's version is global, so leaving it at 1.40.13
        // would affect every later call.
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
            // A missing attribute and the literal "NULL" in any case both become an empty bearer
            // code.
            if ((codePorteurPS == null) || (codePorteurPS.equalsIgnoreCase("NULL")))
                codePorteurPS = "";
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            byte[] inputByteBuffer = Base64.getDecoder().decode(inputBuffer);
            byte[] noLogByte = new byte[1];
            // A missing or non-numeric NoLogSituation throws here, and the catch below answers
            // with -1.
            int noLogInt = Integer.parseInt(root.getChild("function").getChild("name").getAttributeValue("NoLogSituation"));
            // Only the low 8 bits are kept, so 3 stays 3 and 260 becomes 4.
            noLogByte[0] = (byte) noLogInt;
            // The byte goes through a String of the default charset and comes back as a char,
            // which is cast to byte again for the call.
            char noLogiqueSituation = (new String(noLogByte)).charAt(0);
            String numFacturation = root.getChild("function").getChild("name").getAttributeValue("NumFacturation");

            StreamSV str = FsvWrapper.ssvSecuriserFacture(ressourcePS, ressourceLecteur, codePorteurPS, (byte) noLogiqueSituation, numFacturation, inputByteBuffer);

            // Code d'erreur répertorié : fermeture de la bibliothèque puis nouvel essai
            ErrorApi errorApiChecked = null;
            errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
            // A listed error code gets one retry after the library is closed. In Addendum 7 mode
            // there is no retry, and the first result is kept.
            if ((errorApiChecked != null) && (!forceAdd7Compatibility)) {
                FsvWrapper.close();
                str = FsvWrapper.ssvSecuriserFacture(ressourcePS, ressourceLecteur, codePorteurPS, (byte) noLogiqueSituation, numFacturation, inputByteBuffer);
            }

            // Saisie du code porteur demandée à l'utilisateur
            if (str.getError() == 65313) {
                String CPSName = Utilitaires.getCPSName(mapRes.getRessourcePSCryptolib());
                if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().toFront();
                // errorApiChecked is null here unless the first call returned a listed code.
                FRM_CodePorteur frm = new FRM_CodePorteur(daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
                frm.setVisible(true);
                boolean cancelCertif = frm.getCancel();
                if (!cancelCertif) {
                    codePorteurPS = frm.getCodePorteur();
                    codePorteurAdd7 = codePorteurPS;
                    str = FsvWrapper.ssvSecuriserFacture(ressourcePS, ressourceLecteur, codePorteurPS, (byte) noLogiqueSituation, numFacturation, inputByteBuffer);
                }
                frm.dispose();
            }

            if (DaemonConfiguration.afficherGroupesInformationsSSV) {
                if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);
                // Input is shown by wrapping the raw Base64 text with error 0. The progress frame
                // is hidden while these frames are built and shown again afterwards.
                FRM_GroupesInformations frm_in = new FRM_GroupesInformations("SSV_SecuriserFacture (entrée)", new StreamSV(0, inputBuffer), true, true, true, true);
                FRM_GroupesInformations frm_out = new FRM_GroupesInformations("SSV_SecuriserFacture (sortie)", str, true, true, true, true);
                if ((daemonGuiTools.getProgressBarFrame() != null) && (daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0))
                    daemonGuiTools.getProgressBarFrame().setVisible(true);
            }

            // The progress frame is hidden before the reply goes out, whatever the result.
            if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);

            if (forceAdd7Compatibility) {
                log.info("Switching " + presentSocle + " version API");
                FsvWrapper.setSocle(presentSocle);
                // The bearer code typed in the dialog is returned only in Addendum 7 mode and only
                // when the final call returned 0. Every other case returns null.
                if (str.getError() != 0) codePorteurAdd7 = null;
            } else codePorteurAdd7 = null;
            // This five-argument form is the only one that carries the bearer code back to the
            // caller.
            out = MessageProcessingTools.generateRequest("SSV_SecuriserFacture", str.getBuffer(), str.getError(), 0, codePorteurAdd7);
            // The reply is sent only when a socket is set. It is always returned to the caller.
            if (sckDemon != null) sckDemon.sendCommand(out);
            if (daemonGuiTools.getDaemonFrame() != null) daemonGuiTools.getDaemonFrame().setErreur(str.getError());

        } catch (Exception e) {
            if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);
            // The API version is restored here as well, so an exception does not leave the forced
            // version in place for later requests.
            if (forceAdd7Compatibility) {
                log.info("Switching " + presentSocle + " version API");
                FsvWrapper.setSocle(presentSocle);
            }
            // Any exception, including a missing attribute, a bad number or malformed Base64, is
            // answered with an empty buffer, error 0 and -1. That answer is still sent on the
            // socket when one is set.
            out = MessageProcessingTools.generateRequest("SSV_SecuriserFacture", "", 0, -1);
            if (sckDemon != null) sckDemon.sendCommand(out);
        }

        return out;
    }

    @Override
    public ExchangeMessage SSV_TraduireARL(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SSV_TraduireARL");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SSV_TraduireARL");
        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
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
            int PB_valeurMax = Integer.parseInt(root.getChild("function").getChild("name").getAttribute("maxValeur").getValue());

            if (daemonGuiTools.getProgressBarFrame() != null) {
                // The maximum is set before the value, so the value falls inside the new range.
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
            // There is one retry after closing the library, and it runs only for a listed error
            // code.
            if (errorApiChecked != null) {
                FsvWrapper.close();
                str = FsvWrapper.ssvFormaterLot(ressourcePS, ressourceLecteur, codePorteurPS, inputByteBuffer);
            }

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

            if (DaemonConfiguration.afficherGroupesInformationsSSV) {
                // Unlike the other handlers, the frame is hidden here only when it would have been
                // shown, meaning showPbar is set and the style is 0.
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

            StreamSV str = FsvWrapper.ssvFormaterFichier(inputByteBuffer);
            ErrorApi errorApiChecked = null;
            errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
            if (errorApiChecked != null) {
                FsvWrapper.close();
                str = FsvWrapper.ssvFormaterFichier(inputByteBuffer);
            }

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
            // Only the first character of each attribute is used. An empty or missing attribute
            // throws, and the catch replies with 10.
            char factureACreer = root.getChild("function").getChild("name").getAttributeValue("FactureACreer").charAt(0);
            char modeSecur = root.getChild("function").getChild("name").getAttributeValue("ModeSecur").charAt(0);
            char typeFlux = root.getChild("function").getChild("name").getAttributeValue("TypeFlux").charAt(0);

            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            // The char-to-byte cast keeps only the low 8 bits.
            StreamSV str = FsvWrapper.ssvFormaterFactures((byte) factureACreer, (byte) modeSecur, (byte) typeFlux, Base64.getDecoder().decode(inputBuffer));
            ErrorApi errorApiChecked = null;
            errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
            if (errorApiChecked != null) {
                FsvWrapper.close();
                // The Base64 input is decoded again for the retry.
                str = FsvWrapper.ssvFormaterFactures((byte) factureACreer, (byte) modeSecur, (byte) typeFlux, Base64.getDecoder().decode(inputBuffer));
            }

            if (DaemonConfiguration.afficherGroupesInformationsSSV) {
                if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);
                FRM_GroupesInformations frm_in = new FRM_GroupesInformations("SSV_FormaterFactures (entrée)", new StreamSV(0, inputBuffer), true, true, true, true);
                FRM_GroupesInformations frm_out = new FRM_GroupesInformations("SSV_FormaterFactures (sortie)", str, true, true, true, true);
                if ((daemonGuiTools.isShowPbar()) && (GuiConfiguration.CONST_STYLE == 0) && (daemonGuiTools.getProgressBarFrame() != null))
                    daemonGuiTools.getProgressBarFrame().setVisible(true);
            }

            if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);

            if (daemonGuiTools.getBusyFrame() != null) {
                // Both 0 and 65056 close the busy frame. Any other code shows the error message
                // there instead.
                if ((str.getError() != 0) && (str.getError() != 65056))
                    daemonGuiTools.getBusyFrame().showAction(10, "Erreur durant la validation de la facture !");
                else
                    daemonGuiTools.getBusyFrame().dispose();
            }

            out = MessageProcessingTools.generateRequest("SSV_FormaterFactures2", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) sckDemon.sendCommand(out);
            if (daemonGuiTools.getDaemonFrame() != null) daemonGuiTools.getDaemonFrame().setErreur(str.getError());
        } catch (Exception e) {
            // On failure the progress frame is hidden and the busy frame shows a failure message
            // before being hidden.
            if (daemonGuiTools.getProgressBarFrame() != null) daemonGuiTools.getProgressBarFrame().setVisible(false);
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().showAction(10, "Echec de la validation de la facture !");
                daemonGuiTools.getBusyFrame().setVisible(false);
            }
            // This handler answers an exception with 10 instead of the -1 used by the other
            // handlers.
            out = MessageProcessingTools.generateRequest("SSV_FormaterFactures2", "", 0, 10);
            if (sckDemon != null) sckDemon.sendCommand(out);
        }

        return out;
    }

}
