package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable21;

public class DicoReglemTable21 extends BaseDicoReglemTable21 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable21 () {
		// Hibernate creates instances through this constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable21 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable21 (
		java.lang.Integer lid,
		java.lang.Integer lcodetable) {

		// Same Integer pair as the base constructor; a swap compiles unnoticed.
		super (
			lid,
			lcodetable);
	}

/*[CONSTRUCTOR MARKER END]*/


}
