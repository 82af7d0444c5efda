/*
 * Subclass of BaseCcamAssociation whose constructors hand nothing or an Integer id to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamAssociation;


public class CcamAssociation extends BaseCcamAssociation {

	private static final long serialVersionUID = 1L;

    public CcamAssociation () {
		super();
    }

    public CcamAssociation (java.lang.Integer id) {
		super(id);
    }


}
