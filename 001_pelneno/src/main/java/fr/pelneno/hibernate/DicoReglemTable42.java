package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable42;

public class DicoReglemTable42 extends BaseDicoReglemTable42 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable42 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable42 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable42 (
		java.lang.Integer id,
		java.lang.Integer codecontexte) {

		// id and codecontexte share the Integer type; exchanging them would compile and store
		// wrong values unnoticed.
		super (
			id,
			codecontexte);
	}

}
