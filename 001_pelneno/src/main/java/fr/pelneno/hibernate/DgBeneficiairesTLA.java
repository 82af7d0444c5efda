/*
 * Subclass of BaseDgBeneficiairesTLA with a fixed serialVersionUID; its constructors forward
 * nothing, a Long id, or that id with four strings from numeroimmatriculation to ranggemellaire,
 * to super unchanged.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgBeneficiairesTLA;


public class DgBeneficiairesTLA extends BaseDgBeneficiairesTLA {

	private static final long serialVersionUID = 1L;

    public DgBeneficiairesTLA () {
		super();
    }

    public DgBeneficiairesTLA (Long id) {
		super(id);
    }

    public DgBeneficiairesTLA (Long id, String numeroimmatriculation, String qualite, String datenaissance, String ranggemellaire) {
		super(id, numeroimmatriculation, qualite, datenaissance, ranggemellaire);
    }


}
