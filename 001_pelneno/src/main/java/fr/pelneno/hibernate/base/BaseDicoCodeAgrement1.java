package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_code_agrement_1 table.
 */

public abstract class BaseDicoCodeAgrement1 implements Serializable {

	public static String REF = "DicoCodeAgrement1";
	public static String PROP_CODE_AGREMENT = "CodeAgrement";
	public static String PROP_LIBELLE_AGREMENT = "LibelleAgrement";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCodeAgrement1 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeAgrement1 (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeAgrement1 (
		java.lang.Integer id,
		java.lang.Integer codeagrement,
		java.lang.String libelleagrement) {

		this.setId(id);
		this.setCodeAgrement(codeagrement);
		this.setLibelleAgrement(libelleagrement);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer codeAgrement;
	private java.lang.String libelleAgrement;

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
	 * Return the value associated with the column: code_agrement
	 */
	public java.lang.Integer getCodeAgrement () {
		return HibernateUtilDb.convertObject(codeAgrement);
	}

	/**
	 * Set the value related to the column: code_agrement
	 * @param codeAgrement the code_agrement value
	 */
	public void setCodeAgrement (java.lang.Integer codeAgrement) {
		this.codeAgrement = codeAgrement;
	}

	/**
	 * Return the value associated with the column: libelle_agrement
	 */
	public java.lang.String getLibelleAgrement () {
		return HibernateUtilDb.convertObject(libelleAgrement);
	}

	/**
	 * Set the value related to the column: libelle_agrement
	 * @param libelleAgrement the libelle_agrement value
	 */
	public void setLibelleAgrement (java.lang.String libelleAgrement) {
		this.libelleAgrement = libelleAgrement;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeAgrement1)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeAgrement1 dicoCodeAgrement1 = (fr.pelneno.hibernate.DicoCodeAgrement1) obj;
			if (null == this.getId() || null == dicoCodeAgrement1.getId()) return false;
			else return (this.getId().equals(dicoCodeAgrement1.getId()));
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
