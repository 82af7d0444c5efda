/*
 * Root object tying together invoice, patient, insured and practitioner objects. The constructor
 * creates all four, so returnXML2 can call each one without a null check, and wraps their
 * fragments in one record element.
 */
package fr.pelneno.fse;

import java.io.Serializable;
import java.util.Vector;

public class FSE implements Serializable {

	static final long serialVersionUID = 1L;
	public boolean validation=true; // On considere que tout est juste d'abord
	public Facture facture=null;
	public Patient patient=null;
	public Assure assure=null;
	public PS medecin=null;
	public Vector Erreurs=null;
	public VirtualNFO infosVirtuelles=null;
	/**
	 * Being transient, param is not written when an FSE is serialized and is null after one is
	 * read back; Parametres itself is not Serializable.
	 */
	public transient Parametres param;// Juste pour donner a l'objet FSE, la connaissance des param
	public boolean mustExitFacture=false;
	public String causeExit="";
	
	public FSE() {
		facture=new Facture();
		patient=new Patient();
		assure= new Assure();
		medecin=new PS();
	}
	
	public String returnXML2(){
		StringBuffer er=new StringBuffer(32000);
		
		er.append("<record>");
		
		er.append(medecin.returnXML2());	
		er.append(patient.returnXML2());
		er.append(assure.returnXML2());
		er.append(facture.returnXML2());
		
		er.append("</record>");
		return er.toString();
	}
}
