package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueTableauBord;

/**
 * Listed among the views in HibernateUtil. The required-fields constructor takes id,
 * identifiantmedecin and nofacture.
 */
public class VueTableauBord extends BaseVueTableauBord {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueTableauBord () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public VueTableauBord (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public VueTableauBord (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nofacture) {

		super(
			id,
			identifiantmedecin,
			nofacture);
	}

	/*[CONSTRUCTOR MARKER END]*/


}
