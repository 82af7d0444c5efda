/*
 * Serializable description of a practitioner: identity, billing numbers, specialty, zones,
 * approvals, entitlements and replacement data. returnXML2 builds a short ps element from a subset
 * of these. modeExercice is turned into a one-letter condition by getConditionExercice, which
 * exists as a public no-argument method and as a private method taking the mode. Both give S for 1
 * and L for any other value.
 */
package fr.pelneno.fse;

import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.Serializable;

import org.jdom.Element;

public class PS implements Serializable{
	
	static final long serialVersionUID = 1L;
	public boolean validation=true;
	public int idMedecin=0;
	public int idEtablissement=0;
	public String numImmatriculation;
	public int typeImmatriculation;
	public String nom;
	public String prenom;
	public int codeCivilite;
	public String libelleCivilite;
	public String adresse;
	public String famille;
	public int numeroSituation;
	public int typeIdStruct;
	public String numIdStruct;
	public String raisonSociale;
	public String numFact;
	public String numIdRemplacant;
	public int codeConventionnel;
	public String codeSpecialite;
	public String libelleSpecialite;
	public String zoneTarif;
	public String zoneIK;
	public String codeAgrement1;
	public String codeAgrement2;
	public String codeAgrement3;
	public int habilitationFSE;
	public int habilitationLOT;
	public int modeExercice;//correspond au conditionExercice
	public int secteurActivite;
	public String dateInstallation="";
	public String dateInstallationZoneSousMedicalisee="";
	public String caisseExecutant="";
	/**
	 * activeParcoursSoins starts at 1, while the int fields without an initializer start at 0.
	 */
	public int activeParcoursSoins=1;
	
	public int modeCS=0;//PS en consultation simplifiée	0= non
	public String CS_CodeSpecialite;//PS en consultation simplifiée
	public String CS_CodeConventionnel;//PS en consultation simplifiée
	public String CS_CodeZoneTarif;//PS en consultation simplifiée
	public String CS_CodeZoneIK;//PS en consultation simplifiée
	/*Gestion Remplacant*/
	public int sessionRemplacement;
	public String nomRemplacant;
	public String prenomRemplacant;
	public String numFactRemplacant;
	public String numRppsRemplacant;	
	public boolean desactivationRemplacement=false;
	public int famillePS;//Famille PS
	
	
	/**
	 * Retourne le mode de rattachement sous forme transcodee classique, à savoir:
	 * <br> L = Liberal 
	 * <br> S = Salarie hospitalier
	 */
	public String getConditionExercice(){
		// Any value other than 0 and 1, negatives included, falls back to L, the same result as 0.
		switch (modeExercice){
			case 0: return "L";
			case 1: return "S";
			default : return "L";
		}

	}
	
	private Element noeudXML=null;

	private FSE fse;
	
	public PS() {
	}
	
	/**
	 * Only the name, first name, civility label and specialty label pass through xmlFormat.
	 * codeSpecialite and numFact go in raw and show as the text null when unset. Replacement, zone
	 * and approval data are not written.
	 */
	public String returnXML2(){
		Utilitaires util=new Utilitaires();
		StringBuffer e=new StringBuffer(2048);
		e.append("<ps>");
		e.append("<id>"+idMedecin+"</id>");
		e.append("<idEtablissement>"+idEtablissement+"</idEtablissement>");
		e.append("<nom>"+util.xmlFormat(nom)+"</nom>");
		e.append("<prenom>"+util.xmlFormat(prenom)+"</prenom>");
		e.append("<libelleCivilite>"+util.xmlFormat(libelleCivilite)+"</libelleCivilite>");
		e.append("<codeSpecialite>"+codeSpecialite+"</codeSpecialite>");
		e.append("<libelleSpecialite>"+util.xmlFormat(libelleSpecialite)+"</libelleSpecialite>");
		// Passing the field to the private overload gives the same letter as the public
		// getConditionExercice().
		e.append("<conditionExercice>"+getConditionExercice(modeExercice)+"</conditionExercice>");
		e.append("<noFacturation>"+numFact+"</noFacturation>");
		e.append("</ps>");
		return e.toString();
	}
	
	private String getConditionExercice(int modeExercice){
		switch (modeExercice){
			case 0: return "L";
			case 1: return "S";
			default : return "L";
		}
	}
	
}
