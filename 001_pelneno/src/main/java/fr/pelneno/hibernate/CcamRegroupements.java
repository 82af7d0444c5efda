/*
 * Subclass of BaseCcamRegroupements with a fixed serialVersionUID; its constructors forward
 * nothing, an Integer id, or that id with a string code, to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamRegroupements;


public class CcamRegroupements extends BaseCcamRegroupements {

	private static final long serialVersionUID = 1L;

    public CcamRegroupements () {
		super();
    }

    public CcamRegroupements (java.lang.Integer id) {
		super(id);
    }

    public CcamRegroupements (java.lang.Integer id, java.lang.String code) {
		super(id, code);
    }


}
