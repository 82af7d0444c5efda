/*
 * Receives each XML request string from the daemon's socket, parses it, reads the function name
 * under function/name and dispatches the parsed root element to a handler registered under that
 * upper-cased name in a map filled once by the constructor. Most handlers forward to a
 * MessageProcessingJNA instance built over the same socket and GUI helpers. A few (version, file
 * writing, dialogs, sesam.ini mode) are implemented here and send their reply over the socket
 * themselves before returning it. After each call, responses whose function name starts with SSV_,
 * SRT_, STS_, EVP_, CLM_ or TSV_ have their timing pushed into a static statistics map. That map
 * is shared by all instances, and each of its lists is capped at 50 entries.
 */
package fr.pelneno;

import com.cegedim.clm.regulatory.model.CPSCard;

import fr.pelneno.cardreader.services.MessageProcessingCommon;
import fr.pelneno.cardreader.services.MessageProcessingInterface;
import fr.pelneno.cardreader.services.MessageProcessingJNA;
import fr.pelneno.cardreader.services.MessageProcessingTools;
import fr.pelneno.cardreader.tools.ZipTools;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.visualEditor.FRM_Question;
import fr.pelneno.gui.visualEditor.FRM_Question2;
import fr.pelneno.gui.visualEditor.FRM_Question3;
import fr.pelneno.gui.windowBuilder.FRM_Popup;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.socket.ConnexionSocket_Demon;
import fr.pelneno.utils.CartesVirtuelles;
import fr.pelneno.webserver.restapi.objects.MethodDatas;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Traitement des requêtes reçues par le démon <br>
 * Cette classe aiguille les différentes requêtes vers leur traitement <br>
 * Elle met également les statistiques d'exécution à disposition dans une Map<br>
 * 
 */
public class TraitementSV {

  public static final Logger logger = LogManager.getLogger(TraitementSV.class);

  /**
   * Backend that performs most requests; it is created in the constructor, so it is non-null once
   * the object exists.
   */
  private MessageProcessingInterface messageProcess = null;

  /**
   * Maps an upper-case request name to its handler; a handler returning null yields no response to
   * the caller and no statistics entry.
   */
  private final Map<String, Function<Element, ExchangeMessage>> methodHandlers = new HashMap<>();

  /**
   * Cap on each statistics list; addAdata drops the oldest entry once a list grows past it.
   */
  private static final int MAX_DATAS_STACK = 50;

  /**
   * Socket back to the caller; every send in this class is guarded by a null check, so a null
   * socket only suppresses sending.
   */
  public ConnexionSocket_Demon sckDemon = null;

  private DaemonGuiTools daemonGuiTools = null;

  /**
   * Static, so one map keyed by String to CPSCard is shared by every instance, backed by a
   * ConcurrentHashMap.
   */
  public static ConcurrentHashMap<String,CPSCard> cacheCartographie = new ConcurrentHashMap<>();

  //Statistiques d'exécution par méthode
  private static final ConcurrentMap<String, List<MethodDatas>> mapStatistiques = new ConcurrentHashMap<>();


  /**
   * Returns the live map itself, so callers see entries as addAdata adds them; keys are response
   * function names plus HISTORY.
   */
  public static ConcurrentMap<String, List<MethodDatas>> getMapStatistiques() {
    return mapStatistiques;
  }


  /**
   * The socket and GUI helpers are stored before the JNA processor is built because it receives
   * them; handlers are registered last and read messageProcess only when invoked.
   */
  public TraitementSV(ConnexionSocket_Demon sckDemon, DaemonGuiTools daemonGuiTools) {
    this.sckDemon = sckDemon;
    this.daemonGuiTools = daemonGuiTools;
    this.messageProcess = new MessageProcessingJNA(this.sckDemon, this.daemonGuiTools);
    initializeHandlers();
  }


