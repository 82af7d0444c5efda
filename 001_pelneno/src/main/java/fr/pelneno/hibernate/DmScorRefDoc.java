/*
 * Entity whose id is the composite DmScorRefDocPK rather than a Long; it offers only the empty and
 * key constructors.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmScorRefDoc;

/**
 * Objet DmScorRefDoc ORM.
 */
public class DmScorRefDoc extends BaseDmScorRefDoc {
    private static final long serialVersionUID = 1L;

    public DmScorRefDoc() {
        super();
    }


    public DmScorRefDoc(DmScorRefDocPK id) {
        super(id);
    }
}
