package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_code_groupes_fct table.
 */

public abstract class BaseDicoCodeGroupesFct implements Serializable {

	public static String REF = "DicoCodeGroupesFct";
	public static String PROP_TYPENOMENCLATURE = "Typenomenclature";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCodeGroupesFct () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeGroupesFct (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeGroupesFct (
		java.lang.Integer id,
		java.lang.String typenomenclature) {

		this.setId(id);
		this.setTypenomenclature(typenomenclature);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String typenomenclature;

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
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: typenomenclature
	 */
	public java.lang.String getTypenomenclature () {
		return HibernateUtilDb.convertObject(typenomenclature);
	}

	/**
	 * Set the value related to the column: typenomenclature
	 * @param typenomenclature the typenomenclature value
	 */
	public void setTypenomenclature (java.lang.String typenomenclature) {
		this.typenomenclature = typenomenclature;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeGroupesFct)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeGroupesFct dicoCodeGroupesFct = (fr.pelneno.hibernate.DicoCodeGroupesFct) obj;
			if (null == this.getId() || null == dicoCodeGroupesFct.getId()) return false;
			else return (this.getId().equals(dicoCodeGroupesFct.getId()));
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
		return super.toString();
	}

}
