package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseVueListeTeletrans;

/**
 * Keyed by the composite VueListeTeletransDPK. It has no required-fields constructor, only the
 * empty and key constructors.
 */
public class VueListeTeletrans extends BaseVueListeTeletrans {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public VueListeTeletrans () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public VueListeTeletrans (fr.pelneno.hibernate.VueListeTeletransDPK id) {
		super(id);
	}

	/*[CONSTRUCTOR MARKER END]*/


}
