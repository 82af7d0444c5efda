package fr.pelneno.jfse.serveur.utils;

import java.text.Normalizer;

/**
 * Nettoyage de chaînes : accents retirés, caractères spéciaux remplacés.
 */
public class StringOperation {

	/** La chaîne sans ses accents ni autres signes diacritiques ("é" donne "e") */
	public static String sansAccents(String chaine) {
		if (chaine == null) return null;
		return Normalizer.normalize(chaine, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	/** La chaîne réduite à ses lettres et chiffres (et espaces si conserverEspaces) */
	public static String sansCaracteresSpeciaux(String chaine, boolean conserverEspaces) {
		return sansCaracteresSpeciaux(chaine, conserverEspaces, "");
	}

	/** Chaque caractère autre qu'une lettre, un chiffre (ou un espace si conserverEspaces) est remplacé par remplacement */
	public static String sansCaracteresSpeciaux(String chaine, boolean conserverEspaces, String remplacement) {
		if (chaine == null) return null;
		StringBuilder sb = new StringBuilder(chaine.length());
		for (char c : chaine.toCharArray()) {
			if (Character.isLetterOrDigit(c) || (conserverEspaces && c == ' ')) {
				sb.append(c);
			} else {
				sb.append(remplacement);
			}
		}
		return sb.toString();
	}
}
