/*
 * Holds DicoReglemTable82 rows in the same shape as the table-81 bean: an Integer id plus
 * codesituation, tauxstd and tauxald strings. Each constructor assigns what it receives before
 * calling initialize, so a subclass that overrides that hook already sees the id and code. Setters
 * store values unchanged, and getters pass them through HibernateUtilDb.convertObject. Equality
 * and hashing depend only on the id.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable82;

import java.io.Serializable;

public abstract class BaseDicoReglemTable82 implements Serializable {

	public static String REF = "DicoReglemTable82";
	public static String PROP_TAUXALD = "Tauxald";
	public static String PROP_TAUXSTD = "Tauxstd";
	public static String PROP_ID = "Id";
	public static String PROP_CODESITUATION = "Codesituation";


	public BaseDicoReglemTable82() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable82(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoReglemTable82(
		Integer id,
		java.lang.String codesituation) {

		this.setId(id);
		this.setCodesituation(codesituation);
		initialize();
	}

	/**
	 * Empty hook that each constructor calls last; a subclass can override it to fill defaults
	 * after the id and required code are set.
	 */
	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codesituation;
	private String tauxstd;
	private String tauxald;



	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getCodesituation () {
		return HibernateUtilDb.convertObject(codesituation);
	}

	public void setCodesituation (String codesituation) {
		this.codesituation = codesituation;
	}



	public String getTauxstd () {
		return HibernateUtilDb.convertObject(tauxstd);
	}

	public void setTauxstd (String tauxstd) {
		this.tauxstd = tauxstd;
	}



	public String getTauxald () {
		return HibernateUtilDb.convertObject(tauxald);
	}

	public void setTauxald (String tauxald) {
		this.tauxald = tauxald;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoReglemTable82)) return false;
		else {
			DicoReglemTable82 dicoReglemTable82 = (DicoReglemTable82)obj;
			if (null == this.getId() || null == dicoReglemTable82.getId()) return false;
			else return (this.getId().equals(dicoReglemTable82.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash from Object is returned and nothing is cached, so
			// the hash changes once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Integer.hashCode returns the int itself, so id 42 gives the runtime class name
				// followed by ":42", and the String hash of that text is stored.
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
