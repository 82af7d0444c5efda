/*
 * Subclass of BaseCcamDicoTopographies with a fixed serialVersionUID; its constructors pass
 * nothing, an Integer id, or that id with the string codetopographie, to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamDicoTopographies;


public class CcamDicoTopographies extends BaseCcamDicoTopographies {

	private static final long serialVersionUID = 1L;

    public CcamDicoTopographies () {
		super();
    }

    public CcamDicoTopographies (java.lang.Integer id) {
		super(id);
    }

    public CcamDicoTopographies (java.lang.Integer id, java.lang.String codetopographie) {
		super(id, codetopographie);
    }


}
