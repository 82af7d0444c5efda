/*
 * Subclass of BaseDgCompteurs whose constructors hand nothing or an Integer id to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgCompteurs;


public class DgCompteurs extends BaseDgCompteurs {

	private static final long serialVersionUID = 1L;

    public DgCompteurs () {
		super();
    }

    public DgCompteurs (java.lang.Integer id) {
		super(id);
    }


}
