/*
 * Serializable parameter of a Formule; type defaults to M, other fields to zero or empty.
 */
package fr.pelneno.fse;

import java.io.Serializable;

public class ParamFormules implements Serializable {
	static final long serialVersionUID = 1L;
	public int numero=0;
	public String libelle="";
	public String type="M";//ou N ou S
	public String valeur="";
	
	public ParamFormules (){}
}
