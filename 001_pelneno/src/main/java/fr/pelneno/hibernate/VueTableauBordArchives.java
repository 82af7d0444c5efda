package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueTableauBordArchives;

/**
 * Listed among the views in HibernateUtil. It has the same constructor shapes as VueTableauBord
 * but is mapped as a separate class.
 */
public class VueTableauBordArchives extends BaseVueTableauBordArchives {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueTableauBordArchives () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public VueTableauBordArchives (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public VueTableauBordArchives (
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
