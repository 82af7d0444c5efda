package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable3b;

public class DicoReglemTable3b extends BaseDicoReglemTable3b {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable3b () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable3b (java.lang.Short lid) {
		// Ids are Shorts, so nothing beyond 32767 fits.
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable3b (
		java.lang.Short lid,
		java.lang.String lsituationparticuliere,
		java.lang.String lcodeprestation) {

		// Both Strings must keep the base order; lsituationparticuliere comes first.
		super (
			lid,
			lsituationparticuliere,
			lcodeprestation);
	}

/*[CONSTRUCTOR MARKER END]*/


}
