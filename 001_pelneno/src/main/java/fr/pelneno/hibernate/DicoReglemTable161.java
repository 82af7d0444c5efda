package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable161;

public class DicoReglemTable161 extends BaseDicoReglemTable161 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable161 () {
		// Hibernate builds loaded rows through this constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable161 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable161 (
		java.lang.Integer lid,
		java.lang.Integer lcodespecialite) {

		// Both are Integers; keep id first or values land in the wrong fields.
		super (
			lid,
			lcodespecialite);
	}

/*[CONSTRUCTOR MARKER END]*/


}
