/*
 * Adds nothing to BaseDmFichiersSmtpArlRsp except three constructors, and each one passes its
 * arguments unchanged to the matching superclass constructor.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFichiersSmtpArlRsp;

/**
 * Objet dmfichierssmtparlrsp ORM.
 */
public class DmFichiersSmtpArlRsp extends BaseDmFichiersSmtpArlRsp {
    private static final long serialVersionUID = 1L;

    public DmFichiersSmtpArlRsp() {
        super();
    }


    public DmFichiersSmtpArlRsp(Long id) {
        super(id);
    }


    /**
     * Keep the argument order of the superclass: id first, then identifiantmedecin. Its Long id is
     * the type that DmRetoursPaiements, DmRetoursTeletrans and DmRetoursVirements use for
     * idDmFichiersSmtpArlRsp.
     */
    public DmFichiersSmtpArlRsp(Long id, Integer identifiantmedecin) {
        super(id, identifiantmedecin);
    }
}
