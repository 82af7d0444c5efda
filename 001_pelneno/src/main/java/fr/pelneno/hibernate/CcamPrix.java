/*
 * Subclass of BaseCcamPrix with a fixed serialVersionUID; each constructor forwards nothing, an
 * id, or an id and codeacte to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamPrix;


public class CcamPrix extends BaseCcamPrix {

	private static final long serialVersionUID = 1L;

    public CcamPrix () {
		super();
    }

    public CcamPrix (java.lang.Integer id) {
		super(id);
    }

    public CcamPrix (java.lang.Integer id, java.lang.String codeacte) {
		super(id, codeacte);
    }


}
