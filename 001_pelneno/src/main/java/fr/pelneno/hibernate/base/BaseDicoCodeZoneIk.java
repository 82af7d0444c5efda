/*
 * Abstract entity base for a code and label pair keyed by an Integer id, with public constants
 * giving the entity and property names. Getters route codeZoneIk and libelleZoneIk through
 * HibernateUtilDb.convertObject, and setters store values as given. setId resets the cached hash,
 * so hashCode, which combines the runtime class name with the id, is rebuilt on its next call.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Entity identified solely by Id; equals accepts only instances of
 * fr.pelneno.hibernate.DicoCodeZoneIk.
 */
public abstract class BaseDicoCodeZoneIk implements Serializable {

	public static String REF = "DicoCodeZoneIk";
	public static String PROP_LIBELLE_ZONE_IK = "LibelleZoneIk";
	public static String PROP_CODE_ZONE_IK = "CodeZoneIk";
	public static String PROP_ID = "Id";


	public BaseDicoCodeZoneIk() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeZoneIk(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeZoneIk(
		java.lang.Integer id,
		java.lang.String codeZoneIk) {

		this.setId(id);
		this.setCodeZoneIk(codeZoneIk);
		// Called last so an override sees id and codeZoneIk already set; libelleZoneIk stays null
		// until its setter is used.
		initialize();
	}

	protected void initialize() {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeZoneIk;
	private java.lang.String libelleZoneIk;



	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	public java.lang.String getCodeZoneIk() {
		return HibernateUtilDb.convertObject(codeZoneIk);
	}

	public void setCodeZoneIk(java.lang.String codeZoneIk) {
		this.codeZoneIk = codeZoneIk;
	}

	public java.lang.String getLibelleZoneIk() {
		return HibernateUtilDb.convertObject(libelleZoneIk);
	}

	public void setLibelleZoneIk(java.lang.String libelleZoneIk) {
		this.libelleZoneIk = libelleZoneIk;
	}



	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeZoneIk)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeZoneIk dicoCodeZoneIk = (fr.pelneno.hibernate.DicoCodeZoneIk) obj;
			// Two instances with unsaved (null) ids are never reported equal; otherwise the
			// Integer ids are compared by value, so ids 7 and 7 match.
			if (null == this.getId() || null == dicoCodeZoneIk.getId()) return false;
			else return (this.getId().equals(dicoCodeZoneIk.getId()));
		}
	}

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


	/**
	 * Object.toString calls the overridden hashCode, so once an id is set, the text after "@" is
	 * the hex of the id-based hash.
	 */
	public String toString() {
		return super.toString();
	}


}
