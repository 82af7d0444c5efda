package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable111;

public class DicoReglemTable111 extends BaseDicoReglemTable111 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable111 () {
		// Hibernate builds loaded rows through this no-arg constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable111 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable111 (
		java.lang.Integer lid,
		java.lang.String lcoderegime) {

		// Id then regime code, matching the base constructor.
		super (
			lid,
			lcoderegime);
	}

/*[CONSTRUCTOR MARKER END]*/


}
