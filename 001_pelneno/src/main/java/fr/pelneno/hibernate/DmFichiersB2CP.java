package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFichiersB2CP;

public class DmFichiersB2CP extends BaseDmFichiersB2CP {
	private static final long serialVersionUID = 1L;


	public DmFichiersB2CP () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFichiersB2CP (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFichiersB2CP (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String dateemission,
		java.lang.String heureemission) {

		// Both date and time values are Strings here; swapping dateemission and heureemission
		// would compile without error.
		super (
			id,
			identifiantmedecin,
			dateemission,
			heureemission);
	}

}
