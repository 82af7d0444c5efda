package fr.pelneno.utils.ini;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Section [nom] d'un fichier INI : ses propriétés par nom, dans l'ordre du fichier.
 */
public class Section {

	private String nom;
	private Map<String, Propriete> proprietes = new LinkedHashMap<String, Propriete>();

	public Section(String nom) {
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}

	public Map<String, Propriete> getProprietes() {
		return proprietes;
	}

	/** Ajoute la propriété, ou remplace la valeur d'une propriété de même nom */
	public void addPropriete(Propriete maPropriete) {
		proprietes.put(maPropriete.getNom(), maPropriete);
	}
}
