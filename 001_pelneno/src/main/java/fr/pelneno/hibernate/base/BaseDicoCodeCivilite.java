package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_code_civilite table.
 */

public abstract class BaseDicoCodeCivilite implements Serializable {

	public static String REF = "DicoCodeCivilite";
	public static String PROP_CODE_CIVILITE = "CodeCivilite";
	public static String PROP_LIBELLE_CIVILITE = "LibelleCivilite";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCodeCivilite () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeCivilite (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeCivilite (
		java.lang.Integer id,
		java.lang.Integer codecivilite,
		java.lang.String libellecivilite) {

		this.setId(id);
		this.setCodeCivilite(codecivilite);
		this.setLibelleCivilite(libellecivilite);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer codeCivilite;
	private java.lang.String libelleCivilite;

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
	 * Return the value associated with the column: code_civilite
	 */
	public java.lang.Integer getCodeCivilite () {
		return HibernateUtilDb.convertObject(codeCivilite);
	}

	/**
	 * Set the value related to the column: code_civilite
	 * @param codeCivilite the code_civilite value
	 */
	public void setCodeCivilite (java.lang.Integer codeCivilite) {
		this.codeCivilite = codeCivilite;
	}

	/**
	 * Return the value associated with the column: libelle_civilite
	 */
	public java.lang.String getLibelleCivilite () {
		return HibernateUtilDb.convertObject(libelleCivilite);
	}

	/**
	 * Set the value related to the column: libelle_civilite
	 * @param libelleCivilite the libelle_civilite value
	 */
	public void setLibelleCivilite (java.lang.String libelleCivilite) {
		this.libelleCivilite = libelleCivilite;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeCivilite)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeCivilite dicoCodeCivilite = (fr.pelneno.hibernate.DicoCodeCivilite) obj;
			if (null == this.getId() || null == dicoCodeCivilite.getId()) return false;
			else return (this.getId().equals(dicoCodeCivilite.getId()));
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
