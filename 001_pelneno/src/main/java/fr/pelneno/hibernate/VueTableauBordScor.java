package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueTableauBordScor;

/**
 * Registered in the SCOR section of HibernateUtil. It has the same constructor shapes as
 * VueTableauBord but is mapped separately.
 */
public class VueTableauBordScor extends BaseVueTableauBordScor {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueTableauBordScor () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public VueTableauBordScor (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public VueTableauBordScor (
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
