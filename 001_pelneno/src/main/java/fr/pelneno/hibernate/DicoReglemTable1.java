package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable1;

public class DicoReglemTable1 extends BaseDicoReglemTable1 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable1 () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable1 (java.lang.Short lid) {
		// The key is a Short, limiting ids to -32768 through 32767.
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable1 (
		java.lang.Short lid,
		java.lang.String lcodeprestation) {

		// Takes the same Short key as the key-only constructor.
		super (
			lid,
			lcodeprestation);
	}

/*[CONSTRUCTOR MARKER END]*/


}
