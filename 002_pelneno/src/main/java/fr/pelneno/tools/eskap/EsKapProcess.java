/*
 * Runs a batch of named commands against a smart-card reader found through PC/SC and gathers one
 * result per command into a new KapLstMethods. The request arrives either as an object or as
 * Base64-encoded UTF-8 JSON, and both constructors then call initialization, which picks the
 * terminal and creates the EsKapWrapper. process() must follow construction: it reads the stored
 * request, the chosen terminal and the wrapper, and sends each command to the wrapper in list
 * order. toJsonB64 reverses the string constructor's decoding, so a result can travel back in the
 * same form.
 */
package fr.pelneno.tools.eskap;

import com.google.gson.Gson;

import fr.pelneno.network.service.BackofficeService;
import fr.pelneno.tools.eskap.beans.KapLstMethods;
import fr.pelneno.tools.eskap.beans.KapMethod;
import fr.pelneno.tools.eskap.beans.KapResponse;
import jnasmartcardio.Smartcardio;

import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class EsKapProcess {

    /**
     * Request batch, kept for process(); it also supplies the optional reader name used during
     * initialization.
     */
    private KapLstMethods kapLstMethods = null;
    /**
     * Terminal picked by initialization; it stays null when no reader name matches, and that null
     * is then passed unchanged to every wrapper call and to the response's reader name.
     */
    private CardTerminal cardTerminalEsKap = null;
    private EsKapWrapper esKapWrapper = null;

    public EsKapProcess(KapLstMethods kapLstMethods) throws Exception {
        this.kapLstMethods = kapLstMethods;
        initialization();
    }

    /**
     * Decoding runs in two steps: Base64 to bytes, then UTF-8 text parsed by Gson into
     * KapLstMethods. Invalid Base64 or malformed JSON throws here, before any reader is looked up.
     */
    public EsKapProcess(String rawBufferB64) throws Exception {
        String rawBuffer = new String(Base64.getDecoder().decode(rawBufferB64), StandardCharsets.UTF_8);
        kapLstMethods = new Gson().fromJson(rawBuffer, KapLstMethods.class);
        initialization();
    }

    /**
     * Chooses the reader by case-insensitive substring match and creates the wrapper; both
     * constructors call it exactly once, after kapLstMethods is set.
     */
    private void initialization() throws Exception {
        String cardReaderName = "kapelse es-kap+ ccid interface slot0";
        if (kapLstMethods.getReaderName() != null && !kapLstMethods.getReaderName().isEmpty()) {
            log.info("Lecteur passé en paramètre : " + kapLstMethods.getReaderName());
            // Lowercased because every terminal name is lowercased before the contains test, so a
            // name like "Slot0" still matches "slot0".
            cardReaderName = kapLstMethods.getReaderName().toLowerCase();
        }

        String os = System.getProperty("os.name").toLowerCase();
        // On macOS the system property naming the PC/SC library is set before the provider is
        // registered and the factory is built below.
        if (os.contains("mac")) {
            System.setProperty("sun.security.smartcardio.library", "/System/Library/Frameworks/PCSC.framework/Versions/Current/PCSC");
        }

        // Security.addProvider does nothing and returns -1 if a provider with the same name is
        // already installed, so building several instances does not add duplicates.
        Security.addProvider(new Smartcardio());
        // The third argument asks for the provider by name instead of the platform's default PC/SC
        // provider.
        TerminalFactory factory = TerminalFactory.getInstance("PC/SC", null, "JNA2PCSC");
        List<CardTerminal> terminals = factory.terminals().list();
        // The first terminal that passes either test wins and the loop stops, so with two matching
        // readers the one listed first by the factory is used.
        for (CardTerminal terminal : terminals) {
            String terminalName = terminal.getName().toLowerCase();
            // A substring test, so "kapelse es-kap+ ccid interface slot0 00" matches the default
            // name "kapelse es-kap+ ccid interface slot0".
            boolean isTerminalNameInKapLstMethods = terminalName.contains(cardReaderName);
            // Second route to a match: any name from the BackofficeService list, lowercased, that
            // appears inside the terminal name; this can select a reader even when the requested
            // name matches nothing.
            boolean isTerminalNameInListStoredLocally = BackofficeService.getLstTerminalNameCompatibleForEscapeCommunication().stream().anyMatch(device -> terminalName.contains(device.toLowerCase()));
            if (isTerminalNameInKapLstMethods || isTerminalNameInListStoredLocally) {
                cardTerminalEsKap = terminal;
                log.info("Kapelse eS KAP+ found : " + cardTerminalEsKap.getName());
                break;
            }
        }
        // Created whether or not a terminal was found.
        esKapWrapper = new EsKapWrapper();
    }

    /**
     * UTF-8 here mirrors the UTF-8 decoding in the string constructor, so the output can be read
     * back by that constructor.
     */
    public String toJsonB64(KapLstMethods obj) throws Exception {
        String jsonOutput = new Gson().toJson(obj);
        return Base64.getEncoder().encodeToString(jsonOutput.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the commands one at a time in request order and returns a new object; the request is
     * not replaced, only its null parameter maps are filled in. With a null request the result
     * holds just the reader name and an empty list. Any exception thrown while handling one
     * method, such as a parse failure, leaves the loop and the caller gets no partial result.
     */
    public KapLstMethods process() throws Exception {
        // The response carries the name of the terminal actually used, or null when none was
        // found.
        KapLstMethods kapLstMethodsResponse = new KapLstMethods(cardTerminalEsKap != null ? cardTerminalEsKap.getName() : null);
        long startTimeGlobal = System.currentTimeMillis();
        if (kapLstMethods != null) {
            for (int i = 0; i < kapLstMethods.getLstMethods().size(); i++) {
                long startTimeMethod = System.currentTimeMillis();
                log.info("Traitement de la méthode ESKAP : " + kapLstMethods.getLstMethods().get(i).getName());
                KapMethod kapMethodIn = kapLstMethods.getLstMethods().get(i);
                String methodName = kapMethodIn.getName();
                // A missing parameter map becomes an empty one so that the get calls below return
                // null for absent keys; this changes the request object in place.
                if (kapMethodIn.getParameters() == null) {
                    kapMethodIn.setParameters(new HashMap<>());
                }
                KapMethod kapMethodOut;
                KapResponse ret = null;

                // Dispatch is by exact, case-sensitive name. A null name makes the switch throw
                // NullPointerException.
                switch (methodName) {
                    case "universalCommand": {
                        byte[] datas = null;
                        byte command = 0;
                        // The parsed int is narrowed to its low 8 bits: "200" gives (byte) -56 and
                        // "256" gives 0. A missing or non-numeric "command" throws
                        // NumberFormatException.
                        command = (byte) Integer.parseInt(kapMethodIn.getParameters().get("command"));
                        // "datas" is optional here; when absent the wrapper receives a null array.
                        if (kapMethodIn.getParameters().get("datas") != null) {
                            datas = Base64.getDecoder().decode(kapMethodIn.getParameters().get("datas"));
                        }
                        ret = esKapWrapper.universalCommand(cardTerminalEsKap, command, datas);
                    }
                    break;

                    case "listeEnregistrementsPatientBDD":
                        ret = esKapWrapper.listeEnregistrementsPatientBDD(cardTerminalEsKap);
                        break;

                    case "dechargerEnregistrementPatientBDD": {
                        // Absent keys are passed on as null; no value is checked or reformatted
                        // before the wrapper call.
                        String nir = kapMethodIn.getParameters().get("nirBeneficiaire");
                        String dateNaissance = kapMethodIn.getParameters().get("dateNaissance");
                        String rangNaissance = kapMethodIn.getParameters().get("rangNaissance");
                        ret = esKapWrapper.dechargerEnregistrementPatientBDD(cardTerminalEsKap, nir, dateNaissance, rangNaissance);
                    }
                    break;

                    case "activationFonctionnalite": {
                        String uuid = kapMethodIn.getParameters().get("uuid");
                        ret = esKapWrapper.activationFonctionnalite(cardTerminalEsKap, uuid);
                    }
                    break;

                    case "lectureConfiguration":
                        ret = esKapWrapper.lectureConfiguration(cardTerminalEsKap);
                        break;

                    case "listeEnregistrementsVitale":
                        ret = esKapWrapper.listeEnregistrementsVitale(cardTerminalEsKap);
                        break;

                    case "dechargerEnregistrementVitale": {
                        // The timestamp string goes to the wrapper unchanged, and the erase case
                        // below reads the same key in the same way.
                        String horodatage = kapMethodIn.getParameters().get("horodatage");
                        ret = esKapWrapper.dechargerEnregistrementVitale(cardTerminalEsKap, horodatage);
                    }
                    break;

                    case "effacerEnregistrementVitale": {
                        String horodatage = kapMethodIn.getParameters().get("horodatage");
                        ret = esKapWrapper.effacerEnregistrementVitale(cardTerminalEsKap, horodatage);
                    }
                    break;

                    case "chargementFacturePDT": {
                        String numeroFacture = kapMethodIn.getParameters().get("numeroFacture");
                        String numeroFacturationPS = kapMethodIn.getParameters().get("numeroFacturationPS");
                        String nirBeneficiaire = kapMethodIn.getParameters().get("nirBeneficiaire");
                        // Unlike "datas" above, "binaireFacture" is decoded with no null check, so
                        // a missing key throws before the wrapper is called.
                        byte[] binaireFacture = Base64.getDecoder().decode(kapMethodIn.getParameters().get("binaireFacture"));
                        ret = esKapWrapper.chargementFacturePDT(cardTerminalEsKap, numeroFacture, numeroFacturationPS, nirBeneficiaire, binaireFacture);
                    }
                    break;

                    case "dechargementFacturePDT": {
                        String numeroFacture = kapMethodIn.getParameters().get("numeroFacture");
                        ret = esKapWrapper.dechargementFacturePDT(cardTerminalEsKap, numeroFacture);
                    }
                    break;

                    case "effacerFacturePDT": {
                        String numeroFacture = kapMethodIn.getParameters().get("numeroFacture");
                        ret = esKapWrapper.effacerFacturePDT(cardTerminalEsKap, numeroFacture);
                    }
                    break;

                    case "listeFacturesPDT":
                        ret = esKapWrapper.listeFacturesPDT(cardTerminalEsKap);
                        break;

                    case "dechargementBinaireFactureEsKap": {
                        String numeroFacture = kapMethodIn.getParameters().get("numeroFacture");
                        ret = esKapWrapper.dechargementBinaireFactureEsKap(cardTerminalEsKap, numeroFacture);
                    }
                    break;

                    case "dechargementEntreeFormaterFacture": {
                        String numeroFacture = kapMethodIn.getParameters().get("numeroFacture");
                        ret = esKapWrapper.dechargementEntreeFormaterFacture(cardTerminalEsKap, numeroFacture);
                    }
                    break;

                    case "effacerFactureEsKap": {
                        String numeroFacture = kapMethodIn.getParameters().get("numeroFacture");
                        ret = esKapWrapper.effacerFactureEsKap(cardTerminalEsKap, numeroFacture);
                    }
                    break;

                    case "listeFacturesEsKap":
                        ret = esKapWrapper.listeFacturesEsKap(cardTerminalEsKap);
                        break;

                    case "listeFacturesEsKapV2":
                        ret = esKapWrapper.listeFacturesEsKapV2(cardTerminalEsKap);
                        break;

                    case "listeFacturesEsKapV3":
                        ret = esKapWrapper.listeFacturesEsKapV3(cardTerminalEsKap);
                        break;

                    case "listeFacturesEsKapV4":
                        ret = esKapWrapper.listeFacturesEsKapV4(cardTerminalEsKap);
                        break;

                    case "getEnteteFactureEsKap":
                        ret = esKapWrapper.getEnteteFactureEsKap(cardTerminalEsKap);
                        break;

                    case "setEnteteFactureEsKap": {
                        String entete = kapMethodIn.getParameters().get("entete");
                        ret = esKapWrapper.setEnteteFactureEsKap(cardTerminalEsKap, entete);
                    }
                    break;

                    case "dechargementOrdonnance": {
                        String numeroFacture = kapMethodIn.getParameters().get("numeroFacture");
                        // "format" is parsed as a decimal int; a missing or non-numeric value
                        // throws NumberFormatException.
                        int format = Integer.parseInt(kapMethodIn.getParameters().get("format"));
                        ret = esKapWrapper.dechargementOrdonnance(cardTerminalEsKap, numeroFacture, format);
                    }
                    break;

                    case "getActivationActesSerie":
                        ret = esKapWrapper.getActivationActesSerie(cardTerminalEsKap);
                        break;

                    case "setActivationActesSerie": {
                        // The four setters taking "statut" parse it the same way, so each fails
                        // alike on a missing or non-numeric value.
                        int statut = Integer.parseInt(kapMethodIn.getParameters().get("statut"));
                        ret = esKapWrapper.setActivationActesSerie(cardTerminalEsKap, statut);
                    }
                    break;

                    case "getActivationModePaiement":
                        ret = esKapWrapper.getActivationModePaiement(cardTerminalEsKap);
                        break;

                    case "setActivationModePaiement": {
                        int statut = Integer.parseInt(kapMethodIn.getParameters().get("statut"));
                        ret = esKapWrapper.setActivationModePaiement(cardTerminalEsKap, statut);
                    }
                    break;

                    case "dechargementModePaiement": {
                        String numeroFacture = kapMethodIn.getParameters().get("numeroFacture");
                        ret = esKapWrapper.dechargementModePaiement(cardTerminalEsKap, numeroFacture);
                    }
                    break;

                    case "getQrCode":
                        ret = esKapWrapper.getQrCode(cardTerminalEsKap);
                        break;

                    case "statutVendorId": {
                        String uuid = kapMethodIn.getParameters().get("uuid");
                        ret = esKapWrapper.statutVendorId(cardTerminalEsKap, uuid);
                    }
                    break;

                    case "getStatutActivationServices":
                        ret = esKapWrapper.getStatutActivationServices(cardTerminalEsKap);
                        break;

                    case "getActivationOrdonnance":
                        ret = esKapWrapper.getActivationOrdonnance(cardTerminalEsKap);
                        break;

                    case "setActivationOrdonnance": {
                        int statut = Integer.parseInt(kapMethodIn.getParameters().get("statut"));
                        ret = esKapWrapper.setActivationOrdonnance(cardTerminalEsKap, statut);
                    }
                    break;

                    case "getModePaiementDefaut":
                        ret = esKapWrapper.getModePaiementDefaut(cardTerminalEsKap);
                        break;

                    case "setModePaiementDefaut": {
                        int statut = Integer.parseInt(kapMethodIn.getParameters().get("statut"));
                        ret = esKapWrapper.setModePaiementDefaut(cardTerminalEsKap, statut);
                    }
                    break;

                    // An unknown name does not stop the batch. It records a KapResponse built from
                    // CR_EXECUTION_UNKNOWN_COMMAND under that name and processing continues.
                    default:
                        log.error("Méthode non implémentée : " + methodName);
                        ret = new KapResponse(KapResponse.CR_EXECUTION_UNKNOWN_COMMAND);
                }

                // Every case assigns ret, but a wrapper may still return null. That method is then
                // left out of the response, so the response list can be shorter than the request
                // list and positions no longer line up.
                if (ret != null) {
                    kapMethodOut = new KapMethod(methodName, ret);
                    kapLstMethodsResponse.getLstMethods().add(kapMethodOut);
                }
                long endTimeMethod = System.currentTimeMillis();
                // The elapsed time covers parameter parsing and the wrapper call for this one
                // method.
                log.info("Traitement de la méthode ESKAP : " + kapLstMethods.getLstMethods().get(i).getName() + " terminé en " + (endTimeMethod - startTimeMethod) + " ms");
            }
        }
        // Total time for the batch, including iterations whose result was left out.
        log.info("Traitement global terminé en " + (System.currentTimeMillis() - startTimeGlobal) + " ms");
        return kapLstMethodsResponse;
    }

}
