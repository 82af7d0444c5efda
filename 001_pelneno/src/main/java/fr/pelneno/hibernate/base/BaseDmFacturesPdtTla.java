/*
 * Holds the field values of one persistent entity in a serializable abstract base, with a Long id
 * as primary key, an Integer field and eight String fields. Field getters return their stored
 * value passed through HibernateUtilDb.convertObject, and setters store their argument unchanged.
 * equals and hashCode depend only on the id: equals compares the ids of
 * fr.pelneno.hibernate.DmFacturesPdtTla instances, and hashCode caches a value derived from the
 * runtime class name and the id until setId clears it.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmFacturesPdtTla implements Serializable {

	/**
	 * REF holds the entity name and each PROP_ constant holds the capitalized field name, e.g.
	 * PROP_FSE_B2_CHIFFREE is "FseB2Chiffree" for the field fseB2Chiffree.
	 */
	public static String REF = "DmFacturesPdtTla";
	public static String PROP_DRE_B2_CHIFFREE = "DreB2Chiffree";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_COMPLEMENT_FSE_PDT = "ComplementFsePdt";
	public static String PROP_ID = "Id";
	public static String PROP_SERIALDATAS = "Serialdatas";
	public static String PROP_COMPLEMENT_DRE_PDT = "ComplementDrePdt";
	public static String PROP_FSE_B2_PDT = "FseB2Pdt";
	public static String PROP_DRE_B2_PDT = "DreB2Pdt";
	public static String PROP_NOFACTURE = "Nofacture";
	public static String PROP_FSE_B2_CHIFFREE = "FseB2Chiffree";



	public BaseDmFacturesPdtTla() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFacturesPdtTla(java.lang.Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmFacturesPdtTla(
			java.lang.Long id,
			java.lang.Integer identifiantmedecin,
			java.lang.String nofacture) {

		// The id and the two required values are set before initialize, so an override of the hook
		// can read them; the other seven fields stay null.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNofacture(nofacture);
		initialize();
	}

	/**
	 * Empty hook run last by every constructor; a subclass override executes before that
	 * subclass's own field initializers.
	 */
	protected void initialize() {}



	/**
	 * Hash cache, where Integer.MIN_VALUE means not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;
	// primary key
	private java.lang.Long id;
	// fields
	private java.lang.Integer identifiantmedecin;
	private java.lang.String nofacture;
	private java.lang.String complementFsePdt;
	private java.lang.String fseB2Pdt;
	private java.lang.String complementDrePdt;
	private java.lang.String dreB2Pdt;
	private java.lang.String fseB2Chiffree;
	private java.lang.String dreB2Chiffree;
	private java.lang.String serialdatas;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Long getId() {
		// Returned directly, without the HibernateUtilDb.convertObject call that every field
		// getter makes.
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 */
	public void setId(java.lang.Long id) {
		this.id = id;
		// Clearing the cache makes the next hashCode call use the new id rather than a hash left
		// from the old one.
		this.hashCode = Integer.MIN_VALUE;
	}






	public java.lang.Integer getIdentifiantmedecin() {
		// The stored value goes through HibernateUtilDb.convertObject; setIdentifiantmedecin and
		// the other field setters store their argument without conversion and leave the hash cache
		// alone.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin (java.lang.Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}

	public java.lang.String getNofacture() {
		return HibernateUtilDb.convertObject(nofacture);
	}

	public void setNofacture (java.lang.String nofacture) {
		this.nofacture = nofacture;
	}

	public java.lang.String getComplementFsePdt() {
		return HibernateUtilDb.convertObject(complementFsePdt);
	}

	public void setComplementFsePdt (java.lang.String complementFsePdt) {
		this.complementFsePdt = complementFsePdt;
	}

	public java.lang.String getFseB2Pdt() {
		return HibernateUtilDb.convertObject(fseB2Pdt);
	}

	public void setFseB2Pdt (java.lang.String fseB2Pdt) {
		this.fseB2Pdt = fseB2Pdt;
	}

	public java.lang.String getComplementDrePdt() {
		return HibernateUtilDb.convertObject(complementDrePdt);
	}

	public void setComplementDrePdt (java.lang.String complementDrePdt) {
		this.complementDrePdt = complementDrePdt;
	}

	public java.lang.String getDreB2Pdt() {
		return HibernateUtilDb.convertObject(dreB2Pdt);
	}

	public void setDreB2Pdt (java.lang.String dreB2Pdt) {
		this.dreB2Pdt = dreB2Pdt;
	}

	public java.lang.String getFseB2Chiffree() {
		return HibernateUtilDb.convertObject(fseB2Chiffree);
	}

	public void setFseB2Chiffree (java.lang.String fseB2Chiffree) {
		this.fseB2Chiffree = fseB2Chiffree;
	}

	public java.lang.String getDreB2Chiffree() {
		return HibernateUtilDb.convertObject(dreB2Chiffree);
	}

	public void setDreB2Chiffree (java.lang.String dreB2Chiffree) {
		this.dreB2Chiffree = dreB2Chiffree;
	}

	public java.lang.String getSerialdatas() {
		return HibernateUtilDb.convertObject(serialdatas);
	}

	public void setSerialdatas (java.lang.String serialdatas) {
		this.serialdatas = serialdatas;
	}



	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Objects of any class other than fr.pelneno.hibernate.DmFacturesPdtTla or its subclasses
		// compare unequal.
		if (!(obj instanceof fr.pelneno.hibernate.DmFacturesPdtTla)) return false;
		else {
			fr.pelneno.hibernate.DmFacturesPdtTla dmFacturesPdtTla = (fr.pelneno.hibernate.DmFacturesPdtTla) obj;
			// A null id on either side gives false, so an object with no id is not equal even to
			// itself.
			if (null == this.getId() || null == dmFacturesPdtTla.getId()) return false;
			else return (this.getId().equals(dmFacturesPdtTla.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is returned uncached, so the hash changes once an id is
			// set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For runtime class fr.pelneno.hibernate.DmFacturesPdtTla and id 7L (Long hash 7)
				// the string is "fr.pelneno.hibernate.DmFacturesPdtTla:7", and its String hash
				// becomes the cached value.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object's default form, whose hex part comes from the hashCode above.
		return super.toString();
	}


}
