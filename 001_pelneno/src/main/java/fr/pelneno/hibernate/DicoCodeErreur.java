package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeErreur;

public class DicoCodeErreur extends BaseDicoCodeErreur {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodeErreur () {
		// Hibernate needs this no-arg constructor to load rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodeErreur (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoCodeErreur (
		java.lang.Integer lid,
		java.lang.Integer lcodeerreur) {

		// Both arguments are Integer, so a swapped order still compiles.
		super (
			lid,
			lcodeerreur);
	}

/*[CONSTRUCTOR MARKER END]*/


}
