package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmParametresMedecin;

/**
 * Objet DmParametresMedecin ORM.
 */
public class DmParametresMedecin extends BaseDmParametresMedecin {

    /**
     * Keep at 1 unless the serialized form stops being compatible with stored or transmitted
     * instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public DmParametresMedecin() {
        super();
    }


    /**
     * Constructeur.
     *
     * @param id
     */
    public DmParametresMedecin(Long id) {
        // Sets only the identifier; other fields keep the base class defaults.
        super(id);
    }


    /**
     * Constructeur.
     *
     * @param id
     * @param identifiant
     * @param code
     */
    public DmParametresMedecin(Long id, Integer identifiant, Integer code) {
        // identifiant and code are both Integers, so their order must match the base constructor,
        // which the compiler cannot check.
        super(id, identifiant, code);
    }

}
