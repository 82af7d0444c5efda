package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable17b;

public class DicoReglemTable17b extends BaseDicoReglemTable17b {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable17b () {
		// Hibernate creates instances through this constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable17b (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable17b (
		java.lang.Integer lid,
		java.lang.Integer lcodeconvention) {

		// Both arguments are Integer; keep id first as the base expects.
		super (
			lid,
			lcodeconvention);
	}

/*[CONSTRUCTOR MARKER END]*/


}
