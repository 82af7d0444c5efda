package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;

/**
 * Rule RCumulNGAP: a local check with no API call, and it cannot be forced. It looks for forbidden
 * pairs of key letters on the same date.
 */
public class RCumulNGAP extends Regle{

	static final long serialVersionUID = 1L;

	private FSE fsedata = null;
	private Acte monActe = null;

/**
 * Contructeur de la règle
 * @param fsedata les données a controler
 */


public RCumulNGAP (FSE fsedata) {
	this.fsedata = fsedata;
	this.id = "RCumulNGAP";
	this.isForcable = false;
}

/**
 * Contrôle que les les couples d'actes suivants ne peuvent se cumuler
 *  MGE/MNO
 *  FPE/MGE 
 *  MNP/MPC
 * @param SesamVitaleWrapper sv la clé d'accès a la CPS et à la bibliotheque sesamVitale
 */
public void execute(SesamVitaleWrapper sv) {
	this.regleOK = true;
	
	try {
		// boucle sur les actes.
		for(int i=0;i< this.fsedata.facture.actes.size();i++) {
			Acte monActe = (Acte) this.fsedata.facture.actes.elementAt(i);
			// MGE conflicts with MNO or FPE. MNO and FPE conflict only with MGE, so MNO with FPE
			// is accepted.
			if(monActe.lettreCle.equalsIgnoreCase("MGE")||monActe.lettreCle.equalsIgnoreCase("MNO")||monActe.lettreCle.equalsIgnoreCase("FPE")) {
				// je recherche un acte qui peut être incompatible
				for(int j=0;j<this.fsedata.facture.actes.size();j++) {
					// i != j keeps an act from being compared with itself, so two MGE acts on the
					// same date do not conflict.
					if(i != j) {
						Acte acteCompare = (Acte) this.fsedata.facture.actes.elementAt(j);
						// Dates must be exactly equal here, case included.
						if(acteCompare.date.equals(monActe.date)) {
							if((monActe.lettreCle.equalsIgnoreCase("MGE") && acteCompare.lettreCle.equalsIgnoreCase(("MNO")))||
									(monActe.lettreCle.equalsIgnoreCase("MNO") && acteCompare.lettreCle.equalsIgnoreCase(("MGE")))||
									(monActe.lettreCle.equalsIgnoreCase("MGE") && acteCompare.lettreCle.equalsIgnoreCase(("FPE")))||
									(monActe.lettreCle.equalsIgnoreCase("FPE") && acteCompare.lettreCle.equalsIgnoreCase(("MGE")))) {
								this.regleOK = false;
								this.causeEchec = "Il est impossible de cumuler les actes "+monActe.lettreCle+" et "+acteCompare.lettreCle+" !";
								// Returns at the first forbidden pair, and causeEchec names the
								// two letters in the order they were found.
								return;
							}
						}
					}
				}
			}
			if(monActe.lettreCle.equalsIgnoreCase("MNP")) {
				// je recherche un acte qui peut être incompatible
				for(int j=0;j<this.fsedata.facture.actes.size();j++) {
					if(i != j) {
						Acte acteCompare = (Acte) this.fsedata.facture.actes.elementAt(j);
						if(acteCompare.date.equals(monActe.date)) {
							// Only an MNP act triggers this test. An MPC act is caught when the
							// outer loop reaches its MNP partner.
							if(acteCompare.lettreCle.equalsIgnoreCase(("MPC"))) {
								this.regleOK = false;
								this.causeEchec = "Il est impossible de cumuler les actes "+monActe.lettreCle+" et "+acteCompare.lettreCle+" !";
								return;
							}
						}
					}
				}				
			}
		}
	} catch(Exception e) {
		// Any exception during the scan fails the rule without a causeEchec.
		this.regleOK = false;
	}
	return;
}	

}
