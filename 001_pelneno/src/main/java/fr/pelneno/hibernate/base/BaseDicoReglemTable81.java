/*
 * Represents one row as an abstract serializable bean with an Integer id and three strings
 * (codesituation, tauxstd, tauxald); DicoReglemTable81 is the concrete subclass. Each constructor
 * assigns the values it receives, then runs the overridable initialize hook. Setters store
 * arguments as given, and getters return them through HibernateUtilDb.convertObject. Identity
 * depends on the id alone: equals compares the ids of DicoReglemTable81 instances, and hashCode
 * caches a value built from the runtime class name and the id, a cache that setId clears.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable81;

import java.io.Serializable;

public abstract class BaseDicoReglemTable81 implements Serializable {

	/**
	 * REF and the PROP_ constants hold the entity name and capitalized property names, each
	 * matching a getter name without its get prefix.
	 */
	public static String REF = "DicoReglemTable81";
	public static String PROP_TAUXALD = "Tauxald";
	public static String PROP_TAUXSTD = "Tauxstd";
	public static String PROP_ID = "Id";
	public static String PROP_CODESITUATION = "Codesituation";


	public BaseDicoReglemTable81() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable81(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoReglemTable81(
		Integer id,
		java.lang.String codesituation) {

		this.setId(id);
		this.setCodesituation(codesituation);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed, and setId writes it back so the
	 * next hashCode call rebuilds the hash from the new id.
	 */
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
		if (!(obj instanceof DicoReglemTable81)) return false;
		else {
			DicoReglemTable81 dicoReglemTable81 = (DicoReglemTable81)obj;
			// A null id on either side makes the result false, so an instance without an id is
			// equal to nothing, not even to itself.
			if (null == this.getId() || null == dicoReglemTable81.getId()) return false;
			else return (this.getId().equals(dicoReglemTable81.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// An instance of fr.pelneno.hibernate.DicoReglemTable81 with id 5 hashes the string
				// "fr.pelneno.hibernate.DicoReglemTable81:5".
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
