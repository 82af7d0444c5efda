package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeRegime;

public class DicoCodeRegime extends BaseDicoCodeRegime {
	/**
	 * Fixed at 1L; changing it breaks reading instances serialized before.
	 */
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodeRegime () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodeRegime (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoCodeRegime (
		java.lang.Integer lid,
		java.lang.String lcoderegime,
		java.lang.String ltypedestinataire) {

		// The two Strings must keep the base order; swapping them still compiles.
		super (
			lid,
			lcoderegime,
			ltypedestinataire);
	}

/*[CONSTRUCTOR MARKER END]*/


}
