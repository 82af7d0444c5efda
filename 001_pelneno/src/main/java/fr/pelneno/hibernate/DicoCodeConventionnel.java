package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeConventionnel;

public class DicoCodeConventionnel extends BaseDicoCodeConventionnel {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodeConventionnel () {
		// Hibernate builds loaded rows through this no-arg constructor, so it must stay.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodeConventionnel (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoCodeConventionnel (
		java.lang.Integer lid,
		java.lang.Integer lcodeconventionnel,
		java.lang.String llibelleconventionnel) {

		// Order follows the base constructor; two Integers swapped would still compile.
		super (
			lid,
			lcodeconventionnel,
			llibelleconventionnel);
	}

/*[CONSTRUCTOR MARKER END]*/


}
