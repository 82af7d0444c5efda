/*
 * Subclass of BaseDmMedecinsRemplacantsCal. It offers only an empty constructor and an id
 * constructor, so no other value can be passed in when an instance is built.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmMedecinsRemplacantsCal;

/**
 * Objet medecinsremplacantscal ORM.
 */
public class DmMedecinsRemplacantsCal extends BaseDmMedecinsRemplacantsCal {
    private static final long serialVersionUID = 1L;

    public DmMedecinsRemplacantsCal() {
        super();
    }


    public DmMedecinsRemplacantsCal(Long id) {
        super(id);
    }
}
