package fr.pelneno.jfse.serveur.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Calcul de l'INS-C (identifiant national de santé calculé) d'un bénéficiaire à partir des données
 * de sa carte Vitale : premier prénom, date de naissance et NIR (13 caractères, sans la clé).
 * La graine prénom (10 caractères, en majuscules sans accents, complété par des espaces) + date
 * (AAMMJJ) + NIR est hachée en SHA-256 ; l'INS-C est formé des 20 premiers chiffres de l'empreinte
 * lue comme un entier, sa clé vaut 97 - (INS-C modulo 97).
 * getErreur() : 0 calcul fait, 1 prénom absent, 2 date de naissance invalide, 3 NIR invalide,
 * 4 calcul impossible.
 */
public class INSC {

	private int erreur = 0;
	private String[] insc = new String[] { "", "" };

	public void calculerINSC(String prenom, String dateNaissance, String nir) {
		erreur = 0;
		insc = new String[] { "", "" };

		String prenomNorme = (prenom == null) ? "" : StringOperation.sansAccents(prenom.trim()).toUpperCase();
		// seul le premier prénom compte
		prenomNorme = prenomNorme.split("[ ,]")[0].replaceAll("[^A-Z]", "");
		if (prenomNorme.length() == 0) {
			erreur = 1;
			return;
		}
		prenomNorme = String.format("%-10s", prenomNorme.length() > 10 ? prenomNorme.substring(0, 10) : prenomNorme);

		// date AAAAMMJJ (groupes SESAM-Vitale) ramenée à AAMMJJ
		String date = (dateNaissance == null) ? "" : dateNaissance.replaceAll("[^0-9]", "");
		if (date.length() != 8) {
			erreur = 2;
			return;
		}
		date = date.substring(2, 8);

		String nirNorme = (nir == null) ? "" : nir.trim().toUpperCase();
		if (nirNorme.length() < 13 || !nirNorme.substring(0, 13).matches("[0-9]{5}[0-9AB][0-9]{7}")) {
			erreur = 3;
			return;
		}
		nirNorme = nirNorme.substring(0, 13);

		try {
			byte[] empreinte = MessageDigest.getInstance("SHA-256").digest((prenomNorme + date + nirNorme).getBytes(StandardCharsets.US_ASCII));
			String valeur = new BigInteger(1, empreinte).toString().substring(0, 20);
			int cle = 97 - new BigInteger(valeur).mod(BigInteger.valueOf(97)).intValue();
			insc = new String[] { valeur, String.format("%02d", cle) };
		} catch (Exception e) {
			erreur = 4;
		}
	}

	/** { INS-C sur 20 chiffres, clé sur 2 chiffres } */
	public String[] getInsc() {
		return insc;
	}

	public int getErreur() {
		return erreur;
	}
}
