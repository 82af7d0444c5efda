package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable12;

public class DicoReglemTable12 extends BaseDicoReglemTable12 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable12 () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable12 (java.lang.Short lid) {
		// Short key, so valid ids run from -32768 to 32767.
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable12 (
		java.lang.Short lid,
		java.lang.String lcodeprestation) {

		// Same Short key type as the key-only constructor.
		super (
			lid,
			lcodeprestation);
	}

/*[CONSTRUCTOR MARKER END]*/


}
