/*
 * Subclass of BaseDmTlaId whose constructors pass their arguments unchanged to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmTlaId;

/**
 * Objet DmTlaId ORM.
 */
public class DmTlaId extends BaseDmTlaId {
    private static final long serialVersionUID = 1L;


    /**
     * Constructeur.
     */
    public DmTlaId() {
        super();
    }


    /**
     * Juste l'ID.
     *
     * @param id
     */
    public DmTlaId(Long id) {
        super(id);
    }


    /**
     * Takes identifiantmedecin as its second value, whereas DmTlaCsId takes idEtablissement in
     * that place.
     */
    public DmTlaId(Long id, Integer identifiantmedecin) {
        super(id, identifiantmedecin);
    }
}
