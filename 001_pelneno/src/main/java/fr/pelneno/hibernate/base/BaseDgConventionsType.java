/*
 * Abstract persisted record holding a Long id, a code and a libelle, with the same accessor,
 * equality and id-based hashing scheme as the other base entities; getters pass values through
 * HibernateUtilDb.convertObject.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgConventionsType;

import java.io.Serializable;

public abstract class BaseDgConventionsType  implements Serializable {

	public static String REF = "DgConventionsType";
	public static String PROP_ID = "Id";
	public static String PROP_CODE = "Code";
	public static String PROP_LIBELLE = "Libelle";


	// constructors
	public BaseDgConventionsType () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgConventionsType (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDgConventionsType (
		Long id,
		String code) {

		// libelle is not a parameter and stays null; code is stored as given, with no check.
		this.setId(id);
		this.setCode(code);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private String code;
	private String libelle;



	/**
	 * Return the unique identifier of this class
	 */
	public Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Long id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getCode () {
		return HibernateUtilDb.convertObject(code);
	}

	public void setCode (String code) {
		this.code = code;
	}




	public String getLibelle () {
		return HibernateUtilDb.convertObject(libelle);
	}

	public void setLibelle (String libelle) {
		this.libelle = libelle;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		else if (!(obj instanceof DgConventionsType)) return false;
		else {
			DgConventionsType dgConventionsType = (DgConventionsType) obj;
			// Equality needs both ids set; the code and libelle values play no part.
			if ((null == this.getId()) || (null == dgConventionsType.getId())) return false;
			else return (this.getId().equals(dgConventionsType.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Long.hashCode xors the high and low 32 bits, so ids 0, -1 and 4294967297 all
				// produce the suffix ':0' and the same hash, while equals still tells them apart.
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
