package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable51;

/**
 * Thin subclass of BaseDicoReglemTable51; its constructors add no checks and only forward their
 * arguments.
 */
public class DicoReglemTable51 extends BaseDicoReglemTable51 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable51 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable51 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable51 (
		java.lang.Integer id,
		java.lang.String codeprestation) {

		super (
			id,
			codeprestation);
	}

}
