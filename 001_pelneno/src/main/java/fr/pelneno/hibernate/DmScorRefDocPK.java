/*
 * Composite key type that DmScorRefDoc uses as its id; each constructor forwards to
 * BaseDmScorRefDocPK.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmScorRefDocPK;

/**
 * Objet DmScorRefDocPK ORM.
 */
public class DmScorRefDocPK extends BaseDmScorRefDocPK {
    private static final long serialVersionUID = 1L;


    /**
     * Constructeur.
     */
    public DmScorRefDocPK() {
        super();
    }


    /**
     * idRefDoc comes first and idDmScorDocs second. Both are Long, so a swapped call compiles
     * unnoticed; idDmScorDocs matches the Long id of DmScorDocs.
     */
    public DmScorRefDocPK(Long idRefDoc, Long idDmScorDocs) {
        super(idRefDoc, idDmScorDocs);
    }
}
