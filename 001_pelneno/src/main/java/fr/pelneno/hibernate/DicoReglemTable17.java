package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable17;

public class DicoReglemTable17 extends BaseDicoReglemTable17 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable17 () {
		// Hibernate needs this no-arg constructor to load rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable17 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable17 (
		java.lang.Integer lid,
		java.lang.String lsituationparcours,
		java.lang.Integer lspecialite) {

		// Order is id, lsituationparcours, lspecialite, matching the base constructor's
		// parameters.
		super (
			lid,
			lsituationparcours,
			lspecialite);
	}

/*[CONSTRUCTOR MARKER END]*/


}
