/*
 * Subclass of BaseCcamSpecialite with a fixed serialVersionUID; its constructors forward nothing,
 * the Integer idspe, or idspe with codeacte and the Integer codespecialite, to super in that
 * order.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamSpecialite;


public class CcamSpecialite extends BaseCcamSpecialite {

	private static final long serialVersionUID = 1L;

    public CcamSpecialite () {
		super();
    }

    public CcamSpecialite (java.lang.Integer idspe) {
		super(idspe);
    }

    public CcamSpecialite (java.lang.Integer idspe, java.lang.String codeacte, java.lang.Integer codespecialite) {
		super(idspe, codeacte, codespecialite);
    }


}
