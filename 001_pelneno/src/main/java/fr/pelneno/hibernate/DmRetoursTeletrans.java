package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmRetoursTeletrans;

/**
 * Objet dmretoursteltrans ORM
 */
public class DmRetoursTeletrans extends BaseDmRetoursTeletrans {
    /**
     * Fixed version so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructeur par défaut.
     */
    public DmRetoursTeletrans() {
        // Hibernate needs this no-argument constructor to instantiate rows it loads.
        super();
    }


    /**
     * Constructeur.
     *
     * @param id
     */
    public DmRetoursTeletrans(Long id) {
        // Sets only the identifier; other fields keep the base class defaults.
        super(id);
    }


    /**
     * Constructeur.
     *
     * @param id
     * @param identifiantmedecin
     * @param flag
     * @param idDmFichiersSmtpArlRsp
     */
    public DmRetoursTeletrans(Long id, Integer identifiantmedecin, Integer flag, Long idDmFichiersSmtpArlRsp) {
        // Same parameter types and order as DmRetoursVirements; identifiantmedecin and flag are
        // both Integers, so their order matters.
        super(id, identifiantmedecin, flag, idDmFichiersSmtpArlRsp);
    }
}
