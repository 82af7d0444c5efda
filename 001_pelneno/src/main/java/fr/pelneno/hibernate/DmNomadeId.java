package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmNomadeId;

/**
 * Objet DM nomadeid ORM.
 */
public class DmNomadeId extends BaseDmNomadeId {
    /**
     * Fixed version so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Default constructor
     */
    public DmNomadeId() {
        super();
    }


    /**
     * Constructeur.
     *
     * @param id
     */
    public DmNomadeId(Long id) {
        // Builds an instance holding only the identifier, for example to reference an existing
        // row.
        super(id);
    }


    /**
     * Constructeur
     *
     * @param id
     * @param identifiantmedecin
     */
    public DmNomadeId(Long id, Integer identifiantmedecin) {
        // Arguments pass through unchanged in base class order.
        super(id, identifiantmedecin);
    }
}
