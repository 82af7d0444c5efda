package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3220;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

/**
 * Rule RC5: asks C-Executant whether the PS specialty may perform this act/activity pair.
 */
public class RC5 extends Regle{

	static final long serialVersionUID = 1L;

	private FSE fsedata = null;
	private Acte monActe = null;

/**
 * Contructeur de la règle
 * @param fsedata les données a controler
 */


public RC5 (FSE fsedata, Acte monActe) {
	this.fsedata = fsedata;
	this.monActe = monActe;
	this.id = "RC5";
	this.isForcable = true;
	this.genereGrp3530 = true;
}

/**
 * Contrôle que le PS dispose de la spécialité nécessaire pour réaliser l'acte sélectionné.
 * @param SesamVitaleWrapper sv la clé d'accès a la CPS et à la bibliotheque sesamVitale
 */

public void execute(SesamVitaleWrapper sv) {
	ObjGrpInfo grpInput = new ObjGrpInfo();
	StreamSV streamSvOut = null;
	Base64 b64 = new Base64();
	Utilitaires util = new Utilitaires();

	// Controle de la spécialité du PS

	this.regleOK = false;
	
	GRP_3220 grp3220 = new GRP_3220();
	grp3220.CodeSpecialiteExecutant = this.fsedata.medecin.codeSpecialite;
	grp3220.CodeActe = this.monActe.codeActe;
	grp3220.CodeActivite = this.monActe.codeActivite;	
	grpInput.add(grp3220);
			
	String bufferInput = b64.encode(grpInput.genererBloc());
	streamSvOut = sv.srtControlerDonnees("C-Executant", this.monActe.date, bufferInput);
	if(streamSvOut.getError()==0) {
		String reponse = new String(b64.decode(streamSvOut.getBuffer()));
		// Only "O", in any case, passes. Any other decoded answer is a specialty mismatch.
		if (reponse.equalsIgnoreCase("O"))
			this.regleOK = true;
		else {
			this.regleOK = false;
			this.causeEchec = "L'acte "+this.monActe.codeActe+" n'est pas compatible avec la spécialité du PS";
		}
	}
	// Always assigned, so errorAPI is 0 after a successful call, unlike the rules that write it
	// only on error.
	this.errorAPI = streamSvOut.getError();
	return;
}	

}
