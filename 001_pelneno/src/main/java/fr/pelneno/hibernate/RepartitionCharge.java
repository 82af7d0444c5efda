package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseRepartitionCharge;

/**
 * Registered in HibernateUtil. Each constructor only forwards its arguments to
 * BaseRepartitionCharge and adds no checks.
 */
public class RepartitionCharge extends BaseRepartitionCharge {

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public RepartitionCharge () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public RepartitionCharge (java.lang.String id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public RepartitionCharge (
		java.lang.String id,
		java.lang.String ipServeur) {

		super(
			id,
			ipServeur);
	}

	/*[CONSTRUCTOR MARKER END]*/


}
