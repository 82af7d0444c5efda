package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3240;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

/**
 * Rule RC9: the constructor sets neither isForcable nor genereGrp3530, so the rule keeps Regle's
 * values for them.
 */
public class RC9 extends Regle{

	static final long serialVersionUID = 1L;

	private FSE fsedata = null;
	private Acte monActe = null;

/**
 * Contructeur de la règle
 * @param fsedata les données a controler
 */


public RC9 (FSE fsedata, Acte monActe) {
	this.fsedata = fsedata;
	this.monActe = monActe;
	this.id = "RC9";
}

/**
 * Contrôle la présence du code agrement radio du ps lorsque l'acte l'exige
 * Renseigner le code agrément radiologique
 * @param SesamVitaleWrapper sv la clé d'accès a la CPS et à la bibliotheque sesamVitale
 */

public void execute(SesamVitaleWrapper sv) {
	ObjGrpInfo grpInput = new ObjGrpInfo();
	StreamSV streamSvOut = null;
	Base64 b64 = new Base64();
	Utilitaires util = new Utilitaires();

	this.regleOK = false;
	
	GRP_3240 grp3240 = new GRP_3240();
	// Only codeAgrement1 is sent; C-Radio decides whether this act/activity needs it.
	grp3240.CodeAgrementRadio = this.fsedata.medecin.codeAgrement1;
	grp3240.CodeActe = this.monActe.codeActe;
	grp3240.CodeActivite = this.monActe.codeActivite;

	grpInput.add(grp3240);
			
	String bufferInput = b64.encode(grpInput.genererBloc());
	streamSvOut = sv.srtControlerDonnees("C-Radio", this.monActe.date, bufferInput);
	if(streamSvOut.getError()==0) {
		String reponse = new String(b64.decode(streamSvOut.getBuffer()));
		// Any answer other than "O" is reported as a missing radiology agreement code.
		if (reponse.equalsIgnoreCase("O"))
			this.regleOK = true;
		else {
			this.regleOK = false;
			this.causeEchec = "Pour l'acte "+this.monActe.codeActe+", le code agrément radio du PS doit être renseigné !";			
		}
	}
	// Always assigned, so errorAPI is 0 after a successful call.
	this.errorAPI = streamSvOut.getError();
	return;
}	

}
