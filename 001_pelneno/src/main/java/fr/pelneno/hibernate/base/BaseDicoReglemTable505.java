package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Persistent fields and identity rules for the concrete DicoReglemTable505 class. Identity rests
 * on id alone; the four text columns play no part in equals or hashCode.
 */
public abstract class BaseDicoReglemTable505  implements Serializable {

	/**
	 * PROP_ values are capitalised property names, such as Codeinterne for the field codeinterne,
	 * matching the getter and setter suffixes.
	 */
	public static String REF = "DicoReglemTable505";
	public static String PROP_CODEINTERNE = "Codeinterne";
	public static String PROP_TAUXALD = "Tauxald";
	public static String PROP_TAUXSTD = "Tauxstd";
	public static String PROP_LIBELLESITUATION = "Libellesituation";
	public static String PROP_ID = "Id";


	// constructors
	public BaseDicoReglemTable505 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable505 (java.lang.Integer id) {
		this.setId(id);
		// initialize runs after the setters, so an override already sees the id in place.
		initialize();
	}

	/**
	 * Constructor for the primary key and codeinterne
	 */
	public BaseDicoReglemTable505 (
		java.lang.Integer id,
		java.lang.String codeinterne) {

		this.setId(id);
		this.setCodeinterne(codeinterne);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeinterne;
	private java.lang.String libellesituation;
	private java.lang.String tauxstd;
	private java.lang.String tauxald;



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
		// Clears the cached hash so the next hashCode call is built from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value of the property: codeinterne
	 */
	public java.lang.String getCodeinterne () {
		// Reads pass through HibernateUtilDb.convertObject, while setters store the argument as
		// given.
		return HibernateUtilDb.convertObject(codeinterne);
	}

	/**
	 * Set the value of the property: codeinterne
	 * @param codeinterne the codeinterne value
	 */
	public void setCodeinterne (java.lang.String codeinterne) {
		this.codeinterne = codeinterne;
	}



	/**
	 * Return the value of the property: libellesituation
	 */
	public java.lang.String getLibellesituation () {
		return HibernateUtilDb.convertObject(libellesituation);
	}

	/**
	 * Set the value of the property: libellesituation
	 * @param libellesituation the libellesituation value
	 */
	public void setLibellesituation (java.lang.String libellesituation) {
		this.libellesituation = libellesituation;
	}



	/**
	 * Return the value of the property: tauxstd
	 */
	public java.lang.String getTauxstd () {
		return HibernateUtilDb.convertObject(tauxstd);
	}

	/**
	 * Set the value of the property: tauxstd
	 * @param tauxstd the tauxstd value
	 */
	public void setTauxstd (java.lang.String tauxstd) {
		this.tauxstd = tauxstd;
	}



	/**
	 * Return the value of the property: tauxald
	 */
	public java.lang.String getTauxald () {
		return HibernateUtilDb.convertObject(tauxald);
	}

	/**
	 * Set the value of the property: tauxald
	 * @param tauxald the tauxald value
	 */
	public void setTauxald (java.lang.String tauxald) {
		this.tauxald = tauxald;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only instances of fr.pelneno.hibernate.DicoReglemTable505 can match; anything else gives
		// false.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable505)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable505 dicoReglemTable505 = (fr.pelneno.hibernate.DicoReglemTable505) obj;
			// A null id on either side gives false, so instances without an id never match.
			if (null == this.getId() || null == dicoReglemTable505.getId()) return false;
			else return (this.getId().equals(dicoReglemTable505.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and nothing is cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 the hashed text is the runtime class name followed by ":42", since
				// Integer.hashCode is the value itself.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		return super.toString();
	}


}
