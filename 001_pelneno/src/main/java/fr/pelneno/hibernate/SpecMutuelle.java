package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseSpecMutuelle;

/**
 * Registered in HibernateUtil. Its key is the composite SpecMutuellePK, and the constructors only
 * forward to BaseSpecMutuelle.
 */
public class SpecMutuelle extends BaseSpecMutuelle {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public SpecMutuelle () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public SpecMutuelle (fr.pelneno.hibernate.SpecMutuellePK id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public SpecMutuelle (
		fr.pelneno.hibernate.SpecMutuellePK id,
		java.lang.String nom) {

		super(
			id,
			nom);
	}

	/*[CONSTRUCTOR MARKER END]*/


}
