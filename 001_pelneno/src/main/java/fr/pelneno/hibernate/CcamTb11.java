/*
 * Subclass of BaseCcamTb11 with a fixed serialVersionUID; its constructors forward nothing, the
 * Integer codetb11, or codetb11 with codemodificateur, codegrilletarifaire and datedebut, to super
 * in that order.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamTb11;


public class CcamTb11 extends BaseCcamTb11 {

	private static final long serialVersionUID = 1L;

    public CcamTb11 () {
		super();
    }

    public CcamTb11 (java.lang.Integer codetb11) {
		super(codetb11);
    }

    public CcamTb11 (java.lang.Integer codetb11, java.lang.String codemodificateur, java.lang.String codegrilletarifaire, java.lang.String datedebut) {
		super(codetb11, codemodificateur, codegrilletarifaire, datedebut);
    }


}
