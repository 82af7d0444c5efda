/*
 * Subclass of BaseBcbLppHistoTarifsPK whose two constructors pass nothing, or codeLpp and
 * dateDebut in that order, straight to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseBcbLppHistoTarifsPK;


public class BcbLppHistoTarifsPK extends BaseBcbLppHistoTarifsPK {

	private static final long serialVersionUID = 1L;

    public BcbLppHistoTarifsPK () {
		super();
    }
    
    public BcbLppHistoTarifsPK (String codeLpp, String dateDebut) {
		super(codeLpp, dateDebut);
    }
    

}
