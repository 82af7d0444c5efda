/*
 * Thin subclass that adds no state; every constructor passes its arguments unchanged to
 * BaseDmFacturesTla, which holds the fields.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesTla;

public class DmFacturesTla extends BaseDmFacturesTla {
	private static final long serialVersionUID = 1L;


	public DmFacturesTla () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesTla (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFacturesTla (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nofacture,
		java.lang.String datetraitement,
		java.lang.Integer codeerreur) {

		// nofacture and datetraitement are both String, and identifiantmedecin and codeerreur both
		// Integer, so keep this order exactly.
		super (
			id,
			identifiantmedecin,
			nofacture,
			datetraitement,
			codeerreur);
	}

}
