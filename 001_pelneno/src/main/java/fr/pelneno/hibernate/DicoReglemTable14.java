/*
 * Supplies a concrete regulatory-table record whose constructors delegate to the base: a
 * no-argument form, a key-only form, and one taking the id plus ten String values.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoReglemTable14;

public class DicoReglemTable14 extends BaseDicoReglemTable14 {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoReglemTable14 () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoReglemTable14 (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoReglemTable14 (
		java.lang.Integer lid,
		java.lang.String lnatureassurance,
		java.lang.String lcoderegime,
		java.lang.String lcaissegestionnaire,
		java.lang.String lcodeprestation,
		java.lang.String ldiminutiontaux,
		java.lang.String lsituationparcourssoins,
		java.lang.String lexistencedeclarationmt,
		java.lang.String lcodejustifexo,
		java.lang.String lsituation,
		java.lang.String ltpamo) {

		// The ten Strings are forwarded by position, so reordering them here or in the base still
		// compiles but silently assigns each value to another field.
		super (
			lid,
			lnatureassurance,
			lcoderegime,
			lcaissegestionnaire,
			lcodeprestation,
			ldiminutiontaux,
			lsituationparcourssoins,
			lexistencedeclarationmt,
			lcodejustifexo,
			lsituation,
			ltpamo);
	}

/*[CONSTRUCTOR MARKER END]*/


}
