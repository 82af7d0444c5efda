/*
 * Thin subclass that adds no state; every constructor passes its arguments unchanged to
 * BaseDicoReglemTable41nc, which holds the fields.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable41nc;

public class DicoReglemTable41nc extends BaseDicoReglemTable41nc {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable41nc () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable41nc (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable41nc (
		java.lang.Integer id,
		java.lang.Integer codeconvention,
		java.lang.Integer codecontrattarifaire,
		java.lang.Integer codecontexteps) {

		// All three codes are Integer, so a swapped argument still compiles; the order must match
		// the base constructor's parameters.
		super (
			id,
			codeconvention,
			codecontrattarifaire,
			codecontexteps);
	}

}
