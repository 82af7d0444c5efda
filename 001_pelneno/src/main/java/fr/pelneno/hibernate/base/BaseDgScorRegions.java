package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgScorRegions;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DG_SCOR_REGIONS table.
 */
public abstract class BaseDgScorRegions  implements Serializable {

	/**
	 * Property names matching the accessors without their get/set prefix.
	 */
	public static String REF = "DgScorRegions";
	public static String PROP_ID = "Id";
	public static String PROP_LIBELLE = "Libelle";


	// constructors
	public BaseDgScorRegions () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgScorRegions (String id) {
		// The key here is a String, unlike the numeric ids of the sibling tables.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDgScorRegions (
		String id,
		String libelle) {

		this.setId(id);
		this.setLibelle(libelle);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String id;

	// fields
	private String libelle;



	/**
	 * Return the unique identifier of this class
	 */
	public String getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (String id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: LIBELLE
	 */
	public String getLibelle () {
		return HibernateUtilDb.convertObject(libelle);
	}

	/**
	 * Set the value related to the column: LIBELLE
	 * @param libelle the LIBELLE value
	 */
	public void setLibelle (String libelle) {
		this.libelle = libelle;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DgScorRegions)) return false;
		else {
			DgScorRegions dgScorRegions = (DgScorRegions) obj;
			// String keys compare with String.equals, so matching is case-sensitive.
			if (null == this.getId() || null == dgScorRegions.getId()) return false;
			else return (this.getId().equals(dgScorRegions.getId()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id "AB" contributes "AB".hashCode(), which is 65*31+66 = 2081, giving
				// "<runtime class name>:2081".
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
