/*
 * Subclass of BaseDmScorDocs whose three constructors forward to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmScorDocs;

/**
 * Objet DmScorDocs ORM.
 */
public class DmScorDocs extends BaseDmScorDocs {
    private static final long serialVersionUID = 1L;

    public DmScorDocs() {
        super();
    }


    public DmScorDocs(Long id) {
        super(id);
    }


    /**
     * After id, taille is the only Long; typeDoc and collectePapier are both Integer, so a swap
     * between them compiles without warning.
     */
    public DmScorDocs(Long id, Integer typeDoc, Long taille, Integer collectePapier) {
        super(id, typeDoc, taille, collectePapier);
    }
}
