/*
 * Subclass of BaseBcbLppHistoTarifs whose constructors forward nothing or a BcbLppHistoTarifsPK id
 * directly to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseBcbLppHistoTarifs;


public class BcbLppHistoTarifs extends BaseBcbLppHistoTarifs {

	private static final long serialVersionUID = 1L;

    public BcbLppHistoTarifs () {
		super();
    }

    public BcbLppHistoTarifs (BcbLppHistoTarifsPK id) {
		super(id);
    }


}
