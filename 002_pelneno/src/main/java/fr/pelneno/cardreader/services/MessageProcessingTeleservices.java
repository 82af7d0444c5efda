/*
 * Handles card and teleservice requests that arrive as JDOM elements and answers each one with an
 * ExchangeMessage built by MessageProcessingTools.generateRequest(name, buffer, errorAPI,
 * errorGlobale). A typical handler does the following in order: it records its function name on
 * the daemon frame, reads the Base64 input from the function/buffer child, and resolves the PS and
 * reader resources through MessageProcessingTools.getMapRessources. It then calls TeleservicesSV,
 * NFCReadingTools, CryptoLibWrapper or CLM. The reply is pushed through the shared
 * ConnexionSocket_Demon when one is set and is also returned, and any exception becomes a reply
 * with an empty buffer, API error 0 and global error -1. When
 * DaemonConfiguration.afficherTracesTeleservices is set, several handlers decode their own reply
 * to show the exchanged XML payloads in FRM_AFFICHAGE windows.
 */
package fr.pelneno.cardreader.services;

import com.cegedim.clm.cryptolib.CryptoLibException;
import com.cegedim.clm.cryptolib.CryptoLibWrapper;
import com.cegedim.clm.regulatory.model.CPSCard;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.fse.InterAMC;
import fr.pelneno.fse.apCv.ApCV;
import fr.pelneno.fse.apCv.SignerVitale;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.tpi.etatAmc.EtatAMC;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.gui.visualEditor.FRM_AFFICHAGE;
import fr.pelneno.gui.windowBuilder.FRM_BusyFrame;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.socket.ConnexionSocket_Demon;
import fr.pelneno.teleservices.dto.adri.AdriResponse;
import fr.pelneno.teleservices.service.TeleservicesSV;
import fr.pelneno.tools.nfc.NFCReadingTools;
import fr.pelneno.tools.nfc.entities.NFCData;
import fr.pelneno.utils.LecteurRessourcesMapping;
import fr.pelneno.xmlRPCServeur.CLM;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import lombok.extern.slf4j.Slf4j;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

@Slf4j
public class MessageProcessingTeleservices {
    /**
     * Socket used by every handler to push its reply to the client; when it is null the reply is
     * only returned to the caller.
     */
    private ConnexionSocket_Demon sckDemon = null;
    /**
     * Gives access to the daemon frame, busy frame, progress bar and daemon instance; every
     * handler dereferences it at its first step, so it must not be null.
     */
    private DaemonGuiTools daemonGuiTools = null;

    /**
     * Used both in the log line and as the function name in the reply, so changing it changes what
     * the client receives.
     */
    private static final String TLSI_GET_CERTIFICATE = "TLSI_GetCertificate";
    /**
     * Same role as TLSI_GET_CERTIFICATE, for the assertion-signing handler.
     */
    private static final String TLSI_SIGN_ASSERTION = "TLSI_SignAssertion";

    /**
     * Keeps the two collaborators as given; they are shared by all handler calls on this instance.
     */
    public MessageProcessingTeleservices(ConnexionSocket_Demon sckDemon, DaemonGuiTools daemonGuiTools) {
        super();
        this.sckDemon = sckDemon;
        this.daemonGuiTools = daemonGuiTools;
    }

    /**
     * Extracts the XML payload from each non-empty log, pretty-prints it with a three-space indent
     * and opens one window per log, with the sent request before the received reply. Parse or
     * substring errors propagate, so each caller wraps the call in its own try block.
     */
    private void displayLogInLogOutExchange(String titre, String logIn, String logOut) throws Exception {
        Format format = Format.getPrettyFormat();
        format.setIndent("   ");
        if (logOut != null && !logOut.isEmpty()) {
            // The payload starts 9 characters after "Payload: " (the length of that marker) and
            // ends at the first "----------" found at or after offset 240. Example: for
            // "...Payload: <a/>\n----------" the substring begins at "<a/>". If no dash marker is
            // found, indexOf returns -1 and substring throws.
            String payloadEnvoye = logOut.substring(logOut.indexOf("Payload: ") + 9, logOut.indexOf("----------", 240));
            // Parsing with SAXBuilder means a payload that is not well-formed XML throws here
            // instead of being shown raw.
            String payloadEnvoyeFormatted = new XMLOutputter(format).outputString(new SAXBuilder().build(new StringReader(payloadEnvoye)));
            // The FRM_AFFICHAGE constructor is called only for its effect; the reference is not
            // kept.
            new FRM_AFFICHAGE(payloadEnvoyeFormatted, titre + " requete envoyée");
        }
        if (logIn != null && !logIn.isEmpty()) {
            String payloadRecu = logIn.substring(logIn.indexOf("Payload: ") + 9, logIn.indexOf("----------", 240));
            String payloadRecuFormatted = new XMLOutputter(format).outputString(new SAXBuilder().build(new StringReader(payloadRecu)));
            new FRM_AFFICHAGE(payloadRecuFormatted, titre + " reponse reçue");
        }
    }

