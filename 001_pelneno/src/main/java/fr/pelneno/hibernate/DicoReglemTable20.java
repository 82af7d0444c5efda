package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable20;

public class DicoReglemTable20 extends BaseDicoReglemTable20 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable20 () {
		// Required by Hibernate to load rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable20 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable20 (
		java.lang.Integer lid,
		java.lang.Integer lcodetable) {

		// Id and lcodetable are both Integer; keep the base constructor's order.
		super (
			lid,
			lcodetable);
	}

/*[CONSTRUCTOR MARKER END]*/


}
