package fr.pelneno.network.service;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.network.client.BackOfficeClient;
import fr.pelneno.network.dto.CardreaderDeviceDto;
import fr.pelneno.network.exception.DevicesLabelsException;
import fr.pelneno.utils.Utilitaires;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Back office : service de gestion des fichiers json des terminaux et protocoles de communications.
 */
@Slf4j
public class BackofficeService {

    /**
     * Logger
     */
	public static final org.apache.logging.log4j.Logger LOGGER = LogManager.getLogger(BackofficeService.class);
	
    /**
     * Bundled on the classpath and copied to CHEMIN_FICHIER_JSON when that file is absent or a
     * copy is forced.
     */
    private static final String FICHIER_JSON_NAME_IN_RESOURCES = "devices-compatibility-init.json";

    public static final String CHEMIN_FICHIER_JSON = DaemonConfiguration.CONST_CONFIGURATION_PATH + System.getProperty("file.separator") + "devices-compatibility.json";

    /**
     * These lists are replaced as a whole, never modified. After a load they hold lowercase labels
     * in the unmodifiable lists built by Stream.toList.
     */
    @Getter
    private static List<String> lstTerminalNameCompatibleForEscapeCommunication = new ArrayList<>();
    @Getter
    private static List<String> lstTerminalNameCompatibleForNfcCommunication = new ArrayList<>();
    @Getter
    private static List<String> lstTerminalNameNonCompatibleForNfcCommunication = new ArrayList<>();

    private BackofficeService() {}

    /**
     * Permet de réccupérer la liste des terminaux dans le back office, puis de les stocker dans un fichier json
     * @return true si succès, false si erreur
     */
    public static boolean retrieveAndStoreCardreadersDevicesFromBackoffice() {
        // A failed fetch returns false without touching the file, so the previous local copy stays
        // in use.
        List<CardreaderDeviceDto> cardreaderDeviceDtos = null;
        try {
            cardreaderDeviceDtos = BackOfficeClient.getCardreadersDevices();
        } catch (Exception e) {
            String message = "Back office: erreur lors de la récupération de la liste des devices NFC.";
            LOGGER.error(message, e);
            return false;
        }
        try {
            Utilitaires.writeListToJson(cardreaderDeviceDtos, BackOfficeClient.LIST_TYPE, CHEMIN_FICHIER_JSON);
        } catch (Exception e) {
            String message = "Back office: erreur lors de l'écriture sur disque de la liste des devices NFC.";
            LOGGER.error(message, e);
            return false;
        }
        return true;
    }

    /**
     * Lecture du dernier fichier json déjà stocké en local sur le disque
     */
    public static void loadCardReadersDevicesStoredOnDisk() throws DevicesLabelsException {
        try {
            // Any failure, such as a missing file, invalid json or a null label list, is wrapped
            // in DevicesLabelsException.
            List<CardreaderDeviceDto> cardreaderDeviceDtos = Utilitaires.readListFromJson(CHEMIN_FICHIER_JSON, BackOfficeClient.LIST_TYPE);
            cardreaderDeviceDtos.forEach(BackofficeService::castCardreaderDeviceLabelsListToRelatedTerminalList);
        } catch (Exception e) {
            String message = "Impossible de lire les données du fichier json locale.";
            LOGGER.error(message , e);
            throw new DevicesLabelsException(message, e);
        }
    }

    /**
     * Parcours le cardreader label list et renseigne le bon attribut en fonction du protocolId.
     */
    private static void castCardreaderDeviceLabelsListToRelatedTerminalList(CardreaderDeviceDto cr) {
        List<String> compatibleDevicesLabels = cr.compatibleDevicesLabels().stream().map(String::toLowerCase).toList();
        // Protocol 1 is escape, 2 is NFC compatible and 3 is NFC non-compatible. Other ids are
        // logged and ignored. If an id appears twice, the last entry wins. An id absent from the
        // file keeps its previous list.
        switch (cr.protocolId()) {
            case (1) -> lstTerminalNameCompatibleForEscapeCommunication = compatibleDevicesLabels;
            case (2) -> lstTerminalNameCompatibleForNfcCommunication = compatibleDevicesLabels;
            case (3) -> lstTerminalNameNonCompatibleForNfcCommunication = compatibleDevicesLabels;
            default -> LOGGER.warn("Identifiant protocole non reconnu dans le fichier json : {}", cr.protocolId());
        }
    }

