package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable141;

public class DicoReglemTable141 extends BaseDicoReglemTable141 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable141 () {
		// Hibernate creates instances through this constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable141 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable141 (
		java.lang.Integer lid,
		java.lang.String lcodeprestation) {

		// Passes id then lcodeprestation, in the base constructor's order.
		super (
			lid,
			lcodeprestation);
	}

/*[CONSTRUCTOR MARKER END]*/


}
