package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3100;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3116;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

/**
 * Rule RC7: an act that CCAM-24 flags as needing a prior agreement must carry one.
 */
public class RC7 extends Regle{

	static final long serialVersionUID = 1L;

	private FSE fsedata = null;
	private Acte monActe = null;

/**
 * Contructeur de la règle
 * @param fsedata les données a controler
 */


public RC7 (FSE fsedata, Acte monActe) {
	this.fsedata = fsedata;
	this.monActe = monActe;
	this.id = "RC7";
	this.isForcable = true;
	this.genereGrp3530 = true;
}

/**
 * Contrôle que le code acte ne nécessite pas une entente préalable.
 * @param SesamVitaleWrapper sv la clé d'accès a la CPS et à la bibliotheque sesamVitale
 */

public void execute(SesamVitaleWrapper sv) {
	ObjGrpInfo grpInput = null;
	StreamSV streamSvOut1 = null;
	Base64 b64 = new Base64();
	Utilitaires util = new Utilitaires();
	
	// Stays false on API error, with only errorAPI set.
	this.regleOK = false;	
	
	GRP_3100 grp3100 = new GRP_3100();
	grp3100.CodeActeCCAM = this.monActe.codeActe;
	grpInput = new ObjGrpInfo();
	grpInput.add(grp3100);
			
	String bufferInput = b64.encode(grpInput.genererBloc());
	streamSvOut1 = sv.srtConsulterDonnee("CCAM-24", this.monActe.date, bufferInput);
	if(streamSvOut1.getError()==0) {
		// Defaults to "N": without a group 3116 the act is treated as not needing a prior
		// agreement, and the rule passes.
		String valeur = "N";
		DecodageAPI decApi = new DecodageAPI();
		ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
		ObjGrpInfo grps3116 = grpOutput1.getFromType(3116);
		if(grps3116.size()>0) {
			GRP_3116 grp3116 = (GRP_3116) grps3116.elementAt(0);
			valeur = grp3116.ValeurBooleen;
		}
		// When the answer is "O" (any case), ententePrealable must be 1, 2 or 3. A value of 0 or
		// any other value fails.
		if(valeur.equalsIgnoreCase("O")) {
			// Cet acte nécessite une entente préalable : contrôle de l'entente préalable renseignée
			if(this.monActe.ententePrealable == 1 || this.monActe.ententePrealable == 2 || this.monActe.ententePrealable ==3)
				this.regleOK = true;
			else {
				this.regleOK = false;
				this.causeEchec = "L'acte CCAM : "+this.monActe.codeActe+" nécessite une entente préalable !";
			}
		} else {
			this.regleOK = true;
		}
	}
	if(streamSvOut1.getError() != 0) {
		this.errorAPI = streamSvOut1.getError();
	}
	return;
}	
}
