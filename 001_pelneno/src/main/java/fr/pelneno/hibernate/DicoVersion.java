package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoVersion;

public class DicoVersion extends BaseDicoVersion {
	private static final long serialVersionUID = 1L;


	public DicoVersion () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoVersion (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoVersion (
		java.lang.Integer id,
		java.lang.String itemVersion,
		java.lang.String numVersion) {

		// itemVersion and numVersion are both Strings, so swapping them compiles; keep the base
		// constructor's order.
		super (
			id,
			itemVersion,
			numVersion);
	}

}