  /**
   * Keys are upper case because processMessage upper-cases the incoming name before lookup;
   * putting the same key twice would keep only the later handler.
   */
  private void initializeHandlers() {
    methodHandlers.put("DISCONNECT", root -> messageProcess.COMMON_Disconnect());
    // SHUTDOWN, ACCESS, PINGON and the three question handlers return null, so processMessage
    // returns null for them and records no statistics.
    methodHandlers.put("SHUTDOWN", root -> {
      messageProcess.COMMON_Shutdown();
      return null;
    });
    methodHandlers.put("ACCESS", root -> {
      messageProcess.SV_Access(root);
      return null;
    });
    methodHandlers.put("IMPULSION", root -> messageProcess.COMMON_Impulsion(root));
    methodHandlers.put("PINGON", root -> {
      messageProcess.COMMON_PingOn();
      return null;
    });
    methodHandlers.put("KEEPALIVE", root -> messageProcess.COMMON_KeepAlive());
    methodHandlers.put("KILLPROGRESSBAR", root -> messageProcess.COMMON_KillProgressBarFrame());
    methodHandlers.put("VERSION", root -> fctGetVersion());
    methodHandlers.put("UPDATEFILE", root -> fctUpdateFile(root));
    methodHandlers.put("CODEPORTEUR", root -> messageProcess.COMMON_GetCodePorteur(root));
    methodHandlers.put("ZONEMSG", root -> messageProcess.COMMON_GetZoneMessages(root));
    methodHandlers.put("SCANCODE", root -> messageProcess.COMMON_ScanCode());
    methodHandlers.put("POSERQUESTION3", root -> {
      fctPoserQuestion3(root);
      return null;
    });
    methodHandlers.put("POSERQUESTION2", root -> {
      fctPoserQuestion2(root);
      return null;
    });
    methodHandlers.put("POSERQUESTION", root -> {
      fctPoserQuestion(root);
      return null;
    });
    methodHandlers.put("CONFIRMDIALOG", root -> fctConfirmDialog(root));
    methodHandlers.put("POPUPDIALOG", root -> fctPopupDialog(root));
    // Both frames open through the same call and differ only by the API constant passed.
    methodHandlers.put("SHOWSTS", root -> messageProcess.COMMON_ShowApiFrame(root, MessageProcessingCommon.API_STS));
    methodHandlers.put("VISUGROUPES", root -> messageProcess.COMMON_ShowApiFrame(root, MessageProcessingCommon.API_NULL));
    methodHandlers.put("MAPPCSC", root -> messageProcess.SV_MapPCSC(root));
    methodHandlers.put("GETCPSRESSOURCE", root -> messageProcess.COMMON_GetCPSRessource(root));
    methodHandlers.put("SETCARTEVIRTUELLE", root -> messageProcess.SV_SetCarteVirtuelle(root));
    methodHandlers.put("RAZCARTEVIRTUELLE", root -> messageProcess.SV_DeleteCarteVirtuelle());
    methodHandlers.put("SETSESAMINIMODECAS", root -> fctUpdateSesamIniModeCas(root));
    methodHandlers.put("CRYPTO_CERTIFICAT_CPS", root -> messageProcess.SV_GetCPSCertificate(root));
    methodHandlers.put("CRYPTO_LIRECARTEPS", root -> messageProcess.TLSI_CryptoLireCartePS(root));
    //
    // SSV
    //
    methodHandlers.put("SSV_LIREDATELECTEUR", root -> messageProcess.SSV_LireDateLecteur(root));
    methodHandlers.put("SSV_MAJDATELECTEUR", root -> messageProcess.SSV_MajDateLecteur(root));
    methodHandlers.put("SSV_LIRECARTEPS", root -> messageProcess.SSV_LireCartePS(root));
    methodHandlers.put("SSV_LIRECONFIG", root -> messageProcess.SSV_LireConfig(root));
    methodHandlers.put("SSV_LIREDROITSVITALE", root -> messageProcess.SSV_LireDroitsVitale(root));
    methodHandlers.put("SSV_CHARGERAPPLI", root -> messageProcess.SSV_ChargerAppli(root));
    methodHandlers.put("SSV_FORMATERFACTURES", root -> messageProcess.SSV_FormaterFactures(root));
    // Both secure-invoice entries share one method; only the boolean differs, true for the ADD7
    // variant.
    methodHandlers.put("SSV_SECURISERFACTURE", root -> messageProcess.SSV_SecuriserFacture(root, false));
    methodHandlers.put("SSV_SECURISERFACTURE_ADD7", root -> messageProcess.SSV_SecuriserFacture(root, true));
    methodHandlers.put("SSV_TRADUIREARL", root -> messageProcess.SSV_TraduireARL(root));
    methodHandlers.put("SSV_FORMATERLOT", root -> messageProcess.SSV_FormaterLot(root));
    methodHandlers.put("SSV_FORMATERFICHIER", root -> messageProcess.SSV_FormaterFichier(root));
    methodHandlers.put("SSV_FORMATERFACTURES2", root -> messageProcess.SSV_FormaterFactures2(root));
    methodHandlers.put("SSV_CHIFFRERFACTURE", root -> messageProcess.SSV_ChiffrerFacture(root));
    methodHandlers.put("SSV_SIGNERFACTUREVITALE", root -> messageProcess.SSV_SignerFactureVitale(root));
    methodHandlers.put("SSV_SIGNERFACTURECPS", root -> messageProcess.SSV_SignerFactureCPS(root));
    methodHandlers.put("SSV_FORMATERLOT2", root -> messageProcess.SSV_FormaterLot2(root));
    methodHandlers.put("SSV_SIGNERLOTCPS", root -> messageProcess.SSV_SignerLotCPS(root));
    methodHandlers.put("SSV_CALCULERHASHFACTUREASSURE", root -> messageProcess.SSV_CalculerHashFactureAssure(root));
    methodHandlers.put("SSV_AJOUTERSIGNATUREASSUREFACTURE", root -> messageProcess.SSV_AjouterSignatureAssureFacture(root));
    methodHandlers.put("SSV_IDENTIFIERTLA", root -> messageProcess.SSV_IdentifierTLA(root));
    methodHandlers.put("SSV_CHARGERDONNEESTLA", root -> messageProcess.SSV_ChargerDonneesTLA(root));
    methodHandlers.put("SSV_DECHARGERFSETLA", root -> messageProcess.SSV_DechargerFseTLA(root));
    methodHandlers.put("SSV_DECHARGERBENEFICIAIRES", root -> messageProcess.SSV_DechargerBeneficiaires(root));
    methodHandlers.put("SSV_TRADUIREFSE", root -> messageProcess.SSV_TraduireFse(root));
    methodHandlers.put("SSV_EFFACERTLA", root -> messageProcess.SSV_EffacerTLA(root));
    methodHandlers.put("SSV_CHARGERFACTURESPDT", root -> messageProcess.SSV_ChargerFacturesPdt(root));
    methodHandlers.put("SSV_DECHARGERFACTURESPDT", root -> messageProcess.SSV_DechargerFacturePdt(root));
    //
    // SRT
    //
    methodHandlers.put("SRT_LIREVERSION", root -> messageProcess.SRT_LireVersion(root));
    methodHandlers.put("SRT_SAUVEGARDERREFERENTIEL", root -> messageProcess.SRT_SauvegarderReferentiel(root));
    methodHandlers.put("SRT_RECHERCHERPARMOTCLE", root -> messageProcess.SRT_RechercheParMotCle(root));
    methodHandlers.put("SRT_RECHERCHERPARFILTRE", root -> messageProcess.SRT_RechercherParFiltre(root));
    methodHandlers.put("SRT_APPLIQUERREGLE", root -> messageProcess.SRT_AppliquerRegle(root));
    methodHandlers.put("SRT_CONSULTERDONNEE", root -> messageProcess.SRT_ConsulterDonnee(root));
    methodHandlers.put("SRT_CONSULTERDONNEELISTE", root -> messageProcess.SRT_ConsulterDonneeListe(root));
    methodHandlers.put("SRT_MODIFIERDONNEE", root -> messageProcess.SRT_ModifierDonnee(root));
    methodHandlers.put("SRT_ANNULERMODIFICATION", root -> messageProcess.SRT_AnnulerModification(root));
    methodHandlers.put("SRT_CONTROLECOMPLET", root -> messageProcess.SRT_ControleComplet(root));
    // Registered with the SRT entries but forwarded to an SV_ method of the processor.
    methodHandlers.put("_SERVEUR_RECHERCHERCODECCAM", root -> messageProcess.SV_RechercherCodeCCAM(root));
    //
    // STS
    //
    methodHandlers.put("STS_LIREVERSION", root -> messageProcess.STS_LireVersion(root));
    methodHandlers.put("STS_ASSISTANCE", root -> messageProcess.STS_Assistance(root));
    methodHandlers.put("STS_TARIFICATION", root -> messageProcess.STS_Tarification(root));
    //
    // EVP
    //
    methodHandlers.put("EVP_CREATESPOTFILE", root -> messageProcess.EVP_CreateSpotFile(root));
    methodHandlers.put("EVP_CREATESPOTFILEJSON", root -> messageProcess.EVP_CreateSpotFileJson(root));
    methodHandlers.put("EVP_EXECUTESPARAM", root -> messageProcess.EVP_ExecuteSparam(root));
    //
    // CLM
    //
    methodHandlers.put("CLM_GENERICCALL", root -> messageProcess.CLM_GenericCall(root));
    //
    // TSV
    //
    methodHandlers.put("TSV_ADRI", root -> messageProcess.TSV_Adri(root));
    methodHandlers.put("TSV_IMTI", root -> messageProcess.TSV_Imti(root));
    methodHandlers.put("TSV_ADRI_HF", root -> messageProcess.TSV_AdriHF(root));
    methodHandlers.put("TSV_IMTI_HF", root -> messageProcess.TSV_ImtiHF(root));
    methodHandlers.put("TSV_TPG_ABONNEMENT", root -> messageProcess.TSV_TpgAbonnement(root));
    methodHandlers.put("TSV_TPG_CONVENTION", root -> messageProcess.TSV_TpgConvention(root));
    methodHandlers.put("TSV_TPG_IDB", root -> messageProcess.TSV_TpgIdb(root));
    methodHandlers.put("TSV_TPG_CLC", root -> messageProcess.TSV_TpgClc(root));
    methodHandlers.put("TSV_INTER_AMC", root -> messageProcess.TSV_InterAMC(root));
    methodHandlers.put("TSV_ETAT_AMC", root -> messageProcess.TSV_EtatAMC(root));
    methodHandlers.put("TSV_INSI", root -> messageProcess.TSV_Insi(root));
    methodHandlers.put("TSV_APCV_LECTURE_NFC", root -> messageProcess.APCV_LectureCarteNFC(root));
    methodHandlers.put("TSV_APCV_AUT_UTILISATEUR", root -> messageProcess.APCV_AuthentifierUtilisateurProximite(root));
    methodHandlers.put("TSV_APCV_RESTITUER_CONTEXTE", root -> messageProcess.APCV_RestituerContexte(root));
    methodHandlers.put("TSV_APCV_DETRUIRE_CONTEXTE", root -> messageProcess.APCV_DetruireContexte(root));
    methodHandlers.put("TSV_APCV_SIGNER_VITALE", root -> messageProcess.APCV_SignerVitale(root));
    //
    // ESKAP
    //
    methodHandlers.put("ESKAP_GENERICCALL", root -> messageProcess.ESKAP_GenericCall(root));
    //
    // TLSI
    //
    methodHandlers.put("TLSI_GETCERTIFICATE", root -> messageProcess.TLSI_GetCertificate(root));
    methodHandlers.put("TLSI_SIGNASSERTION", root -> messageProcess.TLSI_SignAssertion(root));
  }


