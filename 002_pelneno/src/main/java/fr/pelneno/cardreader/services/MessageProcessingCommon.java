/*
 * Handlers for commands sent to the daemon: most read their parameters from a JDOM request
 * element, either the text of function/buffer or attributes of function/name. They then do the
 * work through the eS-KAP+ process, the CLM, the EVP terminal, a GUI dialog or a QR code reader,
 * and build a reply with MessageProcessingTools.generateRequest. The reply is pushed over the
 * daemon socket when one exists and is also returned to the caller. The two fields set by the
 * constructor are the only shared state. Apart from fctCOMMON_Shutdown and fctCOMMON_PingOn, each
 * handler returns a reply whose last argument is the result code: 0 on success, -1 when an
 * exception is caught, 2 when the bearer code is cancelled, or a code passed through from the CLM
 * or EVP call.
 */
package fr.pelneno.cardreader.services;

import com.cegedim.sante.comm.AsyncSerialReader;
import com.cegedim.sante.comm.SerialReader;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.WebcamFrame;
import fr.pelneno.gui.windowBuilder.FRM_CodePorteur;
import fr.pelneno.gui.windowBuilder.FRM_Douchette;
import fr.pelneno.gui.windowBuilder.FRM_GroupesInformations;
import fr.pelneno.gui.windowBuilder.FRM_ZoneMessage;
import fr.pelneno.gui.windowBuilder.LoggerCallback;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.socket.ConnexionSocket_Demon;
import fr.pelneno.socket.PingServer;
import fr.pelneno.tools.eskap.EsKapProcess;
import fr.pelneno.tools.eskap.beans.KapLstMethods;
import fr.pelneno.tools.eskap.beans.KapMethod;
import fr.pelneno.tools.eskap.beans.KapQrCode;
import fr.pelneno.tools.eskap.beans.KapResponse;
import fr.pelneno.utils.Utilitaires;
import fr.pelneno.xmlRPCServeur.CLM;
import fr.pelneno.xmlRPCServeur.EVP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.extern.slf4j.Slf4j;

import org.jdom.Element;

@Slf4j
public class MessageProcessingCommon {

    // Variables globales
    private ConnexionSocket_Demon sckDemon = null;
    /**
     * Used without a null check in every handler, so it must be non-null. Only the daemon frame,
     * the progress bar frame it returns and the other frames it holds are tested for null.
     */
    private DaemonGuiTools daemonGuiTools = null;

    /**
     * Selector values for the APItype argument of fctCOMMON_ShowApiFrame. API_NULL always shows
     * the frames, while API_STS shows them only when
     * DaemonConfiguration.afficherGroupesInformationsSTS is set.
     */
    public static final int API_NULL = 0;
    public static final int API_STS = 1;

    /**
     * Only stores the two references; nothing is sent or displayed until a handler is called.
     */
    public MessageProcessingCommon(ConnexionSocket_Demon sckDemon, DaemonGuiTools daemonGuiTools){
        this.sckDemon = sckDemon;
        this.daemonGuiTools = daemonGuiTools;
    }

