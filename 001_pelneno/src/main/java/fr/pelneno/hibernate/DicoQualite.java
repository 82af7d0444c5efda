package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoQualite;

public class DicoQualite extends BaseDicoQualite {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoQualite () {
		// Hibernate needs this no-arg constructor to load rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoQualite (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoQualite (
		java.lang.Integer lid,
		java.lang.String lcodequalite) {

		// Id first, then lcodequalite, as the base expects.
		super (
			lid,
			lcodequalite);
	}

/*[CONSTRUCTOR MARKER END]*/


}
