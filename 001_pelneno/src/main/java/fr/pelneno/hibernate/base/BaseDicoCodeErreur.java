package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_code_erreur table.
 */

public abstract class BaseDicoCodeErreur implements Serializable {

	public static String REF = "DicoCodeErreur";
	public static String PROP_CODE_ERREUR = "CodeErreur";
	public static String PROP_LIBELLE_ERREUR = "LibelleErreur";
	public static String PROP_AIDE = "Aide";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCodeErreur () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeErreur (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeErreur (
		java.lang.Integer id,
		java.lang.Integer codeerreur) {

		this.setId(id);
		this.setCodeErreur(codeerreur);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer codeErreur;
	private java.lang.String libelleErreur;
	private java.lang.String aide;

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
	 * Return the value associated with the column: code_erreur
	 */
	public java.lang.Integer getCodeErreur () {
		return HibernateUtilDb.convertObject(codeErreur);
	}

	/**
	 * Set the value related to the column: code_erreur
	 * @param codeErreur the code_erreur value
	 */
	public void setCodeErreur (java.lang.Integer codeErreur) {
		this.codeErreur = codeErreur;
	}

	/**
	 * Return the value associated with the column: libelle_erreur
	 */
	public java.lang.String getLibelleErreur () {
		return HibernateUtilDb.convertObject(libelleErreur);
	}

	/**
	 * Set the value related to the column: libelle_erreur
	 * @param libelleErreur the libelle_erreur value
	 */
	public void setLibelleErreur (java.lang.String libelleErreur) {
		this.libelleErreur = libelleErreur;
	}

	/**
	 * Return the value associated with the column: aide
	 */
	public java.lang.String getAide () {
		return HibernateUtilDb.convertObject(aide);
	}

	/**
	 * Set the value related to the column: aide
	 * @param aide the aide value
	 */
	public void setAide (java.lang.String aide) {
		this.aide = aide;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeErreur)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeErreur dicoCodeErreur = (fr.pelneno.hibernate.DicoCodeErreur) obj;
			if (null == this.getId() || null == dicoCodeErreur.getId()) return false;
			else return (this.getId().equals(dicoCodeErreur.getId()));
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
