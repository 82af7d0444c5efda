/*
 * Subclass of BaseDmRetoursVirements whose constructors pass everything unchanged to the
 * superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmRetoursVirements;

/**
 * Objet dmretoursvirements ORM.
 */
public class DmRetoursVirements extends BaseDmRetoursVirements {
    private static final long serialVersionUID = 1L;

    public DmRetoursVirements() {
        super();
    }


    public DmRetoursVirements(Long id) {
        super(id);
    }


    /**
     * Same shape as DmRetoursTeletrans: identifiantmedecin and flag are Integer, then
     * idDmFichiersSmtpArlRsp is a Long matching the id of DmFichiersSmtpArlRsp.
     */
    public DmRetoursVirements(Long id, Integer identifiantmedecin, Integer flag, Long idDmFichiersSmtpArlRsp) {
        super(id, identifiantmedecin, flag, idDmFichiersSmtpArlRsp);
    }
}
