/*
 * Subclass of BaseDmScorLots that only forwards its constructors to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmScorLots;

/**
 * Objet DmScorLots ORM.
 */
public class DmScorLots extends BaseDmScorLots {
    private static final long serialVersionUID = 1L;

    public DmScorLots() {
        super();
    }


    public DmScorLots(Long id) {
        super(id);
    }


    /**
     * idmedecin and statut are both Integer, so keep them in the order the superclass expects.
     */
    public DmScorLots(Long id, Integer idmedecin, Integer statut) {
        super(id, idmedecin, statut);
    }
}
