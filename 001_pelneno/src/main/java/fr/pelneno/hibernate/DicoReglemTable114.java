package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable114;

public class DicoReglemTable114 extends BaseDicoReglemTable114 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable114 () {
		// Hibernate needs this no-arg constructor to load rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable114 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable114 (
		java.lang.Integer lid,
		java.lang.String lcoderegime) {

		// Id first, then lcoderegime, in the base constructor's order.
		super (
			lid,
			lcoderegime);
	}

/*[CONSTRUCTOR MARKER END]*/


}
