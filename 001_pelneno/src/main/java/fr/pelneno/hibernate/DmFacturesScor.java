package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesScor;

public class DmFacturesScor extends BaseDmFacturesScor {
	private static final long serialVersionUID = 1L;


	public DmFacturesScor () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesScor (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFacturesScor (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nofacture,
		java.lang.Integer dreannulation) {

		// identifiantmedecin and dreannulation are both Integer; swapping them compiles, so follow
		// BaseDmFacturesScor's parameter order.
		super (
			id,
			identifiantmedecin,
			nofacture,
			dreannulation);
	}

}
