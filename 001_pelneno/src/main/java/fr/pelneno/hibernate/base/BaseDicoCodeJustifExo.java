package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_code_justif_exo table.
 */

public abstract class BaseDicoCodeJustifExo implements Serializable {

	public static String REF = "DicoCodeJustifExo";
	public static String PROP_CODE_JUSTIF_EXO = "CodeJustifExo";
	public static String PROP_LIBELLE_JUSTIF_EXO = "LibelleJustifExo";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCodeJustifExo () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeJustifExo (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeJustifExo (
		java.lang.Integer id,
		java.lang.String codejustifexo,
		java.lang.String libellejustifexo) {

		this.setId(id);
		this.setCodeJustifExo(codejustifexo);
		this.setLibelleJustifExo(libellejustifexo);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeJustifExo;
	private java.lang.String libelleJustifExo;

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
	 * Return the value associated with the column: code_justif_exo
	 */
	public java.lang.String getCodeJustifExo () {
		return HibernateUtilDb.convertObject(codeJustifExo);
	}

	/**
	 * Set the value related to the column: code_justif_exo
	 * @param codeJustifExo the code_justif_exo value
	 */
	public void setCodeJustifExo (java.lang.String codeJustifExo) {
		this.codeJustifExo = codeJustifExo;
	}

	/**
	 * Return the value associated with the column: libelle_justif_exo
	 */
	public java.lang.String getLibelleJustifExo () {
		return HibernateUtilDb.convertObject(libelleJustifExo);
	}

	/**
	 * Set the value related to the column: libelle_justif_exo
	 * @param libelleJustifExo the libelle_justif_exo value
	 */
	public void setLibelleJustifExo (java.lang.String libelleJustifExo) {
		this.libelleJustifExo = libelleJustifExo;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeJustifExo)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeJustifExo dicoCodeJustifExo = (fr.pelneno.hibernate.DicoCodeJustifExo) obj;
			if (null == this.getId() || null == dicoCodeJustifExo.getId()) return false;
			else return (this.getId().equals(dicoCodeJustifExo.getId()));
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
