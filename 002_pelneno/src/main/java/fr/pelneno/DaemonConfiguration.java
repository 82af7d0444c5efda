/*
 * Keeps the card-reader daemon's settings in static fields shared by the whole process. load()
 * fills them from lecteurSV.xml through the text, integer and bool helpers; an element that is
 * missing keeps the field's current value, and a missing file is written with the defaults.
 * saveConfiguration() writes every field back under the same element names, so reading and writing
 * must stay in step. getNetworkConfiguration() runs load() itself when needed, then may overwrite
 * the server address and boUrl from a remote XML before saving. Multi-reader mode reserves Tomcat
 * ports through lock files in the shared folder.
 */
package fr.pelneno;

import fr.pelneno.cardreader.dto.ModuleTimeout;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.network.dto.EnvironmentUrlDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Configuration du démon lecteur de cartes (fichier lecteurSV.xml) <br>
 * Toutes les valeurs sont statiques : elles sont lues au démarrage par load(), modifiées par l'API REST
 * ou la configuration réseau, puis réécrites par saveConfiguration().
 *
 * <pre>
 * &lt;lecteurSV&gt;
 *   &lt;configuration&gt;
 *     &lt;serialNumber/&gt; &lt;protocol&gt;TCP&lt;/protocol&gt; &lt;hostname&gt;127.0.0.1&lt;/hostname&gt; &lt;port&gt;6081&lt;/port&gt; ...
 *     &lt;networkConfiguration&gt;OFF&lt;/networkConfiguration&gt;
 *     &lt;EVP&gt;&lt;url/&gt;&lt;/EVP&gt;
 *     &lt;timeouts&gt;&lt;moduleTimeout name connection read/&gt;&lt;/timeouts&gt;
 *   &lt;/configuration&gt;
 * &lt;/lecteurSV&gt;
 * </pre>
 */
public class DaemonConfiguration {

	/** Nom du fichier de configuration dans le dossier de travail */
	public static final String CONST_CONFIGURATION_FILE = "lecteurSV.xml";

	/** Dossier de configuration partagé (log4j2 du lecteur, liste des lecteurs compatibles) */
	public static final String CONST_CONFIGURATION_PATH = initConfigurationPath();

	// Identification
	public static String serialNumber = "";
	public static String serveurVersion = "";
	/**
	 * Falls back to "64" when the JVM does not report the property; checkLibraries() reads it
	 * again on each call.
	 */
	public static String arch = System.getProperty("sun.arch.data.model", "64");
	public static int idCompatibility = 0;

	// Connexion au serveur jFSE
	public static String protocol = "TCP";
	public static String configurationHostname = "127.0.0.1";
	/**
	 * Besides being the default, this value is the port used for a JFSE environment that has no
	 * port attribute.
	 */
	public static int portServeur = 6081;
	public static int portServeurXmlRPC = 8090;
	public static int portServeurService = 8080;
	public static boolean cryptage = false;
	public static int modeECF = 0;
	public static int connectMaxAttempts = 30;

	// Configuration réseau distante
	public static boolean networkConfiguration = false;
	public static boolean allowScriptNetworkConfiguration = true;
	/**
	 * Not written to the file. getNetworkConfiguration() resets it to false on each call and sets
	 * it to true only when the remote read fails.
	 */
	public static boolean useBackupNetworkConfiguration = false;
	/**
	 * Must parse as an absolute URL when networkConfiguration is on; otherwise URI.create or toURL
	 * throws, and the catch turns that into the backup case.
	 */
	public static String configUrl = "";
	public static String boUrl = "";

	// Lecteurs
	public static int modeLecteur = 0;
	public static String lecteurNfc = "";
	public static boolean automap = false;
	public static boolean useMica = false;
	public static int qrCodeReaderType = 0;
	public static String qrCodeReaderName = "Emulation clavier";

	// Services web
	public static boolean tomcat_startup = false;
	public static int tomcatPort = 8888;
	/**
	 * Upper bound of the multi-mode port search; with 0, Math.max limits the search to the
	 * starting port alone.
	 */
	public static int tomcatPortMax = 0;
	public static boolean multiMode = false;
	public static boolean webServer_startup = false;
	public static int webServerPort = 8081;

