package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoModeExercice;

public class DicoModeExercice extends BaseDicoModeExercice {
	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public DicoModeExercice () {
		// Hibernate creates instances through this constructor before filling fields.
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DicoModeExercice (java.lang.Integer lid) {
		super(lid);
	}

	/**
	 * Constructor for required fields
	 */
	public DicoModeExercice (
		java.lang.Integer lid,
		java.lang.String lcodemodeexercice) {

		// Id first, then the mode code, matching the base constructor.
		super (
			lid,
			lcodemodeexercice);
	}

/*[CONSTRUCTOR MARKER END]*/


}
