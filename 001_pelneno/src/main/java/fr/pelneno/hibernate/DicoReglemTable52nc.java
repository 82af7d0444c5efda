/*
 * Thin subclass that adds no state; every constructor passes its arguments unchanged to
 * BaseDicoReglemTable52nc, which holds the fields.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable52nc;

public class DicoReglemTable52nc extends BaseDicoReglemTable52nc {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable52nc () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable52nc (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable52nc (
		java.lang.Integer id,
		java.lang.String codeprestationat,
		java.lang.String natureassurance,
		java.lang.String situationbenef) {

		// The three String values share one type, so swapping two of them still compiles; keep the
		// base constructor's order.
		super (
			id,
			codeprestationat,
			natureassurance,
			situationbenef);
	}

}
