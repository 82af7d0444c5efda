/*
 * Subclass of BaseCcamInfosactes with a fixed serialVersionUID; each constructor forwards nothing,
 * an Integer id, or an id and codeacte to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamInfosactes;


public class CcamInfosactes extends BaseCcamInfosactes {

	private static final long serialVersionUID = 1L;

    public CcamInfosactes () {
		super();
    }

    public CcamInfosactes (java.lang.Integer id) {
		super(id);
    }

    public CcamInfosactes (java.lang.Integer id, java.lang.String codeacte) {
		super(id, codeacte);
    }


}
