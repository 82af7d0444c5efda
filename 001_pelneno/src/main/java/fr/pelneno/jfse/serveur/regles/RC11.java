/*
 * Rejects the F modifier on a weekday act unless the caisse lookup answers "O". execute sends the
 * caisse number given to the constructor, in a 3120 group, to the "TB08-1" table for the act's
 * date, then reads the first 3116 group of the reply. Only when that answer is not "O" does it
 * look at the act's weekday and modifiers. errorAPI receives the call's error code on every run,
 * including 0.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3116;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3120;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RC11 extends Regle{

	static final long serialVersionUID = 1L;
	private FSE fsedata=null;
	private Acte monActe=null;
	private String numCaisse="";
	
	public RC11(FSE fsedata,Acte monActe,String numCaisse){
		this.fsedata=fsedata;
		this.monActe=monActe;
		this.numCaisse=numCaisse;
		this.id="RC11";
		
	}
	
	public void execute(SesamVitaleWrapper sv ){
		ObjGrpInfo grpInput = new ObjGrpInfo();
		Base64 b64 = new Base64();
		new Utilitaires();
		// The rule starts failed, so an API error, or a reply without any 3116 group, leaves it
		// failed with no causeEchec.
		regleOK=false;
		
		GRP_3120 grp3120 = new GRP_3120();
		grp3120.CodeCaisseExecutant=numCaisse;
		grpInput.add(grp3120);
		
		String bufferInput = b64.encode(grpInput.genererBloc());
		StreamSV streamSvOut=sv.srtConsulterDonnee("TB08-1",monActe.date,bufferInput);
		
		if(streamSvOut.getError()==0){
			DecodageAPI decApi = new DecodageAPI();
			
			ObjGrpInfo objGrpOutput;
			objGrpOutput = decApi.decodeBufferComplet(b64.decode(streamSvOut.getBuffer()));
			
			ObjGrpInfo grps3116 =objGrpOutput.getFromType(3116);
			
			if (grps3116.size()>0) { 
				GRP_3116 grp3116 = (GRP_3116)grps3116.elementAt(0);
				
				if (grp3116.ValeurBooleen.equalsIgnoreCase("O")){
					regleOK=true;
				}
				else{
					// monActe.date is read as yyyyMMdd digits. The month is reduced by one because
					// GregorianCalendar months start at 0.
					int annee = new Integer(monActe.date.substring(0,4)).intValue();
					int mois = new Integer(monActe.date.substring(4,6)).intValue()-1;
					int jour = new Integer(monActe.date.substring(6,8)).intValue();
					Calendar calendrier = new GregorianCalendar(annee,mois,jour);
					
					int dayOfWeek = calendrier.get(Calendar.DAY_OF_WEEK);
					if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY){
						regleOK=true;
					}
					else{
						regleOK=true;
						// The modifier comparison ignores case. The first F found stops the loop
						// by pushing i past the size.
						for (int i=0;i<monActe.modificateurs.size();i++){
							String modificateurs=(String)monActe.modificateurs.elementAt(i);
							if(modificateurs.equalsIgnoreCase("F")){
								regleOK=false;
								causeEchec="le modificateur f\u00e9ri\u00e9 ne peut \u00eatre factur\u00e9 en dehors du samedi, dimanche ou d'un jour f\u00e9ri\u00e9";
								i=monActe.modificateurs.size()+1;
							}
						}
					}
				}
			}
		}
		
		errorAPI=streamSvOut.getError();
	}
	
}
