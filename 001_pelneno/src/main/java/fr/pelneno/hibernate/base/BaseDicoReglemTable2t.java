/*
 * Holds one persisted record keyed by an Integer id plus a codeprestation string, as an abstract
 * Serializable base extended by DicoReglemTable2t. Constructors store their arguments through the
 * setters and then call initialize(). equals and hashCode depend only on the id, and the hash is
 * cached in a field that setId clears.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable2t;

import java.io.Serializable;

public abstract class BaseDicoReglemTable2t  implements Serializable {

	public static String REF = "DicoReglemTable2t";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_ID = "Id";


	public BaseDicoReglemTable2t() {
		initialize();
	}

	public BaseDicoReglemTable2t(Integer id) {
		this.setId(id);
		initialize();
	}

	public BaseDicoReglemTable2t(Integer id, String codeprestation) {
		this.setId(id);
		this.setCodeprestation(codeprestation);
		initialize();
	}

	protected void initialize() {}

	/**
	 * Cached hash where Integer.MIN_VALUE means not yet computed; setId puts the mark back so a
	 * changed id gives a new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;
	private String codeprestation;

	/**
	 * Get the unique identifier of this class
	 * @return the id
	 */
	public Integer getId() {
		return this.id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getCodeprestation() {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	public void setCodeprestation(String codeprestation) {
		this.codeprestation = codeprestation;
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoReglemTable2t)) return false;
		else {
			DicoReglemTable2t dicoReglemTable2t = (DicoReglemTable2t) obj;
			// A null id on either side gives false, so an instance without an id is not equal even
			// to itself.
			if (null == this.getId() || null == dicoReglemTable2t.getId()) return false;
			else return (this.getId().equals(dicoReglemTable2t.getId()));
		}
	}

	@Override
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


	@Override
	public String toString() {
		return super.toString();
	}


}
