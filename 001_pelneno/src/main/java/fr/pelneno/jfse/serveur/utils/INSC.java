package fr.pelneno.jfse.serveur.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Calcul de l'INS-C (identifiant national de santé calculé) d'un bénéficiaire à partir des données
 * de sa carte Vitale : prénom, date de naissance et NIR (13 caractères, sans la clé).
 * La graine prénom (10 caractères, en majuscules sans accents, complété par des espaces) + date
 * (AAMMJJ) + NIR est hachée en SHA-256 ; l'INS-C est la valeur décimale, sur 20 chiffres, des 16 premiers
 * chiffres hexadécimaux de l'empreinte, sa clé vaut 97 - (INS-C modulo 97).
 * getErreur() : 0 calcul fait, 1 prénom absent, 2 date de naissance invalide, 3 NIR invalide,
 * 4 calcul impossible.
 */
public class INSC {

	private int erreur = 0;
	private String[] insc = new String[] { "", "" };

	public void calculerINSC(String prenom, String dateNaissance, String nir) {
		erreur = 0;
		insc = new String[] { "", "" };

		// majuscules sans accents, trait d'union remplacé par un espace, autres caractères retirés
		String prenomNorme = (prenom == null) ? "" : StringOperation.sansAccents(prenom).toUpperCase().replace('-', ' ').replaceAll("[^A-Z ]", "").trim();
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
		if (nirNorme.length() < 13 || !nirNorme.substring(0, 13).matches("[0-9]{6}[0-9AB][0-9]{6}")) {
			erreur = 3;
			return;
		}
		nirNorme = nirNorme.substring(0, 13);

		try {
			byte[] empreinte = MessageDigest.getInstance("SHA-256").digest((prenomNorme + date + nirNorme).getBytes(StandardCharsets.US_ASCII));
			// les 16 premiers chiffres hexadécimaux de l'empreinte (8 octets), en décimal sur 20 chiffres
			String valeur = String.format("%020d", new BigInteger(1, java.util.Arrays.copyOf(empreinte, 8)));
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
