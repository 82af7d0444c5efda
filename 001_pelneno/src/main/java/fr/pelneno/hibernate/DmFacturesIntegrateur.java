package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesIntegrateur;

public class DmFacturesIntegrateur extends BaseDmFacturesIntegrateur {
	private static final long serialVersionUID = 1L;


	public DmFacturesIntegrateur () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesIntegrateur (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFacturesIntegrateur (
		java.lang.Long id,
		java.lang.Long idIntegrateur,
		java.lang.Integer identifiantmedecin) {

		// id and idIntegrateur are both Long, so swapping them compiles silently; keep the base
		// constructor's parameter order.
		super (
			id,
			idIntegrateur,
			identifiantmedecin);
	}

}