    /**
     * Reads the PS card through CryptoLibWrapper and replies with the Gson JSON of the CPSCard,
     * Base64-encoded. Errors from the cryptolib do not abort the reply: a missing card sets
     * errorAPI to 61441, any other cryptolib error sets errorGlobale to -1, and the reply is still
     * sent with whatever jsonData holds (empty on error).
     */
    protected ExchangeMessage Crypto_LireCartePS(Element root) {
        String methodeName = "CRYPTO_LireCartePS";
        ExchangeMessage out = null;
        int errorAPI = 0;
        int errorGlobale = 0;
        String jsonData = "";


        // The function name is shown on the daemon frame before any card access, so a hang in the
        // reader still shows which request is running.
        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee(methodeName);


        try {
            // Only the cryptolib PS resource from the mapping is used by this handler; a failure
            // here skips the card read and lands in the outer catch.
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePSCryptolib = mapRes.getRessourcePSCryptolib();
            try {
                // The resource is set on the wrapper class itself, not on an instance, so it must
                // be set before each read; TLSI_GetCertificate also sets it before its own call.
                CryptoLibWrapper.setResource(ressourcePSCryptolib);


                // A null card leaves jsonData empty, so the client gets an empty buffer with both
                // error codes at 0.
                CPSCard cpsCard = CryptoLibWrapper.readCardLite();
                if (cpsCard != null) {
                    jsonData = new Base64().encode(new Gson().toJson(cpsCard));
                }

            } catch (CryptoLibException e) {
                // Comparing with the literal first means a null error code falls to the generic
                // branch instead of throwing.
                if ("CRYPTO_LIB_MISSING_CARD".equals(e.getCode())) {
                    errorAPI = 61441;
                } else {
                    errorGlobale = -1;
                }
                // After logging, execution continues below, so card errors are reported through
                // the reply codes rather than through the outer catch.
                log.error("Erreur lors de la lecture de la CPS via la cryptolib ", e);
            }

            // The progress bar is hidden before the reply is sent, on this path and in the outer
            // catch.
            if (daemonGuiTools.getProgressBarFrame() != null) {
                daemonGuiTools.getProgressBarFrame().setVisible(false);
            }
            // errorAPI and errorGlobale are passed separately; at most one of them is non-zero,
            // since each catch branch sets only one.
            out = MessageProcessingTools.generateRequest(methodeName, jsonData, errorAPI, errorGlobale);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            // Only errorAPI is shown on the frame, so a cryptolib error other than a missing card
            // leaves the frame at 0.
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(errorAPI);


        } catch (Exception e) {
            // Reached for failures outside the card read, such as resource mapping, reply building
            // or sending; the busy frame shows the CPS failure action and is then hidden.
            log.error("Erreur d'execution de la fonction " + methodeName + " ", e);
            if (daemonGuiTools.getProgressBarFrame() != null) {
                daemonGuiTools.getProgressBarFrame().setVisible(false);
            }
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_CPS_READING_FAIL, "Echec de la lecture CPS !");
            }
            // A second null check, because showAction above runs on the same frame and the frame
            // is hidden only after it.
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().setVisible(false);
            }
            // The fallback reply uses API error 0 and global error -1 with an empty buffer, the
            // same shape as every other handler's failure reply.
            out = MessageProcessingTools.generateRequest(methodeName, "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }

        return out;
    }

    /**
     * Reads a card over NFC from the reader named in DaemonConfiguration.lecteurNfc and replies
     * with the NFCData payload. The error code from NFCData is passed as the global error, so
     * reader-level failures reach the client without an exception.
     */
    protected ExchangeMessage APCV_LectureCarteNFC(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : APCV_LectureCarteNFC");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_apCv_lecture_carte");


        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();

            // The busy frame is shown only when the progress bar option is on and the GUI style is
            // 1; any exception from showAction, including a null busy frame, is ignored so the
            // card read still runs.
            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                try {
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Veuillez scanner votre carte !", null);
                } catch (Exception e) {

                }
            }


            // A new NFCReadingTools is created per call, so no reader state is kept between
            // requests.
            NFCData nfcData = new NFCReadingTools().getCardInformations(DaemonConfiguration.lecteurNfc);

            // API error is always 0 here and the global error comes straight from
            // nfcData.getErrorCode().
            out = MessageProcessingTools.generateRequest("TSV_apCv_lecture_carte", nfcData.getData(), 0, nfcData.getErrorCode());

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            // The frame error is set to 0 even when nfcData carries a non-zero error code.
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);


        } catch (Exception e) {

            log.error("", e);
            out = MessageProcessingTools.generateRequest("TSV_apCv_lecture_carte", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            // The busy frame is disposed on both the success and the failure path.
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;
    }


    /**
     * Sends the request buffer and PS resource to the ApCV proximity authentication teleservice
     * and relays its result unchanged. The result is a Base64 string of a Java-serialized ApCV,
     * which the trace block decodes only to show the logged exchange.
     */
    protected ExchangeMessage APCV_AuthentifierUtilisateurProximite(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : APCV_AuthentifierUtilisateurProximite");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_APCV_AUT_UTILISATEUR");

        try {

            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();
            // Same busy-frame rule as the other teleservice handlers: shown only with the progress
            // bar on and style 1, with any display error swallowed.
            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                try {
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Authentification de l'utilisateur via l'ApCV", null);
                } catch (Exception e) {

                }
            }
            // A new TeleservicesSV is created for each request, so no client state is shared
            // between calls to this handler.
            TeleservicesSV tsv = new TeleservicesSV();
            String bufferOut = tsv.teleserviceApCVAuthentifierUtilisateurProximite(inputBuffer, ressourcePS);

            // Trace display runs only when the daemon configuration asks for it; any failure there
            // is logged and the reply below is still built from bufferOut.
            if (DaemonConfiguration.afficherTracesTeleservices) {
                try {
                    ApCV retVal = new ApCV();
                    // Decodes bufferOut from Base64 and reads it back with Java serialization; the
                    // ApCV created above is replaced by the object read.
                    ByteArrayInputStream bis = new ByteArrayInputStream(new Base64().decode(bufferOut));
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    retVal = (ApCV) ois.readObject();
                    ois.close();
                    bis.close();
                    if (retVal != null) {
                        // Both logs go through displayLogInLogOutExchange, which shows the sent
                        // payload window before the received one.
                        displayLogInLogOutExchange("ApCV Authentifier Utilisateur Proximite", retVal.getLogIn(), retVal.getLogOut());
                    }
                } catch (Exception e) {
                    log.error("Impossible d'afficher les traces ApCV Authentifier Utilisateur Proximite ! ", e);
                }
            }

            // The serialized result is forwarded as-is; the client is expected to decode the same
            // Base64 and serialized form.
            out = MessageProcessingTools.generateRequest("TSV_APPCV_AUT_UTILISATEUR", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);
            // Disposed here and again in finally; the finally block also covers the failure path.
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        } catch (Exception e) {

            // Failures in the mapping, the teleservice call or the send land here; trace errors do
            // not, since they are caught inside.
            log.error("Erreur APCV générale ! ", e);

            out = MessageProcessingTools.generateRequest("TSV_APPCV_AUT_UTILISATEUR", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;
    }

    /**
     * Calls the ApCV context restitution teleservice with the request buffer and PS resource,
     * forwarding the Base64 serialized ApCV result. Traces are decoded from the same result when
     * enabled.
     */
    protected ExchangeMessage APCV_RestituerContexte(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : APCV_RestituerContexte");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_APCV_RESTITUER_CONTEXTE");

        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();
            // Busy frame shown only under the progress bar and style 1 condition; display errors
            // are ignored.
            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                try {
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Appel à la restitution du contexte pour l'ApCV", null);
                } catch (Exception e) {

                }
            }
            TeleservicesSV tsv = new TeleservicesSV();
            String bufferOut = tsv.teleserviceApCVRestituerContexteApCV(inputBuffer, ressourcePS);
            // The trace decode reuses bufferOut without changing it, so the reply below carries
            // the teleservice result untouched.
            if (DaemonConfiguration.afficherTracesTeleservices) {
                try {
                    ApCV retVal = new ApCV();
                    ByteArrayInputStream bis = new ByteArrayInputStream(new Base64().decode(bufferOut));
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    retVal = (ApCV) ois.readObject();
                    ois.close();
                    bis.close();
                    if (retVal != null) {
                        displayLogInLogOutExchange("ApCV Restituer Contexte", retVal.getLogIn(), retVal.getLogOut());
                    }
                } catch (Exception e) {
                    log.error("Impossible d'afficher les traces ApCV Restituer Contexte ! ", e);
                }
            }

            // Reply uses API and global error 0 whenever the teleservice call returned without
            // throwing.
            out = MessageProcessingTools.generateRequest("TSV_APCV_RESTITUER_CONTEXTE", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }

        } catch (Exception e) {

            log.error("", e);
            // Empty buffer and global error -1 tell the client the context restitution did not
            // complete.
            out = MessageProcessingTools.generateRequest("TSV_APCV_RESTITUER_CONTEXTE", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;
    }


    /**
     * Calls the ApCV context destruction teleservice and forwards its Base64 serialized ApCV
     * result. Unlike the other ApCV handlers it shows no busy-frame message before the call.
     */
    protected ExchangeMessage APCV_DetruireContexte(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : APCV_DetruireContexte");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_APCV_DETRUIRE_CONTEXTE");

        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();
            
            TeleservicesSV tsv = new TeleservicesSV();
            // Only the request buffer and the PS cryptolib resource are passed; the reader
            // resource is not used for this call.
            String bufferOut = tsv.teleserviceApCVDetruireContexte(inputBuffer, ressourcePS);
            if (DaemonConfiguration.afficherTracesTeleservices) {
                try {
                    ApCV retVal = new ApCV();
                    ByteArrayInputStream bis = new ByteArrayInputStream(new Base64().decode(bufferOut));
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    // Java deserialization of the decoded reply, used only to read the logs for
                    // display.
                    retVal = (ApCV) ois.readObject();
                    ois.close();
                    bis.close();
                    if (retVal != null) {
                        displayLogInLogOutExchange("ApCV Detruire Contexte", retVal.getLogIn(), retVal.getLogOut());
                    }
                } catch (Exception e) {
                    log.error("Impossible d'afficher les traces ApCV Detruire Contexte ! ", e);
                }
            }

            // The reply name matches the name set on the daemon frame at the start of the method.
            out = MessageProcessingTools.generateRequest("TSV_APCV_DETRUIRE_CONTEXTE", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }

        } catch (Exception e) {

            log.error("", e);
            // Same failure reply shape as the other handlers: empty buffer, API error 0, global
            // error -1.
            out = MessageProcessingTools.generateRequest("TSV_APCV_DETRUIRE_CONTEXTE", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;
    }

    /**
     * Calls the ApCV Vitale signing teleservice and forwards its result. The result deserializes
     * to SignerVitale rather than ApCV, which is why the trace block casts to a different type.
     */
    protected ExchangeMessage APCV_SignerVitale(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : APCV_SignerVitale");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_ApCV_SignerVitale");

        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();
            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                try {
                    // Busy-frame text is only informative; the signing call does not depend on it
                    // being shown.
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Signature de la FSE via ApCV", null);
                } catch (Exception e) {

                }
            }
            TeleservicesSV tsv = new TeleservicesSV();
            String bufferOut = tsv.teleserviceApCVSignerVitale(inputBuffer, ressourcePS);

            if (DaemonConfiguration.afficherTracesTeleservices) {
                try {
                    SignerVitale retVal = new SignerVitale();
                    ByteArrayInputStream bis = new ByteArrayInputStream(new Base64().decode(bufferOut));
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    // Casting to SignerVitale throws if the result is another type; that exception
                    // is caught below and only stops the trace display.
                    retVal = (SignerVitale) ois.readObject();
                    ois.close();
                    bis.close();
                    if (retVal != null) {
                        displayLogInLogOutExchange("ApCV Signer Vitale", retVal.getLogIn(), retVal.getLogOut());
                    }
                } catch (Exception e) {
                    log.error("Impossible d'afficher les traces ApCV Signer Vitale ! ", e);
                }
            }


            // The reply carries the teleservice result even when trace display failed.
            out = MessageProcessingTools.generateRequest("TSV_ApCV_SignerVitale", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }

        } catch (Exception e) {

            log.error("", e);
            // Any failure before the send produces the empty, -1 reply.
            out = MessageProcessingTools.generateRequest("TSV_ApCV_SignerVitale", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;
    }

    /**
     * Runs the ADRi teleservice or replaces its answer with a response file, then replies with the
     * AdriResponse as Jackson JSON, UTF-8 encoded and Base64-wrapped. A PRESERIE value of "1" in
     * the decoded request forces a fixed file under the preserie directory. Otherwise, with traces
     * enabled, the user may pick a file to inject, and every other case makes the live call.
     * Payload windows appear only for a live call answered without injection.
     */
    protected ExchangeMessage TSV_Adri(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_adri");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_adri");

        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();
            // Unlike most handlers, the busy frame is not shown here; the flag and the frame are
            // passed to teleserviceAdri, which handles the display itself.
            boolean activerBusyFrame = false;
            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                activerBusyFrame = true;
            }


            log.info("Initialisation de la classe des Téléservices");
            TeleservicesSV tsv = new TeleservicesSV();

            AdriResponse adriResponse = null;

            // PRESERIE
            SAXBuilder saxBuilder = new SAXBuilder();
            // Disables resolution of external general and parameter entities before the request
            // XML is parsed.
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The input is Base64-decoded and turned into a String with the platform default
            // charset before parsing; a malformed buffer throws into the outer catch.
            Document docXml = saxBuilder.build(new StringReader(new String(new Base64().decode(inputBuffer))));
            Element rootXml = docXml.getRootElement();
            String preserie = "";
            // A request without a PRESERIE element keeps preserie empty and follows the normal
            // path.
            if (rootXml.getChild("PRESERIE") != null) {
                preserie = rootXml.getChild("PRESERIE").getValue();
            }

            // Starts as NO_OPTION; the trace block below shows payloads only while it is still
            // NO_OPTION, so any injected or preserie response skips them.
            int reponseInjection = JOptionPane.NO_OPTION;
            if (preserie.equalsIgnoreCase("1")) {
                // Set to YES_OPTION so the trace block treats the preserie file response like an
                // injected one and shows no payload windows.
                reponseInjection = JOptionPane.YES_OPTION;

                // The base path is the working directory plus the file separator; for example
                // "/app" gives "/app/" followed by the configured preserie directory and the fixed
                // file name.
                String appPath = System.getProperty("user.dir") + System.getProperty("file.separator");
                String nomFic = appPath + DaemonConfiguration.repertoireFichierFichierPreserie + System.getProperty("file.separator") + "REP_ADRi_N_MARTINEAU.xml";
                File f = new File(nomFic);
                if (f.exists()) {
                    // The file path is wrapped as <root><fichier>path</fichier></root> and
                    // Base64-encoded, the shape teleserviceAdriHomologationFile receives here and
                    // in TSV_AdriHF, where it comes straight from the client.
                    String bufferXML = new Base64().encode("<root><fichier>" + nomFic + "</fichier></root>");
                    log.info("Lancement de la méthode ADRI du téléservice - Mode Préserie APCV");

                    adriResponse = tsv.teleserviceAdriHomologationFile(bufferXML);


                } else {
                    // With the file missing, adriResponse stays null, so the reply has an empty
                    // buffer but both error codes at 0.
                    log.error("Fichier de préserie inexistant dans le répertoire !");
                }
            } else {
                if (DaemonConfiguration.afficherTracesTeleservices) {
                    log.info("Affichage des traces du téléservices");
                    // The dialog is parented to the busy frame; any answer other than Yes,
                    // including closing the dialog, leads to the live call.
                    reponseInjection = JOptionPane.showConfirmDialog(daemonGuiTools.getBusyFrame(), "Souhaitez-vous injecter un fichier permettant de remplacer la réponse du téléservice ADRI ?", "Mode CNDA - Tests ADRI", JOptionPane.YES_NO_OPTION);
                    if (reponseInjection == JOptionPane.YES_OPTION) {
                        // When getOSType returns OS_MAC, the path is typed into a text dialog instead
                        // of a file chooser. A cancelled, empty or nonexistent path falls back to
                        // the live ADRI call.
                        if (DaemonTools.getOSType() == DaemonTools.OS_MAC) {
                            // A null result means the input dialog was cancelled.
                            String repFichierInjection = JOptionPane.showInputDialog("Indiquez le chemin complet du fichier à injecter : ");
                            if (repFichierInjection != null && !repFichierInjection.isEmpty() && new File(repFichierInjection).exists()) {
                                String bufferXML = new Base64().encode("<root><fichier>" + new File(repFichierInjection).getAbsolutePath() + "</fichier></root>");
                                adriResponse = tsv.teleserviceAdriHomologationFile(bufferXML);
                            } else {
                                log.info("Lancement de la méthode ADRI du téléservice");
                                adriResponse = tsv.teleserviceAdri(inputBuffer, ressourcePS, ressourceLecteur, activerBusyFrame, daemonGuiTools.getBusyFrame());
                            }
                        } else {
                            // Cancelling the file chooser falls back to the live ADRi call.
                            JFileChooser choix = new JFileChooser();
                            int retour = choix.showOpenDialog(daemonGuiTools.getBusyFrame());
                            if (retour == JFileChooser.APPROVE_OPTION) {
                                String bufferXML = new Base64().encode("<root><fichier>" + choix.getSelectedFile().getAbsolutePath() + "</fichier></root>");
                                adriResponse = tsv.teleserviceAdriHomologationFile(bufferXML);
                            } else {
                                log.info("Lancement de la méthode ADRI du téléservice");
                                // The live call receives the original Base64 input buffer, not the
                                // decoded XML.
                                adriResponse = tsv.teleserviceAdri(inputBuffer, ressourcePS, ressourceLecteur, activerBusyFrame, daemonGuiTools.getBusyFrame());
                            }
                        }
                    } else {
                        log.info("Lancement de la méthode ADRI du téléservice");
                        adriResponse = tsv.teleserviceAdri(inputBuffer, ressourcePS, ressourceLecteur, activerBusyFrame, daemonGuiTools.getBusyFrame());
                    }
                } else {
                    log.info("Lancement de la méthode ADRI du téléservice");
                    // The path taken when traces are off: always the live call, with no dialog.
                    adriResponse = tsv.teleserviceAdri(inputBuffer, ressourcePS, ressourceLecteur, activerBusyFrame, daemonGuiTools.getBusyFrame());
                }
            }
            if (DaemonConfiguration.afficherTracesTeleservices) {
                try {
                    String payloadEnvoye = "";
                    String payloadRecu = "";
                    if (reponseInjection == JOptionPane.NO_OPTION) {
                        // Both logs must be non-empty; if either is empty no window is shown.
                        if (adriResponse != null && !adriResponse.getLogIn().isEmpty() && !adriResponse.getLogOut().isEmpty()) {
                            // Same extraction rule as displayLogInLogOutExchange: skip the
                            // 9-character "Payload: " marker and stop at the first dash marker
                            // found from offset 240.
                            payloadRecu = adriResponse.getLogIn().substring(adriResponse.getLogIn().indexOf("Payload: ") + 9, adriResponse.getLogIn().indexOf("----------", 240));
                            payloadEnvoye = adriResponse.getLogOut().substring(adriResponse.getLogOut().indexOf("Payload: ") + 9, adriResponse.getLogOut().indexOf("----------", 240));
                            Format format = Format.getPrettyFormat();
                            format.setIndent("   ");
                            String payloadEnvoyeFormatted = new XMLOutputter(format).outputString(new SAXBuilder().build(new StringReader(payloadEnvoye)));
                            String payloadRecuFormatted = new XMLOutputter(format).outputString(new SAXBuilder().build(new StringReader(payloadRecu)));
                            // The sent request is shown before the received reply, the same order
                            // as in displayLogInLogOutExchange.
                            new FRM_AFFICHAGE(payloadEnvoyeFormatted, "ADRi requete envoyée");
                            new FRM_AFFICHAGE(payloadRecuFormatted, "ADRi reponse reçue");
                        }
                    }
                } catch (Exception e) {
                    log.error("Impossible d'afficher les traces ADRi ! ", e);
                }
            }

            String bufferOut = "";
            // A null response, as when the preserie file is missing, leaves the reply buffer
            // empty.
            if (adriResponse != null) {
                ObjectMapper objectMapper = new ObjectMapper();
                // Serialized with Jackson, then encoded from its UTF-8 bytes, so non-ASCII
                // characters keep their UTF-8 form inside the Base64 text.
                bufferOut = objectMapper.writeValueAsString(adriResponse);
                bufferOut = new Base64().encode(bufferOut.getBytes(StandardCharsets.UTF_8));
            }


            // Errors are 0 whenever no exception was thrown, including the null-response case.
            out = MessageProcessingTools.generateRequest("TSV_adri", bufferOut, 0, 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(0);
            }
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        } catch (Exception e) {
            // The failure reply is sent before the error is logged.
            out = MessageProcessingTools.generateRequest("TSV_adri", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            log.error("", e);
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;
    }

    /**
     * Runs the IMTI teleservice or, with traces enabled and the user's consent, replaces its
     * answer with a chosen file, and forwards the resulting string without re-encoding. No payload
     * windows are shown for IMTI.
     */
    protected ExchangeMessage TSV_Imti(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_imti");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_imti");
        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();

            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();
            boolean activerBusyFrame = false;
            // The non-null busy-frame check is part of the condition, which is why showAction
            // below is called without its own try block.
            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) && (daemonGuiTools.getBusyFrame() != null)) {
                activerBusyFrame = true;
            }


            TeleservicesSV tsv = new TeleservicesSV();

            String bufferOut = "";
            int reponseInjection = JOptionPane.NO_OPTION;
            // The flag, not reponseInjection, decides whether the live call is made, so answering
            // Yes and then cancelling the chooser still reaches the live call.
            boolean isInjectedFile = false;
            if (DaemonConfiguration.afficherTracesTeleservices) {
                log.info("Affichage des traces du téléservices");
                reponseInjection = JOptionPane.showConfirmDialog(daemonGuiTools.getBusyFrame(), "Souhaitez-vous injecter un fichier permettant de remplacer la réponse du téléservice IMTI ?", "Mode CNDA - Tests IMTI", JOptionPane.YES_NO_OPTION);
                if (reponseInjection == JOptionPane.YES_OPTION) {
                    JFileChooser choix = new JFileChooser();
                    int retour = choix.showOpenDialog(daemonGuiTools.getBusyFrame());
                    if (retour == JFileChooser.APPROVE_OPTION) {
                        String bufferXML = new Base64().encode("<root><fichier>" + choix.getSelectedFile().getAbsolutePath() + "</fichier></root>");
                        isInjectedFile = true;
                        // The file path is wrapped in the same <root><fichier> form used by the
                        // ADRi injection.
                        bufferOut = tsv.teleserviceImtiHomologationFile(bufferXML);
                    }
                }
            }
            if (!isInjectedFile) {
                log.info("Lancement de la méthode IMTI du téléservice");
                if (activerBusyFrame)
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Appel du téléservice IMTI en cours...");
                // Both the PS and reader resources are passed to the live call.
                bufferOut = tsv.teleserviceImti(inputBuffer, ressourcePS, ressourceLecteur);
            }

            out = MessageProcessingTools.generateRequest("TSV_imti", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(0);
            }
        } catch (Exception e) {
            // Failures are not logged here; the client only sees global error -1.
            out = MessageProcessingTools.generateRequest("TSV_imti", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        // Placed after the try/catch rather than in finally; since the catch handles every
        // Exception, it runs on both paths.
        if (daemonGuiTools.getBusyFrame() != null) {
            daemonGuiTools.getBusyFrame().dispose();
        }

        return out;
    }

    /**
     * Passes the client's buffer directly to teleserviceAdriHomologationFile, with no dialog or
     * resource lookup, and replies with the AdriResponse as Base64 of its UTF-8 Jackson JSON, the
     * same encoding as TSV_Adri.
     */
    protected ExchangeMessage TSV_AdriHF(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_adri_hf");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_adri_hf");
        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();

            TeleservicesSV tsv = new TeleservicesSV();
            AdriResponse adriResponse = tsv.teleserviceAdriHomologationFile(inputBuffer);

            ObjectMapper objectMapper = new ObjectMapper();

            // Same serialization as in TSV_Adri, so clients decode both replies the same way.
            String bufferOut = objectMapper.writeValueAsString(adriResponse);
            bufferOut = new Base64().encode(bufferOut.getBytes(StandardCharsets.UTF_8));

            out = MessageProcessingTools.generateRequest("TSV_adri_hf", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(0);
            }
        } catch (Exception e) {
            // No logging on failure; only the -1 reply reaches the client.
            out = MessageProcessingTools.generateRequest("TSV_adri_hf", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }

    /**
     * Passes the client's buffer directly to teleserviceImtiHomologationFile and forwards the
     * returned string unchanged; no resources, dialogs or busy frame are involved.
     */
    protected ExchangeMessage TSV_ImtiHF(Element root) {
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_imti_hf");
        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();

            TeleservicesSV tsv = new TeleservicesSV();
            // The buffer is expected in the same form TSV_Imti builds for an injected file.
            String bufferOut = tsv.teleserviceImtiHomologationFile(inputBuffer);

            out = MessageProcessingTools.generateRequest("TSV_imti_hf", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(0);
            }
        } catch (Exception e) {
            // Empty buffer and global error -1 on any failure.
            out = MessageProcessingTools.generateRequest("TSV_imti_hf", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }

    /**
     * Calls the AMC directory teleservice with the PS and reader resources and forwards its Base64
     * serialized InterAMC result. With traces enabled, the sent and received logs are shown
     * separately, each in its own try block, so a bad log on one side does not hide the other.
     */
    protected ExchangeMessage TSV_InterAMC(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_inter_amc");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_inter_amc");


        try {

            String inputBuffer = root.getChild("function").getChild("buffer").getValue();

            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();
            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                try {
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Appel de l'annuaire AMC en ligne", null);
                } catch (Exception e) {

                }
            }


            TeleservicesSV tsv = new TeleservicesSV();
            // The result string is relayed unchanged; decoding below is for display only.
            String bufferOut = tsv.teleserviceInterAMC(inputBuffer, ressourcePS, ressourceLecteur);

            if (DaemonConfiguration.afficherTracesTeleservices) {
                try {
                    InterAMC retVal = new InterAMC();
                    ByteArrayInputStream bis = new ByteArrayInputStream(new Base64().decode(bufferOut));
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    // Deserialized with Java serialization and cast to InterAMC; a different type
                    // throws into the outer trace catch.
                    retVal = (InterAMC) ois.readObject();
                    ois.close();
                    bis.close();
                    // The format is built once and shared by both windows below.
                    Format format = Format.getPrettyFormat();
                    format.setIndent("   ");
                    if ((retVal != null) && (!retVal.getLogOut().isEmpty())) {
                        try {
                            String payloadEnvoye = "";
                            int idxPayload = retVal.getLogOut().indexOf("Payload: ");
                            // When the outgoing log has no "Payload: " marker, the raw log text is
                            // shown under a different title instead of parsed XML.
                            if (idxPayload > -1) {
                                // Example: with "Payload: " at index 100, the payload starts at
                                // 109 and runs to the first "----------" at or after offset 240.
                                payloadEnvoye = retVal.getLogOut().substring(idxPayload + 9, retVal.getLogOut().indexOf("----------", 240));
                                String payloadEnvoyeFormatted = new XMLOutputter(format).outputString(new SAXBuilder().build(new StringReader(payloadEnvoye)));
                                new FRM_AFFICHAGE(payloadEnvoyeFormatted, "Annuaire AMC - requete envoyée");
                            } else {
                                new FRM_AFFICHAGE(retVal.getLogOut(), "Annuaire AMC - données à envoyer au téléservice");
                            }
                        } catch (Exception e) {
                            log.error("Pas de trace retournée en entrée du téléservice annuaire AMC");
                        }
                    }
                    if ((retVal != null) && (!retVal.getLogIn().isEmpty())) {
                        try {
                            String payloadRecu = "";
                            // The received side has no marker check; a log without "Payload: "
                            // starts at index 8 (-1 plus 9) and usually fails to parse, which only
                            // logs the message below.
                            payloadRecu = retVal.getLogIn().substring(retVal.getLogIn().indexOf("Payload: ") + 9, retVal.getLogIn().indexOf("----------", 240));
                            String payloadRecuFormatted = new XMLOutputter(format).outputString(new SAXBuilder().build(new StringReader(payloadRecu)));
                            new FRM_AFFICHAGE(payloadRecuFormatted, "Annuaire AMC - reponse reçue");
                        } catch (Exception e) {
                            log.error("Pas de trace retournée en sortie du téléservice annuaire AMC");
                        }
                    }
                } catch (Exception e) {
                    log.error("Impossible d'afficher les traces de l'annuaire AMC ! ", e);
                }
            }

            // The reply is built after the trace display, so modal or slow windows delay the send.
            out = MessageProcessingTools.generateRequest("TSV_inter_amc", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }

        } catch (Exception e) {

            log.error("", e);
            // Failure reply sent even if the busy frame is still showing; finally disposes it
            // afterwards.
            out = MessageProcessingTools.generateRequest("TSV_inter_amc", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;
    }


    /**
     * Calls the TPG CLC teleservice with the buffer, PS and reader resources and forwards the
     * result string unchanged. No traces are shown for this call.
     */
    protected ExchangeMessage TSV_TpgClc(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_tpg_clc");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_tpg_clc");


        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();
            // Busy message only under the progress bar and style 1 condition, with display errors
            // ignored.
            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                try {
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Calcul des montants AMC en ligne", null);
                } catch (Exception e) {

                }
            }

            TeleservicesSV tsv = new TeleservicesSV();
            // The teleservice result is passed through without decoding.
            String bufferOut = tsv.teleserviceTPGCLC(inputBuffer, ressourcePS, ressourceLecteur);

            out = MessageProcessingTools.generateRequest("TSV_tpg_clc", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);
        } catch (Exception e) {

            log.error("", e);
            // Global error -1 with an empty buffer on any failure, including a missing function or
            // buffer child.
            out = MessageProcessingTools.generateRequest("TSV_tpg_clc", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;
    }

    /**
     * Calls the TPG IDB teleservice and forwards its result. The busy frame is shown before the
     * request buffer is read, so it appears even if reading the buffer then fails.
     */
    protected ExchangeMessage TSV_TpgIdb(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_tpg_idb");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_tpg_idb");

        try {

            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                try {
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Interrogation des droits AMC en ligne", null);
                } catch (Exception e) {

                }
            }


            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            // Resolved after the busy frame is shown; a mapping failure still reaches the finally
            // block that disposes it.
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);

            String ressourcePS = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();


            TeleservicesSV tsv = new TeleservicesSV();
            // Both the PS and reader resources are required by this call.
            String bufferOut = tsv.teleserviceTPGIDB(inputBuffer, ressourcePS, ressourceLecteur);

            out = MessageProcessingTools.generateRequest("TSV_tpg_idb", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);
        } catch (Exception e) {

            log.error("", e);
            // The failure reply has the same shape as in every other handler.
            out = MessageProcessingTools.generateRequest("TSV_tpg_idb", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;

    }


    /**
     * Calls the TPI convention teleservice and forwards its result. Like TSV_TpgIdb, it shows the
     * busy frame before reading the buffer.
     */
    protected ExchangeMessage TSV_TpgConvention(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_tpg_convention");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_tpg_convention");


        try {

            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                try {
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Appel du téléservice des conventions TPI", null);
                } catch (Exception e) {

                }
            }

            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);

            String ressourcePS = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();

            TeleservicesSV tsv = new TeleservicesSV();
            // The result string is forwarded without decoding or trace display.
            String bufferOut = tsv.teleserviceTPGConvention(inputBuffer, ressourcePS, ressourceLecteur);

            out = MessageProcessingTools.generateRequest("TSV_tpg_convention", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(0);
            }
        } catch (Exception e) {

            log.error("", e);
            // Empty buffer and -1 on any exception before or during the send.
            out = MessageProcessingTools.generateRequest("TSV_tpg_convention", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;

    }

    /**
     * Calls the TPG subscription teleservice and forwards its result. It shows no busy frame and
     * has no finally block, so no busy frame is disposed here.
     */
    protected ExchangeMessage TSV_TpgAbonnement(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_tpg_abonnement");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_tpg_abonnement");


        try {


            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);

            String ressourcePS = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();

            TeleservicesSV tsv = new TeleservicesSV();
            // The PS and reader resources are passed as resolved; no busy-frame flag is involved.
            String bufferOut = tsv.teleserviceTPGAbonnement(inputBuffer, ressourcePS, ressourceLecteur);

            out = MessageProcessingTools.generateRequest("TSV_tpg_abonnement", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }

            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(0);
            }
        } catch (Exception e) {

            log.error("", e);
            // Failure reply: empty buffer, API error 0, global error -1.
            out = MessageProcessingTools.generateRequest("TSV_tpg_abonnement", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;

    }

    /**
     * Calls the INSI teleservice with the buffer, PS and reader resources and forwards its result
     * unchanged. The busy frame is disposed after a successful send and again in finally.
     */
    protected ExchangeMessage TSV_Insi(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_INSI");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_INSI");


        try {

            String inputBuffer = root.getChild("function").getChild("buffer").getValue();

            if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1)) {
                try {
                    // Shown before resources are resolved, so the message is visible during the
                    // mapping and the call.
                    daemonGuiTools.getBusyFrame().showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, "Appel du téléservice INSI", null);
                } catch (Exception e) {

                }
            }

            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();

            TeleservicesSV tsv = new TeleservicesSV();
            // The result is forwarded without any trace decoding.
            String bufferOut = tsv.teleserviceINSI(inputBuffer, ressourcePS, ressourceLecteur);

            out = MessageProcessingTools.generateRequest("TSV_INSI", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }

            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);


            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }

        } catch (Exception e) {

            log.error("", e);
            // Any failure gives the empty, -1 reply.
            out = MessageProcessingTools.generateRequest("TSV_INSI", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        } finally {
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().dispose();
            }
        }
        return out;
    }

    /**
     * Calls teleserviceRestitutionAMC with the buffer and PS resource and forwards its result.
     * With traces enabled it decodes the result as a serialized EtatAMC and shows the logs the
     * same way TSV_InterAMC does. It shows no busy frame and disposes none.
     */
    protected ExchangeMessage TSV_EtatAMC(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : TSV_etat_amc");
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("TSV_etat_amc");

        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();

            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePSCryptolib();

            TeleservicesSV tsv = new TeleservicesSV();
            // Only the PS cryptolib resource is used; the reader resource is not resolved here.
            String bufferOut = tsv.teleserviceRestitutionAMC(inputBuffer, ressourcePS);
            if (DaemonConfiguration.afficherTracesTeleservices) {
                try {
                    EtatAMC retVal = new EtatAMC();
                    ByteArrayInputStream bis = new ByteArrayInputStream(new Base64().decode(bufferOut));
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    retVal = (EtatAMC) ois.readObject();
                    ois.close();
                    bis.close();
                    Format format = Format.getPrettyFormat();
                    format.setIndent("   ");
                    if ((retVal != null) && (!retVal.getLogOut().isEmpty())) {
                        try {
                            String payloadEnvoye = "";
                            int idxPayload = retVal.getLogOut().indexOf("Payload: ");
                            // A log without "Payload: " is shown raw under the "données à envoyer"
                            // title instead of as parsed XML.
                            if (idxPayload > -1) {
                                payloadEnvoye = retVal.getLogOut().substring(idxPayload + 9, retVal.getLogOut().indexOf("----------", 240));
                                String payloadEnvoyeFormatted = new XMLOutputter(format).outputString(new SAXBuilder().build(new StringReader(payloadEnvoye)));
                                new FRM_AFFICHAGE(payloadEnvoyeFormatted, "Etat AMC - requete envoyée");
                            } else {
                                new FRM_AFFICHAGE(retVal.getLogOut(), "Etat AMC - données à envoyer au téléservice");
                            }
                        } catch (Exception e) {
                            log.error("Pas de trace retournée en entrée du téléservice état AMC");
                        }
                    }
                    if ((retVal != null) && (!retVal.getLogIn().isEmpty())) {
                        try {
                            String payloadRecu = "";
                            // No marker check on the received side; a parse failure only logs the
                            // message below.
                            payloadRecu = retVal.getLogIn().substring(retVal.getLogIn().indexOf("Payload: ") + 9, retVal.getLogIn().indexOf("----------", 240));
                            String payloadRecuFormatted = new XMLOutputter(format).outputString(new SAXBuilder().build(new StringReader(payloadRecu)));
                            new FRM_AFFICHAGE(payloadRecuFormatted, "Etat AMC - reponse reçue");
                        } catch (Exception e) {
                            log.error("Pas de trace retournée en sortie du téléservice état AMC");
                        }
                    }
                } catch (Exception e) {
                    log.error("Impossible d'afficher les traces de l'appel au téléservice des états AMC ! ", e);
                }
            }

            // The reply is built from the untouched result whether or not the traces could be
            // displayed.
            out = MessageProcessingTools.generateRequest("TSV_etat_amc", bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }

            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);
        } catch (Exception e) {

            log.error("", e);
            // Failure reply with empty buffer and global error -1.
            out = MessageProcessingTools.generateRequest("TSV_etat_amc", "", 0, -1);


            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;

    }

    /**
     * Reads the signature certificate through CryptoLibWrapper after setting the PS resource, and
     * replies with its DER encoding in standard Base64. This is the only public handler; it shares
     * the wrapper's class-level resource setting with Crypto_LireCartePS.
     */
    public ExchangeMessage TLSI_GetCertificate(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : " + TLSI_GET_CERTIFICATE);
        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee(TLSI_GET_CERTIFICATE);
        ExchangeMessage out;
        try {
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, daemonGuiTools.getMyDaemon(), true);
            String ressourcePSCryptolib = mapRes.getRessourcePSCryptolib();
            // Must precede getSignatureCertificate, since the resource is set on the wrapper class
            // rather than passed to the call.
            CryptoLibWrapper.setResource(ressourcePSCryptolib);
            X509Certificate x509Certificate = CryptoLibWrapper.getSignatureCertificate();
            // Uses java.util.Base64 instead of the project's Base64 class; a null certificate
            // throws here and leads to the -1 reply.
            String bufferOut = java.util.Base64.getEncoder().encodeToString(x509Certificate.getEncoded());

            // Success reply with both error codes at 0.
            out = MessageProcessingTools.generateRequest(TLSI_GET_CERTIFICATE, bufferOut, 0, 0);

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null)
                daemonGuiTools.getDaemonFrame().setErreur(0);
        } catch (Exception e) {

            log.error("", e);
            // Any failure, including a mapping or cryptolib error, yields an empty buffer and
            // global error -1.
            out = MessageProcessingTools.generateRequest(TLSI_GET_CERTIFICATE, "", 0, -1);


            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }

    /**
     * Passes the request buffer to CLM.mobilityCall and replies with the returned StreamSV buffer,
     * using its error as the global error. The same error is shown on the daemon frame, so a
     * non-zero StreamSV error reaches both the client and the frame without an exception.
     */
    protected ExchangeMessage TLSI_SignAssertion(Element root) {
        log.info("MessageProcessingTeleservices -> Execution de la fonction : " + TLSI_SIGN_ASSERTION);
        ExchangeMessage out = null;

        if (daemonGuiTools.getDaemonFrame() != null)
            daemonGuiTools.getDaemonFrame().setFonctionExecutee(TLSI_SIGN_ASSERTION);
        try {

            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            CLM clm = new CLM();

            // A new CLM is created for each request; the buffer is passed as received, with no
            // resource mapping.
            StreamSV streamSV = clm.mobilityCall(inputBuffer);
            // Unlike most handlers, the global error here comes from the callee instead of being
            // fixed at 0.
            out = MessageProcessingTools.generateRequest(TLSI_SIGN_ASSERTION, streamSV.getBuffer(), 0, streamSV.getError());

            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(streamSV.getError());
            }
        } catch (Exception e) {
            // Exceptions are not logged; the client receives only the empty, -1 reply.
            out = MessageProcessingTools.generateRequest(TLSI_SIGN_ASSERTION, "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }
}
