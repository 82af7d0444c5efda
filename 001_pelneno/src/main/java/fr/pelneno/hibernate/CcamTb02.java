/*
 * Subclass of BaseCcamTb02 with a fixed serialVersionUID; its constructors forward nothing, the
 * Integer codetb02, or codetb02 with codeassociation, codegrilletarifaire and datedebut, to super
 * in that order.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamTb02;


public class CcamTb02 extends BaseCcamTb02 {

	private static final long serialVersionUID = 1L;

    public CcamTb02 () {
		super();
    }

    public CcamTb02 (java.lang.Integer codetb02) {
		super(codetb02);
    }

    public CcamTb02 (java.lang.Integer codetb02, java.lang.Integer codeassociation, java.lang.String codegrilletarifaire, java.lang.String datedebut) {
		super(codetb02, codeassociation, codegrilletarifaire, datedebut);
    }


}
