/*
 * Subclass of BaseDgConventions with a fixed serialVersionUID; its constructors forward nothing, a
 * Long id, or that id with two strings and the Integers idEtablissement and identifiantmedecin, to
 * super unchanged.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgConventions;


public class DgConventions extends BaseDgConventions {

	private static final long serialVersionUID = 1L;

    public DgConventions () {
		super();
    }

    public DgConventions (Long id) {
		super(id);
    }

    public DgConventions (Long id, String numorganismesignataire, String liborganismesignataire, Integer idEtablissement, Integer identifiantmedecin) {
		super(id, numorganismesignataire, liborganismesignataire, idEtablissement, identifiantmedecin);
    }


}
