/*
 * Drives a smart-card reader over PC/SC through javax.smartcardio. Each public operation connects
 * to the card in the given terminal, builds a KapMessage from a command constant and an optional
 * payload, and sends it as a reader control command. It then wraps the raw reply bytes in a bean
 * class. The instance holds no state: every call opens its own connection and closes it in a
 * finally block, so calls are independent and need no particular order. Invoice loading sends
 * several chunk messages in sequence, while invoice and prescription downloads hand the open card
 * to EsKapFactureTools to fetch further parts before disconnecting.
 */
package fr.pelneno.tools.eskap;

import fr.pelneno.tools.eskap.beans.KapConfiguration;
import fr.pelneno.tools.eskap.beans.KapEntete;
import fr.pelneno.tools.eskap.beans.KapFacture;
import fr.pelneno.tools.eskap.beans.KapJson;
import fr.pelneno.tools.eskap.beans.KapListeFactures;
import fr.pelneno.tools.eskap.beans.KapListePaiements;
import fr.pelneno.tools.eskap.beans.KapListeVitales;
import fr.pelneno.tools.eskap.beans.KapMessage;
import fr.pelneno.tools.eskap.beans.KapOrdonnance;
import fr.pelneno.tools.eskap.beans.KapQrCode;
import fr.pelneno.tools.eskap.beans.KapResponse;
import fr.pelneno.tools.eskap.beans.KapStatut;
import fr.pelneno.tools.eskap.beans.KapStatutActivationServices;
import fr.pelneno.tools.eskap.beans.KapUniversalResponse;
import fr.pelneno.tools.eskap.beans.KapVitale;
import jnasmartcardio.Smartcardio;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import lombok.extern.slf4j.Slf4j;

/**
 * Wrapper de gestion le l"eS KAP+ via son API smartcardio.
 */
@Slf4j
public class EsKapWrapper implements EsKapInterface {

    public static final String UUID_PELNENO = "00000000-0000-0000-0000-000000000000";

    /**
     * Control codes passed to transmitControlCommand. getControlCode picks one from os.name, and
     * CONTROL_CODE_DEFAULT reuses the Windows value for any system it does not recognise.
     */
    public static final int CONTROL_CODE_WINDOWS = 3225264;
    public static final int CONTROL_CODE_MAC = 1107296257;
    public static final int CONTROL_CODE_LINUX = 3211268;
    public static final int CONTROL_CODE_DEFAULT = CONTROL_CODE_WINDOWS;

