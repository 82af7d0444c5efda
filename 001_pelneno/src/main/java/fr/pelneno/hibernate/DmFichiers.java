package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFichiers;

public class DmFichiers extends BaseDmFichiers {
	private static final long serialVersionUID = 1L;


	public DmFichiers () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFichiers (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFichiers (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String dateemission,
		java.lang.String heureemission) {

		// dateemission and heureemission are both Strings, so exchanging them compiles; keep the
		// base constructor's order.
		super (
			id,
			identifiantmedecin,
			dateemission,
			heureemission);
	}

}
