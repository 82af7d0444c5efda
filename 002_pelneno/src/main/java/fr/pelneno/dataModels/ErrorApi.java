package fr.pelneno.dataModels;

/**
 * Code d'erreur de l'API SESAM-Vitale surveillé (reinitSV.xml) et sa description
 */
public class ErrorApi {

	private final int code;
	private final String description;

	public ErrorApi(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