  /**
   * Dispatcher pour le traitement des messages
   * 
   * @param message
   * @return
   */
  public ExchangeMessage processMessage(String message) {
    ExchangeMessage responseMessage = null;
    Element root = null;
    String methodName = "UNDEFINED";
    // A fresh UUID per call tags the IN and OUT log lines so the two can be matched when calls
    // overlap.
    String idTransaction = UUID.randomUUID().toString();
    // Start stamp kept as 14 digits, year down to second, for the statistics entry.
    String dateJour = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    long startingTime = System.currentTimeMillis();
    long endingTime = startingTime;
    try {
      SAXBuilder builder = new SAXBuilder();
      // Pas de résolution d'entités externes dans les messages reçus
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // Malformed XML throws here and lands in the catch below with methodName still UNDEFINED.
      root = builder.build(new StringReader(message)).getRootElement();
      // Reads root/function/name; a missing function or name element raises a
      // NullPointerException, also caught below. Example: a name of ssv_lireConfig becomes
      // SSV_LIRECONFIG and matches that handler.
      methodName = root.getChild("function").getChild("name").getValue().toUpperCase();

      logger.info("[IN ] <<< - {} - Début d'execution de la méthode : {}", idTransaction, methodName);

      // Switches the progress frame, when one exists, to indeterminate mode before the handler
      // runs.
      if (daemonGuiTools.getProgressBarFrame() != null) {
        daemonGuiTools.getProgressBarFrame().setIndeterminatedMode(true);
      }

      Function<Element, ExchangeMessage> handler = methodHandlers.get(methodName);
      if (handler != null) {
        responseMessage = handler.apply(root);
      } else {
        logger.warn("la fonction [" + methodName + "] n'est pas disponible !");
        // Envoi d'une erreur
        responseMessage = MessageProcessingTools.generateRequest(methodName, "", 0, -1);
        // The error reply carries the unknown name, an empty buffer and error -1, and is also
        // returned to the caller.
        if (sckDemon != null)
          sckDemon.sendCommand(responseMessage);
      }
      // Elapsed time covers the handler's whole run, including any wait on a dialog.
      endingTime = System.currentTimeMillis();
    } catch (Exception e) {
      // Any exception from parsing or from a handler is logged and shown in a modal dialog;
      // responseMessage then stays null, so nothing is recorded.
      logger.error("Impossible de traiter le message reçu ! ", e);
      endingTime = System.currentTimeMillis();
      JOptionPane.showMessageDialog(null, "Impossible de traiter le message reçu !", "Informations", JOptionPane.INFORMATION_MESSAGE);
    }

    // Statistics use the function name and API error carried by the response; names with other
    // prefixes, such as ESKAP_ or TLSI_, are not recorded.
    if (responseMessage != null) {
      String methodNameValue = responseMessage.getNomFonction().toUpperCase();
      if (methodNameValue.startsWith("SSV_") || methodNameValue.startsWith("SRT_") || methodNameValue.startsWith("STS_") || methodNameValue.startsWith("EVP_")
          || methodNameValue.startsWith("CLM_") || methodNameValue.startsWith("TSV_")) {
        addAdata(new MethodDatas(responseMessage.getNomFonction(), endingTime - startingTime, dateJour, responseMessage.getErreurApi()));
      }
    }

    // Logged even after a failure, with the time measured up to the catch.
    logger.info("[OUT] >>> - {} - Fin d'execution de la méthode : {} en {} ms", idTransaction, methodName, endingTime - startingTime);

    return responseMessage;
  }


