/*
 * Subclass of BaseDgScorRegions keyed by a String id; its constructors pass nothing, the id, or
 * the id and libelle to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgScorRegions;


public class DgScorRegions extends BaseDgScorRegions {

	private static final long serialVersionUID = 1L;

    public DgScorRegions () {
		super();
    }

    public DgScorRegions (String id) {
		super(id);
    }

    public DgScorRegions (String id, String libelle) {
		super(id, libelle);
    }


}
