/*
 * Fails the rule whenever the patient's AMO regime code parses to 6, with a message that the FSE
 * is only allowed when the shipowner does not cover the accident. Any other regime passes. A
 * regime code that does not parse fails the rule with no message. A zero-padded code such as "06"
 * also parses to 6.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.FSE;

public class R252b extends Regle {
	
	static final long serialVersionUID = 1L;
	
	public R252b(FSE fsedata) {
		
		super();
		this.fsedata = fsedata;
		this.id = "R25.2B";
	}
		
	@Override
	public void execute(SesamVitaleWrapper sv, FSE fsedata) {
		this.id = "R25.2B";
		this.fsedata = fsedata;
		execute(sv);
	}

	@Override
	public void execute(SesamVitaleWrapper sv) {
		
		regleOK = true;
		
		try {
			
			int codeRegimePatient = new Integer(fsedata.patient.droitsAMO.codeRegime).intValue();
			if(codeRegimePatient==6) {
				regleOK = false;
				this.causeEchec = "La FSE ne doit être établie que si l'accident de travail n'est pas pris en charge par l'armateur.\nDans le cas contraire, une feuille de soins PAPIER doit être établie.";
			}
		} catch(Exception ex) {
			regleOK = false;
		}
	}
	
	private FSE fsedata = null;
}
