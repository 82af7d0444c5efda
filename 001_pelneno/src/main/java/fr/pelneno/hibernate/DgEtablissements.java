/*
 * Subclass of BaseDgEtablissements with a fixed serialVersionUID; its constructors forward
 * nothing, a Long id, or that id with the Integers identifiant, type and activationPlage, to
 * super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgEtablissements;


public class DgEtablissements extends BaseDgEtablissements {

	private static final long serialVersionUID = 1L;

    public DgEtablissements () {
		super();
    }

    public DgEtablissements (Long id) {
		super(id);
    }

    public DgEtablissements (Long id, Integer identifiant, Integer type, Integer activationPlage) {
		super(id, identifiant, type, activationPlage);
    }


}
