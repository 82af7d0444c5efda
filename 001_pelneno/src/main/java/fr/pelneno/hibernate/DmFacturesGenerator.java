/*
 * Thin subclass that adds no state, offering only the empty and Integer-key constructors, both
 * delegating straight to BaseDmFacturesGenerator.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesGenerator;

public class DmFacturesGenerator extends BaseDmFacturesGenerator {
	private static final long serialVersionUID = 1L;


	public DmFacturesGenerator () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesGenerator (java.lang.Integer id) {
		super(id);
	}

}
