/*
 * Mirrors DmScorDocs over BaseDmScorDocs2: it has the same constructor shapes and argument order,
 * and each constructor is passed straight to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmScorDocs2;

/**
 * Objet DmScorDocs2 ORM.
 */
public class DmScorDocs2 extends BaseDmScorDocs2 {
    private static final long serialVersionUID = 1L;

    public DmScorDocs2() {
        super();
    }


    public DmScorDocs2(Long id) {
        super(id);
    }


    /**
     * Same order as DmScorDocs: id, typeDoc, taille, collectePapier.
     */
    public DmScorDocs2(Long id, Integer typeDoc, Long taille, Integer collectePapier) {
        super(id, typeDoc, taille, collectePapier);
    }
}
