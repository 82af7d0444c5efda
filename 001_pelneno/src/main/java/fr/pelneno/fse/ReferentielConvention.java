/*
 * Parses one semicolon-separated referential record into an action code, category and specialty
 * lists, a reference, a message and a Convention. It then answers whether a given category or
 * specialty is covered, and renders the action code and convention fields as XML. The constructor
 * fills every field, so the three methods can be used on any constructed instance. An empty
 * category or specialty list means every value matches.
 */
package fr.pelneno.fse;

import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.text.DecimalFormat;

import org.apache.log4j.Logger;

/**
 * Cette classe va nous aider à comprendre quels sont les actes et le tarifs de chacun d'eux pour les acceptants
 * <br>Nb: Cela signifie qu'il faudrait que cette classe soit dispo aussi pour les non acceptants
 * <br>Cela permettrait à la LPS d'assurer des traitements comme AMO+AMC seulement possible à la LPS
 *
 */
public class ReferentielConvention {

	public String codeAction="";
	public String listeCodeCategorie="";
	public String listeSpecialite="";
	public String referenceConvention="";
	public String messagePS="";
	public Convention maConvention=new Convention();
	/**
	 * erreur starts true and is set false only after the constructor has copied the last field.
	 */
	public boolean erreur=true; //Par defaut si vaut vrai
	
	static Logger  logger = Logger.getLogger(ReferentielConvention.class);
	
	public ReferentielConvention(String enreg) {
		// enreg must not be null, since split runs before the try. split also drops trailing empty
		// fields, so "A;;" gives one element; the padding below makes that harmless.
		String[] champFic = enreg.split(";");
		// The record is read into exactly 22 slots: missing fields stay empty and extra fields are
		// ignored. For example, "A;1,2" gives codeAction A, listeCodeCategorie 1,2 and every later
		// field empty.
		String[] champs = new String[22]; 
		for (int i=0; i< champs.length; i++){
			champs[i]="";
		}
		
		//Sauvegarde des informations
		for (int i=0; i< champFic.length && i<champs.length; i++){
			//On fusionne brutalement les champs
			champs[i]=champFic[i];
		}		
			
		try {
			this.codeAction=champs[0];
			this.listeCodeCategorie=champs[1];
			this.listeSpecialite=champs[2];
			this.referenceConvention=champs[3];
			this.messagePS=champs[4];
			this.maConvention.numeroOrganismeSignataire=champs[5];
			this.maConvention.libelleOrganismeSignataire=champs[6];
			this.maConvention.indicateurConventionGroupee=champs[7];
			this.maConvention.typeConvention=champs[8];
			this.maConvention.critereSecondaire=champs[9];
			this.maConvention.typeAccord=champs[10];
			this.maConvention.numAMC=champs[11];
			this.maConvention.libelleAMC=champs[12];
			this.maConvention.indicateurDesactivationSTS=champs[13];
			this.maConvention.codeAiguillageSTS=champs[14];
			this.maConvention.indicateurUsageAttestation=champs[15];
			this.maConvention.indicateurAcceptationDREAnnulation=champs[16];
			this.maConvention.indicateurAcceptationDRERectification=champs[17];
			this.maConvention.operateurReglement=champs[18];
			this.maConvention.codeRoutage=champs[19];
			this.maConvention.identifiantHote=champs[20];
			this.maConvention.nomDomaine=champs[21];
			// Reached only after all 22 assignments, so erreur false means the whole record was
			// copied.
			this.erreur=false;
		} catch (Exception e) {
			logger.error("Impossible de charger l'enregistrement 'convention' ");
			logger.error(e);
		}
	}
	
	/**
	 * The comma list is split again on each call. Each entry is parsed as an integer, so a
	 * non-numeric or space-padded entry such as " 3" throws NumberFormatException instead of
	 * returning false. Example: with "1,3", categorie 3 returns true and 2 returns false.
	 */
	public boolean inCategorie(int categorie){
		String[] categoriesLst=this.listeCodeCategorie.split(",");
		// Splitting an empty string yields a single empty element, which is how an empty list is
		// recognized and treated as matching everything.
		if (categoriesLst.length==1 && categoriesLst[0].length()==0) return true;
		for (int i=0; i< categoriesLst.length; i++){
			int catTestee=(new Integer(categoriesLst[i])).intValue();
			if (catTestee==categorie) return true;
		}
		return false;
	}
	
