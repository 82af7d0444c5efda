/*
 * Thin subclass of BaseDmMedecins whose three constructors forward straight to the superclass.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmMedecins;

/**
 * Objet dmmedecins ORM.
 */
public class DmMedecins extends BaseDmMedecins {
    private static final long serialVersionUID = 1L;

    public DmMedecins() {
        super();
    }


    public DmMedecins(Long id) {
        super(id);
    }


    /**
     * nom and prenom are both String, so the compiler will not catch them if they are swapped;
     * keep the superclass order id, idmedecin, nom, prenom.
     */
    public DmMedecins(Long id, Integer idmedecin, String nom, String prenom) {
        super(id, idmedecin, nom, prenom);
    }
}
