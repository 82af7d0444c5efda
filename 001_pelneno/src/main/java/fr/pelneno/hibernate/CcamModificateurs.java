/*
 * Subclass of BaseCcamModificateurs whose constructors hand nothing or an Integer id to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamModificateurs;


public class CcamModificateurs extends BaseCcamModificateurs {

	private static final long serialVersionUID = 1L;

    public CcamModificateurs () {
		super();
    }

    public CcamModificateurs (java.lang.Integer id) {
		super(id);
    }


}
