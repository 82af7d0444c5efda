package fr.pelneno.fse;

import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.Serializable;

/**
 * Cette classe Java permet de mémoriser les éléments des segments <AMC*> de la carte SESAM-Vitale.
 * 
 */
public class AMC implements Serializable{

	/**
	 * Kept at 1 so instances serialized earlier can still be deserialized. Changing it makes them
	 * unreadable.
	 */
	static final long serialVersionUID = 1;

	// La validation est vraie par défaut
	public boolean validation = true;
	
	/**
	 * These stay null until assigned, and returnXML2 then writes empty content inside the tag.
	 */
	public String numeroComplementaireB2;
	public String numeroComplementaireEDI;
	public String numeroAdherent;
	public String indicateurTraitement;
	public String dateDebutDroits;
	public String dateFinDroits;
	public String codeRoutage;
	public String identifiantHote;
	public String nomDomaine;
	public String codeAiguillageSTS;
	public String typeServices;
	public String servicesAssocies;
	
	/**
	 * Unlike the fields above, these start empty, so an unset value never reads as null.
	 */
	public String typeContrat = "";
	public String identifiantAMC = "";
	public String critereSecondaire = "";
	public String typeConvention = "";
	public String pec = "";
	public int pieceJustificative = 0;
	public int typeCMU = 0;

	public boolean forcagePeriodeDroits = false;
	public boolean forcageAttestationPapier = false;
	public boolean forcageAttestationPapierCMU = false;
	
	public boolean horsConventionSV = false;
	
	/**
	 * Méthode qui génère un affichage sous forme de flux XML des informations de cette classe Java construite autour du segment <AMC>.
	 * @return le flux XML
	 */
	public String returnXML2() {
		
		StringBuffer out = new StringBuffer(512);

		Utilitaires util = new Utilitaires();
		
		out.append("<AMC>");
		// Values are written unescaped. Only identifiantHote and nomDomaine pass through
		// xmlFormat.
		out.append ("<numeroComplementaireB2>"+vide(numeroComplementaireB2)+"</numeroComplementaireB2>");
		out.append ("<numeroComplementaireEDI>"+vide(numeroComplementaireEDI)+"</numeroComplementaireEDI>");
		out.append ("<numeroAdherent>"+vide(numeroAdherent)+"</numeroAdherent>");
		out.append ("<indicateurTraitement>"+vide(indicateurTraitement)+"</indicateurTraitement>");
		out.append ("<dateDebutDroits>"+vide(dateDebutDroits)+"</dateDebutDroits>");
		out.append ("<dateFinDroits>"+vide(dateFinDroits)+"</dateFinDroits>");
		out.append ("<codeRoutage>"+vide(codeRoutage)+"</codeRoutage>");
		out.append ("<identifiantHote>"+util.xmlFormat(vide(identifiantHote))+"</identifiantHote>");
		out.append ("<nomDomaine>"+util.xmlFormat(vide(nomDomaine))+"</nomDomaine>");
		out.append ("<codeAiguillageSTS>"+vide(codeAiguillageSTS)+"</codeAiguillageSTS>");
		// The tag is typeServicesAssocies although the field is typeServices.
		out.append ("<typeServicesAssocies>"+vide(typeServices)+"</typeServicesAssocies>");
		out.append ("<servicesAssocies>"+vide(servicesAssocies)+"</servicesAssocies>");
		out.append ("</AMC>");

		return out.toString();
	}

	private static String vide(String s) {
		return s == null ? "" : s;
	}
	
}
