/*
 * Abstract Serializable base for the DicoVersion entity: an Integer id plus two strings,
 * itemVersion and numVersion, which the three-argument constructor both requires. Getters other
 * than getId read through HibernateUtilDb.convertObject. equals and hashCode use the id only.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoVersion  implements Serializable {

	public static String REF = "DicoVersion";
	public static String PROP_ITEM_VERSION = "ItemVersion";
	public static String PROP_ID = "Id";
	public static String PROP_NUM_VERSION = "NumVersion";


	// constructors
	public BaseDicoVersion () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoVersion (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoVersion (
		java.lang.Integer id,
		java.lang.String itemVersion,
		java.lang.String numVersion) {

		// The id is set first, and setId also resets the cached hash before initialize() runs.
		this.setId(id);
		this.setItemVersion(itemVersion);
		this.setNumVersion(numVersion);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE stands for an uncomputed hash; hashCode fills it on the first call that
	 * finds a non-null id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String itemVersion;
	private java.lang.String numVersion;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getItemVersion () {
		return HibernateUtilDb.convertObject(itemVersion);
	}

	public void setItemVersion (java.lang.String itemVersion) {
		this.itemVersion = itemVersion;
	}




	public java.lang.String getNumVersion () {
		// Returned through HibernateUtilDb.convertObject; setNumVersion stores the raw String.
		return HibernateUtilDb.convertObject(numVersion);
	}

	public void setNumVersion (java.lang.String numVersion) {
		this.numVersion = numVersion;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoVersion)) return false;
		else {
			fr.pelneno.hibernate.DicoVersion dicoVersion = (fr.pelneno.hibernate.DicoVersion) obj;
			// Two DicoVersion objects match only if both ids are non-null and Integer.equals holds
			// between them.
			if (null == this.getId() || null == dicoVersion.getId()) return false;
			else return (this.getId().equals(dicoVersion.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Id 2 yields "fr.pelneno.hibernate.DicoVersion:2" for a direct DicoVersion, and
				// the String hash of that text is cached.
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
