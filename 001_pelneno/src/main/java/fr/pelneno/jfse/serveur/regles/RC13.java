/*
 * Asks the SESAM-Vitale wrapper's "C-Age-2" control whether the act's code, activity and phase are
 * allowed for the patient's birth date on the act's date. execute sends one 3250 group and treats
 * a decoded reply equal to "O", ignoring case, as a pass. Any other reply fails with a message
 * about dental acts and age.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3250;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

public class RC13 extends Regle{

	static final long serialVersionUID = 1L;
	private FSE fsedata=null;
	private Acte monActe=null;
	
	public RC13(FSE fsedata,Acte monActe){
		this.fsedata=fsedata;
		this.monActe=monActe;
		this.id="RC13";
	}
	
	public void execute(SesamVitaleWrapper sv ){
		ObjGrpInfo grpInput = new ObjGrpInfo();
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		regleOK=false;
		
		
		GRP_3250 grp3250 = new GRP_3250();
		grp3250.CodeActe=monActe.codeActe;
		grp3250.CodeActivite=monActe.codeActivite;
		grp3250.CodePhase=monActe.codePhase;
		grp3250.DateNaissanceBeneficiaire=util.convertDatetoIntWithHour(fsedata.patient.dateNaissance);
		
		grpInput.add(grp3250);
		
		
		String bufferInput = b64.encode(grpInput.genererBloc());
		StreamSV streamSvOut1=sv.srtControlerDonnees("C-Age-2",monActe.date,bufferInput);
		
		if(streamSvOut1.getError()==0){
			if (new String(b64.decode(streamSvOut1.getBuffer())).equalsIgnoreCase("O")){
				regleOK=true;
			}
			else{
				regleOK=false;
				causeEchec="Incompatibilit\u00e9 des actes dentaires par rapport \u00e0 l'\u00e2ge du b\u00e9n\u00e9ficiaire !";
			}
		}
		
		// An API error leaves regleOK false with no causeEchec. errorAPI is assigned on every run,
		// so a successful call stores 0.
		errorAPI=streamSvOut1.getError();
	}
}
