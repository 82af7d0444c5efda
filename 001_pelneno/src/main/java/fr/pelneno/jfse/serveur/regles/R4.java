/*
 * Checks that the invoice's natureAssurance agrees with the patient's qualite for any act whose
 * type is not 1, while acts of type 1 pass untouched. execute reads only the FSE and Acte kept by
 * the constructor, ignores the SesamVitaleWrapper argument, and writes the inherited regleOK and,
 * on a mismatch, causeEchec.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;

public class R4 extends Regle{
	
	static final long serialVersionUID = 1L;
	private FSE fsedata=null;
	private Acte monActe=null;
		
	public R4(FSE fsedata,Acte monActe){
		this.fsedata=fsedata;
		this.monActe=monActe;
		this.id="R4";
	}
	
	public void execute(SesamVitaleWrapper sv ){
		boolean compatible=false;
		if (monActe.type==1){
			regleOK=true;
		}
		else{
			regleOK=true;
			compatible=true;
			if (fsedata.facture.natureAssurance==0){
				compatible=false;
				int qualite=fsedata.patient.qualite;
				// Under natureAssurance 0, every qualite from 0 to 9 passes except 7, and any
				// value outside 0 to 9 fails too.
				if (qualite==0 || qualite==1 || qualite==2 || qualite==3 || qualite==4 || qualite==5 || qualite==6  || qualite==8 || qualite==9){
					compatible=true;
				}
			}
			else{
				// Under natureAssurance 1 only qualite 1 fails, and under 2 only qualite 0 passes,
				// so qualite 3 with nature 2 fails. Any other natureAssurance leaves compatible
				// true.
				if (fsedata.facture.natureAssurance==1){
					int qualite=fsedata.patient.qualite;
					compatible=true;
					if (qualite==1){
						compatible=false;
					}
				}
				else{
					if (fsedata.facture.natureAssurance==2){
						int qualite=fsedata.patient.qualite;
						compatible=false;
						if (qualite==0){
							compatible=true;
						}
					}
				}
			}
			if (compatible==false){
				regleOK=false;
				causeEchec="la nature d'assurance s\u00e9lectionn\u00e9e n'est pas compatible avec la qualit\u00e9 du b\u00e9n\u00e9ficiaire !";
			}
		}
	}
	
}
