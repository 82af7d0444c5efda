package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoTypeDeCarte;

/**
 * Adds no fields or behaviour; each constructor forwards its arguments directly to
 * BaseDicoTypeDeCarte.
 */
public class DicoTypeDeCarte extends BaseDicoTypeDeCarte {
	private static final long serialVersionUID = 1L;


	public DicoTypeDeCarte () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoTypeDeCarte (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoTypeDeCarte (
		java.lang.Integer id,
		java.lang.String codeTypeDeCarte) {

		super (
			id,
			codeTypeDeCarte);
	}

}
