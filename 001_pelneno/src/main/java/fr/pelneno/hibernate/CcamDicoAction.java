/*
 * Subclass of BaseCcamDicoAction with a fixed serialVersionUID; each constructor forwards nothing,
 * an Integer id, or an id and codeaction to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamDicoAction;


public class CcamDicoAction extends BaseCcamDicoAction {

	private static final long serialVersionUID = 1L;

    public CcamDicoAction () {
		super();
    }

    public CcamDicoAction (java.lang.Integer id) {
		super(id);
    }

    public CcamDicoAction (java.lang.Integer id, java.lang.String codeaction) {
		super(id, codeaction);
    }


}