    /**
     * Permet de réaliser n'importe quelle opération sur l'eS-KAP+
     * @param root La racine du contenu des informations reçues contenant le JSON encodé en Base64
     *             des informations à traiter
     */
    protected ExchangeMessage fctESKAP_GenericCall(Element root){
        log.info("MessageProcessingCommon -> Execution de la fonction : ESKAP_genericCall");
        ExchangeMessage out   = null;
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setFonctionExecutee("ESKAP_genericCall"); }
        // A request without function/buffer makes getChild return null, and the resulting
        // exception falls into the catch below, which sends an empty buffer with code -1. An
        // exception thrown by sendCommand inside this block is caught the same way, so an error
        // reply is then sent as well.
        try{
            // on récupère le buffer des informations à traiter (base64)
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            // EsKapProcess takes the Base64 buffer as received, process runs the requested
            // methods, and toJsonB64 turns their results back into Base64 JSON, which is sent
            // unchanged as the reply buffer with code 0.
            EsKapProcess esKapProcess = new EsKapProcess(inputBuffer);
            KapLstMethods kapLstMethodsOutput = esKapProcess.process();
            String outputBuffer = esKapProcess.toJsonB64(kapLstMethodsOutput);
            out = MessageProcessingTools.generateRequest("ESKAP_genericCall",outputBuffer, 0, 0);
            if (sckDemon != null) { sckDemon.sendCommand(out); }

        }catch (Exception e) {
            log.error("Erreur dans la fonction ESKAP_genericCall !", e);
            out = MessageProcessingTools.generateRequest("ESKAP_genericCall","", 0, -1);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
        }
        return out;
    }

    /**
     * Forwards the raw function/buffer text to the CLM generic call. The reply code is the error
     * carried by the returned StreamSV rather than a fixed 0, so a CLM failure that returns
     * normally is still reported to the client and shown on the daemon frame.
     */
    protected ExchangeMessage fctCLM_GenericCall(Element root){
        log.info("MessageProcessingCommon -> Execution de la fonction : CLM_genericCall");
        ExchangeMessage out   = null;
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setFonctionExecutee("CLM_genericCall"); }
        try{
            // on récupère le buffer des informations à traiter
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();

            // On instancie la communication avec la CLM
            CLM clm = new CLM();

            // On exécute la fonction générique de la CLM
            StreamSV str = clm.genericCall(inputBuffer);

            // On traite le résultat qui comprend aussi un code d'erreur
            out = MessageProcessingTools.generateRequest("CLM_genericCall",str.getBuffer(), 0, str.getError());
            if (sckDemon != null) { sckDemon.sendCommand(out); }

            // On informe l'utilisateur du code d'erreur
            if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(str.getError()); }

        }catch (Exception e){
            // On this path nothing is logged and the daemon frame keeps its previous error value;
            // only the -1 reply is sent.
            out = MessageProcessingTools.generateRequest("CLM_genericCall", "", 0, -1);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
        }
        return out;
    }

    /**
     * Permet de configurer l'eS-KAP+
     */
    protected ExchangeMessage fctEVP_ExecuteSparam(Element root){
        // Ignores the request content: executeSparam takes no input, and if it returns without
        // throwing, success is always reported with code 0.
        log.info("MessageProcessingCommon -> Execution de la fonction : EVP_executeSparam");
        ExchangeMessage out   = null;
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setFonctionExecutee("EVP_executeSparam"); }
        try{
            // Configuration de la borne
            EVP evp = new EVP();
            evp.executeSparam();
            out = MessageProcessingTools.generateRequest("EVP_executeSparam", "", 0, 0);
            if (sckDemon != null) {  sckDemon.sendCommand(out); }
            if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(0); }
        }catch (Exception e){
            out = MessageProcessingTools.generateRequest("EVP_executeSparam", "", 0, -1);
            if (sckDemon != null) {  sckDemon.sendCommand(out); }
        }
        return out;
    }

    /**
     * Permet d'exporter la configuration de la borne dans un fichier JSON
     */
    protected ExchangeMessage fctEVP_CreateSpotFileJson(Element root){
        log.info("MessageProcessingCommon -> Execution de la fonction : EVP_createSpotFileJson");
        ExchangeMessage out   = null;
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setFonctionExecutee("EVP_createSpotFileJson"); }
        try{
            // on récupère le buffer des informations à traiter
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            // Création du fichier de spot Json
            EVP evp = new EVP();
            // The integer returned by createSpotFileJson becomes both the reply code and the error
            // displayed on the daemon frame, so any non-zero value reaches the client without an
            // exception.
            int errorCode = evp.createSpotFileJson(inputBuffer);
            out = MessageProcessingTools.generateRequest("EVP_createSpotFileJson", "", 0, errorCode);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
            if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(errorCode); }
        }catch (Exception e){
            out = MessageProcessingTools.generateRequest("EVP_createSpotFileJson", "", 0, -1);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
        }
        return out;
    }

    /**
     * Permet d'exporter la configuration de la borne dans un fichier de spot
     */
    protected ExchangeMessage fctEVP_CreateSpotFile(Element root){
        log.info("MessageProcessingCommon -> Execution de la fonction : EVP_createSpotFile");
        ExchangeMessage out   = null;
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setFonctionExecutee("EVP_createSpotFile"); }
        try{
            // on récupère le buffer des informations à traiter
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            // Création du fichier de spot
            EVP evp = new EVP();
            // Same pattern as the JSON export: the code returned by createSpotFile is passed
            // through as is to the reply and to the daemon frame.
            int errorCode = evp.createSpotFile(inputBuffer);
            out = MessageProcessingTools.generateRequest("EVP_createSpotFile", "", 0, errorCode);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
            if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(errorCode); }
        }catch (Exception e){
            out = MessageProcessingTools.generateRequest("EVP_createSpotFile", "", 0, -1);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
        }
        return out;
    }


    /**
     * Permet de récupérer le nom de la ressource CPS
     * On passe en paramètre un string contenant une ou plusieurs immatriculations de CPS potentielles
     * Les différentes possibilités sont séparées par le caractère @
     */
    protected ExchangeMessage fctCOMMON_GetCPSRessource(Element root){
        log.info("MessageProcessingCommon -> Execution de la fonction : GetCpsRessource");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setFonctionExecutee("GetCpsRessource"); }
        Utilitaires util = new Utilitaires();
        String ressourceName = "";
        log.info("Get CPS from : " + root.getChild("function").getChild("name").getAttributeValue("immatriculation"));
        // The immatriculation attribute is read outside the try block. If it is missing,
        // getAttributeValue returns null, split throws, and the exception leaves the method
        // without any reply being sent.
        String[] tabImmatriculation = root.getChild("function").getChild("name").getAttributeValue("immatriculation").split("@");

        // On supprime les doublons du tableau pour ne conserver que les valeurs uniques
        List<String> lstImmatriculation = new ArrayList<>();
        // Removes duplicates while keeping the order in which values first appear. For example
        // "@@A@B@A" splits into "", "", "A", "B", "A" and becomes "", "A", "B".
        for (int i=0; i<tabImmatriculation.length; i++){
            if (!lstImmatriculation.contains(tabImmatriculation[i])){
                lstImmatriculation.add(tabImmatriculation[i]);
            }
        }
        log.debug("Nombre immatriculations possibles : " + lstImmatriculation.size());

        // Tries the candidates in order and stops at the first one for which getCpsReaderName
        // gives a non-empty name. Empty candidates are skipped, so in the example above only "A",
        // then "B" if needed, are looked up.
        for (int i=0; i<lstImmatriculation.size() && ressourceName.isEmpty(); i++){
            log.debug("Récupération de la ressource pour : " + lstImmatriculation.get(i));
            if (!lstImmatriculation.get(i).isEmpty()){
                ressourceName = Utilitaires.getCpsReaderName(lstImmatriculation.get(i));
            }
        }
        try {
            // When no candidate matched, the record is still sent with an empty ressourceCPS value
            // and code 0, so the client must test the content rather than the code.
            out = MessageProcessingTools.generateRequest("getCpsRessource", "<record><ressourceCPS>"+util.xmlFormat(ressourceName)+"</ressourceCPS></record>", 0, 0);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
            if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(0); }
        }catch (Exception e){
            out = MessageProcessingTools.generateRequest("getCpsRessource", "", 0, -1);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
        }
        return out;
    }

    /**
     * Permet de scanner un code barre ou un QR code
     */
    protected ExchangeMessage fctCOMMON_ScanCode(){
        // The capture source is chosen by DaemonConfiguration.qrCodeReaderType: 1 is a serial
        // scanner, 2 a webcam, 3 the eS-KAP+ terminal, and any other value keyboard entry. Every
        // branch ends with a string, empty on failure, and the reply always carries code 0, so a
        // failed scan shows only as an empty value.
        log.info("MessageProcessingCommon -> Execution de la fonction : ScanCode");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setFonctionExecutee("SCANCODE"); }

        String qrCodeValue = "";

        switch (DaemonConfiguration.qrCodeReaderType) {
            // QR code via un lecteur sur la borne
            case 1:
                // This flag is shared by the serial callback and the waiting form, and its object
                // also serves as the monitor this thread waits on.
                AtomicBoolean processing = new AtomicBoolean(true);
                FRM_Douchette frm = new FRM_Douchette();

                LoggerCallback lcb = new LoggerCallback(processing);
                try {
                    AsyncSerialReader serialReader = SerialReader.getAsyncReader(DaemonConfiguration.qrCodeReaderName);
                    serialReader.register(lcb);
                    // Starts an asynchronous read with a timeout argument of 30000. The call
                    // returns at once, and the result arrives later through the registered
                    // LoggerCallback.
                    serialReader.read(30000, false);
                    frm.getQrCodeFromComAsync(DaemonConfiguration.qrCodeReaderName, processing);

                    // Blocks until another thread calls notify on the same object. If the flag is
                    // still true on wakeup, the read is treated as unfinished and the serial
                    // reader is cancelled before its data is collected.
                    synchronized (processing) {
                        processing.wait();
                        if (processing.get()) {
                            log.info("Canceling waiting for SerialReader");
                            serialReader.cancel();
                        }
                    }
                    qrCodeValue = lcb.getData();
                    if (qrCodeValue == null) qrCodeValue = "";
                    // Removes a single trailing line terminator sent by the scanner. For example
                    // "ABC\r\n" (length 5) becomes substring(0, 3), which is "ABC"; a lone "\n" is
                    // removed the same way.
                    if (qrCodeValue.endsWith("\r\n")) qrCodeValue = qrCodeValue.substring(0, qrCodeValue.length() - 2);
                    else if (qrCodeValue.endsWith("\n")) qrCodeValue = qrCodeValue.substring(0, qrCodeValue.length() - 1);
                } catch (Exception e) {
                    // Any failure opening, registering or reading the port gives an empty value;
                    // the form is still disposed just below.
                    qrCodeValue = "";
                }
                frm.dispose();
                break;

            // QR code via une caméra
            case 2:
                WebcamFrame wcfrm = new WebcamFrame(DaemonConfiguration.qrCodeReaderName);
                qrCodeValue = wcfrm.getQrCodeFromWebcam();
                wcfrm.dispose();
                break;

            // QR code directement sur l'eS-KAP+
            case 3:
                // The frm variable declared in case 1 is in scope for the whole switch block and
                // is reused here. The form is shown before the terminal request, so it stays up
                // while the terminal is queried.
                frm = new FRM_Douchette();
                frm.getQrCodeFromEskap();
                try {
                    // Builds a request list holding one getQrCode method with no parameters, then
                    // looks up that method by name in the returned list.
                    KapLstMethods kapLstMethods = new KapLstMethods("");
                    kapLstMethods.getLstMethods().add(new KapMethod("getQrCode", new HashMap<>()));
                    EsKapProcess esKapProcess = new EsKapProcess(kapLstMethods);
                    KapLstMethods kapLstMethodsOutput = esKapProcess.process();
                    Optional<KapMethod> kapMethodOutput =
                            kapLstMethodsOutput.getLstMethods().stream().filter(m -> m.getName().equals("getQrCode")).findFirst();
                    if (kapMethodOutput.isPresent()) {
                        // The cast assumes the terminal answered with a KapQrCode. A different
                        // response type throws, and the catch below turns that into an empty
                        // value. Only CR_EXECUTION_OK sets the value; any other status is logged
                        // and leaves it empty.
                        KapQrCode kapQrCode = (KapQrCode) kapMethodOutput.get().getKapResponse();
                        if (kapQrCode.getCrExecution() == KapResponse.CR_EXECUTION_OK) qrCodeValue = kapQrCode.getQrCode();
                        else log.error("Erreur dans la lecture du QR code - Erreur: " + kapQrCode.getCrExecution() + " - " + kapQrCode.getCrDescription());
                    }
                } catch (Exception e) {
                    qrCodeValue = "";
                    log.error("Impossible de récupérer le QR code sur l'eS-KAP+", e);
                }
                frm.dispose();
                break;

            // QR code saisie au clavier
            default:
                frm = new FRM_Douchette();
                qrCodeValue = frm.getQrCodeFromKeyboard();
                frm.dispose();
                break;
        }

        log.info("QR code : " + qrCodeValue);
        Base64 b64 = new Base64();
        // The scanned text is Base64 encoded before being placed in the data element.
        String bufferOut = "<data>" + b64.encode(qrCodeValue) + "</data>";
        out = MessageProcessingTools.generateRequest("SCANCODE", bufferOut, 0, 0);
        if (sckDemon != null) {sckDemon.sendCommand(out);}
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(0); }
        return out;
    }

    /**
     * Cette fonction permet d'obtenir la saisie du code porteur.
     * Le nom du PS affiché provient de l'attribut nomPS, ou de la carte du lecteur indiqué
     * dans l'attribut resLect lorsque celui-ci est de type PCSC2
     */
    protected ExchangeMessage fctCOMMON_GetCodePorteur(Element root){
        // The PS name shown in the dialog comes from the nomPS attribute. It is replaced only when
        // resLect is present and starts with "PCSC2".
        log.info("MessageProcessingCommon -> Execution de la fonction : GetCodePorteur");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null){
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("CODEPORTEUR");
        }

        try{
            String psName = "";
            psName = root.getChild("function").getChild("name").getAttributeValue("nomPS");
            if (root.getChild("function").getChild("name").getAttribute("resLect") != null){
                String resLect = root.getChild("function").getChild("name").getAttributeValue("resLect");
                if (!resLect.isEmpty() && resLect.startsWith("PCSC2")){
                    // For example resLect "PCSC2@PS=LECT1@X" splits into "PCSC2", "PS=LECT1", "X".
                    // The first token that starts with "PS=" gives "LECT1" after its first three
                    // characters are cut off, and that name is looked up with getCPSName. If no
                    // token matches, nomPS is kept.
                    String[] resLectTab = resLect.split("@");
                    for (int i=0; i<resLectTab.length;i++){
                        String value = resLectTab[i];
                        if (value.startsWith("PS=")){
                            String res = value.substring(3);
                            psName = Utilitaires.getCPSName(res);
                            break;
                        }
                    }
                }
            }

            // The dialog is owned by the progress bar frame. The cancel flag and the entered code
            // are read from the dialog once setVisible returns.
            FRM_CodePorteur frm = new FRM_CodePorteur(
                    daemonGuiTools.getProgressBarFrame(),
                    null,
                    psName);


            frm.setVisible(true);

            boolean cancelCertif = frm.getCancel();
            if (!cancelCertif){
                String codePorteurPS = frm.getCodePorteur();
                out = MessageProcessingTools.generateRequest("CODEPORTEUR","<record><codePorteur>"+codePorteurPS+"</codePorteur></record>", 0, 0);
                if (sckDemon != null){ sckDemon.sendCommand(out); }
                if(daemonGuiTools.getDaemonFrame() != null){
                    daemonGuiTools.getDaemonFrame().setErreur(0);
                }
            }else{
                // Cancellation is reported with an empty self-closing codePorteur element and code
                // 2, both in the reply and on the daemon frame.
                out = MessageProcessingTools.generateRequest("CODEPORTEUR","<record><codePorteur /></record>", 0, 2);
                if (sckDemon != null){ sckDemon.sendCommand(out); }
                if(daemonGuiTools.getDaemonFrame() != null){
                    daemonGuiTools.getDaemonFrame().setErreur(2);
                }
            }
        }catch (Exception e){
            out = MessageProcessingTools.generateRequest("CODEPORTEUR", "", 0, -1);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
        }
        return out;
    }

    /**
     * Fonction permettant d'ouvrir une nouvelle fenêtre pour afficher les messages passés en paramètres.
     * Le paramètre est un XML encodé en Base64 dont chaque message est un élément record.
     */
    protected ExchangeMessage fctCOMMON_GetZoneMessages(Element root){
        log.info("MessageProcessingCommon -> Execution de la fonction : ZoneMessages");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null){
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("ZONEMSG");
        }
        try {
            Base64 b64 = new Base64();
            // The decoded bytes are turned into text with the platform default charset before the
            // XML is parsed.
            String inputBuffer = new String(b64.decode(root.getChild("function").getChild("buffer").getValue()));

            org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
            // Refus des DOCTYPE pour empêcher la résolution d'entités externes
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            org.jdom.Document docX = builder.build(new java.io.StringReader(inputBuffer));
            org.jdom.Element rootElt = docX.getRootElement();
            // Only direct children of the root element named record are passed to the window; each
            // one is a message.
            List<org.jdom.Element> lstElt = rootElt.getChildren("record");

            FRM_ZoneMessage frmMsg = new FRM_ZoneMessage(lstElt);
            // The dialog is made modal before it is shown, so in normal mode setVisible(true)
            // waits until the user closes it before the output is read.
            frmMsg.setModal(true);
            frmMsg.initialization();

            String output = "";
            // In silent mode the window is never shown, and getOutputMsg(true) produces the output
            // without any user interaction. Either way that output becomes the reply buffer with
            // code 0.
            if (DaemonConfiguration.modeSilencieux) {
                frmMsg.setVisible(false);
                output = frmMsg.getOutputMsg(true);
            }else{
                frmMsg.setVisible(true);
                output = frmMsg.getOutputMsg(false);
            }
            frmMsg.dispose();

            out = MessageProcessingTools.generateRequest("ZONEMSG", output, 0, 0);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
            if (daemonGuiTools.getDaemonFrame() != null){
                daemonGuiTools.getDaemonFrame().setErreur(0);
            }
        }catch (Exception e){
            out = MessageProcessingTools.generateRequest("ZONEMSG", "", 0, -1);
            if (sckDemon != null) { sckDemon.sendCommand(out); }
        }
        return out;
    }
    /**
     * Fonction permettant de fermer le démon
     */
    protected void fctCOMMON_Shutdown(){
        log.info("MessageProcessingCommon -> Execution de la fonction : Shutdown");
        // Ends the JVM at once: unlike fctCOMMON_Disconnect, no reply is sent and no shutdown
        // flags are set.
        System.exit(0);
    }

    /**
     * Fontion permettant de fermer la connexion serveur
     */
    protected ExchangeMessage fctCOMMON_Disconnect(){
        log.info("MessageProcessingCommon -> Execution de la fonction : Disconnect");
        ExchangeMessage out = null;
        // The acknowledgement is sent first. Only then are the shutdown flags raised on the socket
        // and on the daemon, so the reply is sent before either one is marked for shutdown.
        out = MessageProcessingTools.generateRequest("disconnect", "", 0, 0);
        if (sckDemon != null) { sckDemon.sendCommand(out); }
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(0); }
        if (sckDemon != null) { sckDemon.setShutdown(true); }
        // getMyDaemon is used without a null check, so a daemon instance must be registered in
        // daemonGuiTools.
        daemonGuiTools.getMyDaemon().setShutdown(true);

        return out;
    }


    /**
     * Fonction permettant d'impulser le sessionId
     */
    protected ExchangeMessage fctCOMMON_Impulsion(Element root){
        log.info("MessageProcessingCommon -> Execution de la fonction : Impulsion");
        ExchangeMessage out = null;
        // Pauses the ping server before anything else. Within this class only fctCOMMON_PingOn
        // sets it back to started, so pings stay paused until that command arrives.
        if (sckDemon != null) { sckDemon.pingServer.setStatut(PingServer.STATUS_PAUSED); }
        if (daemonGuiTools.getDaemonFrame() != null) {  daemonGuiTools.getDaemonFrame().setFonctionExecutee("Impulsion");  }
        // The id read from function/buffer/id is echoed back as is. If the element is missing, the
        // exception leaves the method after the ping has already been paused and without any
        // reply.
        out = MessageProcessingTools.generateRequest("impulsion", "<id>"+root.getChild("function").getChild("buffer").getChild("id").getValue()+"</id>", 0, 0);
        if (sckDemon != null) { this.sckDemon.sendCommand(out); }
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(0); }
        return out;
    }

    protected void fctCOMMON_PingOn(){
        this.log.info("MessageProcessingCommon -> Execution de la fonction : PingOn");
        if (sckDemon != null) { this.sckDemon.pingServer.setStatut(PingServer.STATUS_STARTED); }
    }

    /**
     * Fonction de KeepAlive
     */
    protected ExchangeMessage fctCOMMON_KeepAlive(){
        this.log.info("MessageProcessingCommon -> Execution de la fonction : KeepAlive");
        SimpleDateFormat formater = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm:ss");
        ExchangeMessage out = null;
        // Answers with an empty keepAlive reply and code 0; it reads no input and changes no state
        // other than the daemon frame's error display.
        out = MessageProcessingTools.generateRequest("keepAlive", "", 0, 0);
        if (sckDemon != null) { sckDemon.sendCommand(out); }
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(0); }
        return out;
    }

    /**
    * Fonction permettant de fermer la frame de la progressBar
    */
    protected ExchangeMessage fctCOMMON_KillProgressBarFrame(){
        this.log.info("MessageProcessingCommon -> Execution de la fonction : KillProgressBarFrame");
        ExchangeMessage out = null;

        if (daemonGuiTools.getProgressBarFrame() != null) {
            // Only hides the progress bar frame without disposing it, so the same frame can be
            // shown again later, for example as the owner of the bearer code dialog.
            this.daemonGuiTools.getProgressBarFrame().setVisible(false);
        }

        out = MessageProcessingTools.generateRequest("killProgressBar", "", 0, 0);
        if (sckDemon != null) { this.sckDemon.sendCommand(out); }
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(0); }
        return out;
    }

    /**
     * Fonction permettant d'afficher à l'écran la réponse du server sous la forme d'une fenêtre.
     */
    protected ExchangeMessage fctCOMMON_ShowApiFrame(Element root, int APItype){

        ExchangeMessage out = null;
        // With API_NULL the groups are always shown. With API_STS they are shown only if the
        // configuration flag is set; otherwise this block is skipped, but the reply below is still
        // sent.
        if (APItype==API_NULL || (DaemonConfiguration.afficherGroupesInformationsSTS && APItype==API_STS )) {
            this.log.info("MessageProcessingCommon -> Execution de la fonction : SHOW_API_FRAME");
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setFonctionExecutee("SHOWAPIFRAME");
            }

            try {
                org.jdom.Element buf = root.getChild("function").getChild("buffer");
                List<org.jdom.Element> lstElt = buf.getChildren("GRP");

                // Each GRP child opens one information window built from its BUFFER, its ERROR
                // (parsed as an integer) and its TITLE.
                for (int i = 0; i < lstElt.size(); i++) {
                    StreamSV str = new StreamSV();
                    org.jdom.Element record = lstElt.get(i);

                    str.setBuffer(record.getChild("BUFFER").getValue());
                    // A non-numeric ERROR value or a missing child throws and ends the loop.
                    // Windows already opened stay open, the remaining groups are skipped, and the
                    // error is only logged.
                    str.setError(Integer.parseInt(record.getChild("ERROR").getValue()));

                    String title = record.getChild("TITLE").getValue();
                    boolean decode = true;
                    // DECODE is optional. Decoding stays on unless the element exists and its text
                    // is exactly "0".
                    if (record.getChild("DECODE") != null) {
                        if (record.getChild("DECODE").getValue().equals("0")) decode = false;
                    }
                    new FRM_GroupesInformations(title, str, decode, true, true, true);
                }

            } catch (Exception e) {
                this.log.error("Erreur dans la fonction fctShowApiFrame !", e);
            }
        }
        // The reply is always code 0 with an empty buffer, whether the windows were shown,
        // filtered out or stopped by an exception.
        out = MessageProcessingTools.generateRequest("showApiFrame", "", 0, 0);
        if (sckDemon != null ) { this.sckDemon.sendCommand(out); }
        if (daemonGuiTools.getDaemonFrame() != null) { daemonGuiTools.getDaemonFrame().setErreur(0); }
        return out;
    }
}
