/*
 * Wraps a single string, zoneSujet, with an Integer id in an abstract serializable bean whose
 * concrete subclass is DicoSujetsMessInternet. Constructors set the id, and optionally the
 * subject, before calling initialize. The getter returns the value through
 * HibernateUtilDb.convertObject. Equality and a cached hash are computed from the id only.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoSujetsMessInternet;

import java.io.Serializable;

public abstract class BaseDicoSujetsMessInternet implements Serializable {

	public static String REF = "DicoSujetsMessInternet";
	public static String PROP_ID = "Id";
	public static String PROP_ZONE_SUJET = "ZoneSujet";


	public BaseDicoSujetsMessInternet() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoSujetsMessInternet(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoSujetsMessInternet(
		Integer id,
		java.lang.String zoneSujet) {

		this.setId(id);
		this.setZoneSujet(zoneSujet);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Sentinel-initialized cache for hashCode, reset by setId whenever the id changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String zoneSujet;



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




	public String getZoneSujet () {
		return HibernateUtilDb.convertObject(zoneSujet);
	}

	public void setZoneSujet (String zoneSujet) {
		this.zoneSujet = zoneSujet;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoSujetsMessInternet)) return false;
		else {
			DicoSujetsMessInternet dicoSujetsMessInternet = (DicoSujetsMessInternet)obj;
			if (null == this.getId() || null == dicoSujetsMessInternet.getId()) return false;
			else return (this.getId().equals(dicoSujetsMessInternet.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id yet, Object's identity hash is returned and nothing is cached.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Defers to Object.toString, so the output is the class name and a hex hash and shows
		// neither the id nor the subject.
		return super.toString();
	}


}
