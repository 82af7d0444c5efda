package fr.pelneno.webserver.restapi.objects;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.dto.ModuleTimeout;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * Configuration returned by the REST API. The RestGetId constructor fills the identification
 * fields first, then the field defaults below apply, then the daemon values replace them.
 */
public class RestGetConfiguration extends RestGetId {
	/**
	 * Host du serveur
	 */
	@Getter	private String serverHost = "";
	
	/**
	 * Port du serveur
	 */
	@Getter	private int serverPort = 6081;
	
	/**
	 * Compatibilité version de l'ID
	 */
	@Getter	private int idCompatibility = 0;
	
	/**
	 * Flux crypté
	 */
	@Getter	private boolean encryption = false;
	
	/**
	 * Mode de fonctionnement du lecteurs
	 * Mode :
	 * 0 : Lecteur NFC VITALE
	 * 1 : Lecteur CPS
	 * 2 : Lecteur CPS/VITALE
	 */
	@Getter	private int cardReaderMode = 0;
	
	/**
	 * Nom du lecteur NFC filtré
	 */
	@Getter	private String nfcReaderName = "";
	
	/**
	 * Nom de la ressource CPS
	 */
	@Getter	private String cpsResource = "";
	
	/**
	 * Nom de la ressource VITALE
	 */
	@Getter	private String vitaleResource = "";
	
	/**
	 * Indicateur de démarrage du serveur web
	 */
	@Getter	private boolean startWebServer = false;
	
	/**
	 * Indicateur de démarrage du serveur tomcat
	 */
	@Getter	private boolean startTomcatServer = false;
	
	/**
	 * Port du serveur Tomcat
	 */
	@Getter	private int tomcatPort = 8888;
	
	/**
	 * Port du serveur WebServer
	 */
	@Getter	private int webServerPort = 8081;
	
	/**
	 * Hote du proxy
	 */
	@Getter	private String proxyHost = "";
	
	/**
	 * Port du proxy
	 */
	@Getter	private int proxyPort = 0;
	
	/**
	 * Utilisation de la Fonctionnalité Administration Réseau
	 */
	@Getter	private boolean networkConfiguration = false;
	
	/**
	 * Utilisation TEST/FIXE de la Fonctionnalité Administration Réseau
	 */
	@Getter	private boolean allowScriptNetworkConfiguration;
	
	/**
	 * Url utilisée pour l'application web Paramétrage Réseau
	 */
	@Getter	private String configUrl;
	
	/**
	 * Utilisation du MICA (Mise à jour carte Santé)
	 */
	@Getter	private boolean useMica = false;
	
	/**
	 * Utilisation de la fonctionnalité Carte Virtuelle
	 */
	@Getter	private boolean virtualCards = false;
	
	/**
	 * Utilisation de la fonctionnalité SSV
	 */
	@Getter	private boolean showSSV = false;
	
	/**
	 * Utilisation de la Fonctionnalité SRT
	 */
	@Getter	private boolean showSRT = false;
	
	/**
	 * Utilisation de la Fonctionnalité STS
	 */
	@Getter	private boolean showSTS = false;
	
	/**
	 * Utilisation de la Fonctionnalité TSV
	 */
	@Getter	private boolean showTSV = false;
	
	/**
	 * Utilisation des animation lors des traitements
	 */
	@Getter	private boolean showAnimations = false;
	
	/**
	 * URL pour la fonctionnalité EVP
	 */
	@Getter	private String evpUrl = "";
	
	/**
	 * Automap activé
	 */
	@Getter	private boolean automap = false;
	
	/**
	 * Type de lecteur QRCode
	 */
	@Getter	private int qrCodeReaderType = 0;
	
	/**
	 * Nom du lecteur QR Code
	 */
	@Getter	private String qrCodeReaderName = "";
	
	/**
	 * Mode multi poste activé
	 */
	@Getter	private boolean multimode = false;
	