    /**
     * Processus de traitement du fichier json.
     * <ul>
     *     <li>Initialisation</li>
     *     <li>Mise à jour via les données du backoffice</li>
     *     <li>Lecture des données du fichier json</li>
     * </ul>
     * @param forceCopyJsonFileFromResources si true, remplace systématiqument le fichier json existant en local. <br>Si false, vérifie son existence avant création.
     * @return true si succès, false si échec
     * @throws DevicesLabelsException si exception lors de la lecture du fichier json ou d'écriture dans les listes
     */
    public static boolean initializeDevicesLabelsList(boolean forceCopyJsonFileFromResources) throws DevicesLabelsException {
        LOGGER.info("Traitement du fichier json de compatibilité des terminaux en fonction des protocoles de communication.");
        boolean flagSuccessRemoteCall = false;
        LOGGER.info("Initialisation du fichier json.");
        // The order matters. The copy guarantees a local file even when the back office is
        // unreachable. The fetch then overwrites it. The load reads whatever is on disk, so a
        // false return still leaves the lists loaded from the previous or bundled file.
        copyJsonFileFromSource(forceCopyJsonFileFromResources);
        LOGGER.info("Récupération des données depuis le backoffice pour mettre à jour le fichier json.");
        flagSuccessRemoteCall = retrieveAndStoreCardreadersDevicesFromBackoffice();
        LOGGER.info("Lecture du fichier json.");
        // Throws if the file cannot be read, even when the remote call succeeded.
        loadCardReadersDevicesStoredOnDisk();
        return flagSuccessRemoteCall;
    }

    /**
     * Permet de créer le fichier json local depuis la source d'initialisation.
     * @param forceReplaceByJsonFileFromResource si true, remplace systématiqument le fichier json existant en local. <br>Si false, vérifie son existence avant création.
     * @throws DevicesLabelsException Peut être lancé si le fichier dans les sources est absent ou si le copie de fichier a échoué
     */
    private static void copyJsonFileFromSource(boolean forceReplaceByJsonFileFromResource) throws DevicesLabelsException {
        File jsonCurrentFile = new File(CHEMIN_FICHIER_JSON);
        // Forcing the copy overwrites any data previously stored from the back office with the
        // bundled file.
        if (forceReplaceByJsonFileFromResource || !jsonCurrentFile.exists()) {
            try (InputStream inputStream = BackofficeService.class.getClassLoader().getResourceAsStream(FICHIER_JSON_NAME_IN_RESOURCES)) {
                if (inputStream == null) {
                    String message = String.format("Fichier %s non existant dans les sources.", FICHIER_JSON_NAME_IN_RESOURCES);
                    LOGGER.warn(message);
                    throw new DevicesLabelsException(message);
                }
                FileUtils.copyInputStreamToFile(inputStream, jsonCurrentFile);
                String message = String.format("Fichier %s créé depuis la source d'initialisation.", jsonCurrentFile.getName());
                LOGGER.debug(message);
            } catch (DevicesLabelsException e) {
                throw e;
            } catch (Exception e) {
                String message = String.format("Impossible de créer le fichier %s.", jsonCurrentFile.getName());
                LOGGER.error(message, e);
                throw new DevicesLabelsException(message, e);
            }
        } else {
            String message = String.format("Fichier %s déjà existant.", jsonCurrentFile.getName());
            LOGGER.debug(message);
        }
    }

    /**
     * Package-private. When non-null, it replaces the BO_URL environment variable.
     */
    static String boUrlEnvOverrideForTests = null;

    private static String readBoUrlEnv() {
        return boUrlEnvOverrideForTests != null ? boUrlEnvOverrideForTests : System.getenv("BO_URL");
    }

    public static void initializeBackOfficeUrl() {
        String boUrlEnv = readBoUrlEnv();
        // A blank variable falls back to the configuration. The value is trimmed and lowercased,
        // and the configuration is not saved in this branch.
        if (!StringUtils.isBlank(boUrlEnv)) {
            // Récupère l'url du BO dans la variable d'environnement
            DaemonConfiguration.boUrl = boUrlEnv.trim().toLowerCase();
        } else {
            // Récupère l'url du BO dans la configuration
            try {
                // Les entités et DTD externes ne sont pas résolues
                SAXBuilder saxBuilder = new SAXBuilder();
                saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // A failure here is only logged, and boUrl keeps its previous value.
                Element rootNetworkConfig = saxBuilder.build(URI.create(DaemonConfiguration.configUrl).toURL()).getRootElement();
                List<Element> lstEnvElt = rootNetworkConfig.getChildren("environment");
                for (Element envElt : lstEnvElt) {
                    // Every "environment" element named BO assigns the url and saves the
                    // configuration, so with several such elements the last one wins.
                    if ("BO".equalsIgnoreCase(envElt.getAttributeValue("name"))) {
                        String boUtl = envElt.getAttributeValue("url");
                        DaemonConfiguration.boUrl = boUtl;
                        DaemonConfiguration.saveConfiguration();
                        LOGGER.info("Récupération de l'url du Backoffice jFSE : {}", DaemonConfiguration.boUrl);
                    } else {
                        LOGGER.info("Récupération de l'url du Backoffice jFSE : {}", DaemonConfiguration.boUrl);
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Impossible d'accéder à la configuration distante pour la récupération de l'url du back office", e);
            }
        }
        LOGGER.info("Utilisation de l'url du Backoffice jFSE : {}", DaemonConfiguration.boUrl);
    }
}
