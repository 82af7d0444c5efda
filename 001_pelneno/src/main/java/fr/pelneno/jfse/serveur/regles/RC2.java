/*
 * Checks that one act's treatment-phase code fits the number of phases the SesamVitale library
 * allows for its act and activity codes. The constructor stores the invoice and act and sets the
 * rule's id and flags. execute sends a Base64-encoded 3101 group to the "CCAM-4a" query at the
 * act's date, decodes the reply and reads the phase count from the first 3111 group. The result is
 * left in regleOK and causeEchec, or in errorAPI when the call fails.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3101;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3111;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

public class RC2 extends Regle{

	static final long serialVersionUID = 1L;

	private FSE fsedata = null;
	private Acte monActe = null;

/**
 * Contructeur de la règle
 * @param fsedata les données a controler
 */


public RC2 (FSE fsedata, Acte monActe) {
	this.fsedata = fsedata;
	this.monActe = monActe;
	this.id = "RC2";
	this.isForcable = true;
	this.genereGrp3530 = true;
	this.debrayage = "RC13/RC14/CC5/TC2/TC3/TC4/T5/T6/BC1/BC99/TC5";
}

/**
 * Contrôle que le code acte et le code activité sont compatibles avec
 * le nombre de phases de traitement qui figure dans le code phase.
 * @param SesamVitaleWrapper sv la clé d'accès a la CPS et à la bibliotheque sesamVitale
 */

public void execute(SesamVitaleWrapper sv) {
	ObjGrpInfo grpInput = new ObjGrpInfo();
	StreamSV streamSvOut1 = null;
	Base64 b64 = new Base64();
	Utilitaires util = new Utilitaires();

	// Starts false so that a failed library call leaves the rule failed.
	this.regleOK = false;
	
	GRP_3101 grp3101 = new GRP_3101();
	grp3101.CodeActeCCAM = monActe.codeActe;
	grp3101.CodeActivite = monActe.codeActivite;
	grpInput.add(grp3101);
	
	String bufferInput = b64.encode(grpInput.genererBloc());
	streamSvOut1 = sv.srtConsulterDonnee("CCAM-4a", monActe.date, bufferInput);

	if(streamSvOut1.getError()==0) {
		DecodageAPI decApi = new DecodageAPI();
		ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
		ObjGrpInfo grps3111 = grpOutput1.getFromType(3111);
		// With no 3111 group in the reply the count stays "0", which matches neither test below,
		// so the rule passes.
		String nombrePhasesAutorisees = "0";
		if(grps3111.size()>0) {
			GRP_3111 grp3111 = (GRP_3111) grps3111.elementAt(0);
			nombrePhasesAutorisees = grp3111.Nombre;
		} 
		// Example: a count of 1 with phase "2" fails here, a count of 3 with phase "0" fails in
		// the next branch, and a count of 3 with phase "2" passes.
		if(new Integer(nombrePhasesAutorisees).intValue() == 1 && !monActe.codePhase.equalsIgnoreCase("0")) {
			this.regleOK = false;
			this.causeEchec = "Le couple acte/activité et code phase de traitement sont incompatibles !"+
					  "\nUne seule phase de traitement est autorisée pour l'acte "+monActe.codeActe+"."+
					  "\nLe code phase pour cet acte doit être valorisé à '0'.";
		} else if (new Integer(nombrePhasesAutorisees).intValue() > 1 && monActe.codePhase.equalsIgnoreCase("0")) {
			this.regleOK = false;
			this.causeEchec = "Le couple acte/activité et code phase de traitement sont incompatibles !"+
			  "\nPlusieurs phases de traitement sont autorisées pour l'acte "+monActe.codeActe+"."+
			  "\nLe code phase est nécessairement différent de '0'.";			
		} else {
			this.regleOK = true;
		}
		
		
		
		
	}
	
	// errorAPI is written only on a failed call and otherwise keeps its earlier value.
	if(streamSvOut1.getError() != 0)
		this.errorAPI = streamSvOut1.getError();
	return;
}	

}
