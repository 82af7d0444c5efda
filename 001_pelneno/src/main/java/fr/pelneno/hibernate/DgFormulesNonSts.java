/*
 * Subclass of BaseDgFormulesNonSts with a fixed serialVersionUID; its constructors pass nothing, a
 * Long id, or that id with the Integer coderegle to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgFormulesNonSts;


public class DgFormulesNonSts extends BaseDgFormulesNonSts {

	private static final long serialVersionUID = 1L;

    public DgFormulesNonSts () {
		super();
    }

    public DgFormulesNonSts (Long id) {
		super(id);
    }

    public DgFormulesNonSts (Long id, Integer coderegle) {
		super(id, coderegle);
    }


}
