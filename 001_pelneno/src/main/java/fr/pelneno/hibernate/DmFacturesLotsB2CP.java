/*
 * Thin subclass that adds no state; every constructor passes its arguments unchanged to
 * BaseDmFacturesLotsB2CP, which holds the fields.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesLotsB2CP;

public class DmFacturesLotsB2CP extends BaseDmFacturesLotsB2CP {
	private static final long serialVersionUID = 1L;


	public DmFacturesLotsB2CP () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesLotsB2CP (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFacturesLotsB2CP (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nolot,
		java.lang.String datelot,
		java.lang.Long idlot,
		java.lang.Long idfichier,
		java.lang.String regroupement) {

		// Same seven-argument shape as the other lot type: three Long and three String parameters,
		// so keep this order or values land in the wrong fields.
		super (
			id,
			identifiantmedecin,
			nolot,
			datelot,
			idlot,
			idfichier,
			regroupement);
	}

}
