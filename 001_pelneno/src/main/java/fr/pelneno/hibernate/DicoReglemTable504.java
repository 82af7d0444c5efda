package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable504;

public class DicoReglemTable504 extends BaseDicoReglemTable504 {
	/**
	 * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;


	public DicoReglemTable504 () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoReglemTable504 (java.lang.Integer id) {
		// Nothing here checks for null; the key is forwarded to BaseDicoReglemTable505 as
		// received.
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoReglemTable504 (
		java.lang.Integer id,
		java.lang.String codeinterne) {

		super (
			id,
			codeinterne);
	}

}
