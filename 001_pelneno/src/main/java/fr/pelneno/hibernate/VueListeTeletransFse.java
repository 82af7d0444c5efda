/*
 * A mapped view row keyed by VueListeTeletransFsePK that sorts in descending order of its
 * nofacture key part.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueListeTeletransFse;

public class VueListeTeletransFse extends BaseVueListeTeletransFse implements Comparable<VueListeTeletransFse>{

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueListeTeletransFse () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public VueListeTeletransFse (fr.pelneno.hibernate.VueListeTeletransFsePK id) {
		super(id);
	}

	/*[CONSTRUCTOR MARKER END]*/

	@Override
	public int compareTo(VueListeTeletransFse arg0) {

		// The operands are reversed, which gives descending string order: nofacture 9 sorts before
		// 10, and B before A. A null id or nofacture throws NullPointerException.
		return arg0.getId().getNofacture().compareTo(this.getId().getNofacture());
	}
 

}
