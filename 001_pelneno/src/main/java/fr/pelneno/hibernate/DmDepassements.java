package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmDepassements;

public class DmDepassements extends BaseDmDepassements {
	private static final long serialVersionUID = 1L;


	public DmDepassements () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmDepassements (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DmDepassements (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String codeDepassement,
		java.lang.String libelleDepassement) {

		// codeDepassement and libelleDepassement are both Strings; exchanging them compiles and
		// stores each value in the other field.
		super (
			id,
			identifiantmedecin,
			codeDepassement,
			libelleDepassement);
	}

}
