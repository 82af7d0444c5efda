package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable161;

import java.io.Serializable;

/**
 * Base persistent object for DicoReglemTable161.
 * Equality and hash code are based on the id.
 */

public abstract class BaseDicoReglemTable161  implements Serializable {

	public static String REF = "DicoReglemTable161";
	public static String PROP_AGEMAXANNEES = "Agemaxannees";
	public static String PROP_CODESPECIALITE = "Codespecialite";
	public static String PROP_ID = "Id";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
	public static String PROP_AGEMINANNEES = "Ageminannees";


	// constructors
	public BaseDicoReglemTable161 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable161 (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor setting the id and the given fields
	 */
	public BaseDicoReglemTable161 (
		Integer id,
		Integer codespecialite) {

		this.setId(id);
		this.setCodespecialite(codespecialite);
		// Runs last. An override sees id and codespecialite, but it runs before the subclass's own
		// field initializers.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached id-based hash. Integer.MIN_VALUE means not computed, and a real hash of that value is
	 * simply recomputed on each call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private Integer codespecialite;
	/**
	 * The age bounds are held as String, not Integer, and no constructor sets them.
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
		// Drops the cached hash, which was derived from the old id.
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
		if (!(obj instanceof DicoReglemTable161)) return false;
		else {
			DicoReglemTable161 dicoReglemTable161 = (DicoReglemTable161) obj;
			// A null id on either side gives false, so an object without an id is not equal to
			// itself.
			if (null == this.getId() || null == dicoReglemTable161.getId()) return false;
			else return (this.getId().equals(dicoReglemTable161.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// The hash depends only on the runtime class name and id, so the cached value
				// remains valid after serialization.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString uses the overridden hashCode for its hex suffix.
		return super.toString();
	}


}
