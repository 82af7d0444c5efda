/*
 * Abstract serializable base for a record keyed by a Short id, holding a code string and two text
 * fields. Setters keep values as given and the non-id getters pass them through
 * HibernateUtilDb.convertObject. The id alone decides equals and the lazily cached hashCode.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoReglemTable12  implements Serializable {

    public static String REF = "DicoReglemTable12";
    public static String PROP_ACTESASSOCIES = "Actesassocies";
    public static String PROP_CODEPRESTATION = "Codeprestation";
    public static String PROP_ID = "Id";
    public static String PROP_DONNEESORIGINALES = "Donneesoriginales";


    // constructors
	public BaseDicoReglemTable12() {
		initialize();
	}

    /**
     * Constructor for primary key
     */
	public BaseDicoReglemTable12(java.lang.Short id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets the id and codeprestation, then calls initialize; actesassocies and donneesoriginales
	 * stay null.
	 */
	public BaseDicoReglemTable12(
		java.lang.Short id,
		String codeprestation) {

		this.setId(id);
		this.setCodeprestation(codeprestation);
		initialize();
	}

	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Short id;

	// fields
	private String codeprestation;
	private String actesassocies;
	private String donneesoriginales;

	// Primary key

	public java.lang.Short getId() {
		return id;
	}

	public void setId(java.lang.Short id) {
		this.id = id;
		// The not-computed marker makes the next hashCode rebuild the value from the new id
		// instead of returning the old one.
		this.hashCode = Integer.MIN_VALUE;
	}


	// Fields

	public String getCodeprestation() {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	
	public void setCodeprestation(String _codeprestation) {
		this.codeprestation = _codeprestation;
	}

	public String getActesassocies() {
		return HibernateUtilDb.convertObject(actesassocies);
	}

	
	public void setActesassocies(String _actesassocies) {
		this.actesassocies = _actesassocies;
	}

	public String getDonneesoriginales() {
		return HibernateUtilDb.convertObject(donneesoriginales);
	}

	
	public void setDonneesoriginales(String _donneesoriginales) {
		this.donneesoriginales = _donneesoriginales;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable12)) return false;
		else {
	
            fr.pelneno.hibernate.DicoReglemTable12 dicoReglemTable12 = (fr.pelneno.hibernate.DicoReglemTable12) obj;
			// Returns false when either id is null; otherwise the result is Short.equals on the
			// two ids.
			if (null == this.getId() || null == dicoReglemTable12.getId()) return false;
			else return (this.getId().equals(dicoReglemTable12.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An object without an id gets the identity hash, uncached, so its hash differs before
			// and after setId.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString uses the overridden hashCode, so the printed suffix is the id-based hash in
	 * hex once an id exists.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
