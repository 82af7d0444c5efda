package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable501;

/**
 * Declares nothing of its own; every constructor delegates unchanged to BaseDicoReglemTable501, so
 * behaviour is defined there.
 */
public class DicoReglemTable501 extends BaseDicoReglemTable501 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable501 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable501 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable501 (
		java.lang.Integer id,
		java.lang.String codeinterne) {

		super (
			id,
			codeinterne);
	}

}
