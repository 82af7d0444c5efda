package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable82;

public class DicoReglemTable82 extends BaseDicoReglemTable82 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable82 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable82 (java.lang.Integer id) {
		// The key is passed through without a null check; any validation belongs to
		// BaseDicoReglemTable82.
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable82 (
		java.lang.Integer id,
		java.lang.String codesituation) {

		super (
			id,
			codesituation);
	}

}
