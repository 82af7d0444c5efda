/*
 * Subclass of BaseDgConventionsRegroupement with a fixed serialVersionUID; its constructors
 * forward nothing, a Long id, or that id followed by four strings, numeroamc through
 * numerosignataire, and the Integers idEtablissement and identifiantmedecin, to super in exactly
 * that order.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgConventionsRegroupement;


public class DgConventionsRegroupement extends BaseDgConventionsRegroupement {

	private static final long serialVersionUID = 1L;

    public DgConventionsRegroupement () {
		super();
    }

    public DgConventionsRegroupement (Long id) {
		super(id);
    }

    public DgConventionsRegroupement (Long id, String numeroamc, String typeconvention, String criteresecondaire, String numerosignataire, Integer idEtablissement, Integer identifiantmedecin) {
		super(id, numeroamc, typeconvention, criteresecondaire, numerosignataire, idEtablissement, identifiantmedecin);
    }


}
