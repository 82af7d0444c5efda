package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodesOPrescript;

/**
 * Only empty and key-only construction are offered here.
 */
public class DicoCodesOPrescript extends BaseDicoCodesOPrescript {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodesOPrescript () {
		// Hibernate builds loaded rows through this no-arg constructor.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodesOPrescript (java.lang.Integer lid) {
		super(lid);
	}

/*[CONSTRUCTOR MARKER END]*/


}
