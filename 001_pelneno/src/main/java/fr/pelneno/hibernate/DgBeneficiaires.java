/*
 * Subclass of BaseDgBeneficiaires with a fixed serialVersionUID; its constructors forward nothing,
 * a Long id, or that id with four strings from numeroimmatriculation to ranggemellaire, to super
 * unchanged.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgBeneficiaires;


public class DgBeneficiaires extends BaseDgBeneficiaires {

	private static final long serialVersionUID = 1L;

    public DgBeneficiaires () {
		super();
    }

    public DgBeneficiaires (Long id) {
		super(id);
    }

    public DgBeneficiaires (Long id, String numeroimmatriculation, String qualite, String datenaissance, String ranggemellaire) {
		super(id, numeroimmatriculation, qualite, datenaissance, ranggemellaire);
    }


}
