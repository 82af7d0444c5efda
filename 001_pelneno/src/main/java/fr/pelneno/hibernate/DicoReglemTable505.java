package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable505;

public class DicoReglemTable505 extends BaseDicoReglemTable505 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable505 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable505 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable505 (
		java.lang.Integer id,
		java.lang.String codeinterne) {

		super (
			id,
			codeinterne);
	}

}
