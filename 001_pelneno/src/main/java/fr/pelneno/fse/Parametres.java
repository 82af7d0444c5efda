/*
 * Holds the parameter vector tabParam, which starts empty rather than null.
 */
package fr.pelneno.fse;

import java.util.Vector;

import org.jdom.Element;

public class Parametres {
	
	static final long serialVersionUID = 1L;
	public Vector tabParam=new Vector();
	private Element noeudXML=null;
	
	
	public Parametres(){}
	
}
