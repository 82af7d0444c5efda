package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemFiche131;

public class DicoReglemFiche131 extends BaseDicoReglemFiche131 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemFiche131 () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemFiche131 (java.lang.Short lid) {
		// The key is a Short, so ids range only from -32768 to 32767.
		super(lid);
	}

/*[CONSTRUCTOR MARKER END]*/


}
