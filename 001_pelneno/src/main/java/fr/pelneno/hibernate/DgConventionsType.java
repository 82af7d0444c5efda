/*
 * Subclass of BaseDgConventionsType with a fixed serialVersionUID; its constructors pass nothing,
 * a Long id, or that id with a code string to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDgConventionsType;


public class DgConventionsType extends BaseDgConventionsType {

	private static final long serialVersionUID = 1L;

    public DgConventionsType () {
		super();
    }

    public DgConventionsType (Long id) {
		super(id);
    }

    public DgConventionsType (Long id, String code) {
		super(id, code);
    }


}
