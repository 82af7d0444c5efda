package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmActesCcamHorsRef;

public class DmActesCcamHorsRef extends BaseDmActesCcamHorsRef {
	private static final long serialVersionUID = 1L;


	public DmActesCcamHorsRef () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmActesCcamHorsRef (java.lang.Long id) {
		// The key is a Long here; an int argument will not box to Long, so write 5L rather than 5.
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmActesCcamHorsRef (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String codehorsref) {

		super (
			id,
			identifiantmedecin,
			codehorsref);
	}

}
