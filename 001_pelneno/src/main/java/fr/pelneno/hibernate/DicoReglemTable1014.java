package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable1014;

public class DicoReglemTable1014 extends BaseDicoReglemTable1014 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable1014 () {
		// Hibernate needs this no-arg constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable1014 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable1014 (
		java.lang.Integer lid,
		java.lang.String lcoderegime,
		java.lang.String lcodecontrat) {

		// lcoderegime must precede lcodecontrat as in the base; both are Strings, so a swap
		// compiles silently.
		super (
			lid,
			lcoderegime,
			lcodecontrat);
	}

/*[CONSTRUCTOR MARKER END]*/


}