	// Affichage
	public static boolean showPbar = true;
	public static boolean modeSilencieux = false;
	public static boolean afficherGroupesInformationsSSV = false;
	public static boolean afficherGroupesInformationsSRT = false;
	public static boolean afficherGroupesInformationsSTS = false;
	public static boolean afficherTracesTeleservices = false;
	public static boolean cartesVirtuelles = false;

	// Divers
	public static String evpUrl = "";
	public static String proxyHost = "";
	public static int proxyPort = 0;
	public static boolean readOnly = false;
	/**
	 * load() replaces this map with a new one, keyed by each moduleTimeout's name attribute; a
	 * repeated name keeps its last entry.
	 */
	public static Map<String, ModuleTimeout> mapModuleTimeout = new HashMap<>();
	/**
	 * load() replaces this with the directory that holds the configuration file.
	 */
	public static String repertoireFichierConfigurationUtilisable = System.getProperty("user.dir");
	public static String repertoireFichierFichierPreserie = "";

	/** Vrai une fois lecteurSV.xml lu */
	public static boolean isLoaded = false;

	/**
	 * Null until load() or saveConfiguration() sets it; getNetworkConfiguration() passes it on to
	 * load(), which treats null as the working-directory file.
	 */
	private static String configurationFile = null;

	/**
	 * The lock file this process holds in multi-reader mode, or null when it holds none.
	 */
	private static File fichierMultiMode = null;

	private DaemonConfiguration() {
	}

	// The logger is fetched on use: DemonMain.main reads CONST_CONFIGURATION_PATH before log4j2 is configured.
	private static Logger logger() {
		return LogManager.getLogger(DaemonConfiguration.class);
	}

	/**
	 * Runs from the static initializer of CONST_CONFIGURATION_PATH. For example, with ProgramData
	 * set to D:\Data on Windows it gives D:\Data\pelneno, and with the variable unset it gives
	 * C:\ProgramData\pelneno.
	 */
	private static String initConfigurationPath() {
		switch (DaemonTools.getOSType()) {
		case DaemonTools.OS_WINDOWS:
			String programData = System.getenv("ProgramData");
			return (programData != null ? programData : "C:\\ProgramData") + "\\pelneno";
		case DaemonTools.OS_MAC:
			return "/Library/Application Support/pelneno";
		default:
			return System.getProperty("user.home") + "/.pelneno";
		}
	}

	/**
	 * Vérifie la présence des bibliothèques natives et relève l'architecture de la JVM
	 */
	public static void checkLibraries() {
		arch = System.getProperty("sun.arch.data.model", "64");
		String libPath = System.getProperty("java.library.path");
		logger().info("Architecture : {} bits - chemin des bibliothèques : {}", arch, libPath);
		// A missing galss.ini is only logged; startup goes on.
		File galss = new File(getGalssIniFile());
		if (!galss.exists())
			logger().warn("Fichier {} absent : aucun lecteur GALSS déclaré", galss.getAbsolutePath());
	}

	/**
	 * Emplacement du fichier galss.ini du système
	 */
	public static String getGalssIniFile() {
		// WINDIR is read at each call; when it is unset the Windows default directory is used.
		switch (DaemonTools.getOSType()) {
		case DaemonTools.OS_WINDOWS:
			String windir = System.getenv("WINDIR");
			return (windir != null ? windir : "C:\\Windows") + "\\galss.ini";
		case DaemonTools.OS_MAC:
			return "/Library/Preferences/galss.ini";
		default:
			return "/usr/local/galss/galss.ini";
		}
	}

