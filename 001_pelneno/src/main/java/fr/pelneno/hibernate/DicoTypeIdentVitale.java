package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoTypeIdentVitale;

public class DicoTypeIdentVitale extends BaseDicoTypeIdentVitale {
	private static final long serialVersionUID = 1L;


	public DicoTypeIdentVitale () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoTypeIdentVitale (java.lang.Integer id) {
		// The key is forwarded with no null check, so a null id reaches BaseDicoTypeIdentVitale as
		// given.
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoTypeIdentVitale (
		java.lang.Integer id,
		java.lang.String codeTypeIdentVitale) {

		super (
			id,
			codeTypeIdentVitale);
	}

}
