package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable5b;

public class DicoReglemTable5b extends BaseDicoReglemTable5b {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable5b () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable5b (java.lang.Short id) {
		// The key is a Short here, so an int literal such as 1 will not box to it and needs a
		// cast.
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable5b (
		java.lang.Short id,
		java.lang.String natureprestation) {

		super (
			id,
			natureprestation);
	}

}
