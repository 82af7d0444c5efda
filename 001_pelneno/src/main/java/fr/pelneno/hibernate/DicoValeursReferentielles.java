/*
 * Thin subclass that adds no state; every constructor passes its arguments unchanged to
 * BaseDicoReglemTableReferentielles' base, BaseDicoValeursReferentielles, which holds the fields.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoValeursReferentielles;

public class DicoValeursReferentielles extends BaseDicoValeursReferentielles {
	private static final long serialVersionUID = 1L;


	public DicoValeursReferentielles () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoValeursReferentielles (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoValeursReferentielles (
		java.lang.Integer id,
		java.lang.String typeparam,
		java.lang.Integer valeur,
		java.lang.String datedebut) {

		// typeparam and datedebut are both String, so swapping them still compiles; keep the base
		// constructor's order.
		super (
			id,
			typeparam,
			valeur,
			datedebut);
	}

}
