/*
 * Thin subclass that adds no state; it has just the empty and Integer-key constructors, each
 * delegating straight to BaseDmFacturesGeneratorCs.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDmFacturesGeneratorCs;

public class DmFacturesGeneratorCs extends BaseDmFacturesGeneratorCs {
	private static final long serialVersionUID = 1L;


	public DmFacturesGeneratorCs () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DmFacturesGeneratorCs (java.lang.Integer id) {
		super(id);
	}

}
