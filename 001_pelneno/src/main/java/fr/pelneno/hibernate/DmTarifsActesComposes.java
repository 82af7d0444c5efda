/*
 * Subclass of BaseDmTarifsActesComposes with constructors that forward their arguments unchanged.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmTarifsActesComposes;

/**
 * Objet dmtarifsactescompose ORM.
 */
public class DmTarifsActesComposes extends BaseDmTarifsActesComposes {
    private static final long serialVersionUID = 1L;

    public DmTarifsActesComposes() {
        super();
    }


    public DmTarifsActesComposes(Long id) {
        super(id);
    }


    /**
     * cotation and description are both String, so the compiler cannot detect a transposed call;
     * keep the superclass order.
     */
    public DmTarifsActesComposes(Long id, Integer identifiantmedecin, String cotation, String description) {
        super(id, identifiantmedecin, cotation, description);
    }
}
