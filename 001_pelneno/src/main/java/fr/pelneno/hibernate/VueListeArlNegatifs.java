package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueListeArlNegatifs;

/**
 * Listed among the views in HibernateUtil. The constructors forward the id, identifiantmedecin,
 * flag and datelot to the base class unchanged.
 */
public class VueListeArlNegatifs extends BaseVueListeArlNegatifs {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueListeArlNegatifs () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public VueListeArlNegatifs (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public VueListeArlNegatifs (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.Integer flag,
		java.lang.String datelot) {

		super(
			id,
			identifiantmedecin,
			flag,
			datelot);
	}

	/*[CONSTRUCTOR MARKER END]*/


}
