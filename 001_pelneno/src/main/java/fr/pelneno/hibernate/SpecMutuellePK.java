/*
 * Composite identifier of SpecMutuelle made of idetablissement and code; its constructor only
 * forwards both values to the base class.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseSpecMutuellePK;

public class SpecMutuellePK extends BaseSpecMutuellePK {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public SpecMutuellePK () {}
	
	public SpecMutuellePK (
		java.lang.String idetablissement,
		java.lang.String code) {

		super (
			idetablissement,
			code);
	}

	/*[CONSTRUCTOR MARKER END]*/


}
