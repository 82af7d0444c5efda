package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemPlafond;

public class DicoReglemPlafond extends BaseDicoReglemPlafond {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemPlafond () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemPlafond (java.lang.Short lid) {
		// Short key: ids above 32767 cannot be represented.
		super(lid);
	}

/*[CONSTRUCTOR MARKER END]*/


}
