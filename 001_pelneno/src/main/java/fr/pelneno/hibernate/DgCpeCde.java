/*
 * Subclass of BaseDgCpeCde with a fixed serialVersionUID; its constructors forward nothing, a Long
 * id, or that id with two strings and idEtablissement to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgCpeCde;


public class DgCpeCde extends BaseDgCpeCde {

	private static final long serialVersionUID = 1L;

    public DgCpeCde () {
		super();
    }

    public DgCpeCde (Long id) {
		super(id);
    }

    public DgCpeCde (Long id, String noIdentFacturation, String nomPrenom, Integer idEtablissement) {
		super(id, noIdentFacturation, nomPrenom, idEtablissement);
    }


}
