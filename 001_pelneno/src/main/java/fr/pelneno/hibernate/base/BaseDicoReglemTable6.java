package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Persistent fields and identity rules for the concrete DicoReglemTable6 class. Only id counts for
 * equality; codespecialite is an Integer column.
 */
public abstract class BaseDicoReglemTable6  implements Serializable {

	public static String REF = "DicoReglemTable6";
	/**
	 * The PROP_ strings hold the capitalised property names.
	 */
	public static String PROP_CODESPECIALITE = "Codespecialite";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_ID = "Id";


	// constructors
	public BaseDicoReglemTable6 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable6 (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for the primary key and codeprestation
	 */
	public BaseDicoReglemTable6 (
		java.lang.Integer id,
		java.lang.String codeprestation) {

		this.setId(id);
		this.setCodeprestation(codeprestation);
		// initialize runs once id and codeprestation are set.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash cached yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeprestation;
	private java.lang.Integer codespecialite;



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
		// The new id invalidates the cached hash.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value of the property: codeprestation
	 */
	public java.lang.String getCodeprestation () {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	/**
	 * Set the value of the property: codeprestation
	 * @param codeprestation the codeprestation value
	 */
	public void setCodeprestation (java.lang.String codeprestation) {
		this.codeprestation = codeprestation;
	}



	/**
	 * Return the value of the property: codespecialite
	 */
	public java.lang.Integer getCodespecialite () {
		// The Integer is passed through HibernateUtilDb.convertObject like the text columns.
		return HibernateUtilDb.convertObject(codespecialite);
	}

	/**
	 * Set the value of the property: codespecialite
	 * @param codespecialite the codespecialite value
	 */
	public void setCodespecialite (java.lang.Integer codespecialite) {
		this.codespecialite = codespecialite;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable6)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable6 dicoReglemTable6 = (fr.pelneno.hibernate.DicoReglemTable6) obj;
			// False whenever either id is null; otherwise Integer.equals decides.
			if (null == this.getId() || null == dicoReglemTable6.getId()) return false;
			else return (this.getId().equals(dicoReglemTable6.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is used while there is no id and is not stored.
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 9 the hashed text is the runtime class name plus ":9".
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
