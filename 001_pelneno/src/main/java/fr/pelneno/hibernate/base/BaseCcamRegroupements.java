package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.CcamRegroupements;

import java.io.Serializable;

/**
 * Abstract base for CcamRegroupements; equality and hashing depend only on id.
 */
public abstract class BaseCcamRegroupements
	implements Serializable {

	public BaseCcamRegroupements() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCcamRegroupements(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseCcamRegroupements(
		Integer id,
		String code) {

		this.setId(id);
		this.setCode(code);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet cached.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String code;
	private String libelle;

	public static String REF = "CcamRegroupements";
	public static String PROP_ID = "Id";
	public static String PROP_CODE = "Code";
	public static String PROP_LIBELLE = "Libelle";

	// primary key
	public Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(Integer id) {
		this.id = id;
		// Resets the cached hash so it follows the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	// fields

	/**
	 * Return the value associated with the column: code
	 */
	public String getCode () {
		return HibernateUtilDb.convertObject(code);
	}

	/**
	 * Set the value related to the column: code
	 * @param code the code value
	 */
	public void setCode (String code) {
		this.code = code;
	}


	/**
	 * Return the value associated with the column: libelle
	 */
	public String getLibelle () {
		return HibernateUtilDb.convertObject(libelle);
	}

	/**
	 * Set the value related to the column: libelle
	 * @param libelle the libelle value
	 */
	public void setLibelle (String libelle) {
		this.libelle = libelle;
	}


	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof CcamRegroupements)) return false;
		else {
			CcamRegroupements ccamRegroupements = (CcamRegroupements) obj;
			// With a null id on either side the objects are unequal, even to themselves.
			if (null == this.getId() || null == ccamRegroupements.getId()) return false;
			else return (this.getId().equals(ccamRegroupements.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is not cached, so the hash changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 3 gives the hash of "fr.pelneno.hibernate.CcamRegroupements:3".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		return super.toString();
	}


}
