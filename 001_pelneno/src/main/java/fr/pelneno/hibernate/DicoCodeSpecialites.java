package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeSpecialites;

public class DicoCodeSpecialites extends BaseDicoCodeSpecialites {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodeSpecialites () {
		// Hibernate needs this no-arg constructor to load rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodeSpecialites (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoCodeSpecialites (
		java.lang.Integer lid,
		java.lang.Integer lcodespecialite,
		java.lang.String lfamille,
		java.lang.String lcodegroupe,
		java.lang.String lcodegroupespetarif) {

		// Order must match the base constructor; the three Strings can be swapped without a
		// compile error.
		super (
			lid,
			lcodespecialite,
			lfamille,
			lcodegroupe,
			lcodegroupespetarif);
	}

/*[CONSTRUCTOR MARKER END]*/


}
