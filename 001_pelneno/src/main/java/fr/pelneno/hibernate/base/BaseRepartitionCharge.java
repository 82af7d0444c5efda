package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.RepartitionCharge;

import java.io.Serializable;

/**
 * Base for RepartitionCharge, keyed by a String id. Equality and hashing use the id only.
 */
public abstract class BaseRepartitionCharge  implements Serializable {

	public static String REF = "RepartitionCharge";
	public static String PROP_IP_SERVEUR = "IpServeur";
	public static String PROP_ID = "Id";


	// constructors
	public BaseRepartitionCharge () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseRepartitionCharge (String id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseRepartitionCharge (
		String id,
		String ipServeur) {

		this.setId(id);
		this.setIpServeur(ipServeur);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String id;

	// fields
	private String ipServeur;



	/**
	 * Return the unique identifier of this class
	 */
	public String getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (String id) {
		this.id = id;
		// Clear the cached hash so it follows the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IP_SERVEUR
	 */
	public String getIpServeur () {
		return HibernateUtilDb.convertObject(ipServeur);
	}

	/**
	 * Set the value related to the column: IP_SERVEUR
	 * @param ipServeur the IP_SERVEUR value
	 */
	public void setIpServeur (String ipServeur) {
		this.ipServeur = ipServeur;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof RepartitionCharge)) return false;
		else {
			RepartitionCharge repartitionCharge = (RepartitionCharge) obj;
			// String ids compare with String.equals, so case and surrounding spaces matter.
			if (null == this.getId() || null == repartitionCharge.getId()) return false;
			else return (this.getId().equals(repartitionCharge.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With a null id, the identity hash is returned and nothing is cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// Id "A" (String hash 65) gives the string
				// "fr.pelneno.hibernate.RepartitionCharge:65" for a RepartitionCharge instance.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
