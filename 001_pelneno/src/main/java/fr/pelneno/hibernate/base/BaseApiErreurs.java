/*
 * Abstract serializable base for an entity identified by an Integer id, carrying a hex-number
 * string and a description. Identity rests on the id alone: equals compares ids, and hashCode
 * caches a value that setId clears.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseApiErreurs  implements Serializable {

	/**
	 * Entity and property name strings; each PROP_ value is the getter name without get, e.g.
	 * getNumHexa gives NumHexa.
	 */
	public static String REF = "ApiErreurs";
	public static String PROP_DESCRIPTION = "Description";
	public static String PROP_ID = "Id";
	public static String PROP_NUM_HEXA = "NumHexa";

	public BaseApiErreurs() {
		initialize();
	}

	public BaseApiErreurs(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	public BaseApiErreurs(
		java.lang.Integer id,
		java.lang.String numHexa,
		java.lang.String description) {

		this.setId(id);
		this.setNumHexa(numHexa);
		this.setDescription(description);
		initialize();
	}

	/**
	 * Empty hook called last in every constructor, after the arguments are stored; an override
	 * runs before any subclass field initializers or constructor body.
	 */
	protected void initialize() {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields

	private java.lang.String numHexa;
	private java.lang.String description;

	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		// Resets the cache so the next hashCode call derives its value from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}



	public java.lang.String getNumHexa () {
		return numHexa;
	}

	public void setNumHexa (java.lang.String numHexa) {
		this.numHexa = numHexa;
	}



	public java.lang.String getDescription () {
		return description;
	}

	public void setDescription (java.lang.String description) {
		this.description = description;
	}



	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.ApiErreurs)) return false;
		else {
			fr.pelneno.hibernate.ApiErreurs apiErreurs = (fr.pelneno.hibernate.ApiErreurs) obj;
			if (null == this.getId() || null == apiErreurs.getId()) return false;
			else return (this.getId().equals(apiErreurs.getId()));
		}
	}

	/**
	 * With id 7 it hashes '<runtime class name>:7' and keeps the result until setId; with no id it
	 * returns the identity hash and caches nothing.
	 */
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		return super.toString();
	}


}
