package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

/**
 * vérification de la date de naissance du patient par rapport à la date des soins
 **/

public class CC16 extends Regle {
	static final long serialVersionUID = 1l;
	private FSE fsedata = null;
	private Acte monActe = null;

	// Constructeurs
	/**
	 * constructeur de la classe
	 */
	public CC16(FSE fsedata, Acte monActe) {
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "CC16";
	}

	// Methodes
	/**
	 * Vérifie la date de naissance du patient par rapport à la date des soins
	 * @param sv Manager sesam vitale API
	 */
	public void execute(SesamVitaleWrapper sv) {
		String dateNaissance, formatDateNaissance;
		Utilitaires util = new Utilitaires();
		formatDateNaissance = util.convertDatetoString(fsedata.patient.dateNaissance);

		// Date lunaire : on ne retient que l'annee
		if (util.DateStandardOuLunaire(formatDateNaissance) == 2)
				formatDateNaissance = "01/01/" + fsedata.patient.dateNaissance.substring(0,4);

		dateNaissance = util.convertDatetoInt(formatDateNaissance);

		// Both dates are compared as plain integers, so they must share the same year-month-day
		// digit order; a non-numeric value throws.
		int dateN = new Integer(dateNaissance).intValue();
		int dateA = new Integer(monActe.date).intValue();

        // A birth on the same day as the care passes; only a later birth date fails.
        if (dateN > dateA ) {
            regleOK = false;
            causeEchec = "La date de naissance du bénéficiaire des soins est nécessairement antérieure à la date des soins !";
        } else {
            regleOK = true;
        }
	}
}
