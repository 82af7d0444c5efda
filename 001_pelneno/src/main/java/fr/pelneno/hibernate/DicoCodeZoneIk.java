package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeZoneIk;

public class DicoCodeZoneIk extends BaseDicoCodeZoneIk {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodeZoneIk () {
		// Hibernate creates loaded entities through this constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodeZoneIk (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoCodeZoneIk (
		java.lang.Integer lid,
		java.lang.String lcodezoneik) {

		// Passes the id and the zone code in the base constructor's order.
		super (
			lid,
			lcodezoneik);
	}

/*[CONSTRUCTOR MARKER END]*/


}
