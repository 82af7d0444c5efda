package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable2;

public class DicoReglemTable2 extends BaseDicoReglemTable2 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable2 () {
		// Hibernate builds loaded rows through this no-arg constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable2 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable2 (
		java.lang.Integer lid,
		java.lang.Integer lcodespecialite) {

		// Both are Integers; a swapped order still compiles.
		super (
			lid,
			lcodespecialite);
	}

/*[CONSTRUCTOR MARKER END]*/


}