	/**
	 * Charge lecteurSV.xml (le fichier indiqué, sinon celui du dossier de travail). Un fichier absent est créé avec
	 * les valeurs par défaut.
	 */
	public static synchronized void load(DemonMain demonMain, String specifiedConfigurationFile) throws Exception {
		// An explicit path wins; otherwise the file is taken from the process's working directory.
		configurationFile = specifiedConfigurationFile != null ? specifiedConfigurationFile
				: System.getProperty("user.dir") + File.separator + CONST_CONFIGURATION_FILE;
		File fic = new File(configurationFile);
		repertoireFichierConfigurationUtilisable = fic.getAbsoluteFile().getParent();

		// With no file, a fresh serial number is generated and isLoaded is set before saving, so
		// every other field keeps its in-code default and getNetworkConfiguration() will not call
		// load() again.
		if (!fic.exists()) {
			logger().warn("Fichier {} absent : création avec les valeurs par défaut", fic.getAbsolutePath());
			serialNumber = UUID.randomUUID().toString();
			isLoaded = true;
			saveConfiguration();
			return;
		}

		// Parsed with external entities and DTDs turned off. The root element's name is not
		// checked; only its configuration child is read.
		Element conf = newSaxBuilder().build(fic).getRootElement().getChild("configuration");
		// Throwing here leaves isLoaded false, and no field has been changed yet.
		if (conf == null)
			throw new Exception("Fichier " + fic.getAbsolutePath() + " : élément configuration absent");

		// text() returns "" for an element that is present but empty, unlike integer() and bool(),
		// which treat empty as missing.
		serialNumber = text(conf, "serialNumber", serialNumber);
		// Upper-cased so that "tcp" in the file compares equal to "TCP".
		protocol = text(conf, "protocol", protocol).toUpperCase();
		configurationHostname = text(conf, "hostname", configurationHostname);
		// A non-numeric value throws NumberFormatException. The fields read before it keep their
		// new values, and isLoaded stays false.
		portServeur = integer(conf, "port", portServeur);
		portServeurXmlRPC = integer(conf, "portXmlRpc", portServeurXmlRPC);
		portServeurService = integer(conf, "portService", portServeurService);
		cryptage = bool(conf, "cryptage", cryptage);
		modeECF = integer(conf, "modeECF", modeECF);
		idCompatibility = integer(conf, "idCompatibility", idCompatibility);
		connectMaxAttempts = integer(conf, "connectMaxAttempts", connectMaxAttempts);

		// saveConfiguration() writes this element as ON or OFF, and bool() reads "ON" back as
		// true.
		networkConfiguration = bool(conf, "networkConfiguration", networkConfiguration);
		allowScriptNetworkConfiguration = bool(conf, "allowScriptNetworkConfiguration", allowScriptNetworkConfiguration);
		configUrl = text(conf, "configUrl", configUrl);
		boUrl = text(conf, "boUrl", boUrl);

		modeLecteur = integer(conf, "modeLecteur", modeLecteur);
		lecteurNfc = text(conf, "lecteurNfc", lecteurNfc);
		automap = bool(conf, "automap", automap);
		useMica = bool(conf, "useMica", useMica);
		qrCodeReaderType = integer(conf, "qrCodeReaderType", qrCodeReaderType);
		qrCodeReaderName = text(conf, "qrCodeReaderName", qrCodeReaderName);

		// The file uses the element name "tomcat" for tomcat_startup, and "webServer" below;
		// saveConfiguration() must write the same names.
		tomcat_startup = bool(conf, "tomcat", tomcat_startup);
		tomcatPort = integer(conf, "tomcatPort", tomcatPort);
		tomcatPortMax = integer(conf, "tomcatPortMax", tomcatPortMax);
		multiMode = bool(conf, "multiMode", multiMode);
		webServer_startup = bool(conf, "webServer", webServer_startup);
		webServerPort = integer(conf, "webServerPort", webServerPort);

		showPbar = bool(conf, "showPbar", showPbar);
		modeSilencieux = bool(conf, "modeSilencieux", modeSilencieux);
		afficherGroupesInformationsSSV = bool(conf, "afficherGroupesInformationsSSV", afficherGroupesInformationsSSV);
		afficherGroupesInformationsSRT = bool(conf, "afficherGroupesInformationsSRT", afficherGroupesInformationsSRT);
		afficherGroupesInformationsSTS = bool(conf, "afficherGroupesInformationsSTS", afficherGroupesInformationsSTS);
		afficherTracesTeleservices = bool(conf, "afficherTracesTeleservices", afficherTracesTeleservices);
		cartesVirtuelles = bool(conf, "cartesVirtuelles", cartesVirtuelles);

		Element evp = conf.getChild("EVP");
		// getChildTextTrim returns null when the url child is missing, so evpUrl can become null;
		// the later null checks cover that.
		if (evp != null)
			evpUrl = evp.getChildTextTrim("url");
		proxyHost = text(conf, "proxyHost", proxyHost);
		proxyPort = integer(conf, "proxyPort", proxyPort);
		readOnly = bool(conf, "readOnly", readOnly);
		repertoireFichierFichierPreserie = text(conf, "repertoireFichierPreserie", repertoireFichierFichierPreserie);

		// A new map, so timeouts from an earlier load do not carry over.
		mapModuleTimeout = new HashMap<>();
		Element timeouts = conf.getChild("timeouts");
		if (timeouts != null) {
			for (Object o : timeouts.getChildren("moduleTimeout")) {
				Element t = (Element) o;
				String name = t.getAttributeValue("name");
				// A missing connection or read attribute makes Integer.parseInt throw
				// NumberFormatException and aborts load().
				mapModuleTimeout.put(name, new ModuleTimeout(name, Integer.parseInt(t.getAttributeValue("connection")),
						Integer.parseInt(t.getAttributeValue("read"))));
			}
		}

		// The EVP download reads DemonMain.evpUrl: the configured url is handed on to it.
		if (evpUrl != null && !evpUrl.isEmpty())
			DemonMain.evpUrl = evpUrl;

		// Set only once every element has been read. An empty serialNumber element, read as "",
		// then gets a generated value that is saved at once.
		isLoaded = true;
		if (serialNumber.isEmpty()) {
			serialNumber = UUID.randomUUID().toString();
			saveConfiguration();
		}
		logger().info("Configuration chargée depuis {} : serveur {} {}:{}", fic.getAbsolutePath(), protocol, configurationHostname, portServeur);
	}

