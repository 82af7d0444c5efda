package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmTarifsActesNgap;

/**
 * Objet DmTarifsActesNgap ORM.
 */
public class DmTarifsActesNgap extends BaseDmTarifsActesNgap {
    /**
     * Fixed version so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Default constructor.
     */
    public DmTarifsActesNgap() {
        // Hibernate needs this no-argument constructor to instantiate rows it loads.
        super();
    }


    /**
     * Constructeur.
     *
     * @param id
     */
    public DmTarifsActesNgap(Long id) {
        // Sets only the identifier; other fields keep the base class defaults.
        super(id);
    }


    /**
     * Constructeur.
     *
     * @param id
     * @param identifiantmedecin
     * @param codeActe
     * @param libelleActe
     */
    public DmTarifsActesNgap(Long id, Integer identifiantmedecin, String codeActe, String libelleActe) {
        // codeActe and libelleActe are both Strings, so their order must match the base
        // constructor, which the compiler cannot check.
        super(id, identifiantmedecin, codeActe, libelleActe);
    }
}
