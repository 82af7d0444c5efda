/*
 * Subclass of BaseCcamDicoVoiesAcces with a fixed serialVersionUID; its constructors pass nothing,
 * an Integer id, or that id with the string codevoieacces, to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseCcamDicoVoiesAcces;


public class CcamDicoVoiesAcces extends BaseCcamDicoVoiesAcces {

	private static final long serialVersionUID = 1L;

    public CcamDicoVoiesAcces () {
		super();
    }

    public CcamDicoVoiesAcces (java.lang.Integer id) {
		super(id);
    }

    public CcamDicoVoiesAcces (java.lang.Integer id, java.lang.String codevoieacces) {
		super(id, codevoieacces);
    }


}
