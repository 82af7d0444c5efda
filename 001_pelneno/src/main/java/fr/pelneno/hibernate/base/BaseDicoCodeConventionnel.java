package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_code_conventionnel table.
 */

public abstract class BaseDicoCodeConventionnel implements Serializable {

	public static String REF = "DicoCodeConventionnel";
	public static String PROP_CODE_CONVENTIONNEL = "CodeConventionnel";
	public static String PROP_LIBELLE_CONVENTIONNEL = "LibelleConventionnel";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCodeConventionnel () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeConventionnel (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeConventionnel (
		java.lang.Integer id,
		java.lang.Integer codeconventionnel,
		java.lang.String libelleconventionnel) {

		this.setId(id);
		this.setCodeConventionnel(codeconventionnel);
		this.setLibelleConventionnel(libelleconventionnel);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer codeConventionnel;
	private java.lang.String libelleConventionnel;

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
	 * Return the value associated with the column: code_conventionnel
	 */
	public java.lang.Integer getCodeConventionnel () {
		return HibernateUtilDb.convertObject(codeConventionnel);
	}

	/**
	 * Set the value related to the column: code_conventionnel
	 * @param codeConventionnel the code_conventionnel value
	 */
	public void setCodeConventionnel (java.lang.Integer codeConventionnel) {
		this.codeConventionnel = codeConventionnel;
	}

	/**
	 * Return the value associated with the column: libelle_conventionnel
	 */
	public java.lang.String getLibelleConventionnel () {
		return HibernateUtilDb.convertObject(libelleConventionnel);
	}

	/**
	 * Set the value related to the column: libelle_conventionnel
	 * @param libelleConventionnel the libelle_conventionnel value
	 */
	public void setLibelleConventionnel (java.lang.String libelleConventionnel) {
		this.libelleConventionnel = libelleConventionnel;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeConventionnel)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeConventionnel dicoCodeConventionnel = (fr.pelneno.hibernate.DicoCodeConventionnel) obj;
			if (null == this.getId() || null == dicoCodeConventionnel.getId()) return false;
			else return (this.getId().equals(dicoCodeConventionnel.getId()));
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
