package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.CcamSpecialite;

import java.io.Serializable;

/**
 * Abstract base for CcamSpecialite; only id takes part in equals and hashCode.
 */
public abstract class BaseCcamSpecialite
	implements Serializable {

	public BaseCcamSpecialite() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCcamSpecialite(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseCcamSpecialite(
		Integer id,
		String codeacte,
		Integer codespecialite) {

		// All three required fields are set before the initialize hook runs.
		this.setId(id);
		this.setCodeacte(codeacte);
		this.setCodespecialite(codespecialite);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE means no hash has been cached yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeacte;
	private Integer codespecialite;

	public static String REF = "CcamSpecialite";
	public static String PROP_CODESPECIALITE = "Codespecialite";
	public static String PROP_CODEACTE = "Codeacte";
	public static String PROP_ID = "Id";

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
		// A new id discards the cached hash.
		this.hashCode = Integer.MIN_VALUE;
	}

	// fields

	/**
	 * Return the value associated with the column: codeacte
	 */
	public String getCodeacte () {
		return HibernateUtilDb.convertObject(codeacte);
	}

	/**
	 * Set the value related to the column: codeacte
	 * @param codeacte the codeacte value
	 */
	public void setCodeacte (String codeacte) {
		this.codeacte = codeacte;
	}


	/**
	 * Return the value associated with the column: codespecialite
	 */
	public Integer getCodespecialite () {
		return HibernateUtilDb.convertObject(codespecialite);
	}

	/**
	 * Set the value related to the column: codespecialite
	 * @param codespecialite the codespecialite value
	 */
	public void setCodespecialite (Integer codespecialite) {
		this.codespecialite = codespecialite;
	}


	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof CcamSpecialite)) return false;
		else {
			CcamSpecialite ccamSpecialite = (CcamSpecialite) obj;
			// A null id on either side makes the objects unequal, even an object to itself.
			if (null == this.getId() || null == ccamSpecialite.getId()) return false;
			else return (this.getId().equals(ccamSpecialite.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is used uncached until an id exists, so the hash changes when the
			// id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// The hash is cached until setId runs again.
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
