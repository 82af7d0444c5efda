package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoRssErreur;

public class DicoRssErreur extends BaseDicoRssErreur {
	private static final long serialVersionUID = 1L;


	public DicoRssErreur () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoRssErreur (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoRssErreur (
		java.lang.Integer id,
		java.lang.Integer codeErreurRss) {

		// id and codeErreurRss are both Integer, so swapping them compiles; positions must match
		// the base constructor.
		super (
			id,
			codeErreurRss);
	}

}
