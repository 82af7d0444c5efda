package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable502;

/**
 * Kept as a thin subclass; the three constructors forward their arguments directly to
 * BaseDicoReglemTable502.
 */
public class DicoReglemTable502 extends BaseDicoReglemTable502 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable502 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable502 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable502 (
		java.lang.Integer id,
		java.lang.String codeinterne) {

		super (
			id,
			codeinterne);
	}

}
