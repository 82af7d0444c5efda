package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Persistent fields and identity rules for the concrete DicoReglemTable506 class. Only the id
 * decides equality and the hash.
 */
public abstract class BaseDicoReglemTable506  implements Serializable {

	/**
	 * PROP_ strings use the capitalised property name, not the lower-case field name.
	 */
	public static String REF = "DicoReglemTable506";
	public static String PROP_CODEINTERNE = "Codeinterne";
	public static String PROP_TAUXALD = "Tauxald";
	public static String PROP_TAUXSTD = "Tauxstd";
	public static String PROP_LIBELLESITUATION = "Libellesituation";
	public static String PROP_ID = "Id";


	// constructors
	public BaseDicoReglemTable506 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable506 (java.lang.Integer id) {
		this.setId(id);
		// The hook is called last, so subclass set-up runs with id already assigned.
		initialize();
	}

	/**
	 * Constructor for the primary key and codeinterne
	 */
	public BaseDicoReglemTable506 (
		java.lang.Integer id,
		java.lang.String codeinterne) {

		this.setId(id);
		this.setCodeinterne(codeinterne);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash has been cached yet.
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
		// Changing the id must drop the cached hash, or hash-based collections would keep the old
		// value.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value of the property: codeinterne
	 */
	public java.lang.String getCodeinterne () {
		// Every getter returns the field through HibernateUtilDb.convertObject rather than the raw
		// field.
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
		// Instances of any other type, including other subclasses of this base, are never equal.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable506)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable506 dicoReglemTable506 = (fr.pelneno.hibernate.DicoReglemTable506) obj;
			// Both ids must be non-null before they are compared.
			if (null == this.getId() || null == dicoReglemTable506.getId()) return false;
			else return (this.getId().equals(dicoReglemTable506.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// While id is null the result is the identity hash and stays uncached.
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 7 the hashed text is the runtime class name plus ":7".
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
