/*
 * Holds one persisted record keyed by a Short id with a codeprestation string and an Integer
 * forcage value, as an abstract Serializable base for DicoReglemTable30. Getters other than getId
 * pass their field through HibernateUtilDb.convertObject. equals and hashCode use only the id, and
 * the hash stays cached until setId changes the id.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable30;

import java.io.Serializable;

public abstract class BaseDicoReglemTable30  implements Serializable {

	public static String REF = "DicoReglemTable30";
	public static String PROP_FORCAGE = "Forcage";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_ID = "Id";


	public BaseDicoReglemTable30() {
		initialize();
	}

	public BaseDicoReglemTable30(Short id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Leaves forcage null; initialize() runs only after the id and codeprestation are stored.
	 */
	public BaseDicoReglemTable30(Short id, String codeprestation) {
		this.setId(id);
		this.setCodeprestation(codeprestation);
		initialize();
	}

	protected void initialize() {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Short id;
	private String codeprestation;
	private Integer forcage;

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
		// Resetting to Integer.MIN_VALUE forces hashCode to rebuild from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getCodeprestation() {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	public void setCodeprestation(String codeprestation) {
		this.codeprestation = codeprestation;
	}

	public Integer getForcage() {
		return HibernateUtilDb.convertObject(forcage);
	}

	public void setForcage(Integer forcage) {
		this.forcage = forcage;
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoReglemTable30)) return false;
		else {
			DicoReglemTable30 dicoReglemTable30 = (DicoReglemTable30) obj;
			if (null == this.getId() || null == dicoReglemTable30.getId()) return false;
			else return (this.getId().equals(dicoReglemTable30.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For a DicoReglemTable30 with id 5, this hashes
				// "fr.pelneno.hibernate.DicoReglemTable30:5", because getClass() gives the runtime
				// class name and Short 5 hashes to 5.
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
