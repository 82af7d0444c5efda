package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable42;

import java.io.Serializable;

/**
 * Base class holding the data of a DicoReglemTable42 entry.
 */
public abstract class BaseDicoReglemTable42 implements Serializable {
	//~ static fields -----------------------------------------------------------------
	
	// constants
	public static String REF = "DicoReglemTable42";
	/**
	 * Each PROP_ value is the property name as it appears in its accessors, e.g. "Sanssitpartic"
	 * for getSanssitpartic.
	 */
	public static String PROP_ACS = "Acs";
	public static String PROP_SORTANTCMUC = "Sortantcmuc";
	public static String PROP_FORCAGE_INFOS_REGLEMENTAIRES = "ForcageInfosReglementaires";
	public static String PROP_CODECONTEXTE = "Codecontexte";
	public static String PROP_AMEC = "Amec";
	public static String PROP_CMUC = "Cmuc";
	public static String PROP_AME = "Ame";
	public static String PROP_ID = "Id";
	public static String PROP_SANSSITPARTIC = "Sanssitpartic";
	public static String PROP_CONTEXTE = "Contexte";
	
	
	//~ methods -----------------------------------------------------------------------
	
	public BaseDicoReglemTable42() {
		// An initialize() override runs here, before the subclass's own fields are initialised.
		initialize();
	}
	
	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable42(Integer id) {
		// setId runs before initialize() so the hook can read the id.
		this.setId(id);
		initialize();
	}
	
	/**
	 * Constructor for required fields
	 */
	public BaseDicoReglemTable42(Integer id, Integer codecontexte) {
		// Both required values are set before initialize(), so the hook sees them.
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
	 * Only id drives equals and hashCode; the remaining fields do not.
	 */
	private Integer codecontexte;
	private String contexte;
	private Integer sanssitpartic;
	private Integer cmuc;
	private Integer sortantcmuc;
	private Integer ame;
	private Integer amec;
	private Integer acs;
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
		// Dropping the cached hash forces hashCode() to rebuild it from the new id.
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
	 * Return the value associated with the column: AMEC
	 */
	public Integer getAmec() {
		return HibernateUtilDb.convertObject (amec);
	}
	
	/**
	 * Set the value related to the column: AMEC
	 * @param amec the AMEC value
	 */
	public void setAmec(Integer amec) {
		this.amec = amec;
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
	
	 /**
	 * Return the value associated with the column: FORCAGE_INFOS_REGLEMENTAIRES
	 */
	 public String getForcageInfosReglementaires() {
		// Unlike the same getter on the Table41 entry, this one goes through
		// HibernateUtilDb.convertObject like the other columns.
		return HibernateUtilDb.convertObject(forcageInfosReglementaires);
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
		if (!(obj instanceof DicoReglemTable42)) return false;
		else {
			DicoReglemTable42 dicoReglemTable42 = (DicoReglemTable42) obj;
			// Returns false when either id is null, so two entries without ids never compare
			// equal, even with identical columns.
			if (null == this.getId() || null == dicoReglemTable42.getId()) return false;
			else return (this.getId().equals(dicoReglemTable42.getId()));
		}
	}
	
	public int hashCode() {
		// Integer.MIN_VALUE is the "not computed" marker. A real hash equal to it is only
		// recomputed each time, with the same value.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is returned and not cached, so it differs from the
			// value given after setId.
			if (null == this.getId()) return super.hashCode();
			else {
				// The hashed text is "<runtime class name>:<id hash>"; id 3 gives the class name
				// followed by ":3".
				String hashStr = new StringBuilder(this.getClass().getName()).append(":").append(this.getId().hashCode()).toString();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Object.toString embeds hashCode() in hex, so the output reflects the id-based hash when an
	 * id exists.
	 */
	public String toString() {
		//		Ce appel a super.toString() n'affiche que la classe et le hashCode
		//		Sans rien d'autre
		return super.toString();
	}
	
}
