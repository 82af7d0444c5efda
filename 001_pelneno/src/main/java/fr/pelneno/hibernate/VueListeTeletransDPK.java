/*
 * Composite identifier for VueListeTeletrans built from identifiantmedecin, nofacture, idlot and
 * idDmFactures, all passed unchanged to the base class.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueListeTeletransDPK;

public class VueListeTeletransDPK extends BaseVueListeTeletransDPK {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueListeTeletransDPK () {}
	
	/**
	 * Fills all four key parts at once; the no-argument form leaves them unset for the mapping
	 * layer to fill.
	 */
	public VueListeTeletransDPK (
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
