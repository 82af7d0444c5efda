/*
 * Gives the base zone-tariff record a concrete type with three constructors, each passing its
 * arguments unchanged to the matching base constructor; it adds no state or logic of its own.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoCodeZoneTarifaire;

public class DicoCodeZoneTarifaire extends BaseDicoCodeZoneTarifaire {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoCodeZoneTarifaire () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoCodeZoneTarifaire (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoCodeZoneTarifaire (
		java.lang.Integer lid,
		java.lang.String lfamille,
		java.lang.String lcodeconvention,
		java.lang.String lcodezonetarif,
		java.lang.String lregroupementzone,
		java.lang.String llibellezone,
		java.lang.Integer lordreaffich) {

		// Arguments go to the base in declared order; five of them are Strings, so swapping two
		// still compiles but stores values in the wrong fields.
		super (
			lid,
			lfamille,
			lcodeconvention,
			lcodezonetarif,
			lregroupementzone,
			llibellezone,
			lordreaffich);
	}

/*[CONSTRUCTOR MARKER END]*/


}
