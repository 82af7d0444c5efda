package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable41;

import java.io.Serializable;

/**
 * Base class holding the data of a DicoReglemTable41 entry.
 */
public abstract class BaseDicoReglemTable41 implements Serializable {
	//~ static fields -----------------------------------------------------------------
	
	// constants
	public static String REF = "DicoReglemTable41";
	/**
	 * Each PROP_ value is the property name as it appears in its accessors, so "Codecontexte"
	 * pairs with getCodecontexte and setCodecontexte.
	 */
	public static String PROP_FORCAGE_INFOS_REGLEMENTAIRES = "ForcageInfosReglementaires";
	public static String PROP_CODECONTEXTE = "Codecontexte";
	public static String PROP_ADHERENTCAS = "Adherentcas";
	public static String PROP_SPECIALITE = "Specialite";
	public static String PROP_CODECONVENTIONNEL = "Codeconventionnel";
	public static String PROP_ID = "Id";
	public static String PROP_CONTEXTE = "Contexte";
	
	
	//~ methods -----------------------------------------------------------------------
	
	public BaseDicoReglemTable41() {
		// An override of initialize() runs here, before the subclass's own field initialisers, so
		// it must not rely on them.
		initialize();
	}
	
	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable41(Integer id) {
		// The id is set before initialize() so an overriding hook already sees it.
		this.setId(id);
		initialize();
	}
	
	/**
	 * Constructor for required fields
	 */
	public BaseDicoReglemTable41(Integer id, Integer codecontexte) {
		this.setId(id);
		this.setCodecontexte(codecontexte);
		initialize();
	}
	
	protected void initialize() {}		// empty body intended for subclass use
	
	//~ instance fields ---------------------------------------------------------------
	
	private int hashCode = Integer.MIN_VALUE;
	
	// fields
	private Integer id;
	/**
	 * Only id feeds equals and hashCode; none of the column fields below affect them.
	 */
	private Integer codecontexte;
	private String contexte;
	private String codeconventionnel;
	private String adherentcas;
	private String specialite;
	private String forcageInfosReglementaires;
	
	
	
	//~ methods -----------------------------------------------------------------------
	
	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId() {
		return id;
	}
	
	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Integer id) {
		this.id = id;
		// Resetting to the sentinel makes hashCode() recompute from the new id on its next call.
		this.hashCode = Integer.MIN_VALUE;
	}
	
	/**
	 * Return the value associated with the column: CODECONTEXTE
	 */
	public Integer getCodecontexte () {
		return HibernateUtilDb.convertObject (codecontexte);
	}
	
	/**
	 * Set the value related to the column: CODECONTEXTE
	 * @param codecontexte the CODECONTEXTE value
	 */
	public void setCodecontexte (Integer codecontexte) {
		this.codecontexte = codecontexte;
	}
	
	
	
	/**
	 * Return the value associated with the column: CONTEXTE
	 */
	public String getContexte () {
		return HibernateUtilDb.convertObject (contexte);
	}
	
	/**
	 * Set the value related to the column: CONTEXTE
	 * @param contexte the CONTEXTE value
	 */
	public void setContexte (String contexte) {
		this.contexte = contexte;
	}
	
	
	
	/**
	 * Return the value associated with the column: CODECONVENTIONNEL
	 */
	public String getCodeconventionnel() {
		return HibernateUtilDb.convertObject (codeconventionnel);
	}
	
	/**
	 * Set the value related to the column: CODECONVENTIONNEL
	 * @param codeconventionnel the CODECONVENTIONNEL value
	 */
	public void setCodeconventionnel(String codeconventionnel) {
		this.codeconventionnel = codeconventionnel;
	}
	
	/**
	 * Return the value associated with the column: ADHERENTCAS
	 */
	public String getAdherentcas() {
		return HibernateUtilDb.convertObject (adherentcas);
	}
	
	/**
	 * Set the value related to the column: ADHERENTCAS
	 * @param adherentcas the ADHERENTCAS value
	 */
	public void setAdherentcas(String adherentcas) {
		this.adherentcas = adherentcas;
	}
	
	/**
	 * Return the value associated with the column: SPECIALITE
	 */
	public String getSpecialite() {
		return HibernateUtilDb.convertObject (specialite);
	}
	
	/**
	 * Set the value related to the column: SPECIALITE
	 * @param specialite the SPECIALITE value
	 */
	public void setSpecialite(String specialite) {
		this.specialite = specialite;
	}
	
	/**
	 * Return the value associated with the column: FORCAGE_INFOS_REGLEMENTAIRES
	 */
	public String getForcageInfosReglementaires() {
		// Unlike the other column getters here, this one returns the field as stored, without
		// going through HibernateUtilDb.convertObject.
		return forcageInfosReglementaires;
	}

	/**
	 * Set the value related to the column: FORCAGE_INFOS_REGLEMENTAIRES
	 * @param forcageInfosReglementaires the FORCAGE_INFOS_REGLEMENTAIRES value
	 */
	public void setForcageInfosReglementaires(String forcageInfosReglementaires) {
		this.forcageInfosReglementaires = forcageInfosReglementaires;
	}
	
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (!(obj instanceof DicoReglemTable41)) return false;
		else {
			DicoReglemTable41 dicoReglemTable41 = (DicoReglemTable41) obj;
			// If either side has a null id the result is false, so entries without an id never
			// compare equal, whatever their column values.
			if (null == this.getId() || null == dicoReglemTable41.getId()) return false;
			else return (this.getId().equals(dicoReglemTable41.getId()));
		}
	}
	
	public int hashCode() {
		// Integer.MIN_VALUE marks "not computed". A string hash that happens to equal it is simply
		// recomputed on each call, with the same result.
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and nothing is cached, so the value
			// changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Hashes the text "<runtime class name>:<id hash>"; for id 7 the text ends in
				// ":7", since Integer.hashCode of 7 is 7.
				String hashStr = new StringBuilder(this.getClass().getName()).append(":").append(this.getId().hashCode()).toString();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Object.toString prints the class name, "@" and hashCode() in hex, so once an id is set the
	 * text follows the id-based hash.
	 */
	public String toString() {
		//		Ce appel a super.toString() n'affiche que la classe et le hashCode
		//		Sans rien d'autre
		return super.toString();
	}
	
}
