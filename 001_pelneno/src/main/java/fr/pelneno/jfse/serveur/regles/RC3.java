package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3101;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3118;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

/**
 * Rule RC3: every modifier of the act must appear among the values that CCAM-6 returns for its
 * act/activity pair.
 */
public class RC3 extends Regle{

	static final long serialVersionUID = 1L;

	private FSE fsedata = null;
	private Acte monActe = null;

/**
 * Contructeur de la règle
 * @param fsedata les données a controler
 */


public RC3 (FSE fsedata, Acte monActe) {
	this.fsedata = fsedata;
	this.monActe = monActe;
	this.id = "RC3";
	this.isForcable = true;
	this.genereGrp3530 = true;
}

/**
 * Contrôle que les codes modificateurs sont compatibles avec le code acte correspondant.
 * Tous les codes modificateurs de l'acte sont controlés.
 * @param SesamVitaleWrapper sv la clé d'accès a la CPS et à la bibliotheque sesamVitale
 */

public void execute(SesamVitaleWrapper sv) {
	ObjGrpInfo grpInput = new ObjGrpInfo();
	StreamSV streamSvOut1 = null;
	Base64 b64 = new Base64();
	Utilitaires util = new Utilitaires();
	
	this.regleOK = false;
	GRP_3101 grp3101 = new GRP_3101();
	grp3101.CodeActeCCAM = monActe.codeActe;
	grp3101.CodeActivite = monActe.codeActivite;
	grpInput.add(grp3101);
	
	String bufferInput = b64.encode(grpInput.genererBloc());
	streamSvOut1 = sv.srtConsulterDonnee("CCAM-6", monActe.date, bufferInput);

	if(streamSvOut1.getError()==0) {
		DecodageAPI decApi = new DecodageAPI();
		ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
		// Assumed true before the scan, so an act with no modifiers passes. A single unlisted
		// modifier fails the rule.
		this.regleOK = true;
		ObjGrpInfo grps3118 = grpOutput1.getFromType(3118);
		int j = 0;
		while(j < monActe.modificateurs.size()) {
			String codeModificateurActe = (String)monActe.modificateurs.elementAt(j);
			// on controle si ce code modificateur figure dans la liste renvoyée
			boolean trouve = false;
			int i = 0;
			// Values are compared ignoring case. If no group 3118 is returned, any modifier fails.
			while(i < grps3118.size())  {
				GRP_3118 grp3118 = (GRP_3118)grps3118.elementAt(i);
				String codeModificateurGRP = grp3118.Valeur;
				if(codeModificateurActe.equalsIgnoreCase(codeModificateurGRP)) {
					trouve = true;
					// Pushing i past size() and then incrementing it leaves the inner loop at the
					// first match.
					i = grps3118.size()+1;
				}
				i++;
			}
			if(!trouve) {
				this.regleOK = false;
				// The outer loop stops at the first unmatched modifier. causeEchec therefore names
				// the act, not which modifier failed.
				j = monActe.modificateurs.size()+1;
			}
			j++;
		}
		if(!this.regleOK) {
			this.causeEchec = "le code acte "+monActe.codeActe+" n'est pas compatible avec un des modificateurs sélectionnés !";
		}
	}
	if(streamSvOut1.getError() != 0)
		this.errorAPI = streamSvOut1.getError();
	return;
}	

}
