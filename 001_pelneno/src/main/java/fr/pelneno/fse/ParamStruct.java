package fr.pelneno.fse;

import java.io.Serializable;

/**
 * Description des parametrages disponibles pour la structure
 * 
 *
 */
public class ParamStruct implements Serializable{

	/**
	 * Fields keep Java defaults until set: null strings and zero ints.
	 */
	static final long serialVersionUID = 1L;
	public int idMed;
	public int num;//Numero du parametre
	public String libelle;
	public String valeur;
	public String image;
	
	public ParamStruct() {
		
	}
	
}
