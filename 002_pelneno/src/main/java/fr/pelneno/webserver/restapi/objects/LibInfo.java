package fr.pelneno.webserver.restapi.objects;

public class LibInfo {
	/**
	 * Nom de la librairie ou du module
	 */
	private String name;

	/**
	 * Version de la librairie ou du module
	 */
	private String version;

	/**
	 * Version des données associées (base CCAM, table externe), si elle existe
	 */
	private String dataVersion;

	/**
	 * Constructeur
	 */
	public LibInfo(String name, String version) {
		this(name, version, null);
	}

	/**
	 * Constructeur avec version des données
	 */
	public LibInfo(String name, String version, String dataVersion) {
		this.name = name;
		this.version = version;
		this.dataVersion = dataVersion;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getDataVersion() {
		return dataVersion;
	}
}
