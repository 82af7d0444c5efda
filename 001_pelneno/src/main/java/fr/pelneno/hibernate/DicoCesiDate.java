/*
 * Subclass of BaseDicoCesiDate with a fixed serialVersionUID; its constructors forward nothing, an
 * Integer id, or that id with the Integer centresante, to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCesiDate;


public class DicoCesiDate extends BaseDicoCesiDate {

	private static final long serialVersionUID = 1L;

    public DicoCesiDate () {
		super();
    }

    public DicoCesiDate (java.lang.Integer id) {
		super(id);
    }

    public DicoCesiDate (java.lang.Integer id, java.lang.Integer centresante) {
		super(id, centresante);
    }


}
