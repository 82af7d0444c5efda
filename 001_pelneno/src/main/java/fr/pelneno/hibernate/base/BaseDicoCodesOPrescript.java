package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_codes_o_prescript table.
 */

public abstract class BaseDicoCodesOPrescript implements Serializable {

	public static String REF = "DicoCodesOPrescript";
	public static String PROP_CODE = "Code";
	public static String PROP_LIBELLE = "Libelle";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCodesOPrescript () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodesOPrescript (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String code;
	private java.lang.String libelle;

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
	 * Return the value associated with the column: code
	 */
	public java.lang.String getCode () {
		return HibernateUtilDb.convertObject(code);
	}

	/**
	 * Set the value related to the column: code
	 * @param code the code value
	 */
	public void setCode (java.lang.String code) {
		this.code = code;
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

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodesOPrescript)) return false;
		else {
			fr.pelneno.hibernate.DicoCodesOPrescript dicoCodesOPrescript = (fr.pelneno.hibernate.DicoCodesOPrescript) obj;
			if (null == this.getId() || null == dicoCodesOPrescript.getId()) return false;
			else return (this.getId().equals(dicoCodesOPrescript.getId()));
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
