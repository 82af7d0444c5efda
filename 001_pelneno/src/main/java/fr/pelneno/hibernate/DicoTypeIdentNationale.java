package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoTypeIdentNationale;

public class DicoTypeIdentNationale extends BaseDicoTypeIdentNationale {
	/**
	 * Fixed at 1L; changing it makes previously serialized DicoTypeIdentNationale instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;


	public DicoTypeIdentNationale () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoTypeIdentNationale (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoTypeIdentNationale (
		java.lang.Integer id,
		java.lang.String codeTypeIdentNationale) {

		super (
			id,
			codeTypeIdentNationale);
	}

}
