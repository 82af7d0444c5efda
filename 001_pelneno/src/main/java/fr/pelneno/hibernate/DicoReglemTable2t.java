package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable2t;

public class DicoReglemTable2t extends BaseDicoReglemTable2t {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable2t () {
		// Hibernate builds loaded rows through this constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable2t (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable2t (
		java.lang.Integer lid,
		java.lang.String lcodeprestation) {

		// Passes id then lcodeprestation, in the base constructor's order.
		super (
			lid,
			lcodeprestation);
	}

/*[CONSTRUCTOR MARKER END]*/


}
