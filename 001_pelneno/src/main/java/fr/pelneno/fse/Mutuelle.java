/*
 * Serializable set of complementary-cover rights plus local flags and codes. Only the eight
 * card-derived values are written by returnXML2, which builds a flat mutuelle element.
 */
package fr.pelneno.fse;

import java.io.Serializable;

public class Mutuelle implements Serializable {
	static final long serialVersionUID = 1L;
	public boolean validation=true;
	/**
	 * This field and the seven after it have no initializer, so they stay null until assigned.
	 */
	public String identification;
	public String garantiesEffectives;
	public String indicateurTraitement;
	public String typeServicesAssocies;
	public String servicesAssocies;
	public String codeAiguillageSTS;
	public String dateDebutDroits;
	public String dateFinDroits;

	public String typeContrat="";
	
	/*
	 * Informations ajoutees
	 */

	public boolean forcagePeriodeDroits=false;
	public boolean forcageAttestationPapier=false;
	public boolean forcageAttestationPapierCMU=false;
	public boolean forcageMutuelleDifferenteCarte=false;
	public boolean horsConventionSV=false;
	/*
	 * Codes pec autorisés:
	 * 0= Pas de PEC identifié
	 * S = Securisee
	 * N = Non securisee
	 * I= Carte avec implantation
	 * amp; = Forçage à A=>Accord Prealable
	 */
	public String pec="";	
	public int pieceJustificative=0;
	public String codeSupportComplementaire="";
	public int typeCMU=0;
	
	
	public Mutuelle (){}
	
	/**
	 * Values are concatenated without escaping, and a field never assigned appears as the text
	 * null. typeContrat, the forcage flags, pec, pieceJustificative, codeSupportComplementaire and
	 * typeCMU are not written.
	 */
	public String returnXML2(){
		StringBuffer e=new StringBuffer(512);
		e.append("<mutuelle>");
		e.append("<identification>"+identification+"</identification>");
		e.append("<garantiesEffectives>"+garantiesEffectives+"</garantiesEffectives>");
		e.append("<indicateurTraitement>"+indicateurTraitement+"</indicateurTraitement>");
		e.append("<typeServicesAssocies>"+typeServicesAssocies+"</typeServicesAssocies>");
		e.append("<servicesAssocies>"+servicesAssocies+"</servicesAssocies>");
		e.append("<codeAiguillageSTS>"+codeAiguillageSTS+"</codeAiguillageSTS>");
		e.append("<dateDebutDroits>"+dateDebutDroits+"</dateDebutDroits>");
		e.append("<dateFinDroits>"+dateFinDroits+"</dateFinDroits>");
		e.append("</mutuelle>");
		return e.toString();
	}
	

}
