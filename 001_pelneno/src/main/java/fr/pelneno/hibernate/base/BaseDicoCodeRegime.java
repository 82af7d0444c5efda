package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_code_regime table.
 */

public abstract class BaseDicoCodeRegime implements Serializable {

	public static String REF = "DicoCodeRegime";
	public static String PROP_CODE_REGIME = "CodeRegime";
	public static String PROP_LIBELLE = "Libelle";
	public static String PROP_TYPE_DESTINATAIRE = "TypeDestinataire";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCodeRegime () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeRegime (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeRegime (
		java.lang.Integer id,
		java.lang.String coderegime,
		java.lang.String typedestinataire) {

		this.setId(id);
		this.setCodeRegime(coderegime);
		this.setTypeDestinataire(typedestinataire);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeRegime;
	private java.lang.String libelle;
	private java.lang.String typeDestinataire;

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
	 * Return the value associated with the column: code_regime
	 */
	public java.lang.String getCodeRegime () {
		return HibernateUtilDb.convertObject(codeRegime);
	}

	/**
	 * Set the value related to the column: code_regime
	 * @param codeRegime the code_regime value
	 */
	public void setCodeRegime (java.lang.String codeRegime) {
		this.codeRegime = codeRegime;
	}

	/**
	 * Return the value associated with the column: libelle
	 */
	public java.lang.String getLibelle () {
		return HibernateUtilDb.convertObject(libelle);
	}

	/**
	 * Set the value related to the column: libelle
	 * @param libelle the libelle value
	 */
	public void setLibelle (java.lang.String libelle) {
		this.libelle = libelle;
	}

	/**
	 * Return the value associated with the column: type_destinataire
	 */
	public java.lang.String getTypeDestinataire () {
		return HibernateUtilDb.convertObject(typeDestinataire);
	}

	/**
	 * Set the value related to the column: type_destinataire
	 * @param typeDestinataire the type_destinataire value
	 */
	public void setTypeDestinataire (java.lang.String typeDestinataire) {
		this.typeDestinataire = typeDestinataire;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeRegime)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeRegime dicoCodeRegime = (fr.pelneno.hibernate.DicoCodeRegime) obj;
			if (null == this.getId() || null == dicoCodeRegime.getId()) return false;
			else return (this.getId().equals(dicoCodeRegime.getId()));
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
