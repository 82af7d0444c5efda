/*
 * Subclass of BaseCcamVersion whose constructors hand nothing or an Integer id to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamVersion;


public class CcamVersion extends BaseCcamVersion {

	private static final long serialVersionUID = 1L;

    public CcamVersion () {
		super();
    }

    public CcamVersion (java.lang.Integer id) {
		super(id);
    }


}
