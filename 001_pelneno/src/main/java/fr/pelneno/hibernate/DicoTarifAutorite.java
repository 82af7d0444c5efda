package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoTarifAutorite;

public class DicoTarifAutorite extends BaseDicoTarifAutorite {
	private static final long serialVersionUID = 1L;


	public DicoTarifAutorite () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoTarifAutorite (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoTarifAutorite (
		java.lang.Integer id,
		java.lang.String codePrestation,
		java.lang.Integer specialite) {

		// Arguments go on in declared order: id, codePrestation, then specialite; a new required
		// field must be added in both classes.
		super (
			id,
			codePrestation,
			specialite);
	}

}
