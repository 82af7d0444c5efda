package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoTypeIdentStructure;

/**
 * Declares nothing of its own; every constructor passes its arguments unchanged to
 * BaseDicoTypeIdentStructure, in order.
 */
public class DicoTypeIdentStructure extends BaseDicoTypeIdentStructure {
	private static final long serialVersionUID = 1L;


	public DicoTypeIdentStructure () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoTypeIdentStructure (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoTypeIdentStructure (
		java.lang.Integer id,
		java.lang.String codeTypeIdentStructure) {

		super (
			id,
			codeTypeIdentStructure);
	}

}
