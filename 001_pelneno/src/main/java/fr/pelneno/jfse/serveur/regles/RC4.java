package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3210;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

public class RC4 extends Regle{

	static final long serialVersionUID = 1L;

	private FSE fsedata = null;
	private Acte monActe = null;

/**
 * Contructeur de la règle
 * @param fsedata les données a controler
 */


public RC4 (FSE fsedata, Acte monActe) {
	this.fsedata = fsedata;
	this.monActe = monActe;
	this.id = "RC4";
	this.isForcable = true;
	this.genereGrp3530 = true;
}

/**
 * Contrôle que les codes modificateurs sont compatibles avec l'âge du patient.
 * @param SesamVitaleWrapper sv la clé d'accès a la CPS et à la bibliotheque sesamVitale
 */

public void execute(SesamVitaleWrapper sv) {
	ObjGrpInfo grpInput = null;
	StreamSV streamSvOut1 = null;
	Base64 b64 = new Base64();
	Utilitaires util = new Utilitaires();
	
	// Starts true, so an act without modifiers passes without any API call.
	this.regleOK = true;
	
	// Boucle sur les codes modificateurs de l'acte
	for(int i=0;i<this.monActe.modificateurs.size();i++) {
		String modificateur = (String) this.monActe.modificateurs.elementAt(i);
			
		GRP_3210 grp3210 = new GRP_3210();
		// One C-Age-1 call is made per modifier, each with the patient's birth date and the act's
		// date.
		grp3210.DateNaissanceBeneficiaire = util.convertDatetoIntWithHour(this.fsedata.patient.dateNaissance);
		grp3210.CodeModificateur = modificateur;
		grpInput = new ObjGrpInfo();
		grpInput.add(grp3210);		
		
		String bufferInput = b64.encode(grpInput.genererBloc());
		
		streamSvOut1 = sv.srtControlerDonnees("C-Age-1", this.monActe.date, bufferInput);
		if(streamSvOut1.getError()==0) {
			String reponse = new String(b64.decode(streamSvOut1.getBuffer()));
			// Only the decoded answer "O", in any case, means compatible.
			if (reponse.equalsIgnoreCase("O")) {
				this.regleOK = true;
			} else {
				this.regleOK = false;
				this.causeEchec = "Incompatibilité des codes modificateurs et de l'âge du bénéficiaire pour l'acte "+this.monActe.codeActe+" !";
				// Leaves the loop at the first incompatible modifier, so this failure and its
				// message are kept.
				i = this.monActe.modificateurs.size()+1;
			}
				
		} else {
			// Leaves the loop after an API error, so the failure and errorAPI are kept.
			this.regleOK = false;
			this.errorAPI = streamSvOut1.getError();
			i = this.monActe.modificateurs.size()+1;
		}

	}
	return;
}	


}
