/*
 * Stores national-identifier type entries as an abstract serializable bean with an Integer id and
 * two strings, codeTypeIdentNationale and libelleTypeIdentNationale; DicoTypeIdentNationale is the
 * concrete subclass. Each constructor sets the id, and optionally the code, then calls initialize.
 * Getters go through HibernateUtilDb.convertObject, and setters store values unchanged. equals and
 * a lazily cached hashCode depend on the id only.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoTypeIdentNationale;

import java.io.Serializable;

public abstract class BaseDicoTypeIdentNationale implements Serializable {

	public static String REF = "DicoTypeIdentNationale";
	public static String PROP_LIBELLE_TYPE_IDENT_NATIONALE = "LibelleTypeIdentNationale";
	public static String PROP_CODE_TYPE_IDENT_NATIONALE = "CodeTypeIdentNationale";
	public static String PROP_ID = "Id";


	public BaseDicoTypeIdentNationale() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoTypeIdentNationale(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoTypeIdentNationale(
		Integer id,
		java.lang.String codeTypeIdentNationale) {

		this.setId(id);
		this.setCodeTypeIdentNationale(codeTypeIdentNationale);
		initialize();
	}

	/**
	 * No-op hook called last by each constructor, so an override runs after the id and any
	 * required code are in place.
	 */
	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeTypeIdentNationale;
	private String libelleTypeIdentNationale;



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
		// Resetting the cache here makes the next hashCode call rebuild the hash from the new id
		// instead of returning one computed for the old id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getCodeTypeIdentNationale () {
		return HibernateUtilDb.convertObject(codeTypeIdentNationale);
	}

	public void setCodeTypeIdentNationale (String codeTypeIdentNationale) {
		this.codeTypeIdentNationale = codeTypeIdentNationale;
	}



	public String getLibelleTypeIdentNationale () {
		return HibernateUtilDb.convertObject(libelleTypeIdentNationale);
	}

	public void setLibelleTypeIdentNationale (String libelleTypeIdentNationale) {
		this.libelleTypeIdentNationale = libelleTypeIdentNationale;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoTypeIdentNationale)) return false;
		else {
			DicoTypeIdentNationale dicoTypeIdentNationale = (DicoTypeIdentNationale)obj;
			if (null == this.getId() || null == dicoTypeIdentNationale.getId()) return false;
			else return (this.getId().equals(dicoTypeIdentNationale.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Inherits Object's format of class name and hex hash, so none of the stored code or label
		// text appears in the output.
		return super.toString();
	}


}
