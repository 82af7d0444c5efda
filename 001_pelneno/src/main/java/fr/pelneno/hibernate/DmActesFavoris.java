package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmActesFavoris;

public class DmActesFavoris extends BaseDmActesFavoris {
	private static final long serialVersionUID = 1L;


	public DmActesFavoris () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmActesFavoris (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmActesFavoris (
		java.lang.Long id,
		java.lang.Long idMedecin,
		java.lang.String codeActe,
		java.lang.Long compteur) {

		// id, idMedecin and compteur are all Long, so a reordering compiles silently; positions
		// must match the base constructor.
		super (
			id,
			idMedecin,
			codeActe,
			compteur);
	}

}
