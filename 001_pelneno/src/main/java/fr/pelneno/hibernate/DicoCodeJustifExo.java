package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeJustifExo;

public class DicoCodeJustifExo extends BaseDicoCodeJustifExo {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodeJustifExo () {
		// Required by Hibernate to instantiate rows.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodeJustifExo (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoCodeJustifExo (
		java.lang.Integer lid,
		java.lang.String lcodejustifexo,
		java.lang.String llibellejustifexo) {

		// Both Strings must stay in the base constructor's order; a swap compiles silently.
		super (
			lid,
			lcodejustifexo,
			llibellejustifexo);
	}

/*[CONSTRUCTOR MARKER END]*/


}
