package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable141;

import java.io.Serializable;

/**
 * Base persistent object for DicoReglemTable141.
 * Equality and hash code are based on the id.
 */

public abstract class BaseDicoReglemTable141  implements Serializable {

	public static String REF = "DicoReglemTable141";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_ID = "Id";


	// constructors
	public BaseDicoReglemTable141 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable141 (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor setting the id and the given fields
	 */
	public BaseDicoReglemTable141 (
		Integer id,
		String codeprestation) {

		this.setId(id);
		this.setCodeprestation(codeprestation);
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
	private String codeprestation;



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
		// Clears the cached hash so the next hashCode call uses the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the codeprestation value
	 */
	public String getCodeprestation () {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	/**
	 * Set the codeprestation value
	 * @param codeprestation the codeprestation value
	 */
	public void setCodeprestation (String codeprestation) {
		this.codeprestation = codeprestation;
	}





	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoReglemTable141)) return false;
		else {
			DicoReglemTable141 dicoReglemTable141 = (DicoReglemTable141) obj;
			// Two objects without an id are never equal, not even an instance compared with
			// itself.
			if (null == this.getId() || null == dicoReglemTable141.getId()) return false;
			else return (this.getId().equals(dicoReglemTable141.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For a DicoReglemTable141 with id 7 this hashes
				// "fr.pelneno.hibernate.DicoReglemTable141:7".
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
