package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable17;

import java.io.Serializable;

/**
 * Base persistent object for DicoReglemTable17.
 * Equality and hash code are based on the id.
 */

public abstract class BaseDicoReglemTable17  implements Serializable {

	public static String REF = "DicoReglemTable17";
	public static String PROP_SITUATIONPARCOURS = "Situationparcours";
	public static String PROP_MAJORATIONMCC = "Majorationmcc";
	public static String PROP_ID = "Id";
	public static String PROP_MAJORATIONMCS = "Majorationmcs";
	public static String PROP_MAJORATIONMCG = "Majorationmcg";
	public static String PROP_SPECIALITE = "Specialite";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";


	// constructors
	public BaseDicoReglemTable17 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable17 (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor setting the id and the given fields
	 */
	public BaseDicoReglemTable17 (
		Integer id,
		String situationparcours,
		Integer specialite) {

		this.setId(id);
		this.setSituationparcours(situationparcours);
		this.setSpecialite(specialite);
		// Runs after id, situationparcours and specialite are set. The three majorations and
		// donneesoriginales remain null at this point.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Caches the hash derived from class name and id, and Integer.MIN_VALUE means not computed.
	 * The field is serialized with the object and stays valid, since it depends only on those two
	 * values.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String situationparcours;
	private Integer specialite;
	/**
	 * The majoration fields are not set by any constructor and stay null until their setters run.
	 */
	private Integer majorationmcc;
	private Integer majorationmcs;
	private Integer majorationmcg;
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
		// Clears the cache so the hash follows the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the situationparcours value
	 */
	public String getSituationparcours () {
		return HibernateUtilDb.convertObject(situationparcours);
	}

	/**
	 * Set the situationparcours value
	 * @param situationparcours the situationparcours value
	 */
	public void setSituationparcours (String situationparcours) {
		this.situationparcours = situationparcours;
	}



	/**
	 * Return the specialite value
	 */
	public Integer getSpecialite () {
		return HibernateUtilDb.convertObject(specialite);
	}

	/**
	 * Set the specialite value
	 * @param specialite the specialite value
	 */
	public void setSpecialite (Integer specialite) {
		this.specialite = specialite;
	}



	/**
	 * Return the majorationmcc value
	 */
	public Integer getMajorationmcc () {
		return HibernateUtilDb.convertObject(majorationmcc);
	}

	/**
	 * Set the majorationmcc value
	 * @param majorationmcc the majorationmcc value
	 */
	public void setMajorationmcc (Integer majorationmcc) {
		this.majorationmcc = majorationmcc;
	}



	/**
	 * Return the majorationmcs value
	 */
	public Integer getMajorationmcs () {
		return HibernateUtilDb.convertObject(majorationmcs);
	}

	/**
	 * Set the majorationmcs value
	 * @param majorationmcs the majorationmcs value
	 */
	public void setMajorationmcs (Integer majorationmcs) {
		this.majorationmcs = majorationmcs;
	}



	/**
	 * Return the majorationmcg value
	 */
	public Integer getMajorationmcg () {
		return HibernateUtilDb.convertObject(majorationmcg);
	}

	/**
	 * Set the majorationmcg value
	 * @param majorationmcg the majorationmcg value
	 */
	public void setMajorationmcg (Integer majorationmcg) {
		this.majorationmcg = majorationmcg;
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
		if (!(obj instanceof DicoReglemTable17)) return false;
		else {
			DicoReglemTable17 dicoReglemTable17 = (DicoReglemTable17) obj;
			// No id on either side means not equal, even for the same instance.
			if (null == this.getId() || null == dicoReglemTable17.getId()) return false;
			else return (this.getId().equals(dicoReglemTable17.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With a null id the identity hash is returned and nothing is cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// For a DicoReglemTable17 with id 5 this hashes
				// "fr.pelneno.hibernate.DicoReglemTable17:5". Integer.hashCode is the int value
				// itself.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString calls the overridden hashCode, so the suffix becomes the id-based hash
		// in hex once an id is set.
		return super.toString();
	}


}