  /**
   * Enregistre les datas d'une méthode dans les listes correspondantes, gère aussi la taille maximale des listes.
   *
   * @param methodData
   */
  private void addAdata(MethodDatas methodData) {
    // The same entry goes into both the shared HISTORY list and the per-method list, newest at
    // index 0.
    List<MethodDatas> lstHistory = mapStatistiques.get("HISTORY");
    List<MethodDatas> lstDatas = mapStatistiques.get(methodData.getName());

    // Lists are created on first use of a key.
    if (lstHistory == null) {
      lstHistory = new ArrayList<>();
      mapStatistiques.put("HISTORY", lstHistory);
    }
    if (lstDatas == null) {
      lstDatas = new ArrayList<>();
      mapStatistiques.put(methodData.getName(), lstDatas);
    }

    lstHistory.addFirst(methodData);

    lstDatas.addFirst(methodData);

    // One entry is added per call, so a list exceeds the cap by at most one and removing index 50
    // drops the oldest. Example: with 50 entries, a 51st goes to index 0 and the one pushed to
    // index 50 is removed.
    if (lstHistory.size() > MAX_DATAS_STACK) {
      lstHistory.remove(MAX_DATAS_STACK);
    }

    if (lstDatas.size() > MAX_DATAS_STACK) {
      lstDatas.remove(MAX_DATAS_STACK);
    }
  }


