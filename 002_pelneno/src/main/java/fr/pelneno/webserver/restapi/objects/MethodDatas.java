package fr.pelneno.webserver.restapi.objects;

/**
 * Données d'une méthode utilisée pour le calcul d'utilisation de méthode
 */
public class MethodDatas {
	/**
	 * Nom de la méthode
	 */
	private String name;
	
	/**
	 * Temps d'execution de la méthode
	 */
	private long executionTime;
	
	/**
	 * Date de l'exécution
	 */
	private String executionDate;
	
	/**
	 * Code erreur renvoyé par la méthode
	 */
	private String errorCode;
	
	/**
	 * Constructeur
	 * @param name Nom de la méthode
	 * @param executionTime Temps d'exécution
	 * @param executionDate Date de l'exécution
	 * @param errorCode Code erreur renvoyé
	 */
	public MethodDatas(String name, long executionTime, String executionDate, String errorCode) {
		// Holds one recorded call. There are no setters, so these values stay as given for the
		// life of the object.
		this.name = name;
		this.executionTime = executionTime;
		this.executionDate = executionDate;
		this.errorCode = errorCode;
	}
	
	public String getName() {
		return name;
	}
	
	public long getExecutionTime() {
		return executionTime;
	}
	
	public String getExecutionDate() {
		return executionDate;
	}
	
	public String getErrorCode() {
		return errorCode;
	}
}