	/**
	 * Réécrit lecteurSV.xml avec les valeurs courantes
	 */
	public static synchronized void saveConfiguration() throws Exception {
		// Lets a save that runs before any load() write to the default file.
		if (configurationFile == null)
			configurationFile = System.getProperty("user.dir") + File.separator + CONST_CONFIGURATION_FILE;

		// Elements are written under the same names load() reads, so a round trip keeps every
		// value.
		Element conf = new Element("configuration");
		add(conf, "serialNumber", serialNumber);
		add(conf, "protocol", protocol);
		add(conf, "hostname", configurationHostname);
		add(conf, "port", portServeur);
		add(conf, "portXmlRpc", portServeurXmlRPC);
		add(conf, "portService", portServeurService);
		add(conf, "cryptage", cryptage);
		add(conf, "modeECF", modeECF);
		add(conf, "idCompatibility", idCompatibility);
		add(conf, "connectMaxAttempts", connectMaxAttempts);
		conf.addContent(new Element("networkConfiguration").setText(networkConfiguration ? "ON" : "OFF"));
		add(conf, "allowScriptNetworkConfiguration", allowScriptNetworkConfiguration);
		add(conf, "configUrl", configUrl);
		add(conf, "boUrl", boUrl);
		add(conf, "modeLecteur", modeLecteur);
		add(conf, "lecteurNfc", lecteurNfc);
		add(conf, "automap", automap);
		add(conf, "useMica", useMica);
		add(conf, "qrCodeReaderType", qrCodeReaderType);
		add(conf, "qrCodeReaderName", qrCodeReaderName);
		add(conf, "tomcat", tomcat_startup);
		add(conf, "tomcatPort", tomcatPort);
		add(conf, "tomcatPortMax", tomcatPortMax);
		add(conf, "multiMode", multiMode);
		add(conf, "webServer", webServer_startup);
		add(conf, "webServerPort", webServerPort);
		add(conf, "showPbar", showPbar);
		add(conf, "modeSilencieux", modeSilencieux);
		add(conf, "afficherGroupesInformationsSSV", afficherGroupesInformationsSSV);
		add(conf, "afficherGroupesInformationsSRT", afficherGroupesInformationsSRT);
		add(conf, "afficherGroupesInformationsSTS", afficherGroupesInformationsSTS);
		add(conf, "afficherTracesTeleservices", afficherTracesTeleservices);
		add(conf, "cartesVirtuelles", cartesVirtuelles);
		// A null evpUrl, possible after load(), is written as an empty url element.
		conf.addContent(new Element("EVP").addContent(new Element("url").setText(evpUrl == null ? "" : evpUrl)));
		add(conf, "proxyHost", proxyHost);
		add(conf, "proxyPort", proxyPort);
		add(conf, "readOnly", readOnly);
		add(conf, "repertoireFichierPreserie", repertoireFichierFichierPreserie);
		Element timeouts = new Element("timeouts");
		if (mapModuleTimeout != null) {
			for (ModuleTimeout t : mapModuleTimeout.values()) {
				timeouts.addContent(new Element("moduleTimeout").setAttribute("name", t.getModule())
						.setAttribute("connection", Integer.toString(t.getConnectTimeout()))
						.setAttribute("read", Integer.toString(t.getReadTimeout())));
			}
		}
		conf.addContent(timeouts);

		// Pretty-printed; the FileOutputStream replaces the whole file, and try-with-resources
		// closes the writer even when output fails.
		XMLOutputter xmlOutput = new XMLOutputter(Format.getPrettyFormat());
		try (Writer w = new OutputStreamWriter(new FileOutputStream(configurationFile), StandardCharsets.UTF_8)) {
			xmlOutput.output(new Document(new Element("lecteurSV").addContent(conf)), w);
		}
	}

