package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable152;

import java.io.Serializable;

/**
 * Base persistent object for DicoReglemTable152.
 * Equality and hash code are based on the id.
 */

public abstract class BaseDicoReglemTable152  implements Serializable {

	public static String REF = "DicoReglemTable152";
	public static String PROP_CODECENTRE = "Codecentre";
	public static String PROP_AGEMAXANNEES = "Agemaxannees";
	public static String PROP_CODECAISSE = "Codecaisse";
	public static String PROP_TOPAME = "Topame";
	public static String PROP_CODEREGIME = "Coderegime";
	public static String PROP_NIR = "Nir";
	public static String PROP_ID = "Id";
	public static String PROP_CONTEXTE = "Contexte";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
	public static String PROP_AGEMINANNEES = "Ageminannees";


	// constructors
	public BaseDicoReglemTable152 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable152 (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor setting the id and the given fields
	 */
	public BaseDicoReglemTable152 (
		Integer id,
		String coderegime,
		String codecaisse,
		String codecentre,
		String nir) {

		this.setId(id);
		this.setCoderegime(coderegime);
		this.setCodecaisse(codecaisse);
		this.setCodecentre(codecentre);
		this.setNir(nir);
		// Runs last, so an override sees the id and the four codes already set. It also runs
		// before the subclass's own field initializers.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Caches the id-based hash; Integer.MIN_VALUE means not yet computed. It is not transient, so
	 * it is serialized with the object, and it stays valid because it depends only on class name
	 * and id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String coderegime;
	private String codecaisse;
	private String codecentre;
	private String nir;
	/**
	 * Topame, the age bounds, contexte and donneesoriginales are not set by any constructor and
	 * stay null until their setters are called.
	 */
	private Integer topame;
	private Integer ageminannees;
	private Integer agemaxannees;
	private String contexte;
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
		// Resets the cache so hashCode follows the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the coderegime value
	 */
	public String getCoderegime () {
		return HibernateUtilDb.convertObject(coderegime);
	}

	/**
	 * Set the coderegime value
	 * @param coderegime the coderegime value
	 */
	public void setCoderegime (String coderegime) {
		this.coderegime = coderegime;
	}



	/**
	 * Return the codecaisse value
	 */
	public String getCodecaisse () {
		return HibernateUtilDb.convertObject(codecaisse);
	}

	/**
	 * Set the codecaisse value
	 * @param codecaisse the codecaisse value
	 */
	public void setCodecaisse (String codecaisse) {
		this.codecaisse = codecaisse;
	}



	/**
	 * Return the codecentre value
	 */
	public String getCodecentre () {
		return HibernateUtilDb.convertObject(codecentre);
	}

	/**
	 * Set the codecentre value
	 * @param codecentre the codecentre value
	 */
	public void setCodecentre (String codecentre) {
		this.codecentre = codecentre;
	}



	/**
	 * Return the nir value
	 */
	public String getNir () {
		return HibernateUtilDb.convertObject(nir);
	}

	/**
	 * Set the nir value
	 * @param nir the nir value
	 */
	public void setNir (String nir) {
		this.nir = nir;
	}



	/**
	 * Return the topame value
	 */
	public Integer getTopame () {
		return HibernateUtilDb.convertObject(topame);
	}

	/**
	 * Set the topame value
	 * @param topame the topame value
	 */
	public void setTopame (Integer topame) {
		this.topame = topame;
	}



	/**
	 * Return the ageminannees value
	 */
	public Integer getAgeminannees () {
		return HibernateUtilDb.convertObject(ageminannees);
	}

	/**
	 * Set the ageminannees value
	 * @param ageminannees the ageminannees value
	 */
	public void setAgeminannees (Integer ageminannees) {
		this.ageminannees = ageminannees;
	}



	/**
	 * Return the agemaxannees value
	 */
	public Integer getAgemaxannees () {
		return HibernateUtilDb.convertObject(agemaxannees);
	}

	/**
	 * Set the agemaxannees value
	 * @param agemaxannees the agemaxannees value
	 */
	public void setAgemaxannees (Integer agemaxannees) {
		this.agemaxannees = agemaxannees;
	}



	/**
	 * Return the contexte value
	 */
	public String getContexte () {
		return HibernateUtilDb.convertObject(contexte);
	}

	/**
	 * Set the contexte value
	 * @param contexte the contexte value
	 */
	public void setContexte (String contexte) {
		this.contexte = contexte;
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
		// Only instances of DicoReglemTable152, including subclasses, can be equal. Objects of
		// another class with the same id are not.
		if (!(obj instanceof DicoReglemTable152)) return false;
		else {
			DicoReglemTable152 dicoReglemTable152 = (DicoReglemTable152) obj;
			// With a null id on either side the result is false, so an object without an id is not
			// even equal to itself.
			if (null == this.getId() || null == dicoReglemTable152.getId()) return false;
			else return (this.getId().equals(dicoReglemTable152.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned without caching, so it changes once an id
			// is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For a DicoReglemTable152 with id 42 this hashes
				// "fr.pelneno.hibernate.DicoReglemTable152:42". Integer.hashCode is the int value
				// itself.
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
