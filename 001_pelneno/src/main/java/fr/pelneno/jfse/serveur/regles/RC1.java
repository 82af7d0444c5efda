/*
 * Checks, through the SESAM-Vitale wrapper, that the act's codeActivite is one of those allowed
 * for its CCAM code on the act's date. execute puts the CCAM code in a 3100 group and encodes it
 * as Base64. It then queries the "CCAM-2" table, decodes the reply and scans its 3118 groups for a
 * Valeur that matches.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3100;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3118;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

public class RC1 extends Regle{

	static final long serialVersionUID = 1L;
	private FSE fsedata=null;
	private Acte monActe=null;
		
	public RC1(FSE fsedata,Acte monActe){
		this.fsedata=fsedata;
		this.monActe=monActe;
		this.id="RC1";
		this.isForcable=true;
		this.genereGrp3530=true;
		// debrayage is kept on the rule as a slash-separated list of rule ids.
		this.debrayage="RC2/RC3/RC5/RC9/RC13/RC14/RC15RC17/RC16/CC1/CC5/CC7/BC1/BC99/TC5/TC2/TC3/TC4/T5/T6";
	}
	
	public void execute(SesamVitaleWrapper sv ){
		ObjGrpInfo grpInput = new ObjGrpInfo();
		Base64 b64 = new Base64();
		new Utilitaires();
		// The rule starts failed, so an API error leaves it failed with only errorAPI set and no
		// causeEchec.
		regleOK=false;
		
		GRP_3100 grp3100 = new GRP_3100();
		grp3100.CodeActeCCAM=monActe.codeActe;
		grpInput.add(grp3100);
		
		String bufferInput = b64.encode(grpInput.genererBloc());
		StreamSV streamSvOut1=sv.srtConsulterDonnee("CCAM-2",monActe.date,bufferInput);
		
		if(streamSvOut1.getError()==0){
			DecodageAPI decApi = new DecodageAPI();
			ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
			
			ObjGrpInfo grps3118 =grpOutput1.getFromType(3118);
			
			for (int i=0; i<grps3118.size();i++) {
				// The match ignores case. The loop keeps scanning after a hit, which does not
				// change the outcome.
				if(monActe.codeActivite.equalsIgnoreCase(((GRP_3118)grps3118.elementAt(i)).Valeur)) {
					regleOK=true;
				}
			}
			if (regleOK==false) {
				causeEchec="le code activit\u00e9 "+monActe.codeActivite+" est incompatible avec l'acte CCAM "+monActe.codeActe;
			}
			
			
		}
		
		if(streamSvOut1.getError()!=0){
			errorAPI=streamSvOut1.getError();
		}

	}
	
}
