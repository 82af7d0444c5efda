package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesPdtTla;

/**
 * Declares only serialVersionUID; constructors forward their arguments unchanged and in order to
 * BaseDmFacturesPdtTla.
 */
public class DmFacturesPdtTla extends BaseDmFacturesPdtTla {
	private static final long serialVersionUID = 1L;


	public DmFacturesPdtTla () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesPdtTla (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmFacturesPdtTla (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nofacture) {

		super (
			id,
			identifiantmedecin,
			nofacture);
	}

}
