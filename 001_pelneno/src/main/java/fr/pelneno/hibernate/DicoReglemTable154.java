package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable154;

public class DicoReglemTable154 extends BaseDicoReglemTable154 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable154 () {
		// Hibernate needs this no-arg constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable154 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable154 (
		java.lang.Integer lid,
		java.lang.Integer lnature) {

		// lid and lnature are both Integer, so swapping them still compiles.
		super (
			lid,
			lnature);
	}

/*[CONSTRUCTOR MARKER END]*/


}
