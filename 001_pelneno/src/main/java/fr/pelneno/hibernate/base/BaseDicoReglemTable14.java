/*
 * Abstract serializable base for a record keyed by an Integer id with eleven further String
 * fields. The full constructor takes the id and ten of those fields in a fixed order, leaving
 * donneesoriginales to its setter. Getters return each non-id field through
 * HibernateUtilDb.convertObject, while setters store values unchanged. Equality and hashing depend
 * only on the id, with the hash computed on first use, cached, and cleared by setId.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoReglemTable14  implements Serializable {

    /**
     * REF and the PROP_ strings name the entity and its properties; each PROP_ value is its
     * getter's name without the get prefix, e.g. PROP_TPAMO is "Tpamo" for getTpamo.
     */
    public static String REF = "DicoReglemTable14";
    public static String PROP_CODEJUSTIFEXO = "Codejustifexo";
    public static String PROP_TPAMO = "Tpamo";
    public static String PROP_CODEPRESTATION = "Codeprestation";
    public static String PROP_NATUREASSURANCE = "Natureassurance";
    public static String PROP_SITUATIONPARCOURSSOINS = "Situationparcourssoins";
    public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
    public static String PROP_ID = "Id";
    public static String PROP_SITUATION = "Situation";
    public static String PROP_CODEREGIME = "Coderegime";
    public static String PROP_CAISSEGESTIONNAIRE = "Caissegestionnaire";
    public static String PROP_DIMINUTIONTAUX = "Diminutiontaux";
    public static String PROP_EXISTENCEDECLARATIONMT = "Existencedeclarationmt";


    // constructors
	public BaseDicoReglemTable14() {
		initialize();
	}

    /**
     * Constructor for primary key
     */
	public BaseDicoReglemTable14(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * All ten arguments after the id are Strings, so their order is checked only by position:
	 * swapping two of them still compiles. Every field except donneesoriginales is set, then
	 * initialize runs.
	 */
	public BaseDicoReglemTable14(
		Integer id,
		String natureassurance,
		String coderegime,
		String caissegestionnaire,
		String codeprestation,
		String diminutiontaux,
		String situationparcourssoins,
		String existencedeclarationmt,
		String codejustifexo,
		String situation,
		String tpamo) {

		this.setId(id);
		this.setNatureassurance(natureassurance);
		this.setCoderegime(coderegime);
		this.setCaissegestionnaire(caissegestionnaire);
		this.setCodeprestation(codeprestation);
		this.setDiminutiontaux(diminutiontaux);
		this.setSituationparcourssoins(situationparcourssoins);
		this.setExistencedeclarationmt(existencedeclarationmt);
		this.setCodejustifexo(codejustifexo);
		this.setSituation(situation);
		this.setTpamo(tpamo);
		initialize();
	}

	/**
	 * Empty hook called last by each of the three constructors, so an override runs after the
	 * constructor's setters.
	 */
	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE means the hash has not been computed for the current id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String natureassurance;
	private String coderegime;
	private String caissegestionnaire;
	private String codeprestation;
	private String diminutiontaux;
	private String situationparcourssoins;
	private String existencedeclarationmt;
	private String codejustifexo;
	private String situation;
	private String tpamo;
	private String donneesoriginales;

	// Primary key

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
		// Clearing the cache keeps hashCode tied to the current id; an object already in a
		// hash-based collection may not be found after its id changes.
		this.hashCode = Integer.MIN_VALUE;
	}




	// Fields

	public String getNatureassurance() {
		return HibernateUtilDb.convertObject(natureassurance);
	}

	
	public void setNatureassurance(String _natureassurance) {
		this.natureassurance = _natureassurance;
	}

	public String getCoderegime() {
		return HibernateUtilDb.convertObject(coderegime);
	}

	
	public void setCoderegime(String _coderegime) {
		this.coderegime = _coderegime;
	}

	public String getCaissegestionnaire() {
		return HibernateUtilDb.convertObject(caissegestionnaire);
	}

	
	public void setCaissegestionnaire(String _caissegestionnaire) {
		this.caissegestionnaire = _caissegestionnaire;
	}

	public String getCodeprestation() {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	
	public void setCodeprestation(String _codeprestation) {
		this.codeprestation = _codeprestation;
	}

	public String getDiminutiontaux() {
		return HibernateUtilDb.convertObject(diminutiontaux);
	}

	
	public void setDiminutiontaux(String _diminutiontaux) {
		this.diminutiontaux = _diminutiontaux;
	}

	public String getSituationparcourssoins() {
		return HibernateUtilDb.convertObject(situationparcourssoins);
	}

	
	public void setSituationparcourssoins(String _situationparcourssoins) {
		this.situationparcourssoins = _situationparcourssoins;
	}

	public String getExistencedeclarationmt() {
		return HibernateUtilDb.convertObject(existencedeclarationmt);
	}

	
	public void setExistencedeclarationmt(String _existencedeclarationmt) {
		this.existencedeclarationmt = _existencedeclarationmt;
	}

	public String getCodejustifexo() {
		return HibernateUtilDb.convertObject(codejustifexo);
	}

	
	public void setCodejustifexo(String _codejustifexo) {
		this.codejustifexo = _codejustifexo;
	}

	public String getSituation() {
		return HibernateUtilDb.convertObject(situation);
	}

	
	public void setSituation(String _situation) {
		this.situation = _situation;
	}

	public String getTpamo() {
		return HibernateUtilDb.convertObject(tpamo);
	}

	
	public void setTpamo(String _tpamo) {
		this.tpamo = _tpamo;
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
		// Only instances of fr.pelneno.hibernate.DicoReglemTable14 can be equal; any other type
		// returns false.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable14)) return false;
		else {
	
            fr.pelneno.hibernate.DicoReglemTable14 dicoReglemTable14 = (fr.pelneno.hibernate.DicoReglemTable14) obj;
			// Either id null gives false, so objects without ids, even the same instance, are
			// never equal to anything.
			if (null == this.getId() || null == dicoReglemTable14.getId()) return false;
			else return (this.getId().equals(dicoReglemTable14.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is returned and not cached, so the value changes once
			// an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 the string is the runtime class name plus ":42", and its String hash
				// is cached until setId clears it.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString appends the hex of the overridden hashCode, so output for the same object
	 * differs before and after its id is set.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
