package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable18;

public class DicoReglemTable18 extends BaseDicoReglemTable18 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable18 () {
		// Required by Hibernate to instantiate rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable18 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable18 (
		java.lang.Integer lid,
		java.lang.String lsituationparcours,
		java.lang.Integer lcodespecialite) {

		// Here the specialty is named lcodespecialite; order still follows the base constructor.
		super (
			lid,
			lsituationparcours,
			lcodespecialite);
	}

/*[CONSTRUCTOR MARKER END]*/


}
