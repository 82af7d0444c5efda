package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable42nc;

public class DicoReglemTable42nc extends BaseDicoReglemTable42nc {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable42nc () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable42nc (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable42nc (
		java.lang.Integer id,
		java.lang.Integer codecontexte) {

		// Both arguments are Integer, so only their position tells them apart; match
		// BaseDicoReglemTable42nc's order exactly.
		super (
			id,
			codecontexte);
	}

}
