package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseTriggerFse;

/**
 * Registered in HibernateUtil. The required-fields constructor passes all five values to
 * BaseTriggerFse unchanged.
 */
public class TriggerFse extends BaseTriggerFse {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public TriggerFse () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public TriggerFse (java.lang.Long id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public TriggerFse (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.Integer typeenreg,
		java.lang.Long dateformat,
		java.lang.Integer flag) {

		super(
			id,
			identifiantmedecin,
			typeenreg,
			dateformat,
			flag);
	}

	/*[CONSTRUCTOR MARKER END]*/


}
