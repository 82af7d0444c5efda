package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable19;

/**
 * Offers only empty and key-only construction.
 */
public class DicoReglemTable19 extends BaseDicoReglemTable19 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable19 () {
		// Hibernate needs this constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable19 (java.lang.Integer lid) {
		super(lid);
	}

/*[CONSTRUCTOR MARKER END]*/


}
