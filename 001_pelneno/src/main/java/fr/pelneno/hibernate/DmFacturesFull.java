package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesFull;

public class DmFacturesFull extends BaseDmFacturesFull {
	private static final long serialVersionUID = 1L;


	public DmFacturesFull () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesFull (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFacturesFull (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nofacture,
		java.lang.Integer dreannulation) {

		// identifiantmedecin and dreannulation share the Integer type, so only their position
		// distinguishes them in this call.
		super (
			id,
			identifiantmedecin,
			nofacture,
			dreannulation);
	}

}
