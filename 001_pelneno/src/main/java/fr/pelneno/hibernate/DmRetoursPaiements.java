/*
 * Subclass of BaseDmRetoursPaiements. It adds only constructors that forward to the superclass,
 * and one of them takes a reference to a DmFichiersSmtpArlRsp row by its Long id.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmRetoursPaiements;

/**
 * Objet dRetourspaiements ORM.
 */
public class DmRetoursPaiements extends BaseDmRetoursPaiements {
    private static final long serialVersionUID = 1L;

    /**
     * Constructeur.
     */
    public DmRetoursPaiements() {
        super();
    }


    /**
     * @param id
     */
    public DmRetoursPaiements(Long id) {
        super(id);
    }


    /**
     * @param id
     * @param identifiantmedecin
     * @param idDmFichiersSmtpArlRsp
     */
    public DmRetoursPaiements(Long id, Integer identifiantmedecin, Long idDmFichiersSmtpArlRsp) {
        // The types are mixed here: identifiantmedecin is an Integer, while idDmFichiersSmtpArlRsp
        // is a Long that matches the id type DmFichiersSmtpArlRsp takes in its own constructors.
        super(id, identifiantmedecin, idDmFichiersSmtpArlRsp);
    }
}
