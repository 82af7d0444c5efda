package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable162;

public class DicoReglemTable162 extends BaseDicoReglemTable162 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable162 () {
		// Required by Hibernate to load rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable162 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable162 (
		java.lang.Integer lid,
		java.lang.Integer lcodespecialite) {

		// Id precedes lcodespecialite; both are Integer, so the compiler won't catch a swap.
		super (
			lid,
			lcodespecialite);
	}

/*[CONSTRUCTOR MARKER END]*/


}
