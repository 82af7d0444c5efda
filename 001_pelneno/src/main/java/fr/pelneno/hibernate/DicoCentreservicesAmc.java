/*
 * Subclass of BaseDicoCentreservicesAmc with a fixed serialVersionUID; its constructors forward
 * nothing, an Integer id, or that id with the string codecentreservice, to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCentreservicesAmc;


public class DicoCentreservicesAmc extends BaseDicoCentreservicesAmc {

	private static final long serialVersionUID = 1L;

    public DicoCentreservicesAmc () {
		super();
    }

    public DicoCentreservicesAmc (java.lang.Integer id) {
		super(id);
    }

    public DicoCentreservicesAmc (java.lang.Integer id, java.lang.String codecentreservice) {
		super(id, codecentreservice);
    }


}