	/**
	 * Configuration réseau : lit lecteurSV.xml s'il ne l'a pas été, puis, si la configuration réseau est active,
	 * prend le serveur jFSE dans la configuration distante (configUrl, élément environment name="JFSE"). En cas
	 * d'échec la configuration sauvegardée reste utilisée.
	 */
	public static void getNetworkConfiguration() throws Exception {
		// Lazily loads the file when load() has not yet succeeded.
		if (!isLoaded)
			load(null, configurationFile);

		useBackupNetworkConfiguration = false;
		if (!networkConfiguration)
			return;

		try {
			// Uses the same hardened parser on the remote document; any network, parse or URL
			// error goes to the catch below.
			Element root = newSaxBuilder().build(URI.create(configUrl).toURL()).getRootElement();
			List<?> lstEnv = root.getChildren("environment");
			for (Object o : lstEnv) {
				Element env = (Element) o;
				// Names are matched ignoring case. If several JFSE environments appear, each is
				// applied in turn and the last one wins.
				if ("JFSE".equalsIgnoreCase(env.getAttributeValue("name"))) {
					String port = env.getAttributeValue("port");
					// With no port attribute, the current portServeur is passed, so the port stays
					// unchanged.
					applyNetworkConfigurationFromUrl(new EnvironmentUrlDto(env.getAttributeValue("url"),
							env.getAttributeValue("protocol"), port == null ? portServeur : Integer.parseInt(port), true));
				} else if ("BO".equalsIgnoreCase(env.getAttributeValue("name"))) {
					boUrl = env.getAttributeValue("url");
				}
			}
			// Saved only when the whole remote read succeeds.
			saveConfiguration();
		} catch (Exception e) {
			// Values applied before the failure stay in memory but are not saved. The caller gets
			// a wrapped exception carrying configUrl.
			useBackupNetworkConfiguration = true;
			throw new Exception("Impossible de lire la configuration réseau distante " + configUrl + " : " + e.getMessage(), e);
		}
	}

	/**
	 * Applique une adresse du serveur jFSE : "WS" (url WebSocket complète) ou "TCP" (hôte et port)
	 */
	public static void applyNetworkConfigurationFromUrl(EnvironmentUrlDto url) {
		// "WS" and "WEBSOCKET" match in any case; the hostname then holds the full URL given, and
		// portServeur is left as it is.
		if ("WS".equalsIgnoreCase(url.protocol()) || "WEBSOCKET".equalsIgnoreCase(url.protocol())) {
			protocol = "WEBSOCKET";
			configurationHostname = url.url();
		} else {
			// Any other protocol, including null, falls back to TCP.
			protocol = "TCP";
			configurationHostname = url.url();
			// A port of 0 or less keeps the current portServeur.
			if (url.port() > 0)
				portServeur = url.port();
		}
	}

