package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmEmetteursConfiance;

public class DmEmetteursConfiance extends BaseDmEmetteursConfiance {
	private static final long serialVersionUID = 1L;


	public DmEmetteursConfiance () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmEmetteursConfiance (java.lang.Long id) {
		// Here id is a Long while identifiantmedecin is an Integer; the two types are not
		// interchangeable at call sites.
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmEmetteursConfiance (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin) {

		super (
			id,
			identifiantmedecin);
	}

}
