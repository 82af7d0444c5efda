package fr.pelneno.fse;

import java.io.Serializable;

/**
 * Classe Java servant à structurer les informations des segments AT.
 * 
 */
public class AT implements Serializable {
	
	/**
	 * No serialVersionUID is declared, so adding or removing fields changes the computed one.
	 */
	public String organismeDestinataireAT1 = "";
	public String codeAT1 = "";
	public String identifiantAT1 = "";

	public String organismeGestionnaireAT2 = "";
	public String codeAT2 = "";
	public String identifiantAT2 = "";

	public String organismeGestionnaireAT3 = "";
	public String codeAT3 = "";
	public String identifiantAT3 = "";

}
