package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable153;

public class DicoReglemTable153 extends BaseDicoReglemTable153 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable153 () {
		// Kept for Hibernate, which instantiates entities without arguments.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable153 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable153 (
		java.lang.Integer lid,
		java.lang.String lcodeprestation,
		java.lang.String lcodejustexo,
		java.lang.String lnatureassurance) {

		// The three Strings must follow the base constructor's order; a swap still compiles.
		super (
			lid,
			lcodeprestation,
			lcodejustexo,
			lnatureassurance);
	}

/*[CONSTRUCTOR MARKER END]*/


}
