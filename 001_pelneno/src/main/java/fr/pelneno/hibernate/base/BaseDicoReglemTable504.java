package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable504;

import java.io.Serializable;

/**
 * Base class holding the data of a DicoReglemTable504 entry.
 */
public abstract class BaseDicoReglemTable504 implements Serializable {
	//~ static fields -----------------------------------------------------------------
	
	// constants
	public static String REF = "DicoReglemTable504";
	/**
	 * Each PROP_ value is the property name as it appears in its accessors, e.g.
	 * "Libellesituation" for getLibellesituation.
	 */
	public static String PROP_CODEINTERNE = "Codeinterne";
	public static String PROP_TAUXALD = "Tauxald";
	public static String PROP_TAUXSTD = "Tauxstd";
	public static String PROP_LIBELLESITUATION = "Libellesituation";
	public static String PROP_ID = "Id";
	
	
	//~ methods -----------------------------------------------------------------------
	
	public BaseDicoReglemTable504() {
		// An initialize() override runs here, before the subclass's own field initialisers.
		initialize();
	}
	
	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable504(Integer id) {
		// The id is set before the hook so an override can rely on it.
		this.setId(id);
		initialize();
	}
	
	/**
	 * Constructor for required fields
	 */
	public BaseDicoReglemTable504(Integer id, String codeinterne) {
		// codeinterne, the required column, is set before initialize().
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
	 * Only id takes part in equals and hashCode; these columns do not.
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
		// Invalidates the cached hash so it is rebuilt from the new id.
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
		if (!(obj instanceof DicoReglemTable504)) return false;
		else {
			DicoReglemTable504 dicoReglemTable504 = (DicoReglemTable504) obj;
			// False when either id is null, so entries without ids never compare equal.
			if (null == this.getId() || null == dicoReglemTable504.getId()) return false;
			else return (this.getId().equals(dicoReglemTable504.getId()));
		}
	}
	
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// While id is null the identity hash is returned uncached; after setId it becomes
			// id-based.
			if (null == this.getId()) return super.hashCode();
			else {
				// Hashes "<runtime class name>:<id hash>"; id 2 gives the class name followed by
				// ":2".
				String hashStr = new StringBuilder(this.getClass().getName()).append(":").append(this.getId().hashCode()).toString();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Object.toString shows hashCode() in hex, so it follows the id once one is set.
	 */
	public String toString() {
		//		Ce appel a super.toString() n'affiche que la classe et le hashCode
		//		Sans rien d'autre
		return super.toString();
	}
	
}
