/*
 * Provides a concrete organisation record that only forwards its constructor arguments to the base
 * class, adding no fields or behaviour.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoOrganismes;

public class DicoOrganismes extends BaseDicoOrganismes {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoOrganismes () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoOrganismes (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoOrganismes (
		java.lang.Integer lid,
		java.lang.String lcoderegime,
		java.lang.String lcodecaisse,
		java.lang.String lcodecentre,
		java.lang.String lcodedestinataire,
		java.lang.String lcodecentreinfo) {

		// All five codes after the id are Strings, so their order must match the base constructor
		// exactly, or values land in the wrong fields.
		super (
			lid,
			lcoderegime,
			lcodecaisse,
			lcodecentre,
			lcodedestinataire,
			lcodecentreinfo);
	}

/*[CONSTRUCTOR MARKER END]*/


}
