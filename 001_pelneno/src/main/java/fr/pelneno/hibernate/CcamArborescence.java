/*
 * Subclass of BaseCcamArborescence with a fixed serialVersionUID; its constructors forward
 * nothing, an Integer id, or that id with the Integer codemenu, to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamArborescence;


public class CcamArborescence extends BaseCcamArborescence {

	private static final long serialVersionUID = 1L;

    public CcamArborescence () {
		super();
    }

    public CcamArborescence (java.lang.Integer id) {
		super(id);
    }

    public CcamArborescence (java.lang.Integer id, java.lang.Integer codemenu) {
		super(id, codemenu);
    }




}
