/*
 * Wraps the base formula record in a concrete type whose constructors only forward their arguments
 * to the base, the widest taking an id, two Strings, eight Integers and a final String.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoFormules;

public class DicoFormules extends BaseDicoFormules {
	/**
	 * The explicit value keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoFormules () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoFormules (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoFormules (
		java.lang.Integer lid,
		java.lang.String lnumeroformule,
		java.lang.String llibelleformule,
		java.lang.Integer lparametreal1,
		java.lang.Integer lparametreal2,
		java.lang.Integer lparametreal3,
		java.lang.Integer lparametreal4,
		java.lang.Integer lparametreal5,
		java.lang.Integer lparametreal6,
		java.lang.Integer lparametreal7,
		java.lang.Integer lparametreal8,
		java.lang.String lequationperso) {

		// Values are passed by position, so this list must keep the base constructor's order; the
		// eight Integers share one type, and a mix-up among them would compile without warning.
		super (
			lid,
			lnumeroformule,
			llibelleformule,
			lparametreal1,
			lparametreal2,
			lparametreal3,
			lparametreal4,
			lparametreal5,
			lparametreal6,
			lparametreal7,
			lparametreal8,
			lequationperso);
	}

/*[CONSTRUCTOR MARKER END]*/


}
