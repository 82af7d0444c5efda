/*
 * Singleton holding the web application's server URLs and the operating-system label.
 * readConfiguration must run before the getters give configured values. It first builds the URLs
 * from the server IP and port in DaemonConfiguration, then lets an optional webapp.properties file
 * in the working directory override the base URL and the page suffixes. getFseIntegrator builds an
 * integrator from the static editor defaults, lets a supplied integrator's key and name take
 * priority, and adds the OPERATING_SYSTEM value that readConfiguration sets.
 */
package fr.pelneno.webapp;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.io.FseIntegrator;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Configuration {
	// Logger
	public static final Logger logger = LogManager.getLogger(Configuration.class);
	
	
	public static final String	SOFTWARE_NAME 				= "WEBAPP-CLIENT";								// CLé SOFTWARE
	public static final String	SOFTWARE_EDITOR_NAME		= "PELNENO";								// Editor name
	public static final String	CONFIGURATION_PROPERTIES_FILE		= "webapp.properties";

	public static final String	CONFIGURATION_FORM_FILE				= "forms.properties";

	/**
	 * Static and rewritten by readConfiguration, so getFseIntegrator reports "WINDOWS" until that
	 * method has run.
	 */
	public static String OPERATING_SYSTEM = "WINDOWS";

	
	// Attribut de la classe
	private String	serveurMainUrl 			= "http://127.0.0.1:8082/application/jfse-web";
	/**
	 * Localhost defaults stay in effect if readConfiguration is never called or fails before
	 * replacing them.
	 */
	private String	urlServer 			= "http://127.0.0.1:8082/application/jfse-web/init";
	private String	urlToken 			= "http://127.0.0.1:8082/application/jfse-web/get-token";

	

	private static String CONST_DEFAULT_INIT_PAGE = "/init";
	private static String CONST_DEFAULT_TOKEN_PAGE = "/get-token";
	
	private static Configuration instance = new Configuration();

	public static Configuration getInstance() {
		return instance;
	}


	public void readConfiguration() {
		logger.info("Lecture de la configuration pour la webapp");
		try {
			// OS codes 1, 2 and 3 map to WINDOWS, MAC and LINUX; any other code falls back to
			// WINDOWS.
			switch (DaemonTools.getOSType()) {
			case 1:
				OPERATING_SYSTEM = "WINDOWS";
				break;
			case 2:
				OPERATING_SYSTEM = "MAC";
				break;
			case 3:
				OPERATING_SYSTEM = "LINUX";
				break;
			default:
				OPERATING_SYSTEM = "WINDOWS";
			}

			DaemonConfiguration.getNetworkConfiguration();
			serveurMainUrl = "http://"+DaemonConfiguration.getIpServer()+":"+DaemonConfiguration.portServeurService+"/application/jfse-web";
			
			urlServer = serveurMainUrl + CONST_DEFAULT_INIT_PAGE;
			urlToken = serveurMainUrl + CONST_DEFAULT_TOKEN_PAGE;
			
			// On vient lire le fichier de paramètres pour surcharger les URL du serveur.
			File propFile = new File(CONFIGURATION_PROPERTIES_FILE);
			if (propFile.exists()) {
				Properties prop = new Properties();

				try (FileInputStream fis = new FileInputStream(new File(CONFIGURATION_PROPERTIES_FILE))) {
					prop.load(fis);
				}
				
				// serverURL replaces only the base, and both page URLs are rebuilt from it, so a
				// file with just serverURL still yields serverURL + "/init" and serverURL +
				// "/get-token".
				if (prop.getProperty("serverURL") != null)
				{
					serveurMainUrl = prop.getProperty("serverURL");
				}
				if (prop.getProperty("initPage") != null)
				{
					urlServer = serveurMainUrl + prop.getProperty("initPage");
				}
				else
					urlServer = serveurMainUrl + CONST_DEFAULT_INIT_PAGE;
				
				if (prop.getProperty("tokenPage") != null)
				{
					urlToken = serveurMainUrl + prop.getProperty("tokenPage");
				}
				else
					urlToken = serveurMainUrl + CONST_DEFAULT_TOKEN_PAGE;
			}
			
			logger.info("Application server : " + urlServer);
			logger.info("Token server       : " + urlToken);
		} catch (Exception e) {
			// Any exception, from the OS lookup, the network settings or the file, lands here; the
			// URLs keep whatever values were assigned before the failure.
			logger.fatal("Impossible de lire le fichier de configuration : " + CONFIGURATION_PROPERTIES_FILE);
		}
	}

	public String getUrlToken() {
		return urlToken;
	}

	
	public String getUrlServer() {
		return urlServer;
	}


	/***
	 * Retourne l'objet intégrator. Si found n'est pas null alors ses paramètres sont prioritaires sur les valeurs par défaut
	 * @param found
	 * @return
	 */
	public FseIntegrator getFseIntegrator(FseIntegrator found) {
		String editorKey = SOFTWARE_NAME;
		String editorName = SOFTWARE_EDITOR_NAME;
		if (found != null)
		{
			// Each getter is guarded separately, so a failure on one keeps only that field's
			// default.
			try {editorKey = found.getKey();} catch (Exception e) {};
			try {editorName = found.getName();} catch (Exception e) {};
		}
		// The constructor takes the arguments in the order name, key, operating system.
		return new FseIntegrator(editorName, editorKey, OPERATING_SYSTEM);
	}
	public FseIntegrator getFseIntegrator() {
		return getFseIntegrator(null);
	}
	public String getServeurMainUrl() {
		return serveurMainUrl;
	}
}
