package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoSujetsMessInternet;

/**
 * Declares only serialVersionUID; all construction is delegated to BaseDicoSujetsMessInternet with
 * arguments unchanged and in order.
 */
public class DicoSujetsMessInternet extends BaseDicoSujetsMessInternet {
	private static final long serialVersionUID = 1L;


	public DicoSujetsMessInternet () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoSujetsMessInternet (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoSujetsMessInternet (
		java.lang.Integer id,
		java.lang.String zoneSujet) {

		super (
			id,
			zoneSujet);
	}

}
