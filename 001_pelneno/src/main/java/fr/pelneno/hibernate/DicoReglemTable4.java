package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable4;

/**
 * Declares nothing beyond serialVersionUID; each constructor passes its arguments unchanged to
 * BaseDicoReglemTable4, in the same order.
 */
public class DicoReglemTable4 extends BaseDicoReglemTable4 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable4 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable4 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable4 (
		java.lang.Integer id,
		java.lang.String codeprestation) {

		super (
			id,
			codeprestation);
	}

}
