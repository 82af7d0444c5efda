/*
 * Subclass of BaseCcamAssociationNp with a fixed serialVersionUID; its constructors forward
 * nothing, an Integer id, or that id with the Integer codeasso, to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamAssociationNp;


public class CcamAssociationNp extends BaseCcamAssociationNp {

	private static final long serialVersionUID = 1L;

    public CcamAssociationNp () {
		super();
    }

    public CcamAssociationNp (java.lang.Integer id) {
		super(id);
    }

    public CcamAssociationNp (java.lang.Integer id, java.lang.Integer codeasso) {
		super(id, codeasso);
    }




}
