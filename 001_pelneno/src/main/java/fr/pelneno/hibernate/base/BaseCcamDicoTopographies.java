/*
 * Abstract serializable holder for an Integer id and two Strings, codetopographie and libelle,
 * with PROP_ constants naming each property. Getters hand the stored values through
 * HibernateUtilDb.convertObject, and setters store them unchanged. equals and hashCode depend on
 * the id only, so instances that share an id count as the same entity.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseCcamDicoTopographies  implements Serializable {

	public static String REF = "CcamDicoTopographies";
	public static String PROP_ID = "Id";
	public static String PROP_LIBELLE = "Libelle";
	public static String PROP_CODETOPOGRAPHIE = "Codetopographie";


	public BaseCcamDicoTopographies() {
		initialize();
	}

	public BaseCcamDicoTopographies(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * setId and setCodetopographie run before initialize, so an override of initialize already
	 * sees both values.
	 */
	public BaseCcamDicoTopographies(java.lang.Integer id, java.lang.String codetopographie) {
		this.setId(id);
		this.setCodetopographie(codetopographie);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codetopographie;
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
		// Resets the cache so that the next hashCode call recomputes from the new id rather than
		// returning a hash built from the old one.
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.String getCodetopographie() {
		return HibernateUtilDb.convertObject(codetopographie);
	}

	/**
	 * Set the value related to the column: codetopographie
	 * @param codetopographie the codetopographie value
	 */
	public void setCodetopographie(java.lang.String codetopographie) {
		this.codetopographie = codetopographie;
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
		if (!(obj instanceof fr.pelneno.hibernate.CcamDicoTopographies)) return false;
		else {
			fr.pelneno.hibernate.CcamDicoTopographies ccamDicoTopographies = (fr.pelneno.hibernate.CcamDicoTopographies) obj;
			// A null id on either side yields false, so two objects without ids are never equal.
			if (null == this.getId() || null == ccamDicoTopographies.getId()) return false;
			else return (this.getId().equals(ccamDicoTopographies.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is returned and nothing is cached, so the value can
			// change once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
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
