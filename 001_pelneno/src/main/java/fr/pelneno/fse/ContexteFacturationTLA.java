/*
 * Serializable holder of billing-context values; every string field starts empty and accidentDC
 * starts at zero, so none reads as null.
 */
package fr.pelneno.fse;

import java.io.Serializable;

public class ContexteFacturationTLA implements Serializable {

	static final long serialVersionUID = 1L;
	public String dateLectureCarteVitale="";
	public String typeContexteFacturation="";
	public int accidentDC=0;
	public String dateAccidentDC="";
	public String dateMaternite="";
	public String dateAT="";
	public String numeroAT="";
	public String zoneAMC="";

	public ContexteFacturationTLA() {
		
	}
}
