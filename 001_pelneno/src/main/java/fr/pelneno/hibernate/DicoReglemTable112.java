package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable112;

public class DicoReglemTable112 extends BaseDicoReglemTable112 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable112 () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable112 (java.lang.Short lid) {
		// Short key: ids are limited to -32768 through 32767.
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable112 (
		java.lang.Short lid,
		java.lang.String lcoderegime,
		java.lang.String lcodecaisse,
		java.lang.String lcodecentre,
		java.lang.String lcodegestion) {

		// The four Strings must keep the base order; a swap still compiles.
		super (
			lid,
			lcoderegime,
			lcodecaisse,
			lcodecentre,
			lcodegestion);
	}

/*[CONSTRUCTOR MARKER END]*/


}
