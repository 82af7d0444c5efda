/*
 * Holds one persisted record keyed by a Short id, as an abstract Serializable base for
 * DicoReglemTable3b. The record has two strings, situationparticuliere and codeprestation, and two
 * Integer codegroupefct values. Constructors assign through the setters before calling the empty
 * initialize() hook. Every getter except getId returns HibernateUtilDb.convertObject of its field.
 * equals and hashCode rest on the id alone, and once the hash is computed it stays cached until
 * setId clears it.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable3b;

import java.io.Serializable;

public abstract class BaseDicoReglemTable3b  implements Serializable {

	public static String REF = "DicoReglemTable3b";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_CODEGROUPEFCT = "Codegroupefct";
	public static String PROP_SITUATIONPARTICULIERE = "Situationparticuliere";
	public static String PROP_ID = "Id";
	public static String PROP_CODEGROUPEFCTDETAIL = "Codegroupefctdetail";


	public BaseDicoReglemTable3b() {
		initialize();
	}

	public BaseDicoReglemTable3b(Short id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets both strings but neither codegroupefct field, which stay null.
	 */
	public BaseDicoReglemTable3b(Short id, String situationparticuliere, String codeprestation) {
		this.setId(id);
		this.setSituationparticuliere(situationparticuliere);
		this.setCodeprestation(codeprestation);
		initialize();
	}

	protected void initialize() {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Short id;
	private String situationparticuliere;
	private String codeprestation;
	private Integer codegroupefct;
	private Integer codegroupefctdetail;

	/**
	 * Get the unique identifier of this class
	 * @return the ID
	 */
	public Short getId() {
		return this.id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Short id) {
		this.id = id;
		// Without this reset, the old cached hash would survive an id change, and a hash-based set
		// already holding the object would look for it in the wrong bucket.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getSituationparticuliere() {
		return HibernateUtilDb.convertObject(situationparticuliere);
	}

	public void setSituationparticuliere(String situationparticuliere) {
		this.situationparticuliere = situationparticuliere;
	}

	public String getCodeprestation() {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	public void setCodeprestation(String codeprestation) {
		this.codeprestation = codeprestation;
	}

	public Integer getCodegroupefct() {
		return HibernateUtilDb.convertObject(codegroupefct);
	}

	public void setCodegroupefct(Integer codegroupefct) {
		this.codegroupefct = codegroupefct;
	}

	public Integer getCodegroupefctdetail() {
		return HibernateUtilDb.convertObject(codegroupefctdetail);
	}

	public void setCodegroupefctdetail(Integer codegroupefctdetail) {
		this.codegroupefctdetail = codegroupefctdetail;
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Only DicoReglemTable3b instances can match; anything else, including null, gives false.
		if (!(obj instanceof DicoReglemTable3b)) return false;
		else {
			DicoReglemTable3b dicoReglemTable3b = (DicoReglemTable3b) obj;
			// Two instances are equal when both ids are non-null and Short.equals agrees, as with
			// ids 12 and 12. A null id on either side gives false.
			if (null == this.getId() || null == dicoReglemTable3b.getId()) return false;
			else return (this.getId().equals(dicoReglemTable3b.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For a DicoReglemTable3b with id 12, "fr.pelneno.hibernate.DicoReglemTable3b:12" is
				// hashed and kept until the id changes.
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
