/*
 * Abstract serializable base for a record keyed by a Short id, holding four code strings, an
 * Integer and a text field. Setters keep values exactly as given, and getters route every non-id
 * field through HibernateUtilDb.convertObject. The id alone drives equals and hashCode; the hash
 * is computed lazily, cached, and cleared whenever setId runs.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoReglemTable112  implements Serializable {

    public static String REF = "DicoReglemTable112";
    public static String PROP_CODECAISSE = "Codecaisse";
    public static String PROP_CODEGESTION = "Codegestion";
    public static String PROP_CODECENTRE = "Codecentre";
    public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
    public static String PROP_FSE_AT = "FseAt";
    public static String PROP_ID = "Id";
    public static String PROP_CODEREGIME = "Coderegime";


    // constructors
	public BaseDicoReglemTable112() {
		initialize();
	}

    /**
     * Constructor for primary key
     */
	public BaseDicoReglemTable112(java.lang.Short id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets the id and the four code fields in order, then calls the initialize hook; fseAt and
	 * donneesoriginales remain null.
	 */
	public BaseDicoReglemTable112(
		java.lang.Short id,
		String coderegime,
		String codecaisse,
		String codecentre,
		String codegestion) {

		this.setId(id);
		this.setCoderegime(coderegime);
		this.setCodecaisse(codecaisse);
		this.setCodecentre(codecentre);
		this.setCodegestion(codegestion);
		initialize();
	}

	/**
	 * Empty hook, called last by each of the three constructors, that a subclass may override for
	 * extra setup.
	 */
	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Short id;

	// fields
	private String coderegime;
	private String codecaisse;
	private String codecentre;
	private String codegestion;
	private Integer fseAt;
	private String donneesoriginales;

	// Primary key

	public java.lang.Short getId() {
		return id;
	}

	public void setId(java.lang.Short id) {
		this.id = id;
		// Clearing the cache keeps hashCode in step with the id; give an object its id before it
		// goes into a hash-based collection, or it may not be found there afterwards.
		this.hashCode = Integer.MIN_VALUE;
	}





	// Fields

	public String getCoderegime() {
		return HibernateUtilDb.convertObject(coderegime);
	}

	
	public void setCoderegime(String _coderegime) {
		this.coderegime = _coderegime;
	}

	public String getCodecaisse() {
		return HibernateUtilDb.convertObject(codecaisse);
	}

	
	public void setCodecaisse(String _codecaisse) {
		this.codecaisse = _codecaisse;
	}

	public String getCodecentre() {
		return HibernateUtilDb.convertObject(codecentre);
	}

	
	public void setCodecentre(String _codecentre) {
		this.codecentre = _codecentre;
	}

	public String getCodegestion() {
		return HibernateUtilDb.convertObject(codegestion);
	}

	
	public void setCodegestion(String _codegestion) {
		this.codegestion = _codegestion;
	}

	public Integer getFseAt() {
		return HibernateUtilDb.convertObject(fseAt);
	}

	
	public void setFseAt(Integer _fseAt) {
		this.fseAt = _fseAt;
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
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable112)) return false;
		else {
	
            // The instanceof check above guarantees this cast succeeds; ids are compared with
            // Short.equals, so 3 and 3 match while a null id on either side gives false.
            fr.pelneno.hibernate.DicoReglemTable112 dicoReglemTable112 = (fr.pelneno.hibernate.DicoReglemTable112) obj;
			if (null == this.getId() || null == dicoReglemTable112.getId()) return false;
			else return (this.getId().equals(dicoReglemTable112.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString calls the overridden hashCode, so once an id is set the text ends with the
	 * id-based hash in hex.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
