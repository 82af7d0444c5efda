package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueListeArlPositifs;

/**
 * Listed among the views in HibernateUtil. It has the same constructor shapes as
 * VueListeArlNegatifs but is mapped separately.
 */
public class VueListeArlPositifs extends BaseVueListeArlPositifs {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueListeArlPositifs () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public VueListeArlPositifs (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public VueListeArlPositifs (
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
