package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable2b;

public class DicoReglemTable2b extends BaseDicoReglemTable2b {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable2b () {
		// Required by Hibernate to instantiate rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable2b (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable2b (
		java.lang.Integer lid,
		java.lang.Integer lcodeconventionnel,
		java.lang.Integer lcontrattarifaire) {

		// Three Integers in a row; lcodeconventionnel must precede lcontrattarifaire as in the
		// base.
		super (
			lid,
			lcodeconventionnel,
			lcontrattarifaire);
	}

/*[CONSTRUCTOR MARKER END]*/


}
