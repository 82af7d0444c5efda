package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable3;

public class DicoReglemTable3 extends BaseDicoReglemTable3 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable3 () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable3 (java.lang.Short lid) {
		// The key is a Short, so ids stop at 32767.
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable3 (
		java.lang.Short lid,
		java.lang.String lcodeprestation) {

		// Uses the same Short key as the key-only constructor.
		super (
			lid,
			lcodeprestation);
	}

/*[CONSTRUCTOR MARKER END]*/


}
