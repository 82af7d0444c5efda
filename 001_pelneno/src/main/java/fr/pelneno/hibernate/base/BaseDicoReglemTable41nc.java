package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable41nc;

import java.io.Serializable;

/**
 * Base class holding the data of a DicoReglemTable41nc entry.
 */
public abstract class BaseDicoReglemTable41nc implements Serializable {
	//~ static fields -----------------------------------------------------------------
	
	// constants
	public static String REF = "DicoReglemTable41nc";
	/**
	 * Each PROP_ value is the property name as it appears in its accessors, e.g. "Codecontexteps"
	 * for getCodecontexteps.
	 */
	public static String PROP_CODEGROUPESPE = "Codegroupespe";
	public static String PROP_CODECONVENTION = "Codeconvention";
	public static String PROP_CODECONTRATTARIFAIRE = "Codecontrattarifaire";
	public static String PROP_CODECONTEXTEPS = "Codecontexteps";
	public static String PROP_DATEEXECUTION = "Dateexecution";
	public static String PROP_ID = "Id";
	
	
	//~ methods -----------------------------------------------------------------------
	
	public BaseDicoReglemTable41nc() {
		// initialize() is called from every constructor; an override runs before the subclass's
		// field initialisers.
		initialize();
	}
	
	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable41nc(Integer id) {
		// The id is assigned first so an initialize() override can read it.
		this.setId(id);
		initialize();
	}
	
	/**
	 * Constructor for required fields
	 */
	public BaseDicoReglemTable41nc(
			Integer id,
			Integer codeconvention,
			Integer codecontrattarifaire,
			Integer codecontexteps
			) {
		
		// All four setters run before initialize(), so the hook sees id and the three required
		// codes already in place.
		this.setId(id);
		this.setCodeconvention(codeconvention);
		this.setCodecontrattarifaire(codecontrattarifaire);
		this.setCodecontexteps(codecontexteps);
		initialize();
	}
	
	protected void initialize() {}		// empty body intended for subclass use
	
	//~ instance fields ---------------------------------------------------------------
	
	private int hashCode = Integer.MIN_VALUE;
	
	// fields
	private Integer id;
	/**
	 * Only id takes part in equals and hashCode; these columns never do.
	 */
	private Integer codeconvention;
	private Integer codecontrattarifaire;
	private String codegroupespe;
	private String dateexecution;
	private Integer codecontexteps;
	
	
	
	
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
		// Clears the cached hash so the next hashCode() call uses the new id.
		this.hashCode = Integer.MIN_VALUE;
	}
	
	/**
	 * Return the value associated with the column: CODECONVENTION
	 */
	public Integer getCodeconvention () {
		return HibernateUtilDb.convertObject (codeconvention);
	}
	
	/**
	 * Set the value related to the column: CODECONVENTION
	 * @param codeconvention the CODECONVENTION value
	 */
	public void setCodeconvention (Integer codeconvention) {
		this.codeconvention = codeconvention;
	}
	
	
	
	/**
	 * Return the value associated with the column: CODECONTRATTARIFAIRE
	 */
	public Integer getCodecontrattarifaire () {
		return HibernateUtilDb.convertObject (codecontrattarifaire);
	}
	
	/**
	 * Set the value related to the column: CODECONTRATTARIFAIRE
	 * @param codecontrattarifaire the CODECONTRATTARIFAIRE value
	 */
	public void setCodecontrattarifaire (Integer codecontrattarifaire) {
		this.codecontrattarifaire = codecontrattarifaire;
	}
	
	
	
	/**
	 * Return the value associated with the column: CODEGROUPESPE
	 */
	public String getCodegroupespe () {
		return HibernateUtilDb.convertObject (codegroupespe);
	}
	
	/**
	 * Set the value related to the column: CODEGROUPESPE
	 * @param codegroupespe the CODEGROUPESPE value
	 */
	public void setCodegroupespe (String codegroupespe) {
		this.codegroupespe = codegroupespe;
	}
	
	
	
	/**
	 * Return the value associated with the column: DATEEXECUTION
	 */
	public String getDateexecution () {
		return HibernateUtilDb.convertObject (dateexecution);
	}
	
	/**
	 * Set the value related to the column: DATEEXECUTION
	 * @param dateexecution the DATEEXECUTION value
	 */
	public void setDateexecution (String dateexecution) {
		this.dateexecution = dateexecution;
	}
	
	
	
	/**
	 * Return the value associated with the column: Codecontexteps
	 */
	public Integer getCodecontexteps () {
		return HibernateUtilDb.convertObject (codecontexteps);
	}
	
	/**
	 * Set the value related to the column: Codecontexteps
	 * @param codecontexteps the Codecontexteps value
	 */
	public void setCodecontexteps (Integer codecontexteps) {
		this.codecontexteps = codecontexteps;
	}
	

	

	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (!(obj instanceof DicoReglemTable41nc)) return false;
		else {
			DicoReglemTable41nc dicoReglemTable41nc = (DicoReglemTable41nc) obj;
			// A null id on either side gives false, so entries without an id are never equal,
			// whatever their columns hold.
			if (null == this.getId() || null == dicoReglemTable41nc.getId()) return false;
			else return (this.getId().equals(dicoReglemTable41nc.getId()));
		}
	}
	
	public int hashCode() {
		// The cache is filled only when an id exists; Integer.MIN_VALUE means "not yet computed".
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: the identity hash is returned uncached, so it changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 12 the hashed text is the runtime class name followed by ":12"; a
				// subclass name gives a different hash for the same id.
				String hashStr = new StringBuilder(this.getClass().getName()).append(":").append(this.getId().hashCode()).toString();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Object.toString uses hashCode(), so the printed hex follows the id once one is set.
	 */
	public String toString() {
		//		Ce appel a super.toString() n'affiche que la classe et le hashCode
		//		Sans rien d'autre
		return super.toString();
	}
	
}
