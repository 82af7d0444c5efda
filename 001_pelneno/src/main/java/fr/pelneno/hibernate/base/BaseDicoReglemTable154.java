package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable154;

import java.io.Serializable;

/**
 * Base persistent object for DicoReglemTable154.
 * Equality and hash code are based on the id.
 */

public abstract class BaseDicoReglemTable154  implements Serializable {

	public static String REF = "DicoReglemTable154";
	public static String PROP_NATURE = "Nature";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
	public static String PROP_ID = "Id";
	public static String PROP_CODEREGIME = "Coderegime";


	// constructors
	public BaseDicoReglemTable154 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable154 (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor setting the id and the given fields
	 */
	public BaseDicoReglemTable154 (
		Integer id,
		Integer nature) {

		this.setId(id);
		this.setNature(nature);
		// Runs after id and nature are set. At this point coderegime and donneesoriginales are
		// still null.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Holds the id-based hash once computed. Integer.MIN_VALUE means not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private Integer nature;
	private String coderegime;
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
		// Forces hashCode to recompute from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the nature value
	 */
	public Integer getNature () {
		return HibernateUtilDb.convertObject(nature);
	}

	/**
	 * Set the nature value
	 * @param nature the nature value
	 */
	public void setNature (Integer nature) {
		this.nature = nature;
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
		// Objects of any other class, even with the same id, are never equal to this one.
		if (!(obj instanceof DicoReglemTable154)) return false;
		else {
			DicoReglemTable154 dicoReglemTable154 = (DicoReglemTable154) obj;
			if (null == this.getId() || null == dicoReglemTable154.getId()) return false;
			else return (this.getId().equals(dicoReglemTable154.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned uncached, so it changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For a DicoReglemTable154 with id 3 this hashes
				// "fr.pelneno.hibernate.DicoReglemTable154:3".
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
