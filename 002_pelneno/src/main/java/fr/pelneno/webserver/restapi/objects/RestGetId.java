package fr.pelneno.webserver.restapi.objects;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;

import java.util.Map;

/**
 * Base of the REST responses. Each construction reads the serial number, versions, system
 * properties and status again.
 */
public class RestGetId {
	/**
	 * Iccsn de l'ID récupéré dynamiquement
	 */
	private String id;

	/**
	 * Version de l'ID récupéré dynamiquement
	 */
	private String version;

	/**
	 * Version du serveur
	 */
	private String serverVersion = null;
	
	/**
	 * Statut de fonctionnement de l'ID récupéré dynamiquement
	 */
	private int status = 0;
	
	/**
	 * Description (textuelle) du statut
	 */
	private String statusDescription = "N/R";
	
	/**
	 * Version socle récupérée depuis les librairies FSE (FsvWrapper)
	 */
	private String socle = null;
	
	/**
	 * Protocole de connexion : TCP ou WEBSOCKET
	 */
	private String protocol = null;
	
	/**
	 * OS du poste
	 */
	private String operatingSystem = null;
	
	/**
	 * Architecture système
	 */
	private String architecture = null;
	
	/**
	 * Version java
	 */
	private String javaVersion = null;
	
	/**
	 * Runtime JRE
	 */
	private String javaRuntime = null;
	
	/**
	 * Monitoring statuts : Message d'erreur
	 */
	private String error;
	
	/**
	 * Test de connexion
	 */
	private Boolean autoConnectSuccess;
	
	/**
	 * Statut de la connexion au serveur
	 */
	private String autoConnectStatus;
	
	/**
	 * hostname, protocole, et port utilisés pour se connecter au serveur
	 */
	private String serverEndpoint; // Format: hostname:port (TCP) ou hostname (WS)

	public RestGetId() {
		// A new DemonMain instance is created only to read the serial number.
		id = new DemonMain().getSerialNumber();
		version = DemonMain.CONST_DAEMON_VERSION;
		serverVersion = DaemonConfiguration.serveurVersion;
		socle = FsvWrapper.getSocle();
		operatingSystem = System.getProperty("os.name");
		// Example: "64 bits - amd64". If sun.arch.data.model is absent, the text starts with
		// "null".
		architecture = System.getProperty("sun.arch.data.model") + " bits - " + System.getProperty("os.arch");
		javaVersion = System.getProperty("java.version");
		javaRuntime = System.getProperty("java.runtime.name");
		this.protocol = DaemonConfiguration.protocol;
		
		// Création de l'endpoint du serveur
		this.serverEndpoint = buildServerEndpoint(
			DaemonConfiguration.configurationHostname,
			DaemonConfiguration.protocol,
			DaemonConfiguration.portServeur
		);
		
		// Récupération du statut de l'ID
		Map<String, String> mapStatut = DemonMain.getStatus();
		// Without a status map, status stays 0 and the description stays "N/R".
		if (mapStatut != null) {
			try {
				// A missing or non-numeric VALUE leaves status at 0.
				status = Integer.parseInt(mapStatut.get("VALUE"));
			} catch (Exception e) {
			}
			try {
				// A missing DESCRIPTION sets the description to null and replaces "N/R".
				statusDescription = mapStatut.get("DESCRIPTION");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Crée le format de l'endpoint serveur (hostname:port ou hostname)
	 * @param hostname le nom d'hôte du serveur
	 * @param protocol le protocole (TCP ou WEBSOCKET)
	 * @param port le port du serveur
	 * @return l'endpoint formaté
	 */
	private static String buildServerEndpoint(String hostname, String protocol, int port) {
		// Protocol case is ignored. "srv", "tcp", 6081 gives "srv:6081 (TCP)". Any other protocol
		// gives "srv (WS)" with no port.
		return hostname + (protocol.equalsIgnoreCase("TCP") ? ":" + port + " (TCP)" : " (WS)");
	}

	public String getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public String getArchitecture() {
		return architecture;
	}

	public String getJavaVersion() {
		return javaVersion;
	}

	public String getJavaRuntime() {
		return javaRuntime;
	}

	public String getSocle() {
		return socle;
	}
	
	public String getProtocol() {
		return protocol;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
	public String getServerEndpoint() {
		return serverEndpoint;
	}
	
	public Boolean getAutoConnectSuccess() {
		return autoConnectSuccess;
	}
	
	public String getAutoConnectStatus() {
		return autoConnectStatus;
	}
	
	/**
	 * Sets both connection test results together. Both stay null until this is called.
	 */
	public void setAutoConnect(boolean success, String status) {
		this.autoConnectSuccess = success;
		this.autoConnectStatus = status;
	}
}
