package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Persistent fields and identity rules for the concrete DicoReglemTable5b class. Unlike its
 * neighbours, the key is a Short, so ids range from -32768 to 32767.
 */
public abstract class BaseDicoReglemTable5b  implements Serializable {

	/**
	 * PROP_ names are the capitalised property names, such as Donneesoriginales for
	 * donneesoriginales.
	 */
	public static String REF = "DicoReglemTable5b";
	public static String PROP_NATUREPRESTATION = "Natureprestation";
	public static String PROP_MODIFICATEURCCAM = "Modificateurccam";
	public static String PROP_ACTECCAM = "Acteccam";
	public static String PROP_COMPLEMENT = "Complement";
	public static String PROP_ID = "Id";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";


	// constructors
	public BaseDicoReglemTable5b () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable5b (java.lang.Short id) {
		this.setId(id);
		// initialize is invoked after the id is set, so an override can rely on it.
		initialize();
	}

	/**
	 * Constructor for the primary key and natureprestation
	 */
	public BaseDicoReglemTable5b (
		java.lang.Short id,
		java.lang.String natureprestation) {

		this.setId(id);
		this.setNatureprestation(natureprestation);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE flags the hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Short id;

	// fields
	private java.lang.String natureprestation;
	private java.lang.String complement;
	private java.lang.String acteccam;
	private java.lang.String modificateurccam;
	private java.lang.String donneesoriginales;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Short getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Short id) {
		this.id = id;
		// Clearing the cache here keeps the hash tied to the current id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value of the property: natureprestation
	 */
	public java.lang.String getNatureprestation () {
		// Values are read back through HibernateUtilDb.convertObject; the setters store them
		// unchanged.
		return HibernateUtilDb.convertObject(natureprestation);
	}

	/**
	 * Set the value of the property: natureprestation
	 * @param natureprestation the natureprestation value
	 */
	public void setNatureprestation (java.lang.String natureprestation) {
		this.natureprestation = natureprestation;
	}



	/**
	 * Return the value of the property: complement
	 */
	public java.lang.String getComplement () {
		return HibernateUtilDb.convertObject(complement);
	}

	/**
	 * Set the value of the property: complement
	 * @param complement the complement value
	 */
	public void setComplement (java.lang.String complement) {
		this.complement = complement;
	}



	/**
	 * Return the value of the property: acteccam
	 */
	public java.lang.String getActeccam () {
		return HibernateUtilDb.convertObject(acteccam);
	}

	/**
	 * Set the value of the property: acteccam
	 * @param acteccam the acteccam value
	 */
	public void setActeccam (java.lang.String acteccam) {
		this.acteccam = acteccam;
	}



	/**
	 * Return the value of the property: modificateurccam
	 */
	public java.lang.String getModificateurccam () {
		return HibernateUtilDb.convertObject(modificateurccam);
	}

	/**
	 * Set the value of the property: modificateurccam
	 * @param modificateurccam the modificateurccam value
	 */
	public void setModificateurccam (java.lang.String modificateurccam) {
		this.modificateurccam = modificateurccam;
	}



	/**
	 * Return the value of the property: donneesoriginales
	 */
	public java.lang.String getDonneesoriginales () {
		return HibernateUtilDb.convertObject(donneesoriginales);
	}

	/**
	 * Set the value of the property: donneesoriginales
	 * @param donneesoriginales the donneesoriginales value
	 */
	public void setDonneesoriginales (java.lang.String donneesoriginales) {
		this.donneesoriginales = donneesoriginales;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only the concrete subclass qualifies; any other type yields false.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable5b)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable5b dicoReglemTable5b = (fr.pelneno.hibernate.DicoReglemTable5b) obj;
			// Ids are compared with Short.equals, so they match only as Shorts of the same value.
			// Either id null gives false.
			if (null == this.getId() || null == dicoReglemTable5b.getId()) return false;
			else return (this.getId().equals(dicoReglemTable5b.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is used and not cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// Short.hashCode is the numeric value, so id 3 gives the text of the runtime class
				// name followed by ":3".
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