	/**
	 * Adresse du serveur jFSE en mode TCP, null si le nom est vide ou inconnu
	 */
	public static InetAddress getTcpServerEndpoint() {
		// A blank name returns null before any lookup.
		if (configurationHostname == null || configurationHostname.isBlank())
			return null;
		try {
			// getByName may do a DNS lookup; any failure is reported as null, not thrown.
			return InetAddress.getByName(configurationHostname.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Hôte du serveur jFSE (sans protocole ni port)
	 */
	public static String getIpServer() {
		// Trimmed first. For example, with scheme ws, host srv, port 9000 and path /a: the text up
		// to and including :// is dropped, then everything from the first slash, then everything
		// from the last colon, leaving srv.
		String host = configurationHostname == null ? "" : configurationHostname.trim();
		int idx = host.indexOf("://");
		if (idx >= 0)
			host = host.substring(idx + 3);
		idx = host.indexOf('/');
		if (idx >= 0)
			host = host.substring(0, idx);
		idx = host.lastIndexOf(':');
		if (idx >= 0)
			host = host.substring(0, idx);
		return host;
	}

	/**
	 * Mode multi-lecteur : réserve le premier port Tomcat libre entre tomcatPort et tomcatPortMax par un fichier
	 * tomcat_PORT.lock dans le dossier de configuration partagé
	 */
	public static synchronized void creationFichierMultiMode(int portDepart) {
		// Lives in the shared configuration folder, so separate daemon processes see each other's
		// locks.
		File dir = new File(CONST_CONFIGURATION_PATH, "multiMode");
		dir.mkdirs();
		// Tries every port from portDepart to max(portDepart, tomcatPortMax). For example, 8888
		// with a maximum of 8890 tries 8888, 8889 and 8890.
		for (int port = portDepart; port <= Math.max(portDepart, tomcatPortMax); port++) {
			File lock = new File(dir, "tomcat_" + port + ".lock");
			try {
				// createNewFile returns false when the file already exists, so a port another
				// process holds is skipped.
				if (lock.createNewFile()) {
					// The lock is removed when the JVM exits normally, even without
					// nettoyageFichierMultiMode().
					lock.deleteOnExit();
					fichierMultiMode = lock;
					// Records the reserved port in place of the configured one.
					tomcatPort = port;
					logger().info("Mode multi-lecteur : port Tomcat réservé {}", port);
					return;
				}
			} catch (Exception e) {
				// An I/O error on one port is logged, and the search goes on to the next port.
				logger().warn("Mode multi-lecteur : réservation du port {} impossible", port, e);
			}
		}
		// When no port is free, tomcatPort and fichierMultiMode are left unchanged.
		logger().warn("Mode multi-lecteur : aucun port libre entre {} et {}", portDepart, tomcatPortMax);
	}

	/**
	 * Libère le port réservé en mode multi-lecteur
	 */
	public static synchronized void nettoyageFichierMultiMode() {
		// The reference is cleared only if the file was actually deleted.
		if (fichierMultiMode != null && fichierMultiMode.delete())
			fichierMultiMode = null;
	}

	/**
	 * Turns off external general entities, external parameter entities and external DTD loading
	 * for both the local and the remote documents.
	 */
	private static SAXBuilder newSaxBuilder() throws Exception {
		SAXBuilder sxb = new SAXBuilder();
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return sxb;
	}

	private static String text(Element conf, String name, String defaut) {
		// getChildTextTrim gives null for a missing element, which selects the default.
		String v = conf.getChildTextTrim(name);
		return v == null ? defaut : v;
	}

	private static int integer(Element conf, String name, int defaut) {
		String v = conf.getChildTextTrim(name);
		// Both missing and empty give the default; other text must be a valid int.
		return v == null || v.isEmpty() ? defaut : Integer.parseInt(v);
	}

	private static boolean bool(Element conf, String name, boolean defaut) {
		String v = conf.getChildTextTrim(name);
		if (v == null || v.isEmpty())
			return defaut;
		// "1", and "ON" or "true" in any case, give true. Any other non-empty text, for example
		// "yes", gives false.
		return v.equals("1") || v.equalsIgnoreCase("ON") || v.equalsIgnoreCase("true");
	}

	private static void add(Element conf, String name, Object value) {
		// Uses toString(), so booleans are written as "true" or "false", which bool() reads back.
		// A null value becomes an empty element.
		conf.addContent(new Element(name).setText(value == null ? "" : value.toString()));
	}
}
