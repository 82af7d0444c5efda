package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoRangGemellaire;

public class DicoRangGemellaire extends BaseDicoRangGemellaire {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoRangGemellaire () {
		// Kept for Hibernate, which instantiates entities without arguments.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoRangGemellaire (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoRangGemellaire (
		java.lang.Integer lid,
		java.lang.String lcoderang) {

		// Passes id, then lcoderang, in the base constructor's order.
		super (
			lid,
			lcoderang);
	}

/*[CONSTRUCTOR MARKER END]*/


}