    /**
     * Programme de test pour l"eS KAP+ pour la présence du lecteur + configuration + factures.
     * Il cherche un lecteur eS KAP+ parmi les terminaux PC/SC.
     * On lui lance lectureConfiguration, universalCommand, le déchargement d'un enregistrement patient
     * puis on récupère la liste des factures
     *
     * @param args Les arguments -- ignorés ici
     */
    public static void main(String[] args) {

        // Any exception from provider setup, terminal listing or a reader call is caught here and
        // only printed, so a failure ends the run without propagating.
        try {
            byte t=0x01;

            int numero = 1;

            byte y = (byte)(numero);

            // Recherche de la présence du lecteur eS KAP+ dans les terminaux PC/SC
            CardTerminal cardTerminalEsKap = null;
            // On macOS the smartcardio library property is pointed at the system PC/SC framework.
            // This happens before the provider is created and before the terminal list is read.
            String os = (System.getProperty("os.name")).toLowerCase();
            if (os.contains("mac")) {
                System.setProperty("sun.security.smartcardio.library", "/System/Library/Frameworks/PCSC.framework/Versions/Current/PCSC");
            }
            Provider provider = new Smartcardio();
            // The provider is registered before getInstance, which looks it up by the name
            // JNA2PCSC and is given no parameters.
            Security.addProvider(provider);
            // Liste des lecteurs
            TerminalFactory factory = TerminalFactory.getInstance("PC/SC", null, "JNA2PCSC");
            List<CardTerminal> terminals = factory.terminals().list();
            // Only the first terminal whose lowercased name contains the expected CCID slot-0 text
            // is kept, and the loop breaks there. If none matches, cardTerminalEsKap stays null
            // and main ends after logging the names.
            for (CardTerminal terminal : terminals) {
                log.info("Terminal: " + terminal.getName());
                if (terminal.getName().toLowerCase().contains("kapelse es-kap+ ccid interface slot0")) {
                    cardTerminalEsKap = terminal;
                    log.info("Kapelse eS KAP+ found");
                    break;
                }
            }
            if (cardTerminalEsKap != null) {
                EsKapWrapper esKapWrapper = new EsKapWrapper();
                // Lecture de la configuration
                KapConfiguration kapConfiguration = esKapWrapper.lectureConfiguration(cardTerminalEsKap);
                log.info("Numéro de série du lecteur : " + kapConfiguration.getNumSerieSN());
                log.info("Numéro de série MN         : " + kapConfiguration.getNumSerieMN());

                // Lecture universalCommand
                KapResponse kapResponse = esKapWrapper.universalCommand(cardTerminalEsKap, 1, null);
                log.info("Réponse 'universalCommand' : " + kapResponse.getCrDescription());

                // Déchargement d'un enregistrement patient de la BDD
                KapJson kapJsonPatient = esKapWrapper.dechargerEnregistrementPatientBDD(cardTerminalEsKap, "181016322075140", "19990101", "1");
                log.info("Enregistrement patient BDD : " + kapJsonPatient.getCrDescription());
                log.info("Json : " + kapJsonPatient.getJsonData());

                // Récupérer la liste des identifiants de facture
                KapListeFactures lstKapFactures = esKapWrapper.listeFacturesEsKapV3(cardTerminalEsKap);
                log.info("Liste factures eS-KAP+ : " + lstKapFactures.getCrDescription());
                log.info("Nombre de factures eS-KAP+ : " + lstKapFactures.getNombreFactures());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retourne une instance de l"API smartcardio
     *
     * @param cardTerminal le terminal à ouvrir
     * @return une instance de l"API smartcardio
     * @throws Exception si erreur à l"ouverture
     */
    public static Card connectToCard(CardTerminal cardTerminal) throws Exception {
        // "*" lets the provider use any protocol the card supports. Every wrapper method calls
        // this once and pairs it with disconnect(false) in a finally block.
        return cardTerminal.connect("*");
    }

    /**
     * Envoi un message à la carte via l"API smartcardio
     *
     * @param card l"instance de l"API smartcardio
     * @param msg  le message à envoyer
     * @return le retour de la carte
     * @throws Exception si erreur de communication avec la carte
     */
    public static byte[] sendCommand(Card card, byte[] msg) throws Exception {
        // The code is recomputed from os.name on every send. The bytes go to the reader through
        // transmitControlCommand rather than as an APDU, and the reply is returned unparsed for
        // the bean constructors.
        int controlCode = getControlCode();
        return card.transmitControlCommand(controlCode, msg);
    }

    /**
     * @return Le code de commande de contrôle en fonction de l"OS
     */
    private static int getControlCode() {
        // Checks run in the order Windows, macOS, then Unix/Linux, and the first match wins.
        // Example: "Linux" lowercases to "linux", which contains "nux" and gives
        // CONTROL_CODE_LINUX. "FreeBSD" matches none and falls back to CONTROL_CODE_DEFAULT.
        String os = System.getProperty("os.name").toLowerCase();
        // Windows
        if (os.contains("win")) {
            return CONTROL_CODE_WINDOWS;
        } else {
            // Macintosh
            if (os.contains("mac")) {
                return CONTROL_CODE_MAC;
            } else {
                // Unix et Linux
                if (os.contains("nix") || os.contains("nux")) {
                    return CONTROL_CODE_LINUX;
                } else {
                    return CONTROL_CODE_DEFAULT;
                }
            }
        }
    }

    @Override
    public KapUniversalResponse universalCommand(CardTerminal cardTerminal, int command, byte[] datas) throws Exception {
        log.info("--> esKapWrapper.universalCommand : " + command);
        // Lets a caller send any command number with raw data. The same command number is handed
        // to KapUniversalResponse alongside the reply bytes.
        Card card = connectToCard(cardTerminal);
        try {
            KapMessage kapMessage = new KapMessage(command, datas);
            return new KapUniversalResponse(sendCommand(card, kapMessage.getMessage()), command);
        } finally {
            // disconnect(false) closes the connection without resetting the card. Because it sits
            // in finally, it also runs when sending or parsing the reply throws.
            card.disconnect(false);
        }
    }

    @Override
    public KapConfiguration lectureConfiguration(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.lectureConfiguration");
        Card card = connectToCard(cardTerminal);

        try {
            // No payload is sent, only the configuration-read command. KapConfiguration exposes
            // the serial numbers that main logs.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_LECTURE_CONFIGURATION);
            return new KapConfiguration(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapResponse activationFonctionnalite(CardTerminal cardTerminal, String uuidVendor) throws Exception {
        log.info("--> esKapWrapper.activationFonctionnalite:" + uuidVendor);
        Card card = connectToCard(cardTerminal);

        try {
            // getBytes uses the platform default charset. A null uuidVendor throws
            // NullPointerException inside the try, after the card is connected, so the finally
            // block still disconnects.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_ACTIVATION_FONCTIONNALITE, uuidVendor.getBytes());
            return new KapResponse(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapListeVitales listeEnregistrementsVitale(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.listeEnregistrementsVitale");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_LISTE_ENREGISTREMENTS_VITALE);
            // The whole list comes back in one reply; unlike the invoice downloads, no further
            // parts are fetched.
            return new KapListeVitales(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapVitale dechargerEnregistrementVitale(CardTerminal cardTerminal, String horodatage) throws Exception {
        log.info("--> esKapWrapper.dechargerEnregistrementVitale: " + horodatage);
        Card card = connectToCard(cardTerminal);

        try {
            // The horodatage string, as raw bytes, is the only payload.
            // effacerEnregistrementVitale sends it the same way with a different command.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_DECHARGER_ENREGISTREMENT_VITALE, horodatage.getBytes());
            return new KapVitale(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapResponse effacerEnregistrementVitale(CardTerminal cardTerminal, String horodatage) throws Exception {
        log.info("--> esKapWrapper.effacerEnregistrementVitale: " + horodatage);
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_EFFACER_ENREGISTREMENT_VITALE, horodatage.getBytes());
            return new KapResponse(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapResponse chargementFacturePDT(CardTerminal cardTerminal, String numeroFacture, String numeroFacturationPS, String nirBeneficiaire, byte[] factureBinaire) throws Exception {
        log.info("--> esKapWrapper.chargementFacturePDT: " + numeroFacture + " pour PS: " + numeroFacturationPS);
        Card card = connectToCard(cardTerminal);

        try {
            // Seeding kapResponse with CR_EXECUTION_OK lets the loop start. If EsKapFactureTools
            // returns an empty list, nothing is sent and this locally built OK response is
            // returned.
            KapResponse kapResponse = new KapResponse(KapResponse.CR_EXECUTION_OK);
            List<byte[]> lstMessages = EsKapFactureTools.generateBinaryMessageChargementPDT(
                    numeroFacture,
                    numeroFacturationPS,
                    nirBeneficiaire,
                    factureBinaire
            );
            log.info("Split de la facture en : " + lstMessages.size() + " message(s)");
            int i = 0;
            // Envoi des morceaux tant que le lecteur répond sans erreur
            while (i < lstMessages.size() && kapResponse.getCrExecution() == KapResponse.CR_EXECUTION_OK) {
                // All chunks go over the single connection opened above, each wrapped with the PDT
                // loading command.
                KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_CHARGEMENT_FACTURE_PDT, lstMessages.get(i));
                kapResponse = new KapResponse(sendCommand(card, kapMessage.getMessage()));
                i++;
            }
            return kapResponse;
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapFacture dechargementFacturePDT(CardTerminal cardTerminal, String numeroFacture) throws Exception {
        log.info("--> esKapWrapper.dechargementFacturePDT: " + numeroFacture);
        Card card = connectToCard(cardTerminal);

        try {
            // Numéro de facture sur 10 octets, le dernier à 0x00
            byte[] message = new byte[10];
            // A new array is zero-filled, so a short number is padded with 0x00: "1234" gives its
            // four bytes, then six zeros. The copy count is numeroFacture.length(), so a number
            // longer than 10 characters makes arraycopy throw IndexOutOfBoundsException. The next
            // line forces the tenth byte to 0x00, so at most nine characters of the number are
            // kept.
            System.arraycopy(numeroFacture.getBytes(), 0, message, 0, numeroFacture.length());
            message[9] = 0x00;
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_DECHARGEMENT_FACTURE_PDT, message);
            KapFacture kapFacture = new KapFacture(sendCommand(card, kapMessage.getMessage()), KapFacture.TYPE_FACTURE_DATAS);
            // The first reply builds kapFacture. continueDechargementFactureMultipart then reuses
            // the same 10-byte message, command and open card to add any further parts to it. It
            // runs inside the try, before finally disconnects.
            EsKapFactureTools.continueDechargementFactureMultipart(kapFacture, message, KapMessage.KAP_COMMAND_DECHARGEMENT_FACTURE_PDT, card);
            return kapFacture;
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapResponse effacerFacturePDT(CardTerminal cardTerminal, String numeroFacture) throws Exception {
        log.info("--> esKapWrapper.effacerFacturePDT: " + numeroFacture);
        Card card = connectToCard(cardTerminal);

        try {
            // Unlike the download methods, the number is sent as its plain bytes, with no 10-byte
            // padding and no trailing 0x00.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_EFFACER_FACTURE_PDT, numeroFacture.getBytes());
            return new KapResponse(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapListeFactures listeFacturesPDT(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.listeFacturesPDT");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_LISTE_FACTURES_PDT);
            // TYPE_FACTURE_PDT is handed to KapListeFactures together with the reply. The other
            // listing methods differ only by command and by this type constant.
            return new KapListeFactures(sendCommand(card, kapMessage.getMessage()), KapFacture.TYPE_FACTURE_PDT);
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapFacture dechargementBinaireFactureEsKap(CardTerminal cardTerminal, String numeroFacture) throws Exception {
        log.info("--> esKapWrapper.dechargementBinaireFactureEsKap: " + numeroFacture);
        Card card = connectToCard(cardTerminal);

        try {
            // Numéro de facture sur 10 octets, le dernier à 0x00
            byte[] message = new byte[10];
            // Same 10-byte layout as the PDT download: zero padding, with the tenth byte forced to
            // 0x00.
            System.arraycopy(numeroFacture.getBytes(), 0, message, 0, numeroFacture.length());
            message[9] = 0x00;
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_DECHARGER_FACTURE_ESKAP, message);
            KapFacture kapFacture = new KapFacture(sendCommand(card, kapMessage.getMessage()), KapFacture.TYPE_FACTURE_DATAS);
            // The continuation receives the same command that fetched the first part, so follow-up
            // requests use the eS KAP download command, not the PDT one.
            EsKapFactureTools.continueDechargementFactureMultipart(kapFacture, message, KapMessage.KAP_COMMAND_DECHARGER_FACTURE_ESKAP, card);
            return kapFacture;
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapFacture dechargementEntreeFormaterFacture(CardTerminal cardTerminal, String numeroFacture) throws Exception {
        log.info("--> esKapWrapper.dechargementEntreeFormaterFacture: " + numeroFacture);
        Card card = connectToCard(cardTerminal);

        try {
            // Numéro de facture sur 10 octets, le dernier à 0x00
            byte[] message = new byte[10];
            // Same 10-byte layout again: the number is padded with zeros and the tenth byte is
            // forced to 0x00.
            System.arraycopy(numeroFacture.getBytes(), 0, message, 0, numeroFacture.length());
            message[9] = 0x00;

            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_DECHARGER_ENTREE_FORMATER_FACTURE, message);
            KapFacture kapFacture = new KapFacture(sendCommand(card, kapMessage.getMessage()), KapFacture.TYPE_FACTURE_DATAS);
            // Further parts are read into kapFacture with the formatting-entry command and the
            // same message, on the connection that is still open.
            EsKapFactureTools.continueDechargementFactureMultipart(kapFacture, message, KapMessage.KAP_COMMAND_DECHARGER_ENTREE_FORMATER_FACTURE, card);
            return kapFacture;
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapResponse effacerFactureEsKap(CardTerminal cardTerminal, String numeroFacture) throws Exception {
        log.info("--> esKapWrapper.effacerFactureEsKap: " + numeroFacture);
        Card card = connectToCard(cardTerminal);

        try {
            // The number is sent as its plain bytes, unpadded, as in effacerFacturePDT.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_EFFACER_FACTURE_ESKAP, numeroFacture.getBytes());
            return new KapResponse(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    /**
     * Récupère la liste des factures présentes dans le lecteur eS KAP+ (format 1).
     *
     * @param cardTerminal le terminal du lecteur
     * @return la liste des factures
     * @throws Exception si erreur de communication avec la carte
     */
    @Override
    public KapListeFactures listeFacturesEsKap(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.listeFacturesEsKap");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_LISTE_FACTURES_ESKAP);
            // TYPE_FACTURE_ESKAP_V1 is paired with the first listing command. The V2, V3 and V4
            // methods below change only the command and this type constant, together.
            return new KapListeFactures(sendCommand(card, kapMessage.getMessage()), KapFacture.TYPE_FACTURE_ESKAP_V1);
        } finally {
            card.disconnect(false);
        }
    }

    /**
     * Liste des factures, version 2 : le format de liste est toujours 2.
     *
     * @param cardTerminal le terminal du lecteur
     * @return Return an object KapListeFactures
     * @throws Exception si erreur de communication avec la carte
     */
    @Override
    public KapListeFactures listeFacturesEsKapV2(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.listeFacturesEsKapV2");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_LISTE_FACTURES_ESKAP_V2);
            // The V2 command is paired with TYPE_FACTURE_ESKAP_V2. Changing one without the other
            // would hand the reply to KapListeFactures with a mismatched type.
            return new KapListeFactures(sendCommand(card, kapMessage.getMessage()), KapFacture.TYPE_FACTURE_ESKAP_V2);
        } finally {
            card.disconnect(false);
        }
    }

    /**
     * Liste des factures, version 3 : le format de liste est toujours 3.
     *
     * @param cardTerminal le terminal du lecteur
     * @return Return an object KapListeFactures
     * @throws Exception si erreur de communication avec la carte
     */
    @Override
    public KapListeFactures listeFacturesEsKapV3(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.listeFacturesEsKapV3");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_LISTE_FACTURES_ESKAP_V3);
            // The V3 command is paired with TYPE_FACTURE_ESKAP_V3; main uses this variant.
            return new KapListeFactures(sendCommand(card, kapMessage.getMessage()), KapFacture.TYPE_FACTURE_ESKAP_V3);
        } finally {
            card.disconnect(false);
        }
    }

    /**
     * Liste des factures, version 4 : le format de liste est toujours 4.
     *
     * @param cardTerminal le terminal du lecteur
     * @return Return an object KapListeFactures
     * @throws Exception si erreur de communication avec la carte
     */
    @Override
    public KapListeFactures listeFacturesEsKapV4(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.listeFacturesEsKapV4");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_LISTE_FACTURES_ESKAP_V4);
            // The V4 command is paired with TYPE_FACTURE_ESKAP_V4.
            return new KapListeFactures(sendCommand(card, kapMessage.getMessage()), KapFacture.TYPE_FACTURE_ESKAP_V4);
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapEntete getEnteteFactureEsKap(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.getEnteteFactureEsKap");
        Card card = connectToCard(cardTerminal);

        try {
            // Reads the header with no payload; the reply is wrapped in KapEntete.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_GET_ENTETE_FACTURE);
            return new KapEntete(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapResponse setEnteteFactureEsKap(CardTerminal cardTerminal, String enteteFacture) throws Exception {
        log.info("--> esKapWrapper.setEnteteFactureEsKap:" + enteteFacture);
        Card card = connectToCard(cardTerminal);

        try {
            // The new header is sent as the string's default-charset bytes. A null enteteFacture
            // throws inside the try.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_SET_ENTETE_FACTURE, enteteFacture.getBytes());
            return new KapResponse(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapStatut statutVendorId(CardTerminal cardTerminal, String uuidVendor) throws Exception {
        log.info("--> esKapWrapper.statutVendorId:" + uuidVendor);
        Card card = connectToCard(cardTerminal);

        try {
            // The vendor UUID is sent as the bytes of its text form, not as 16 binary bytes.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_STATUT_VENDOR_ID, uuidVendor.getBytes());
            return new KapStatut(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapStatutActivationServices getStatutActivationServices(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.getStatutActivationServices");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_STATUT_ACTIVATION_SERVICE);
            // No payload is sent. The reply is wrapped in KapStatutActivationServices rather than
            // in the KapStatut used by the single-status getters.
            return new KapStatutActivationServices(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapStatut getActivationOrdonnance(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.getActivationOrdonnance");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_STATUT_ACTIVATION_ORDONNANCE);
            // The reply is read as a KapStatut, like the other status getters.
            return new KapStatut(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapResponse setActivationOrdonnance(CardTerminal cardTerminal, int statut) throws Exception {
        log.info("--> esKapWrapper.setActivationOrdonnance");
        Card card = connectToCard(cardTerminal);

        try {
            // Only the low 8 bits of statut are sent: 1 gives 0x01, 256 gives 0x00 and -1 gives
            // 0xFF.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_SET_ACTIVATION_ORDONNANCE, new byte[]{(byte) statut});
            return new KapResponse(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapOrdonnance dechargementOrdonnance(CardTerminal cardTerminal, String numeroFacture, int format) throws Exception {
        log.info("--> esKapWrapper.dechargementOrdonnance: " + numeroFacture + ", format: " + format);
        Card card = connectToCard(cardTerminal);

        try {
            // Numéro de facture sur 10 octets, le dernier à 0x00
            byte[] message = new byte[10];
            System.arraycopy(numeroFacture.getBytes(), 0, message, 0, numeroFacture.length());
            message[9] = 0x00;
            // Format 0 : commande 57, sinon commande 70
            int kapCommand = format == KapOrdonnance.FORMAT_PDF ? KapMessage.KAP_COMMAND_DECHARGEMENT_ORDONNANCE_PDF : KapMessage.KAP_COMMAND_DECHARGEMENT_ORDONNANCE_JPEG;
            KapMessage kapMessage = new KapMessage(kapCommand, message);
            KapOrdonnance kapOrdonnance = new KapOrdonnance(sendCommand(card, kapMessage.getMessage()), format);
            // continueDechargementOrdonnanceMultipart keeps reading parts with the chosen command
            // and the same message, on the open card, before finally disconnects.
            EsKapFactureTools.continueDechargementOrdonnanceMultipart(kapOrdonnance, message, kapCommand, card);
            return kapOrdonnance;
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapStatut getModePaiementDefaut(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.getModePaiementDefaut");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_GET_MODE_PAIEMENT_DEFAUT);
            // No payload is sent; the reply is read as a KapStatut.
            return new KapStatut(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapResponse setModePaiementDefaut(CardTerminal cardTerminal, int modePaiement) throws Exception {
        log.info("--> esKapWrapper.setModePaiementDefaut: " + modePaiement);
        Card card = connectToCard(cardTerminal);

        try {
            // modePaiement is truncated to one byte, so values above 255 wrap, e.g. 258 is sent as
            // 0x02.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_SET_MODE_PAIEMENT_DEFAUT, new byte[]{(byte) modePaiement});
            return new KapResponse(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapListePaiements dechargementModePaiement(CardTerminal cardTerminal, String numeroFacture) throws Exception {
        log.info("--> esKapWrapper.dechargementModePaiement: " + numeroFacture);
        Card card = connectToCard(cardTerminal);
        try {
            // The invoice number goes out as plain bytes with no padding. The reply is parsed by
            // KapListePaiements in a single part.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_DECHARGEMENT_MODE_PAIEMENT, numeroFacture.getBytes());
            return new KapListePaiements(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapStatut getActivationModePaiement(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.getActivationModePaiement");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_GET_ACTIVATION_MODE_PAIEMENT);
            // No payload is sent; the reply is read as a KapStatut.
            return new KapStatut(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapResponse setActivationModePaiement(CardTerminal cardTerminal, int statut) throws Exception {
        log.info("--> esKapWrapper.setActivationModePaiement");
        Card card = connectToCard(cardTerminal);

        try {
            // statut is sent as a single byte, keeping only its low 8 bits.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_SET_ACTIVATION_MODE_PAIEMENT, new byte[]{(byte) statut});
            return new KapResponse(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapStatut setActivationActesSerie(CardTerminal cardTerminal, int statut) throws Exception {
        log.info("--> esKapWrapper.setActivationActesSerie");
        Card card = connectToCard(cardTerminal);

        try {
            // Unlike the other setters, this one returns the reply parsed as a KapStatut rather
            // than a KapResponse.
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_SET_ACTIVATION_ACTES_SERIE, new byte[]{(byte) statut});
            return new KapStatut(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapStatut getActivationActesSerie(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.getActivationActesSerie");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_GET_ACTIVATION_ACTES_SERIE);
            // No payload is sent; the reply is read as a KapStatut.
            return new KapStatut(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapJson listeEnregistrementsPatientBDD(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.listeEnregistrementsPatientBDD");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_LISTE_ENREGISTREMENTS_PATIENT_BDD);
            // The reply is wrapped in KapJson, which main reads through getCrDescription and
            // getJsonData.
            return new KapJson(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapJson dechargerEnregistrementPatientBDD(CardTerminal cardTerminal, String nir, String dateNaissance, String rangNaissance) throws Exception {
        log.info("--> esKapWrapper.dechargerEnregistrementPatientBDD: " + nir + ", " + dateNaissance + ", " + rangNaissance);
        Card card = connectToCard(cardTerminal);
        try {
            // The three fields are added as separate byte arrays in the order NIR, birth date,
            // birth rank, and passed to the List-taking KapMessage constructor. A null among them
            // throws before anything is sent.
            List<byte[]> params = new ArrayList<>();
            params.add(nir.getBytes());
            params.add(dateNaissance.getBytes());
            params.add(rangNaissance.getBytes());
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_DECHARGER_ENREGISTREMENT_PATIENT_BDD, params);
            return new KapJson(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

    @Override
    public KapQrCode getQrCode(CardTerminal cardTerminal) throws Exception {
        log.info("--> esKapWrapper.getQrCode");
        Card card = connectToCard(cardTerminal);

        try {
            KapMessage kapMessage = new KapMessage(KapMessage.KAP_COMMAND_GET_QR_CODE);
            // No payload is sent; the single reply is wrapped in KapQrCode.
            return new KapQrCode(sendCommand(card, kapMessage.getMessage()));
        } finally {
            card.disconnect(false);
        }
    }

}
