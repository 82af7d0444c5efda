/*
 * Abstract serializable base for a record keyed by an Integer id, holding one code string and one
 * Integer. Getters return each non-id field through HibernateUtilDb.convertObject while setters
 * store raw values. equals and the lazily cached hashCode depend only on the id.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoReglemTable111  implements Serializable {

    public static String REF = "DicoReglemTable111";
    public static String PROP_CODEREGIME = "Coderegime";
    public static String PROP_RISQUEAT = "Risqueat";
    public static String PROP_ID = "Id";


    // constructors
	public BaseDicoReglemTable111() {
		initialize();
	}

    /**
     * Constructor for primary key
     */
	public BaseDicoReglemTable111(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets the id and coderegime, then calls the initialize hook last; risqueat stays null.
	 */
	public BaseDicoReglemTable111(
		Integer id,
		String coderegime) {

		this.setId(id);
		this.setCoderegime(coderegime);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; setId puts that marker back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String coderegime;
	private Integer risqueat;

	// Primary key

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	// Fields

	public String getCoderegime() {
		return HibernateUtilDb.convertObject(coderegime);
	}

	
	public void setCoderegime(String _coderegime) {
		this.coderegime = _coderegime;
	}

	public Integer getRisqueat() {
		return HibernateUtilDb.convertObject(risqueat);
	}

	
	public void setRisqueat(Integer _risqueat) {
		this.risqueat = _risqueat;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Only instances of fr.pelneno.hibernate.DicoReglemTable111 can match, and only when both
		// ids are non-null and equal.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable111)) return false;
		else {
	
            fr.pelneno.hibernate.DicoReglemTable111 dicoReglemTable111 = (fr.pelneno.hibernate.DicoReglemTable111) obj;
			if (null == this.getId() || null == dicoReglemTable111.getId()) return false;
			else return (this.getId().equals(dicoReglemTable111.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Uses the runtime class name, so for id 7 the cached value is the String hash of
				// that name followed by ":7".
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
