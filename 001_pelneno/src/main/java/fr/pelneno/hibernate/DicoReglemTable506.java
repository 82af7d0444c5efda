package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable506;

/**
 * Declares no fields or logic; all construction is delegated unchanged to BaseDicoReglemTable506.
 */
public class DicoReglemTable506 extends BaseDicoReglemTable506 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable506 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable506 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable506 (
		java.lang.Integer id,
		java.lang.String codeinterne) {

		super (
			id,
			codeinterne);
	}

}
