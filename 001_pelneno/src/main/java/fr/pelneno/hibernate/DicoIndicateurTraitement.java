package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoIndicateurTraitement;

public class DicoIndicateurTraitement extends BaseDicoIndicateurTraitement {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoIndicateurTraitement () {
		// Hibernate instantiates entities through this no-arg constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoIndicateurTraitement (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoIndicateurTraitement (
		java.lang.Integer lid,
		java.lang.String lcodeamcmutuelle,
		java.lang.String lcodeindicateur) {

		// lcodeamcmutuelle precedes lcodeindicateur as in the base; both are Strings, so a swap
		// still compiles.
		super (
			lid,
			lcodeamcmutuelle,
			lcodeindicateur);
	}

/*[CONSTRUCTOR MARKER END]*/


}
