/*
 * Subclass of BaseDgCorrespondance with a fixed serialVersionUID; its constructors forward
 * nothing, a Long id, or that id with four strings, mutnum through libelleamc, and the Integer
 * idEtablissement, to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgCorrespondance;


public class DgCorrespondance extends BaseDgCorrespondance {

	private static final long serialVersionUID = 1L;

    public DgCorrespondance () {
		super();
    }

    public DgCorrespondance (Long id) {
		super(id);
    }

    public DgCorrespondance (Long id, String mutnum, String coderegime, String numeroamc, String libelleamc, Integer idEtablissement) {
		super(id, mutnum, coderegime, numeroamc, libelleamc, idEtablissement);
    }


}
