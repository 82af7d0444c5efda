package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable81;

/**
 * Declares no state of its own; constructors only pass their arguments on to
 * BaseDicoReglemTable81.
 */
public class DicoReglemTable81 extends BaseDicoReglemTable81 {
	private static final long serialVersionUID = 1L;


	public DicoReglemTable81 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable81 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable81 (
		java.lang.Integer id,
		java.lang.String codesituation) {

		super (
			id,
			codesituation);
	}

}
