/*
 * Subclass of BaseDicoCodeCivilite with a fixed serialVersionUID; its constructors forward
 * nothing, an Integer id, or that id with the Integer codecivilite and the string libellecivilite,
 * to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeCivilite;


public class DicoCodeCivilite extends BaseDicoCodeCivilite {

	private static final long serialVersionUID = 1L;

    public DicoCodeCivilite () {
		super();
    }

    public DicoCodeCivilite (java.lang.Integer id) {
		super(id);
    }

    public DicoCodeCivilite (java.lang.Integer id, java.lang.Integer codecivilite, java.lang.String libellecivilite) {
		super(id, codecivilite, libellecivilite);
    }


}
