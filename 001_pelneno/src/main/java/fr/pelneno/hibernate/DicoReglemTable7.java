package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable7;

public class DicoReglemTable7 extends BaseDicoReglemTable7 {
	/**
	 * Held at 1L; changing it breaks deserialization of instances written with the previous value.
	 */
	private static final long serialVersionUID = 1L;


	public DicoReglemTable7 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable7 (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable7 (
		java.lang.Integer id,
		java.lang.String codeprestation) {

		super (
			id,
			codeprestation);
	}

}
