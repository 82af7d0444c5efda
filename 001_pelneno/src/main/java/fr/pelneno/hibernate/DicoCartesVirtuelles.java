/*
 * Subclass of BaseDicoCartesVirtuelles with a fixed serialVersionUID; its constructors forward
 * nothing, an Integer id, or that id with the string nocarte, to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCartesVirtuelles;


public class DicoCartesVirtuelles extends BaseDicoCartesVirtuelles {

	private static final long serialVersionUID = 1L;

    public DicoCartesVirtuelles () {
		super();
    }

    public DicoCartesVirtuelles (java.lang.Integer id) {
		super(id);
    }

    public DicoCartesVirtuelles (java.lang.Integer id, java.lang.String nocarte) {
		super(id, nocarte);
    }


}
