/*
 * Abstract serializable base for a record keyed by a Short id, holding four code strings, an
 * Integer and a text field. Values go in through setters unchanged and come out of the non-id
 * getters via HibernateUtilDb.convertObject. Identity is the id only: equals compares ids, and
 * hashCode builds and caches a value from the runtime class name and the id, reset by setId.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoReglemTable113  implements Serializable {

    public static String REF = "DicoReglemTable113";
    public static String PROP_CODECAISSE = "Codecaisse";
    public static String PROP_CODEGESTION = "Codegestion";
    public static String PROP_CODECENTRE = "Codecentre";
    public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
    public static String PROP_ID = "Id";
    public static String PROP_FEUILLETAT = "Feuilletat";
    public static String PROP_CODEREGIME = "Coderegime";


    // constructors
	public BaseDicoReglemTable113() {
		initialize();
	}

    /**
     * Constructor for primary key
     */
	public BaseDicoReglemTable113(java.lang.Short id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets the id and the four code fields, then runs initialize; feuilletat and donneesoriginales
	 * remain null.
	 */
	public BaseDicoReglemTable113(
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

	protected void initialize() {}



	/**
	 * Cached hash; Integer.MIN_VALUE means not computed, and setId restores that marker.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Short id;

	// fields
	private String coderegime;
	private String codecaisse;
	private String codecentre;
	private String codegestion;
	private Integer feuilletat;
	private String donneesoriginales;

	// Primary key

	public java.lang.Short getId() {
		return id;
	}

	public void setId(java.lang.Short id) {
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

	public Integer getFeuilletat() {
		return HibernateUtilDb.convertObject(feuilletat);
	}

	
	public void setFeuilletat(Integer _feuilletat) {
		this.feuilletat = _feuilletat;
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
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable113)) return false;
		else {
	
            fr.pelneno.hibernate.DicoReglemTable113 dicoReglemTable113 = (fr.pelneno.hibernate.DicoReglemTable113) obj;
			// Any null id gives false, so equality holds only between two objects whose ids are
			// both set and equal.
			if (null == this.getId() || null == dicoReglemTable113.getId()) return false;
			else return (this.getId().equals(dicoReglemTable113.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: the identity hash is returned uncached, so the value changes when an id is
			// assigned later.
			if (null == this.getId()) return super.hashCode();
			else {
				// For a Short id of 3, Short.hashCode gives 3, so the result is the String hash of
				// the runtime class name plus ":3".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString uses the overridden hashCode, so the text reflects the id once it is set.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
