package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3230;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

/**
 * Rule RC8: asks C-Assurance whether the invoice's nature of insurance is allowed for this act.
 */
public class RC8 extends Regle{

	static final long serialVersionUID = 1L;

	private FSE fsedata = null;
	private Acte monActe = null;

/**
 * Contructeur de la règle
 * @param fsedata les données a controler
 */


public RC8 (FSE fsedata, Acte monActe) {
	this.fsedata = fsedata;
	this.monActe = monActe;
	this.id = "RC8";
	this.isForcable = true;
	this.genereGrp3530 = true;
}

/**
 * Contrôle que la nature d'assurance est compatible avec le code acte correspondant.
 * @param SesamVitaleWrapper sv la clé d'accès a la CPS et à la bibliotheque sesamVitale
 */

public void execute(SesamVitaleWrapper sv) {
	ObjGrpInfo grpInput = null;
	StreamSV streamSvOut1 = null;
	Base64 b64 = new Base64();
	Utilitaires util = new Utilitaires();
	
	// Stays false on API error, with only errorAPI set.
	this.regleOK = false;	
				
	GRP_3230 grp3230 = new GRP_3230();
	grp3230.CodeActe = this.monActe.codeActe;
	grp3230.NatureAssurance = this.fsedata.facture.getNatureAssuranceCode();
	// "PM" is sent to the check as "AS". Every other code is sent unchanged.
	if(this.fsedata.facture.getNatureAssuranceCode().equals("PM")) {
		grp3230.NatureAssurance = "AS";
	}
	grpInput = new ObjGrpInfo();
	grpInput.add(grp3230);
			
	String bufferInput = b64.encode(grpInput.genererBloc());
	streamSvOut1 = sv.srtControlerDonnees("C-Assurance", this.monActe.date, bufferInput);
	if(streamSvOut1.getError()==0) {
		// The decoded answer must be "O", in any case; anything else fails with a message naming
		// the act.
		String valeur = new String(b64.decode(streamSvOut1.getBuffer()));
		if(valeur.equalsIgnoreCase("O")) {
			// Cet acte est compatible avec cette nature d'assurance
			this.regleOK = true;
		} else {
			this.regleOK = false;
			this.causeEchec = "L'acte CCAM : "+this.monActe.codeActe+" n'est pas compatible avec la nature d'assurance sélectionnée !";					
		}
	}
	if(streamSvOut1.getError() != 0)
		this.errorAPI = streamSvOut1.getError();
	return;
}	


}
