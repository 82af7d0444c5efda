package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmRapportReclamation;

/**
 * Objet dmrapport ORM.
 */
public class DmRapportReclamation extends BaseDmRapportReclamation {
    /**
     * Fixed version so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Default constructor
     */
    public DmRapportReclamation() {
        // Hibernate needs this no-argument constructor to instantiate rows it loads.
        super();
    }


    /**
     * Constructeur.
     *
     * @param id
     */
    public DmRapportReclamation(Long id) {
        // Builds an instance holding only the identifier, for example to reference an existing
        // row.
        super(id);
    }


    /**
     * Constructeur.
     *
     * @param id
     * @param identifiantmedecin
     */
    public DmRapportReclamation(Long id, Integer identifiantmedecin) {
        // Arguments pass through unchanged in base class order.
        super(id, identifiantmedecin);
    }
}
