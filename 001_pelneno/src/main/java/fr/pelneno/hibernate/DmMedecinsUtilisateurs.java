/*
 * Subclass of BaseDmMedecinsUtilisateurs whose constructors delegate directly to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmMedecinsUtilisateurs;

/**
 * Objet DmMedecinsUtilisateurs ORM.
 */
public class DmMedecinsUtilisateurs extends BaseDmMedecinsUtilisateurs {
    private static final long serialVersionUID = 1L;

    public DmMedecinsUtilisateurs() {
        super();
    }


    public DmMedecinsUtilisateurs(Long id) {
        super(id);
    }

    /**
     * idEtablissement and sansCps share the Integer type, so the compiler does not check their
     * order against the superclass signature.
     */
    public DmMedecinsUtilisateurs(Long id, Integer idEtablissement, Integer sansCps) {
        super(id, idEtablissement, sansCps);
    }


}
