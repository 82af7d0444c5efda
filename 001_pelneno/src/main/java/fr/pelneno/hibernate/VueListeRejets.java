package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueListeRejets;

/**
 * Listed among the views in HibernateUtil. The required-fields constructor takes only id,
 * identifiantmedecin and flag.
 */
public class VueListeRejets extends BaseVueListeRejets {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueListeRejets () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public VueListeRejets (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public VueListeRejets (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.Integer flag) {

		super(
			id,
			identifiantmedecin,
			flag);
	}

	/*[CONSTRUCTOR MARKER END]*/


}
