/*
 * Composite identifier for VueListeTeletransFse built from identifiantmedecin, nofacture, idlot
 * and idDmFactures; the nofacture part is the one that row comparison relies on.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueListeTeletransFsePK;

public class VueListeTeletransFsePK extends BaseVueListeTeletransFsePK {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueListeTeletransFsePK () {}
	
	/**
	 * Sets all four parts at once, passing each value to the base class unchanged.
	 */
	public VueListeTeletransFsePK (
		java.lang.Integer identifiantmedecin,
		java.lang.String nofacture,
		java.lang.Integer idlot,
		java.lang.Long idDmFactures) {

		super (
			identifiantmedecin,
			nofacture,
			idlot,
			idDmFactures);
	}

	/*[CONSTRUCTOR MARKER END]*/


}
