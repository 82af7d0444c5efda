package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable22;

public class DicoReglemTable22 extends BaseDicoReglemTable22 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable22 () {
		// Hibernate needs this no-arg constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable22 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable22 (
		java.lang.Integer lid,
		java.lang.Integer lcodetable,
		java.lang.Integer lcodespecialite) {

		// All three arguments are Integer, so only the base constructor's order keeps them apart.
		super (
			lid,
			lcodetable,
			lcodespecialite);
	}

/*[CONSTRUCTOR MARKER END]*/


}