  /**
   * Affichage d'une question ayant 3 réponses possibles
   * 
   * @param root
   */
  private void fctPoserQuestion3(Element root) {
    logger.info("Execution de la fonction : POSER_QUESTION3");
    ExchangeMessage out = null;
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setFonctionExecutee("POSERQUESTION3");
    // In silent mode no window opens; a poserQuestion reply with an empty buffer and error 0 is
    // sent instead.
    if (DaemonConfiguration.modeSilencieux) {
      if (sckDemon != null)
        sckDemon.sendCommand(MessageProcessingTools.generateRequest("poserQuestion", "", 0, 0));
      if (daemonGuiTools.getDaemonFrame() != null)
        daemonGuiTools.getDaemonFrame().setErreur(0);
    } else {
      // The form receives the request element and the socket; this method itself sends nothing in
      // this branch.
      FRM_Question3 frmQuestion = new FRM_Question3(root, sckDemon);
      frmQuestion.setVisible(true);
      // On attend que la boite de dialogue soit fermee pour passer a la suite
      while (frmQuestion.isVisible()) {
        try {
          // Polls visibility every 500 ms, blocking the dispatching thread until the dialog
          // closes; interruptions are ignored and polling continues.
          Thread.sleep(500);
        } catch (Exception e) {}
      }
    }
  }


