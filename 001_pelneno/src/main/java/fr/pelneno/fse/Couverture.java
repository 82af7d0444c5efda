package fr.pelneno.fse;

import java.io.Serializable;

/**
 * Gestion de la zone Couverture
 * 
 *
 */
public class Couverture implements Serializable {
	/**
	 * Keep at 1 so coverages serialized earlier still deserialize.
	 */
	static final long serialVersionUID = 1L;
	public String dateDebut="";
	public String dateFin="";
	public String codeCouverture="";//ROU, CET
	
	public Couverture() {
	}
	
}
