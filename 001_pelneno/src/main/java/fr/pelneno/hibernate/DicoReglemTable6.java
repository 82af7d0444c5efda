package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable6;

/**
 * Adds nothing to BaseDicoReglemTable6; each constructor forwards its arguments unchanged and in
 * the same order.
 */
public class DicoReglemTable6 extends BaseDicoReglemTable6 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable6 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable6 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable6 (
		java.lang.Integer id,
		java.lang.String codeprestation) {

		super (
			id,
			codeprestation);
	}

}
