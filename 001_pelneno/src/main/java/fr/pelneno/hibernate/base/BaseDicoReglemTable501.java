package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable501;

import java.io.Serializable;

/**
 * Base class holding the data of a DicoReglemTable501 entry.
 */
public abstract class BaseDicoReglemTable501 implements Serializable {
	//~ static fields -----------------------------------------------------------------
	
	// constants
	public static String REF = "DicoReglemTable501";
	/**
	 * Each PROP_ value is the property name as it appears in its accessors, e.g. "Tauxald" for
	 * getTauxald.
	 */
	public static String PROP_CODEINTERNE = "Codeinterne";
	public static String PROP_TAUXALD = "Tauxald";
	public static String PROP_TAUXSTD = "Tauxstd";
	public static String PROP_LIBELLESITUATION = "Libellesituation";
	public static String PROP_ID = "Id";
	
	
	//~ methods -----------------------------------------------------------------------
	
	public BaseDicoReglemTable501() {
		// An initialize() override runs here, before the subclass's field initialisers.
		initialize();
	}
	
	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable501(Integer id) {
		// The id is set before the hook so an override can use it.
		this.setId(id);
		initialize();
	}
	
	/**
	 * Constructor for required fields
	 */
	public BaseDicoReglemTable501(Integer id, String codeinterne) {
		// codeinterne is the required column here and is set before initialize().
		this.setId(id);
		this.setCodeinterne(codeinterne);
		initialize();
	}
	
	protected void initialize() {}		// empty body intended for subclass use
	
	//~ instance fields ---------------------------------------------------------------
	
	private int hashCode = Integer.MIN_VALUE;
	
	// fields
	private Integer id;
	/**
	 * Only id feeds equals and hashCode; the String columns below do not.
	 */
	private String codeinterne;
	private String libellesituation;
	private String tauxstd;
	private String tauxald;
	
	
	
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
		// Clears the cached hash so it is rebuilt from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}
	
	
	/**
	 * Return the value associated with the column: CODEINTERNE
	 */
	public String getCodeinterne () {
		return HibernateUtilDb.convertObject (codeinterne);
	}
	
	/**
	 * Set the value related to the column: CODEINTERNE
	 * @param codeinterne the CODEINTERNE value
	 */
	public void setCodeinterne (String codeinterne) {
		this.codeinterne = codeinterne;
	}
	
	
	
	
	/**
	 * Return the value associated with the column: LIBELLESITUATION
	 */
	public String getLibellesituation () {
		return HibernateUtilDb.convertObject (libellesituation);
	}
	
	/**
	 * Set the value related to the column: LIBELLESITUATION
	 * @param libellesituation the LIBELLESITUATION value
	 */
	public void setLibellesituation (String libellesituation) {
		this.libellesituation = libellesituation;
	}
	
	
	
	
	/**
	 * Return the value associated with the column: TAUXSTD
	 */
	public String getTauxstd () {
		return HibernateUtilDb.convertObject (tauxstd);
	}
	
	/**
	 * Set the value related to the column: TAUXSTD
	 * @param tauxstd the TAUXSTD value
	 */
	public void setTauxstd (String tauxstd) {
		this.tauxstd = tauxstd;
	}
	

	
	
	
	
	/**
	 * Return the value associated with the column: TAUXALD
	 */
	public String getTauxald () {
		return HibernateUtilDb.convertObject (tauxald);
	}
	
	/**
	 * Set the value related to the column: TAUXALD
	 * @param tauxald the TAUXALD value
	 */
	public void setTauxald (String tauxald) {
		this.tauxald = tauxald;
	}
	

	
	
	
	
	
	
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (!(obj instanceof DicoReglemTable501)) return false;
		else {
			DicoReglemTable501 dicoReglemTable501 = (DicoReglemTable501) obj;
			// Either id null gives false, so entries without ids never compare equal.
			if (null == this.getId() || null == dicoReglemTable501.getId()) return false;
			else return (this.getId().equals(dicoReglemTable501.getId()));
		}
	}
	
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is used, uncached, while id is null; after setId the value becomes
			// id-based.
			if (null == this.getId()) return super.hashCode();
			else {
				// Hashes "<runtime class name>:<id hash>"; id 9 gives the class name followed by
				// ":9".
				String hashStr = new StringBuilder(this.getClass().getName()).append(":").append(this.getId().hashCode()).toString();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Object.toString includes hashCode() in hex, so it follows the id once one is set.
	 */
	public String toString() {
		//		Ce appel a super.toString() n'affiche que la classe et le hashCode
		//		Sans rien d'autre
		return super.toString();
	}
	
}