	/**
	 * Fichier ini en lecture seule
	 */
	@Getter	private boolean readOnly = false;
	
	/**
	 * Tableau contenant la liste des timeout spécifiques pour certaines librairies
	 */
	@Getter	private Map<String,ModuleTimeout> timeouts;
	
	/**
	 * Tableau contenant le nom de l'ensemble des modules
	 */
	@Getter private final List<String> modules = Arrays.asList("Global", "ADRi", "IMTi", "INSi", "Appli carte vitale");
	
	/**
	 * The field initializers hold the defaults. They are replaced only when the daemon
	 * configuration is loaded.
	 */
	public RestGetConfiguration() {
		initializeConfiguration();
	}
	
	private void initializeConfiguration() {
		// These two are set before the check, so they have values even when the configuration is
		// not loaded.
		allowScriptNetworkConfiguration = true;
		configUrl = "";
		
		if (DaemonConfiguration.isLoaded) {
			loadFromDaemonConfiguration();
		}
	}
	
	/**
	 * Copies the daemon settings field by field. Fields not listed here keep their defaults.
	 */
	private void loadFromDaemonConfiguration() {
		// Configuration serveur
		serverHost = DaemonConfiguration.configurationHostname;
		serverPort = DaemonConfiguration.portServeur;
		tomcatPort = DaemonConfiguration.tomcatPort;
		webServerPort = DaemonConfiguration.webServerPort;
		startTomcatServer = DaemonConfiguration.tomcat_startup;
		startWebServer = DaemonConfiguration.webServer_startup;
		
		// Mode lecteurs
		multimode = DaemonConfiguration.multiMode;
		readOnly = DaemonConfiguration.readOnly;
		
		// Configuration générale
		idCompatibility = DaemonConfiguration.idCompatibility;
		encryption = DaemonConfiguration.cryptage;
		cardReaderMode = DaemonConfiguration.modeLecteur;
		
		// Configuration lecteurs
		nfcReaderName = DaemonConfiguration.lecteurNfc;
		
		// Configuration réseau
		proxyHost = DaemonConfiguration.proxyHost;
		proxyPort = DaemonConfiguration.proxyPort;
		useMica = DaemonConfiguration.useMica;
		networkConfiguration = DaemonConfiguration.networkConfiguration;
		allowScriptNetworkConfiguration = DaemonConfiguration.allowScriptNetworkConfiguration;
		configUrl = DaemonConfiguration.configUrl;
		
		// Configuration fonctionnalités
		virtualCards = DaemonConfiguration.cartesVirtuelles;
		showSSV = DaemonConfiguration.afficherGroupesInformationsSSV;
		showSRT = DaemonConfiguration.afficherGroupesInformationsSRT;
		showSTS = DaemonConfiguration.afficherGroupesInformationsSTS;
		showTSV = DaemonConfiguration.afficherTracesTeleservices;
		showAnimations = DaemonConfiguration.showPbar;
		automap = DaemonConfiguration.automap;
		
		// Configuration EVP
		evpUrl = DaemonConfiguration.evpUrl;
		
		// Ressources authentification (mode lecteur CPS/VITALE)
		if (cardReaderMode == DemonMain.CONST_MODE_LECTEUR_SPECIFIE) {
			// Only mode 2 (CPS/VITALE) reports the two reader resources. Every other mode leaves
			// both empty.
			cpsResource = DemonMain.getRessourceLecteurCPS(false);
			vitaleResource = DemonMain.getRessourceLecteurVitale(false);
		} else {
			cpsResource = "";
			vitaleResource = "";
		}
		
		// Lecteurs QR Code
		qrCodeReaderType = DaemonConfiguration.qrCodeReaderType;
		qrCodeReaderName = DaemonConfiguration.qrCodeReaderName;
		
		// Récupère l'ensemble des timeouts
		timeouts = DaemonConfiguration.mapModuleTimeout;
	}
}
