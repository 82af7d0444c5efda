/*
 * Thin subclass that adds no state; every constructor passes its arguments unchanged to
 * BaseDmFacturesLots, which holds the fields.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesLots;

public class DmFacturesLots extends BaseDmFacturesLots {
	private static final long serialVersionUID = 1L;


	public DmFacturesLots () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesLots (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFacturesLots (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nolot,
		java.lang.String datelot,
		java.lang.Long idlot,
		java.lang.Long idfichier,
		java.lang.String regroupement) {

		// Seven positional arguments repeat types: id, idlot and idfichier are Long, and nolot,
		// datelot and regroupement are String, so a swap compiles silently.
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
