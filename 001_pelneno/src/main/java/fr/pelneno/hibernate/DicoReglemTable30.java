package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable30;

public class DicoReglemTable30 extends BaseDicoReglemTable30 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable30 () {
		// Hibernate needs this no-arg constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable30 (java.lang.Short lid) {
		// Short key: valid ids run from -32768 to 32767.
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable30 (
		java.lang.Short lid,
		java.lang.String lcodeprestation) {

		super (
			lid,
			lcodeprestation);
	}

/*[CONSTRUCTOR MARKER END]*/


}
