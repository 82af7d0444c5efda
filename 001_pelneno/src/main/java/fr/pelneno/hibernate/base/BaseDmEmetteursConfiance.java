/*
 * Abstract Serializable base for the DmEmetteursConfiance entity: a Long id, an Integer
 * identifiantmedecin, and two strings, nomemetteurconfiance and adresseelectronique. The
 * required-fields constructor takes only the id and identifiantmedecin, so both strings start
 * null. Getters other than getId read through HibernateUtilDb.convertObject, and equals and the
 * cached hashCode depend on the id only.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmEmetteursConfiance  implements Serializable {

	public static String REF = "DmEmetteursConfiance";
	public static String PROP_NOMEMETTEURCONFIANCE = "Nomemetteurconfiance";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ID = "Id";
	public static String PROP_ADRESSEELECTRONIQUE = "Adresseelectronique";


	// constructors
	public BaseDmEmetteursConfiance () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmEmetteursConfiance (java.lang.Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmEmetteursConfiance (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin) {

		// Both setters run before initialize(), so an overriding hook already sees the id and
		// identifiantmedecin.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Int cache of the id-based hash; Integer.MIN_VALUE marks it empty, and setId restores that
	 * mark.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Integer identifiantmedecin;
	private java.lang.String nomemetteurconfiance;
	private java.lang.String adresseelectronique;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Long id) {
		this.id = id;
		// Dropping the cached hash here keeps hashCode in step with the current id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Integer getIdentifiantmedecin () {
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin (java.lang.Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}




	public java.lang.String getNomemetteurconfiance () {
		return HibernateUtilDb.convertObject(nomemetteurconfiance);
	}

	public void setNomemetteurconfiance (java.lang.String nomemetteurconfiance) {
		this.nomemetteurconfiance = nomemetteurconfiance;
	}




	public java.lang.String getAdresseelectronique () {
		return HibernateUtilDb.convertObject(adresseelectronique);
	}

	public void setAdresseelectronique (java.lang.String adresseelectronique) {
		this.adresseelectronique = adresseelectronique;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only fr.pelneno.hibernate.DmEmetteursConfiance instances can be equal; null and other
		// types return false.
		if (!(obj instanceof fr.pelneno.hibernate.DmEmetteursConfiance)) return false;
		else {
			fr.pelneno.hibernate.DmEmetteursConfiance dmEmetteursConfiance = (fr.pelneno.hibernate.DmEmetteursConfiance) obj;
			if (null == this.getId() || null == dmEmetteursConfiance.getId()) return false;
			else return (this.getId().equals(dmEmetteursConfiance.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Id 11 yields "fr.pelneno.hibernate.DmEmetteursConfiance:11" for a direct
				// instance, and the String hash of that text is stored for later calls.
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
