/*
 * Composite key type: DmScorFse takes an instance of it as its id instead of a Long, and every
 * constructor here forwards to BaseDmScorFsePK.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmScorFsePK;

/**
 * Objet DmScorfsePK Hibernate.
 **/
public class DmScorFsePK extends BaseDmScorFsePK {
    private static final long serialVersionUID = 1L;


    /**
     * Constructeur.
     */
    public DmScorFsePK() {
        super();
    }


    /**
     * The key parts go in the order idMedecin, nofacture, idScorDoc; idScorDoc is a Long, like the
     * id of DmScorDocs.
     */
    public DmScorFsePK(Integer idMedecin, String nofacture, Long idScorDoc) {
        super(idMedecin, nofacture, idScorDoc);
    }
}
