package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFactures;

public class DmFactures extends BaseDmFactures {
	private static final long serialVersionUID = 1L;


	public DmFactures () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFactures (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFactures (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nofacture,
		java.lang.Integer dreannulation) {

		// identifiantmedecin and dreannulation are both Integer, so swapping them compiles; order
		// must match BaseDmFactures.
		super (
			id,
			identifiantmedecin,
			nofacture,
			dreannulation);
	}

}
