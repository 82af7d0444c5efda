/*
 * Subclass of BaseBcbLppReferences; its constructors pass nothing or a String code unchanged to
 * super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseBcbLppReferences;


public class BcbLppReferences extends BaseBcbLppReferences {

	private static final long serialVersionUID = 1L;

    public BcbLppReferences () {
		super();
    }

    public BcbLppReferences (String code) {
		super(code);
    }


}
