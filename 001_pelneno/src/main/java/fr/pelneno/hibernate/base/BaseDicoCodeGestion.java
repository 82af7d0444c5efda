package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_code_gestion table.
 */

public abstract class BaseDicoCodeGestion implements Serializable {

	public static String REF = "DicoCodeGestion";
	public static String PROP_CODE_GESTION = "CodeGestion";
	public static String PROP_LIBELLE_GESTION = "LibelleGestion";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCodeGestion () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeGestion (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeGestion (
		java.lang.Integer id,
		java.lang.String codegestion) {

		this.setId(id);
		this.setCodeGestion(codegestion);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeGestion;
	private java.lang.String libelleGestion;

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
	 * Return the value associated with the column: code_gestion
	 */
	public java.lang.String getCodeGestion () {
		return HibernateUtilDb.convertObject(codeGestion);
	}

	/**
	 * Set the value related to the column: code_gestion
	 * @param codeGestion the code_gestion value
	 */
	public void setCodeGestion (java.lang.String codeGestion) {
		this.codeGestion = codeGestion;
	}

	/**
	 * Return the value associated with the column: libelle_gestion
	 */
	public java.lang.String getLibelleGestion () {
		return HibernateUtilDb.convertObject(libelleGestion);
	}

	/**
	 * Set the value related to the column: libelle_gestion
	 * @param libelleGestion the libelle_gestion value
	 */
	public void setLibelleGestion (java.lang.String libelleGestion) {
		this.libelleGestion = libelleGestion;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeGestion)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeGestion dicoCodeGestion = (fr.pelneno.hibernate.DicoCodeGestion) obj;
			if (null == this.getId() || null == dicoCodeGestion.getId()) return false;
			else return (this.getId().equals(dicoCodeGestion.getId()));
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
