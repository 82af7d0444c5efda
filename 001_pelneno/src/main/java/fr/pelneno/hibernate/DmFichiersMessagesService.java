/*
 * Thin subclass that adds no state; every constructor passes its arguments unchanged to
 * BaseDmFichiersMessagesService, which holds the fields.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFichiersMessagesService;

public class DmFichiersMessagesService extends BaseDmFichiersMessagesService {
	private static final long serialVersionUID = 1L;


	public DmFichiersMessagesService () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFichiersMessagesService (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFichiersMessagesService (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String dateheurereception,
		java.lang.Integer noordre) {

		// dateheurereception is a single String, and identifiantmedecin and noordre are both
		// Integer, so the argument order must match the base constructor.
		super (
			id,
			identifiantmedecin,
			dateheurereception,
			noordre);
	}

}
