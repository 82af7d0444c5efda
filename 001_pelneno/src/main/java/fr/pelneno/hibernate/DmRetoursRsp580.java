package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmRetoursRsp580;

/**
 * Objet dmretoursrsp580 ORM.
 */
public class DmRetoursRsp580 extends BaseDmRetoursRsp580 {
    /**
     * Fixed version so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Constructeur.
     */
    public DmRetoursRsp580() {
        // Hibernate needs this no-argument constructor to instantiate rows it loads.
        super();
    }


    /**
     * @param id
     */
    public DmRetoursRsp580(Long id) {
        super(id);
    }


    /**
     * @param id
     * @param identifiantmedecin
     * @param typersp
     * @param entite198
     * @param entite199
     * @param idDmFichiersSmtpArlRsp
     * @param idVirement
     */
    public DmRetoursRsp580(Long id, Integer identifiantmedecin, Integer typersp, Integer entite198, Integer entite199,
            Long idDmFichiersSmtpArlRsp, Long idVirement) {
        // Four Integer arguments sit side by side, and so do two Long ones, so a swapped argument
        // still compiles. Keep the base order exactly.
        super(id, identifiantmedecin, typersp, entite198, entite199, idDmFichiersSmtpArlRsp, idVirement);
    }


}
