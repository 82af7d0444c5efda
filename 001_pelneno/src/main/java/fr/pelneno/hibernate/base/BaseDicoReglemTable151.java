package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable151;

import java.io.Serializable;

/**
 * Base persistent object for DicoReglemTable151.
 * Equality and hash code are based on the id.
 */

public abstract class BaseDicoReglemTable151  implements Serializable {

	public static String REF = "DicoReglemTable151";
	public static String PROP_CODESPECIALITE = "Codespecialite";
	public static String PROP_ID = "Id";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";


	// constructors
	public BaseDicoReglemTable151 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable151 (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor setting the id and the given fields
	 */
	public BaseDicoReglemTable151 (
		Integer id,
		Integer codespecialite) {

		this.setId(id);
		this.setCodespecialite(codespecialite);
		// Runs after the fields are assigned. An override also runs before the subclass's own
		// field initializers.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed. A real hash equal to it is just
	 * recomputed on each call, with the same result.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private Integer codespecialite;
	private java.lang.String donneesoriginales;



	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the codespecialite value
	 */
	public Integer getCodespecialite () {
		return HibernateUtilDb.convertObject(codespecialite);
	}

	/**
	 * Set the codespecialite value
	 * @param codespecialite the codespecialite value
	 */
	public void setCodespecialite (Integer codespecialite) {
		this.codespecialite = codespecialite;
	}



	/**
	 * Return the donneesoriginales value
	 */
	public java.lang.String getDonneesoriginales () {
		return HibernateUtilDb.convertObject(donneesoriginales);
	}

	/**
	 * Set the donneesoriginales value
	 * @param donneesoriginales the donneesoriginales value
	 */
	public void setDonneesoriginales (java.lang.String donneesoriginales) {
		this.donneesoriginales = donneesoriginales;
	}





	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoReglemTable151)) return false;
		else {
			DicoReglemTable151 dicoReglemTable151 = (DicoReglemTable151) obj;
			if (null == this.getId() || null == dicoReglemTable151.getId()) return false;
			else return (this.getId().equals(dicoReglemTable151.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and not cached, so the value changes
			// once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString calls the overridden hashCode, so once an id is set the suffix is the
		// id-based hash in hex.
		return super.toString();
	}


}
