package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable502;

import java.io.Serializable;

/**
 * Base class holding the data of a DicoReglemTable502 entry.
 */
public abstract class BaseDicoReglemTable502 implements Serializable {
	//~ static fields -----------------------------------------------------------------
	
	// constants
	public static String REF = "DicoReglemTable502";
	/**
	 * Each PROP_ value is the property name as it appears in its accessors, e.g.
	 * "Accidentnoncouvert" for getAccidentnoncouvert.
	 */
	public static String PROP_ACCIDENTNONCOUVERT = "Accidentnoncouvert";
	public static String PROP_CODEINTERNE = "Codeinterne";
	public static String PROP_TAUXALD = "Tauxald";
	public static String PROP_TAUXSTD = "Tauxstd";
	public static String PROP_LIBELLESITUATION = "Libellesituation";
	public static String PROP_ID = "Id";
	
	
	//~ methods -----------------------------------------------------------------------
	
	public BaseDicoReglemTable502() {
		// initialize() is invoked from each constructor; an override runs before subclass fields
		// are initialised.
		initialize();
	}
	
	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable502(Integer id) {
		// id is assigned first so the hook can read it.
		this.setId(id);
		initialize();
	}
	
	/**
	 * Constructor for required fields
	 */
	public BaseDicoReglemTable502(Integer id, String codeinterne) {
		// The required codeinterne is in place before initialize() runs.
		this.setId(id);
		this.setCodeinterne(codeinterne);
		initialize();
	}
	
	protected void initialize() {}		// empty body intended for subclass use
	
	//~ instance fields ---------------------------------------------------------------
	
	private int hashCode = Integer.MIN_VALUE;
	
	// fields
	private Integer id;
	private String codeinterne;
	private String libellesituation;
	private String tauxstd;
	private String tauxald;
	/**
	 * This is the only Integer column besides id; like the Strings, it plays no part in equals or
	 * hashCode.
	 */
	private Integer accidentnoncouvert;
	
	
	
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
		// Resets the cache so the next hashCode() uses this id.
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
	


	
	/**
	 * Return the value associated with the column: ACCIDENTNONCOUVERT
	 */
	public Integer getAccidentnoncouvert () {
		return HibernateUtilDb.convertObject (accidentnoncouvert);
	}
	
	/**
	 * Set the value related to the column: ACCIDENTNONCOUVERT
	 * @param accidentnoncouvert the ACCIDENTNONCOUVERT value
	 */
	public void setAccidentnoncouvert (Integer accidentnoncouvert) {
		this.accidentnoncouvert = accidentnoncouvert;
	}
	
	
	
	
	
	

	
	
	
	
	
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (!(obj instanceof DicoReglemTable502)) return false;
		else {
			DicoReglemTable502 dicoReglemTable502 = (DicoReglemTable502) obj;
			// A null id on either side gives false, so entries without ids are never equal.
			if (null == this.getId() || null == dicoReglemTable502.getId()) return false;
			else return (this.getId().equals(dicoReglemTable502.getId()));
		}
	}
	
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: the identity hash is returned and not stored, so it changes once an id
			// arrives.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 4 the hashed text is the runtime class name plus ":4".
				String hashStr = new StringBuilder(this.getClass().getName()).append(":").append(this.getId().hashCode()).toString();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Object.toString embeds hashCode() in hex, following the id when set.
	 */
	public String toString() {
		//		Ce appel a super.toString() n'affiche que la classe et le hashCode
		//		Sans rien d'autre
		return super.toString();
	}
	
}
