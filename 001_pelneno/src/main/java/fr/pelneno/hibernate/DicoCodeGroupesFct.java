package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeGroupesFct;

public class DicoCodeGroupesFct extends BaseDicoCodeGroupesFct {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodeGroupesFct () {
		// Hibernate creates instances through this constructor before filling their fields.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodeGroupesFct (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoCodeGroupesFct (
		java.lang.Integer lid,
		java.lang.String ltypenomenclature) {

		// Arguments follow the base constructor's order: id, then ltypenomenclature.
		super (
			lid,
			ltypenomenclature);
	}

/*[CONSTRUCTOR MARKER END]*/


}
