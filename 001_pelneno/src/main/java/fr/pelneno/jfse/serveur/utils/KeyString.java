package fr.pelneno.jfse.serveur.utils;

/**
 * Couple identifiant / valeur texte (ex. : identifiant d'un PS et sa date de début SCOR).
 */
public class KeyString {

	private int id;
	private String value;

	public KeyString(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}
