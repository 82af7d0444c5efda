package fr.pelneno.fse;

import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.Serializable;

public class Patient implements Serializable{
	/**
	 * Keep at 1 so patients serialized earlier still deserialize.
	 */
	static final long serialVersionUID = 1L;
	public boolean validation=true;
	public String immatriculation="";
	public String idPatient="";
	public String nom="";
	public String nomPatronymique="";
	public String prenom="";
	public String dateNaissance="";
	public String dateNaissanceCV="";
	public int rangGemellaire=0;
	public int qualite=0;
	public String qualiteLib="";
	/**
	 * 1 NIR
	 * 2 NIA 
	 */
	public String typeImmatriculationPorteur="";
	/*
	 * Valeurs possibles: = 00=AMO, 01=MSA Exploitant, 10=MSA Salarie
	 * Valeur par défaut si non connue = "00"
	 */
	public String codeServiceAMOBeneficiaire="00";
	public String dateDebutAMOBeneficiaire="";//YYYYMMDD
	public String dateFinAMOBeneficiaire="";//YYYYMMDD
	public String codeServiceAMOBeneficiaireForce="";//Zone calculee
	public String dateDebutAMOBeneficiaireForce="";//Zone calculee
	public String dateFinAMOBeneficiaireForce="";//Zone calculee
	public boolean forcageServiceAMO=false;
	
	public boolean zoneRUFvalorisee=false; //Si = 1 alors on a une zone RUF remplie donc elle sera valorisée
	public String zoneRUFAMC="";//Zone calculee

	/**
	 * Null until a billing context is attached; returnXML2 never writes it.
	 */
	public ContexteFacturationTLA contexteFacturationTla=null;	
	public String dateLecture="";//YYYYMMDD
	public String dateValiditeCarte="";//YYYYMMDD
	public int presentationCarnetMedical=0;//Vaudra 1 si CMP ou 2 si CMU
	
	public String typeCarteVitale="";//"Vitale 1" / "Vitale 2" / "Vide"
	public String noSerieCarteVitale="";
	public String donneesAdministrationCarteRUF1="";
	public String donneesAdministrationCarteRUF2="";
	public String donneesAdministrationCarte="";	
	
	public String donneesRUF_Famille="";//Contient les balise Rouge F
	public String donneesRUF_AMOBeneficiaire="";//Contient les balise Rouge A si dans la zone ADR = 1, Null sinon
	public String Top_medecinTraitant="";//Si un medecin traitant est present sur la carte alors on indique 1 et on va lire le MT sur la carte	
	
	public boolean AMCEnCarte=false;//Vaudra 0 si pas de droit amc sur carte, 1 si droits AMC sur carte
	public boolean MutuelleEnCarte=false;//Vaudra 0 si pas de numero de droit mutuelle sur carte, 1 si numero de droit sur carte
	public String nircertifie="";
	public String dateNirCertifie="";
	public int medecinReferent=0;

	
	/**
	 * Only droitsAMO is created up front; the other rights objects stay null until assigned, and
	 * returnXML2 skips the null ones.
	 */
	public AMO droitsAMO=new AMO(); 
	public AMC droitsAMC=null;
	public Mutuelle droitsMutuelle=null;
	public Mutuelle droitsMutuelleADR=null;
	public AMC backupDroitsAMC=null;
	public Mutuelle backupDroitsMutuelle=null;
	public Convention convention=null;
	public AT donneesAT=null;
	public boolean mode131=false;	
	public boolean droitsAMOADRPerimes=false;
	
	public String compteAuxiCode="";
	public String compteAuxiLibelle="";
	public String compteAuxiCollectif="";

	private FSE fse;
	
	public Patient() {}
	
	public String returnXML2(){
		StringBuffer e=new StringBuffer(512);
		Utilitaires util=new Utilitaires();
		e.append("<beneficiaire>");
		e.append("<nom>"+util.xmlFormat(nom)+"</nom>");
		e.append("<nomPatronymique>"+util.xmlFormat(nomPatronymique)+"</nomPatronymique>");
		e.append("<prenom>"+util.xmlFormat(prenom)+"</prenom>");
		e.append("<immatriculation>"+immatriculation+"</immatriculation>");
		e.append("<dateNaissance>"+dateNaissance+"</dateNaissance>");
		e.append("<rangGemellaire>"+rangGemellaire+"</rangGemellaire>");
		e.append("<qualiteLib>"+util.xmlFormat(qualiteLib)+"</qualiteLib>");
		// Written in the order AMO, AMC, Mutuelle. droitsMutuelleADR and the backup copies are
		// never included in the XML.
		if (droitsAMO!=null) e.append(droitsAMO.returnXML2());
		if (droitsAMC!=null) e.append(droitsAMC.returnXML2());
		if (droitsMutuelle!=null) e.append(droitsMutuelle.returnXML2());
		// This block is always written, even when the three values are empty, and they go in
		// through xmlFormat.
		e.append("<compteAuxiliaire>");
		e.append("<code>"+util.xmlFormat(compteAuxiCode)+"</code>");
		e.append("<libelle>"+util.xmlFormat(compteAuxiLibelle)+"</libelle>");
		e.append("<collectif>"+util.xmlFormat(compteAuxiCollectif)+"</collectif>");
		e.append("</compteAuxiliaire>");
		
		e.append("</beneficiaire>");
		return e.toString();		
	}
	
}
