/*
 * Holds one INI name and value, fixed at construction; Section keys its map by getNom().
 */
package fr.pelneno.utils.ini;

/**
 * Ligne nom=valeur d'une section INI.
 */
public class Propriete {

	private String nom;
	private String valeur;

	public Propriete(String nom, String valeur) {
		this.nom = nom;
		this.valeur = valeur;
	}

	public String getNom() {
		return nom;
	}

	public String getValeur() {
		return valeur;
	}
}
