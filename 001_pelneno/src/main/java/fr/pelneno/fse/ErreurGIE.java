package fr.pelneno.fse;

import java.io.Serializable;

/**
 * La classe regroupe toutes les erreurs lievees par le GIE
 * 
 *
 */
public class ErreurGIE implements Serializable{

	static final long serialVersionUID = 1L;
	String codeErreur="";
	String libelleErreur="";
	/**
	 * The no-arg constructor leaves this at 0, a value outside the listed types.
	 */
	int typeErreur=0; //1=Message status, 20=AMO, 21=AMC, 22=Mutuelle, 23=Prestation, 25=Identifiant Feuille, 26=Motif, 27=Tarif
	/*
	 * Les niveaux de diagnostic possibles sont:
	 * 1 = Information
	 * 2 = Avertissement
	 * 3 = Erreur
	 * 4 = Bloquant
	 */
	int niveauDiagnostic=0;
	String identifiantModule="";
	public String noPrestation=""; // Si = 0 => Erreur au niveau feuille
	/**
	 * Stored as given; the constructor does not derive it from niveauDiagnostic, even at level 4.
	 */
	boolean blocage=false;
	public String codeActe="";

	public ErreurGIE (){
		
	}
	
	/**
	 * Sets every field except codeActe, which stays empty unless assigned afterwards.
	 */
	public ErreurGIE (int typeErreur, String codeErreur, String libelleErreur, int niveauDiagnostic, String identifiantModule, String noPrestation, boolean blocage){
		this.typeErreur=typeErreur;
		this.codeErreur=codeErreur;
		this.libelleErreur=libelleErreur;
		this.niveauDiagnostic=niveauDiagnostic;
		this.identifiantModule=identifiantModule;
		this.noPrestation=noPrestation;
		this.blocage=blocage;
	}

	

}
