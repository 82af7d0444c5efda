/*
 * Subclass of BaseDicoCodeAgrement1 with a fixed serialVersionUID; its constructors forward
 * nothing, an Integer id, or that id with the Integer codeagrement and the string libelleagrement,
 * to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeAgrement1;


public class DicoCodeAgrement1 extends BaseDicoCodeAgrement1 {

	private static final long serialVersionUID = 1L;

    public DicoCodeAgrement1 () {
		super();
    }

    public DicoCodeAgrement1 (java.lang.Integer id) {
		super(id);
    }

    public DicoCodeAgrement1 (java.lang.Integer id, java.lang.Integer codeagrement, java.lang.String libelleagrement) {
		super(id, codeagrement, libelleagrement);
    }


}
