package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable152;

public class DicoReglemTable152 extends BaseDicoReglemTable152 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable152 () {
		// Hibernate needs this no-arg constructor to load rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable152 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable152 (
		java.lang.Integer lid,
		java.lang.String lcoderegime,
		java.lang.String lcodecaisse,
		java.lang.String lcodecentre,
		java.lang.String lnir) {

		// lnir comes last after regime, caisse and centre; all are Strings, so order is unchecked.
		super (
			lid,
			lcoderegime,
			lcodecaisse,
			lcodecentre,
			lnir);
	}

/*[CONSTRUCTOR MARKER END]*/


}