  /**
   * Affichage d'une question ayant 2 réponses possibles
   * 
   * @param root
   */
  private void fctPoserQuestion2(Element root) {
    logger.info("Execution de la fonction : POSER_QUESTION2");
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setFonctionExecutee("POSERQUESTION2");
    // Same flow as the three-answer question, except that the silent reply carries 0 as its
    // buffer.
    if (DaemonConfiguration.modeSilencieux) {
      if (sckDemon != null)
        sckDemon.sendCommand(MessageProcessingTools.generateRequest("poserQuestion", "0", 0, 0));
      if (daemonGuiTools.getDaemonFrame() != null)
        daemonGuiTools.getDaemonFrame().setErreur(0);
    } else {
      FRM_Question2 frmQuestion = new FRM_Question2(root, sckDemon);
      frmQuestion.setVisible(true);
      // Blocks in 500 ms steps until the form is hidden.
      while (frmQuestion.isVisible()) {
        try {
          Thread.sleep(500);
        } catch (Exception e) {}
      }
    }
  }


  /**
   * Affichage d'une question Simple
   * 
   * @param root
   */
  private void fctPoserQuestion(Element root) {
    logger.info("Execution de la fonction : POSER_QUESTION");
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setFonctionExecutee("POSERQUESTION");
    // No silent-mode branch here: the form always opens and the call blocks until it is hidden.
    FRM_Question frmQuestion = new FRM_Question(root, sckDemon);
    frmQuestion.setVisible(true);
    while (frmQuestion.isVisible()) {
      try {
        Thread.sleep(500);
      } catch (Exception e) {}
    }
  }


  /**
   * Affichage d'une question simple puis renvoi de la réponse de l'utilisateur au service
   * 
   * @param root
   * @return
   */
  private ExchangeMessage fctConfirmDialog(Element root) {
    logger.info("Execution de la fonction : CONFIRM_DIALOG");
    ExchangeMessage out = null;
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setFonctionExecutee("CONFIRMDIALOG");
    // Silent mode replies with an empty reponse element and leaves the frame's error display
    // untouched.
    if (DaemonConfiguration.modeSilencieux) {
      String bufferReturn = "<reponse></reponse>";
      out = MessageProcessingTools.generateRequest("confirmDialog", bufferReturn, 0, 0);
      if (sckDemon != null)
        sckDemon.sendCommand(out);
    } else {
      Element buffer = root.getChild("function").getChild("buffer");
      FRM_Popup frm = new FRM_Popup(FRM_Popup.CONST_MODE_CONFIRMATION, buffer);
      // The value is read straight after construction and wrapped in a reponse element, e.g. 1
      // gives <reponse>1</reponse>.
      int retValue = frm.getReturnValue();
      String bufferReturn = "<reponse>" + retValue + "</reponse>";
      out = MessageProcessingTools.generateRequest("confirmDialog", bufferReturn, 0, 0);
      if (sckDemon != null)
        sckDemon.sendCommand(out);
      if (daemonGuiTools.getDaemonFrame() != null)
        daemonGuiTools.getDaemonFrame().setErreur(0);
    }
    return out;
  }


  /**
   * Affichage d'une question simple sans réponse
   * 
   * @param root
   * @return
   */
  private ExchangeMessage fctPopupDialog(Element root) {
    logger.info("Execution de la fonction : POPUP_DIALOG");
    ExchangeMessage out = null;
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setFonctionExecutee("POPUPDIALOG");
    Element buffer = root.getChild("function").getChild("buffer");
    // The popup object is not kept; the reply is built once the constructor returns, with an empty
    // buffer and error 0.
    new FRM_Popup(FRM_Popup.CONST_MODE_MESSAGE, buffer);
    out = MessageProcessingTools.generateRequest("popupDialog", "", 0, 0);
    if (sckDemon != null)
      sckDemon.sendCommand(out);
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setErreur(0);
    return out;
  }


