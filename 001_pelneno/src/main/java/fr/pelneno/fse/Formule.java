/*
 * Serializable formula with a vector of ParamFormules. returnXML2 renders it as one formule
 * element holding the number, label, theoretical calculation and one parametre element per entry,
 * in vector order.
 */
package fr.pelneno.fse;

import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.Serializable;
import java.util.Vector;

public class Formule implements Serializable{

	static final long serialVersionUID = 1L;
	public int noPrestationAttachee=0; //numero de ma prestation
	public String noFormule="";
	public String libelle="";
	public boolean sts=true;
	public String calculTheorique="";
	public Vector parametres=new Vector();
	public String libelleComplet="";
	
	public Formule(){	
	}

	/**
	 * Only libelle, calculTheorique and the parameter libelle and valeur go through xmlFormat; the number
	 * and type are inserted as stored.
	 */
	public String returnXML2(){
		StringBuffer e=new StringBuffer(512);
		Utilitaires util=new Utilitaires();
		e.append("<formule>");
		e.append("<numero>"+noFormule+"</numero>");
		e.append("<libelle>"+util.xmlFormat(libelle)+"</libelle>");
		e.append("<calculTheorique>"+util.xmlFormat(calculTheorique)+"</calculTheorique>");
		// Each element is cast to ParamFormules, so any other type in the vector throws
		// ClassCastException. An empty vector yields a formule element with no parametre children.
		for (int i=0; i < parametres.size(); i++) {
			ParamFormules par= (ParamFormules)parametres.elementAt(i);
			e.append("<parametre numero=\""+par.numero+"\"");
			e.append(" libelle=\""+util.xmlFormat(par.libelle)+"\"");
			e.append(" type=\""+par.type+"\"");
			// valeur is declared as a String, so String.valueOf resolves to its Object overload; a
			// null valeur becomes the text null before escaping.
			e.append(" valeur=\""+util.xmlFormat(String.valueOf(par.valeur))+"\" />");
		}
		e.append("</formule>");
		return e.toString();
	}
}
