package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesArchives;

public class DmFacturesArchives extends BaseDmFacturesArchives {
	private static final long serialVersionUID = 1L;


	public DmFacturesArchives () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesArchives (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFacturesArchives (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nofacture,
		java.lang.Integer dreannulation) {

		// Same argument list as DmFactures; the two Integer arguments can be exchanged without a
		// compile error, so keep their order.
		super (
			id,
			identifiantmedecin,
			nofacture,
			dreannulation);
	}

}
