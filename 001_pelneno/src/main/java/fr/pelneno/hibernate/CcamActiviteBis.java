/*
 * Subclass of BaseCcamActiviteBis with a fixed serialVersionUID; each constructor forwards its
 * arguments, none, an id, or an id with codeacte, to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamActiviteBis;


public class CcamActiviteBis extends BaseCcamActiviteBis {

	private static final long serialVersionUID = 1L;

    public CcamActiviteBis () {
		super();
    }

    public CcamActiviteBis (java.lang.Integer id) {
		super(id);
    }

    public CcamActiviteBis (java.lang.Integer id, java.lang.String codeacte) {
		super(id, codeacte);
    }


}
