/*
 * Subclass of BaseDgJoursFeries with a fixed serialVersionUID; its constructors forward nothing, a
 * Long id, or that id with dateFerie, idEtablissement and identifiantmedecin, to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgJoursFeries;


public class DgJoursFeries extends BaseDgJoursFeries {

	private static final long serialVersionUID = 1L;

    public DgJoursFeries () {
		super();
    }

    public DgJoursFeries (Long id) {
		super(id);
    }

    public DgJoursFeries (Long id, String dateFerie, Integer idEtablissement, Integer identifiantmedecin) {
		super(id, dateFerie, idEtablissement, identifiantmedecin);
    }


}
