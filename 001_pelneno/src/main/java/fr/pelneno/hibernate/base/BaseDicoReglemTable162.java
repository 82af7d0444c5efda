package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable162;

import java.io.Serializable;

/**
 * Base persistent object for DicoReglemTable162.
 * Equality and hash code are based on the id.
 */

public abstract class BaseDicoReglemTable162  implements Serializable {

	public static String REF = "DicoReglemTable162";
	public static String PROP_AGEMAXANNEES = "Agemaxannees";
	public static String PROP_CODESPECIALITE = "Codespecialite";
	public static String PROP_ID = "Id";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
	public static String PROP_AGEMINANNEES = "Ageminannees";


	// constructors
	public BaseDicoReglemTable162 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable162 (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor setting the id and the given fields
	 */
	public BaseDicoReglemTable162 (
		Integer id,
		Integer codespecialite) {

		this.setId(id);
		this.setCodespecialite(codespecialite);
		// Called after id and codespecialite are assigned. An override runs before the subclass's
		// own field initializers.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not computed yet. Any other value is returned as is.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private Integer codespecialite;
	/**
	 * The age bounds are Strings here and stay null until their setters are called.
	 */
	private String ageminannees;
	private String agemaxannees;
	private String donneesoriginales;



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
		// Resetting here keeps hashCode in step with a changed id.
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
	 * Return the ageminannees value
	 */
	public String getAgeminannees () {
		return HibernateUtilDb.convertObject(ageminannees);
	}

	/**
	 * Set the ageminannees value
	 * @param ageminannees the ageminannees value
	 */
	public void setAgeminannees (String ageminannees) {
		this.ageminannees = ageminannees;
	}



	/**
	 * Return the agemaxannees value
	 */
	public String getAgemaxannees () {
		return HibernateUtilDb.convertObject(agemaxannees);
	}

	/**
	 * Set the agemaxannees value
	 * @param agemaxannees the agemaxannees value
	 */
	public void setAgemaxannees (String agemaxannees) {
		this.agemaxannees = agemaxannees;
	}



	/**
	 * Return the donneesoriginales value
	 */
	public String getDonneesoriginales () {
		return HibernateUtilDb.convertObject(donneesoriginales);
	}

	/**
	 * Set the donneesoriginales value
	 * @param donneesoriginales the donneesoriginales value
	 */
	public void setDonneesoriginales (String donneesoriginales) {
		this.donneesoriginales = donneesoriginales;
	}





	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The instanceof check also accepts subclasses of DicoReglemTable162. Objects of other
		// classes are never equal.
		if (!(obj instanceof DicoReglemTable162)) return false;
		else {
			DicoReglemTable162 dicoReglemTable162 = (DicoReglemTable162) obj;
			if (null == this.getId() || null == dicoReglemTable162.getId()) return false;
			else return (this.getId().equals(dicoReglemTable162.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Returns the identity hash without caching it, so the value changes once an id is
			// assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 12 on a DicoReglemTable162 hashes
				// "fr.pelneno.hibernate.DicoReglemTable162:12".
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
