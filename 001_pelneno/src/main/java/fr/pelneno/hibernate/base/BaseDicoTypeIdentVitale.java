/*
 * Abstract Serializable base for the DicoTypeIdentVitale entity: an Integer id with a code and a
 * label, and a required-fields constructor that takes the id and the code. Getters read through
 * HibernateUtilDb.convertObject. equals and hashCode depend only on getId(), and the hash is
 * cached in a field that setId resets.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoTypeIdentVitale  implements Serializable {

	/**
	 * Entity name and property names; each PROP_ value is the suffix of the matching getter, such
	 * as "CodeTypeIdentVitale" for getCodeTypeIdentVitale.
	 */
	public static String REF = "DicoTypeIdentVitale";
	public static String PROP_ID = "Id";
	public static String PROP_LIBELLE_TYPE_IDENT_VITALE = "LibelleTypeIdentVitale";
	public static String PROP_CODE_TYPE_IDENT_VITALE = "CodeTypeIdentVitale";


	// constructors
	public BaseDicoTypeIdentVitale () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoTypeIdentVitale (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoTypeIdentVitale (
		java.lang.Integer id,
		java.lang.String codeTypeIdentVitale) {

		this.setId(id);
		this.setCodeTypeIdentVitale(codeTypeIdentVitale);
		initialize();
	}

	/**
	 * Empty hook called at the end of each constructor. A subclass override runs before that
	 * subclass's own field initializers, so it must not rely on them.
	 */
	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeTypeIdentVitale;
	private java.lang.String libelleTypeIdentVitale;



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
		// Without this reset, hashCode would keep returning the hash of the previous id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getCodeTypeIdentVitale () {
		return HibernateUtilDb.convertObject(codeTypeIdentVitale);
	}

	public void setCodeTypeIdentVitale (java.lang.String codeTypeIdentVitale) {
		this.codeTypeIdentVitale = codeTypeIdentVitale;
	}




	public java.lang.String getLibelleTypeIdentVitale () {
		return HibernateUtilDb.convertObject(libelleTypeIdentVitale);
	}

	public void setLibelleTypeIdentVitale (java.lang.String libelleTypeIdentVitale) {
		this.libelleTypeIdentVitale = libelleTypeIdentVitale;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Accepts only fr.pelneno.hibernate.DicoTypeIdentVitale instances; any other type gives
		// false, even with an equal id.
		if (!(obj instanceof fr.pelneno.hibernate.DicoTypeIdentVitale)) return false;
		else {
			fr.pelneno.hibernate.DicoTypeIdentVitale dicoTypeIdentVitale = (fr.pelneno.hibernate.DicoTypeIdentVitale) obj;
			if (null == this.getId() || null == dicoTypeIdentVitale.getId()) return false;
			else return (this.getId().equals(dicoTypeIdentVitale.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Id 4 gives "fr.pelneno.hibernate.DicoTypeIdentVitale:4" for a direct instance of
				// that subclass, and the String hash of that text becomes the cached value.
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
