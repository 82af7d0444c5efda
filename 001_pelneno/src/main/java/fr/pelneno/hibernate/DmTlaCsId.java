/*
 * Subclass of BaseDmTlaCsId that only forwards its constructors to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmTlaCsId;

/**
 * Objet dmtlacsid ORM.
 */
public class DmTlaCsId extends BaseDmTlaCsId {
    private static final long serialVersionUID = 1L;

    public DmTlaCsId() {
        super();
    }


    public DmTlaCsId(Long id) {
        super(id);
    }


    /**
     * Unlike DmTlaId, the second value here is idEtablissement, not identifiantmedecin.
     */
    public DmTlaCsId(Long id, Integer idEtablissement) {
        super(id, idEtablissement);
    }
}
