package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable113;

public class DicoReglemTable113 extends BaseDicoReglemTable113 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable113 () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable113 (java.lang.Short lid) {
		// Ids are Shorts, so nothing beyond 32767 fits.
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable113 (
		java.lang.Short lid,
		java.lang.String lcoderegime,
		java.lang.String lcodecaisse,
		java.lang.String lcodecentre,
		java.lang.String lcodegestion) {

		// Regime, caisse, centre, gestion must stay in the base's order; all are Strings.
		super (
			lid,
			lcoderegime,
			lcodecaisse,
			lcodecentre,
			lcodegestion);
	}

/*[CONSTRUCTOR MARKER END]*/


}
