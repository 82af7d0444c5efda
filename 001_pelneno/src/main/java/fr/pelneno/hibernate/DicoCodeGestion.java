package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeGestion;

public class DicoCodeGestion extends BaseDicoCodeGestion {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodeGestion () {
		// Kept for Hibernate, which instantiates entities without arguments.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodeGestion (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoCodeGestion (
		java.lang.Integer lid,
		java.lang.String lcodegestion) {

		// The id comes first, then the code, matching the base constructor.
		super (
			lid,
			lcodegestion);
	}

/*[CONSTRUCTOR MARKER END]*/


}
