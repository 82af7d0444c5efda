/*
 * Abstract serializable holder for an Integer id, an Integer code and a String libelle, with PROP_
 * constants naming each property. Getters pass the stored values through
 * HibernateUtilDb.convertObject, and setters store them unchanged. equals and hashCode read only
 * the id.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseCcamAssociationNp  implements Serializable {

	public static String REF = "CcamAssociationNp";
	public static String PROP_ID = "Id";
	public static String PROP_CODE = "Code";
	public static String PROP_LIBELLE = "Libelle";


	public BaseCcamAssociationNp() {
		initialize();
	}

	public BaseCcamAssociationNp(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets id and code before initialize runs, so an override of initialize already sees both
	 * values.
	 */
	public BaseCcamAssociationNp(java.lang.Integer id, java.lang.Integer code) {
		this.setId(id);
		this.setCode(code);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash value, where Integer.MIN_VALUE means not yet computed; setId writes it back to
	 * force a rebuild.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer code;
	private java.lang.String libelle;


	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.Integer getCode() {
		return HibernateUtilDb.convertObject(code);
	}

	/**
	 * Set the value related to the column: code
	 * @param code the code value
	 */
	public void setCode(java.lang.Integer code) {
		this.code = code;
	}



	public java.lang.String getLibelle() {
		return HibernateUtilDb.convertObject(libelle);
	}

	/**
	 * Set the value related to the column: libelle
	 * @param libelle the libelle value
	 */
	public void setLibelle(java.lang.String libelle) {
		this.libelle = libelle;
	}



	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.CcamAssociationNp)) return false;
		else {
			fr.pelneno.hibernate.CcamAssociationNp ccamAssociationNp = (fr.pelneno.hibernate.CcamAssociationNp) obj;
			// Returns false whenever either id is null, so two objects that have no id never
			// compare equal.
			if (null == this.getId() || null == ccamAssociationNp.getId()) return false;
			else return (this.getId().equals(ccamAssociationNp.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: for id 5 the hashed string is the runtime class name followed by ":5",
				// because Integer.hashCode(5) is 5.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		return super.toString();
	}


}
