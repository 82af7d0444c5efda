/*
 * Subclass of BaseCcamComplement with a fixed serialVersionUID; each constructor forwards nothing,
 * an Integer id, or an id and codeacte to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamComplement;


public class CcamComplement extends BaseCcamComplement {

	private static final long serialVersionUID = 1L;

    public CcamComplement () {
		super();
    }

    public CcamComplement (java.lang.Integer id) {
		super(id);
    }

    public CcamComplement (java.lang.Integer id, java.lang.String codeacte) {
		super(id, codeacte);
    }


}