  /**
   * Modifie la donnée modeCAS dans le fichier sesam.ini suite à l'appel de la méthode correspondante
   * 
   * @param root
   * @return
   */
  private ExchangeMessage fctUpdateSesamIniModeCas(Element root) {
    logger.info("Execution de la fonction : SESAM_INI MODE CAS");
    ExchangeMessage out = null;
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setFonctionExecutee("SESAM_INI_MODE_CAS");
    Element buf = root.getChild("function").getChild("buffer");
    // Defaults to true; only a parsed value of exactly 0 turns it off. Example: 0 gives false, 2
    // gives true, and a missing element or text such as abc also leaves true because the exception
    // is swallowed.
    boolean modeCAS = true;
    try {
      int val = Integer.parseInt(buf.getChild("modeCAS").getValue());
      if (val == 0)
        modeCAS = false;
    } catch (Exception e) {}
    int rep = 0;
    // The update's result code is sent back as the reply buffer text, while the error field stays
    // 0 whatever it is.
    CartesVirtuelles cv = new CartesVirtuelles(FsvWrapper.getSocle());
    rep = cv.update_sesam_ini_modeCAS(modeCAS);

    out = MessageProcessingTools.generateRequest("setSesamIniModeCAS", "" + rep, 0, 0);

    if (sckDemon != null)
      sckDemon.sendCommand(out);
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setErreur(0);
    return out;
  }


  /**
   * Ecriture d'un fichier envoyé par le serveur (API.envoyerFichierAPI) : FICHIER (zip en Base64),
   * TAILLE (taille du fichier décompressé), DESTINATION (chemin du fichier sur le poste)
   * 
   * @param root
   * @return
   */
  private ExchangeMessage fctUpdateFile(Element root) {
    logger.info("Execution de la fonction : updateFile()");
    ExchangeMessage out = null;
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setFonctionExecutee("updateFile");
    Element buf = root.getChild("function").getChild("buffer");
    int erreur = 0;
    try {
      // FICHIER is Base64 text of zipped data, decoded and then unzipped; the result length must
      // equal TAILLE before anything is written. Example: TAILLE 1024 with 1000 unzipped bytes
      // gives error -1 and no write.
      byte[] fichier = ZipTools.unzipDataFromBytes(new Base64().decode(buf.getChildText("FICHIER")));
      // Files.write with no options creates the file at DESTINATION or truncates an existing one.
      if (fichier.length == Integer.parseInt(buf.getChildText("TAILLE")))
        Files.write(Paths.get(buf.getChildText("DESTINATION")), fichier);
      else
        erreur = -1;
    } catch (Exception e) {
      // Missing children, a non-numeric TAILLE, bad Base64, unzip failures and write failures all
      // end here with error -1.
      logger.error("Impossible d'écrire le fichier reçu", e);
      erreur = -1;
    }
    // The same error code goes into the reply and into the frame's error display.
    out = MessageProcessingTools.generateRequest("updateFile", "", 0, erreur);
    if (sckDemon != null)
      sckDemon.sendCommand(out);
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setErreur(erreur);
    return out;
  }


  /**
   * Récupération de la version du démon
   * 
   * @return
   */
  private ExchangeMessage fctGetVersion() {
    logger.info("Execution de la fonction : getVersion()");
    ExchangeMessage out = null;
    if (daemonGuiTools.getDaemonFrame() != null)
      daemonGuiTools.getDaemonFrame().setFonctionExecutee("getVersion");
    try {
      // The daemon version constant is wrapped in a record element with a versionDemon child as
      // the reply buffer.
      out = MessageProcessingTools.generateRequest("getVersion", "<record><versionDemon>" + DemonMain.CONST_DAEMON_VERSION + "</versionDemon></record>", 0, 0);
      if (sckDemon != null)
        sckDemon.sendCommand(out);
      if (daemonGuiTools.getDaemonFrame() != null)
        daemonGuiTools.getDaemonFrame().setErreur(0);
    } catch (Exception e) {
      // On any exception an empty reply with error -1 is sent instead; the frame's error display
      // is not updated on this path.
      out = MessageProcessingTools.generateRequest("getVersion", "", 0, -1);
      if (sckDemon != null)
        sckDemon.sendCommand(out);
    }
    return out;
  }


}
