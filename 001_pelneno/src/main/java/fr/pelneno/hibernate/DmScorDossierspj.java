/*
 * Subclass of BaseDmScorDossierspj whose constructors delegate to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmScorDossierspj;

/**
 * Objet DmScorDossierspj ORM.
 */
public class DmScorDossierspj extends BaseDmScorDossierspj {
    private static final long serialVersionUID = 1L;

    public DmScorDossierspj() {
        super();
    }


    public DmScorDossierspj(Long id) {
        super(id);
    }


    /**
     * idmedecin is the only value beyond the id that can be given at construction.
     */
    public DmScorDossierspj(Long id, Integer idmedecin) {
        super(id, idmedecin);
    }
}
