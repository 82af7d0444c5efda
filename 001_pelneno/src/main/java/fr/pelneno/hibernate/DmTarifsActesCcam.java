/*
 * Subclass of BaseDmTarifsActesCcam whose three constructors delegate straight to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmTarifsActesCcam;

/**
 * Objet CCAM ORM.
 */
public class DmTarifsActesCcam extends BaseDmTarifsActesCcam {
    private static final long serialVersionUID = 1L;


    public DmTarifsActesCcam() {
        super();
    }


    public DmTarifsActesCcam(Long id) {
        super(id);
    }


    /**
     * codeacteccam is a String, not a number, so any leading characters it holds are kept as
     * given.
     */
    public DmTarifsActesCcam(Long id, Integer identifiantmedecin, String codeacteccam) {
        super(id, identifiantmedecin, codeacteccam);
    }
}