	/**
	 * The specialty is also formatted on at least two digits, so 5 becomes 05. With the list
	 * "05,12" and specialite 5, the integer compare on 05 already matches and returns true.
	 * Empty-list and parsing rules are the same as in inCategorie.
	 */
	public boolean inSpecialite(int specialite){
		DecimalFormat formatter00 = new DecimalFormat("00");
		String specialiteStr=formatter00.format(specialite);
		String[] specialitesLst=this.listeSpecialite.split(",");
		if (specialitesLst.length==1 && specialitesLst[0].length()==0) return true;
		for (int i=0; i< specialitesLst.length; i++){
			int speTestee=(new Integer(specialitesLst[i])).intValue();
			if (speTestee==specialite) return true;
			if (specialitesLst[i].equals(specialiteStr)) return true;
		}
		return false;
	}
	
	
	/**
	 * The category and specialty lists, the reference and the message are not written. Only the
	 * signatory label, secondary criterion, complementary label and domain name go through
	 * xmlFormat; the other values are inserted as stored.
	 */
	public String getXML(){
		StringBuffer output=new StringBuffer(5000);
		Utilitaires util=new Utilitaires();
		output.append("<convention>");
		output.append("<CODEACTION>"+this.codeAction+"</CODEACTION>");
		output.append("<IDENTIFIANTSIGNATAIRE>"+this.maConvention.numeroOrganismeSignataire+"</IDENTIFIANTSIGNATAIRE>");
		output.append("<LIBELLESIGNATAIRE>"+util.xmlFormat(this.maConvention.libelleOrganismeSignataire)+"</LIBELLESIGNATAIRE>");
		output.append("<INDICATEURCONVGROUPEE>"+this.maConvention.indicateurConventionGroupee+"</INDICATEURCONVGROUPEE>");
		output.append("<TYPECONVENTION>"+this.maConvention.typeConvention+"</TYPECONVENTION>");
		output.append("<CRITERESECONDAIRE>"+util.xmlFormat(this.maConvention.critereSecondaire)+"</CRITERESECONDAIRE>");
		output.append("<TYPEACCORD>"+this.maConvention.typeAccord+"</TYPEACCORD>");
		output.append("<ORGANISMECOMPLEMENTAIRE>"+this.maConvention.numAMC+"</ORGANISMECOMPLEMENTAIRE>");
		output.append("<LIBELLEORGANISMECOMPLEMENTAIRE>"+util.xmlFormat(this.maConvention.libelleAMC)+"</LIBELLEORGANISMECOMPLEMENTAIRE>");
		output.append("<DESACTIVATIONSTS>"+this.maConvention.indicateurDesactivationSTS+"</DESACTIVATIONSTS>");
		output.append("<CODEAIGUILLAGESTS>"+this.maConvention.codeAiguillageSTS+"</CODEAIGUILLAGESTS>");
		output.append("<INDICATEURUSAGE>"+this.maConvention.indicateurUsageAttestation+"</INDICATEURUSAGE>");
		output.append("<INDICATEURDREANNULATION>"+this.maConvention.indicateurAcceptationDREAnnulation+"</INDICATEURDREANNULATION>");
		output.append("<INDICATEURDRERECTIFICATION>"+this.maConvention.indicateurAcceptationDRERectification+"</INDICATEURDRERECTIFICATION>");
		output.append("<OPERATEURREGLEMENT>"+this.maConvention.operateurReglement+"</OPERATEURREGLEMENT>");
		output.append("<CODEROUTAGE>"+this.maConvention.codeRoutage+"</CODEROUTAGE>");
		output.append("<IDENTIFIANTHOTE>"+this.maConvention.identifiantHote+"</IDENTIFIANTHOTE>");
		output.append("<NOMDOMAINE>"+util.xmlFormat(this.maConvention.nomDomaine)+"</NOMDOMAINE>");	
		output.append("</convention>");
		return output.toString();		
	}
	
	
}
