/*
 * Fails secured claims (securisation 2, 3 or 4) for a patient whose regime code is 90 and whose
 * coverage code ends in a situation code from 9020 to 9024.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;

/** 
 *  Vous ne devez pas effectuer de télétransmission sécurisée pour ce bénéficiaire ayant un régime
 *  Cavimac et dont le code situation est compris entre 9020 et 9024
 *      
 */
public class R18 extends Regle{
     static final long serialVersionUID =1;
	
	private FSE fsedata=null;
	private Acte monActe=null;
	
 
	public R18(FSE fsedata) {
		this.fsedata=fsedata;
		this.monActe=monActe;
		super.id = "R18";
	}
	
	public void execute(SesamVitaleWrapper sv	) {
		super.regleOK=true; 
		int codeSituation=0;
		
		// This parse sits outside the try, so a non-numeric regime code throws out of execute to
		// the caller.
		if ((new Integer(fsedata.patient.droitsAMO.codeRegime)).intValue()==90) {
			if ( (fsedata.facture.securisation==3) || 
				(fsedata.facture.securisation==4) ||
				(fsedata.facture.securisation==2) ) {
				
				try {
				// The last four characters of codeCouverture are parsed. A shorter or non-numeric
				// code throws into the empty catch and leaves the rule passing; a code ending in
				// 9022 fails the rule.
				codeSituation=(new Integer(fsedata.patient.droitsAMO.codeCouverture.substring(fsedata.patient.droitsAMO.codeCouverture.length()-4,fsedata.patient.droitsAMO.codeCouverture.length()))).intValue();

				if ( (codeSituation>=9020)  && (codeSituation<=9024) ) {
						super.regleOK=false;
						super.causeEchec = "Le bénéficiaire a un regime CAVIMAC et un code situation compris entre 9020 et 9024 !\nVous ne pouvez pas effectuer de feuilles de soins électronique sécurisée.";
					}
				}
				catch (Exception e)  {
					
				}
				
			}
			
		}
	}
}
