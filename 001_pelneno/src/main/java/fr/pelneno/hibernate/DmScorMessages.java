/*
 * Subclass of BaseDmScorMessages whose constructors pass their arguments unchanged to the
 * superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmScorMessages;

/**
 * Objet DmScorMessages ORM.
 */
public class DmScorMessages extends BaseDmScorMessages {
    private static final long serialVersionUID = 1L;

    public DmScorMessages() {
        super();
    }


    public DmScorMessages(Long id) {
        super(id);
    }


    /**
     * Both dates are passed as String, so no parsing or validation happens here; idScorLot is a
     * Long, matching the id of DmScorLots.
     */
    public DmScorMessages(Long id, Integer identifiantmedecin, String dateheurereception, String dateTraitement, Long idScorLot) {
        super(id, identifiantmedecin, dateheurereception, dateTraitement, idScorLot);
    }
}
