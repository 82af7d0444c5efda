package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable41;

/**
 * Adds no state or behaviour; all three constructors only forward to BaseDicoReglemTable41.
 */
public class DicoReglemTable41 extends BaseDicoReglemTable41 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable41 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable41 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable41 (
		java.lang.Integer id,
		java.lang.Integer codecontexte) {

		// id and codecontexte are both Integer, so swapping them still compiles; keep the base
		// constructor's order.
		super (
			id,
			codecontexte);
	}

}
