package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable151;

public class DicoReglemTable151 extends BaseDicoReglemTable151 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable151 () {
		// Required by Hibernate to instantiate rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable151 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable151 (
		java.lang.Integer lid,
		java.lang.Integer lcodespecialite) {

		// Both arguments are Integer, so swapping them still compiles.
		super (
			lid,
			lcodespecialite);
	}

/*[CONSTRUCTOR MARKER END]*/


}
