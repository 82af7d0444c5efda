/*
 * Serializable holder for a doctor's identifiers, name, specialty and coordination values; strings
 * default to empty, ints to zero.
 */
package fr.pelneno.fse;

import java.io.Serializable;

/**
 * Medecin traitant
 * 
 *
 */
public class MedecinTraitant implements Serializable{
	
	static final long serialVersionUID = 1L;	
	public String numeroNational="";
	public String nom="";
	public String prenom="";
	public int specialite=0;
	public int optionCoordination=0;
	public String numeroRPPS="";
	public String numeroStructure="";
	public int typePrescripteur=0;
	
	public MedecinTraitant() {
		
	}

	
}
