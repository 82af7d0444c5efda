/*
 * Checks that every pair of modifiers on the act is compatible by querying the "TB09-1" table
 * through the SESAM-Vitale wrapper. execute starts from a pass. For each pair it sends both codes
 * as 3121 groups and reads the first 3116 group of the decoded reply. The first answer other than
 * "O" fails the rule and ends both loops.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3116;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3121;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

public class RC12 extends Regle{

	static final long serialVersionUID = 1L;
	private FSE fsedata=null;
	private Acte monActe=null;
	
	public RC12(FSE fsedata,Acte monActe){
		this.fsedata=fsedata;
		this.monActe=monActe;
		this.id="RC12";
		this.isForcable=true;
		this.genereGrp3530=true;
	}
	
	public void execute(SesamVitaleWrapper sv){
		Base64 b64 = new Base64();
		new Utilitaires();
		ObjGrpInfo objGrpInput;
		regleOK=true;
		// With zero or one modifier, no call is made. With n modifiers there are up to n(n-1)/2
		// calls, so A, B, C give the pairs A-B, A-C and B-C.
		if (monActe.modificateurs.size()>1){
			for (int j=0;j<monActe.modificateurs.size();j++){
				String modificateurD=(String)monActe.modificateurs.elementAt(j);
				GRP_3121 grp3121_D = new GRP_3121();
				grp3121_D.CodeModificateur=modificateurD;
				if(j<monActe.modificateurs.size()-1){
					for (int i=j+1;i<monActe.modificateurs.size();i++){
						String modificateurA=(String)monActe.modificateurs.elementAt(i);
						GRP_3121 grp3121 = new GRP_3121();
						grp3121.CodeModificateur=modificateurA;
						
						// A fresh input is built for each pair, while the first modifier's group
						// is reused for all its partners.
						objGrpInput = new ObjGrpInfo();
						objGrpInput.add(grp3121_D);
						objGrpInput.add(grp3121);

						String bufferInput = b64.encode(objGrpInput.genererBloc());
						StreamSV streamSvOut1=sv.srtConsulterDonnee("TB09-1",monActe.date,bufferInput);
						
						if(streamSvOut1.getError()==0){
							DecodageAPI decApi = new DecodageAPI();
							
							ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
							
							ObjGrpInfo grps3116 =grpOutput1.getFromType(3116);
							
							// A reply with no 3116 group leaves the pair counted as compatible.
							if (grps3116.size()>0) { 
								GRP_3116 grp3116 = (GRP_3116)grps3116.elementAt(0);
								if (!grp3116.ValeurBooleen.equalsIgnoreCase("O")){
									regleOK=false;
									causeEchec="Les modificateurs "+modificateurA+" et "+modificateurD+" ne sont pas compatibles entre eux !";
									// Pushing both indexes past the size exits the inner and outer
									// loops at once.
									i=monActe.modificateurs.size()+1;
									j=monActe.modificateurs.size()+1;
								}
								
								
							}
						}
					
						// An API error only records errorAPI. It does not fail the rule, the
						// remaining pairs are still checked, and a later error overwrites an
						// earlier code.
						if(streamSvOut1.getError()!=0){
							errorAPI=streamSvOut1.getError();
							
						}
					}
				}
			}
		}
		else{
			regleOK=true;
		}
			
	}
}
