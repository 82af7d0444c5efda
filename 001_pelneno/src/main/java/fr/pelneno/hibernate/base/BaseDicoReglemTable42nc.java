package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable42nc;

import java.io.Serializable;

/**
 * Base class holding the data of a DicoReglemTable42nc entry.
 */
public abstract class BaseDicoReglemTable42nc implements Serializable {
	//~ static fields -----------------------------------------------------------------
	
	// constants
	public static String REF = "DicoReglemTable42nc";
	/**
	 * Each PROP_ value is the property name as it appears in its accessors, e.g. "Dateapplication"
	 * for getDateapplication.
	 */
	public static String PROP_ACS = "Acs";
	public static String PROP_SORTANTCMUC = "Sortantcmuc";
	public static String PROP_CODECONTEXTE = "Codecontexte";
	public static String PROP_DATEAPPLICATION = "Dateapplication";
	public static String PROP_CMUC = "Cmuc";
	public static String PROP_AME = "Ame";
	public static String PROP_ID = "Id";
	public static String PROP_SANSSITPARTIC = "Sanssitpartic";
	public static String PROP_CONTEXTE = "Contexte";
	
	
	//~ methods -----------------------------------------------------------------------
	
	public BaseDicoReglemTable42nc() {
		// Every constructor ends with initialize(); an override runs before the subclass's fields
		// are initialised.
		initialize();
	}
	
	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable42nc(Integer id) {
		// The id comes first so an initialize() override already has it.
		this.setId(id);
		initialize();
	}
	
	/**
	 * Constructor for required fields
	 */
	public BaseDicoReglemTable42nc(Integer id, Integer codecontexte) {
		// id and codecontexte are both set before the hook runs.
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
	 * Only id takes part in equals and hashCode; dateapplication and the other columns do not.
	 */
	private String dateapplication;
	private Integer codecontexte;
	private String contexte;
	private Integer sanssitpartic;
	private Integer cmuc;
	private Integer sortantcmuc;
	private Integer ame;
	private Integer acs;
	
	
	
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
		// Invalidates the cached hash; the next hashCode() call derives it from this id.
		this.hashCode = Integer.MIN_VALUE;
	}
	
	
	
	/**
	 * Return the value associated with the column: DATEAPPLICATION
	 */
	public String getDateapplication() {
		return HibernateUtilDb.convertObject (dateapplication);
	}
	
	/**
	 * Set the value related to the column: DATEAPPLICATION
	 * @param dateapplication the DATEAPPLICATION value
	 */
	public void setDateapplication(String dateapplication) {
		this.dateapplication = dateapplication;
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
	 * Return the value associated with the column: SANS_SIT_PARTIC
	 */
	public Integer getSanssitpartic() {
		return HibernateUtilDb.convertObject (sanssitpartic);
	}
	
	/**
	 * Set the value related to the column: SANS_SIT_PARTIC
	 * @param sanssitpartic the SANS_SIT_PARTIC value
	 */
	public void setSanssitpartic(Integer sanssitpartic) {
		this.sanssitpartic = sanssitpartic;
	}
	
	
	
/**
	 * Return the value associated with the column: CMUC
	 */
	public Integer getCmuc() {
		return HibernateUtilDb.convertObject (cmuc);
	}
	
	/**
	 * Set the value related to the column: CMUC
	 * @param cmuc the CMUC value
	 */
	public void setCmuc(Integer cmuc) {
		this.cmuc = cmuc;
	}
	
	
	
	/**
	 * Return the value associated with the column: SORTANTCMUC
	 */
	public Integer getSortantcmuc() {
		return HibernateUtilDb.convertObject (sortantcmuc);
	}
	
	/**
	 * Set the value related to the column: SORTANTCMUC
	 * @param sortantcmuc the SORTANTCMUC value
	 */
	public void setSortantcmuc(Integer sortantcmuc) {
		this.sortantcmuc = sortantcmuc;
	}
	
	
	
	/**
	 * Return the value associated with the column: AME
	 */
	public Integer getAme() {
		return HibernateUtilDb.convertObject (ame);
	}
	
	/**
	 * Set the value related to the column: AME
	 * @param ame the AME value
	 */
	public void setAme(Integer ame) {
		this.ame = ame;
	}
	
	
	
	
	/**
	 * Return the value associated with the column: ACS
	 */
	public Integer getAcs() {
		return HibernateUtilDb.convertObject (acs);
	}
	
	/**
	 * Set the value related to the column: ACS
	 * @param acs the ACS value
	 */
	public void setAcs(Integer acs) {
		this.acs = acs;
	}
	
		

	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (!(obj instanceof DicoReglemTable42nc)) return false;
		else {
			DicoReglemTable42nc dicoReglemTable42nc = (DicoReglemTable42nc) obj;
			// False if either id is null, so entries lacking an id are never equal to one another.
			if (null == this.getId() || null == dicoReglemTable42nc.getId()) return false;
			else return (this.getId().equals(dicoReglemTable42nc.getId()));
		}
	}
	
	public int hashCode() {
		// The cached value is kept only after an id-based hash has been computed;
		// Integer.MIN_VALUE means none yet.
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: the identity hash is returned each time and nothing is stored, so it changes
			// once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 5 the hashed text is the runtime class name plus ":5"; the class name is
				// part of it, so subclasses hash differently for the same id.
				String hashStr = new StringBuilder(this.getClass().getName()).append(":").append(this.getId().hashCode()).toString();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Object.toString shows hashCode() in hex, which tracks the id once one is set.
	 */
	public String toString() {
		//		Ce appel a super.toString() n'affiche que la classe et le hashCode
		//		Sans rien d'autre
		return super.toString();
	}
	
}
