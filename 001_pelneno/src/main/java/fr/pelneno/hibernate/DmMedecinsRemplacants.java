/*
 * Subclass of BaseDmMedecinsRemplacants with no logic of its own; each constructor forwards its
 * arguments to the superclass unchanged.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmMedecinsRemplacants;

/**
 * Objet medecinsremplacants ORM.
 */
public class DmMedecinsRemplacants extends BaseDmMedecinsRemplacants {
    private static final long serialVersionUID = 1L;

    public DmMedecinsRemplacants() {
        super();
    }


    public DmMedecinsRemplacants(Long id) {
        super(id);
    }


    /**
     * identifiantmedecin and nosituation are both Integer, so if they are swapped the call still
     * compiles and goes through unnoticed.
     */
    public DmMedecinsRemplacants(Long id, Integer identifiantmedecin, Integer nosituation) {
        super(id, identifiantmedecin, nosituation);
    }
}
