package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmScorFse;

/**
 * Objet DmScorFse ORM.
 */
public class DmScorFse extends BaseDmScorFse {

    /**
     * Fixed version so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Constructeur.
     */
    public DmScorFse() {
        super();
    }
    /**
     * Constructeur.
     * @param id
     */
    public DmScorFse(DmScorFsePK id) {
        // The identifier is the composite DmScorFsePK object, not a single Long.
        super(id);
    }
    /**
     * Constructeur.
     * @param id
     * @param idScorRefDoc
     * @param idScorLot
     * @param idScorDossierpj
     */
    public DmScorFse(DmScorFsePK id, Long idScorRefDoc, Long idScorLot, Long idScorDossierpj) {
        // The three Long references follow the key in base order. Swapping any two of them still
        // compiles.
        super(id, idScorRefDoc, idScorLot, idScorDossierpj);
    }

}
