package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgFormulesNonSts;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DG_FORMULES_NON_STS table.
 */
public abstract class BaseDgFormulesNonSts  implements Serializable {

	/**
	 * Property names matching the accessors without their get/set prefix, e.g. "Coderegle" for
	 * getCoderegle.
	 */
	public static String REF = "DgFormulesNonSts";
	public static String PROP_SEUIL = "Seuil";
	public static String PROP_FRANCHISE = "Franchise";
	public static String PROP_OPERATEUR = "Operateur";
	public static String PROP_OPERANDE1 = "Operande1";
	public static String PROP_LIBELLE_REGLE = "LibelleRegle";
	public static String PROP_OPERANDE2 = "Operande2";
	public static String PROP_MULTIPLICATEUR = "Multiplicateur";
	public static String PROP_CODEREGLE = "Coderegle";
	public static String PROP_ID = "Id";
	public static String PROP_PLAFOND = "Plafond";
	public static String PROP_FORFAIT = "Forfait";


	// constructors
	public BaseDgFormulesNonSts () {
		// initialize() runs after the constructor's setters, so an overriding hook sees them.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgFormulesNonSts (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDgFormulesNonSts (
		Long id,
		Integer coderegle) {

		// The id is set first; setId also clears the cached hash.
		this.setId(id);
		this.setCoderegle(coderegle);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; setId puts it back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer coderegle;
	private String libelleRegle;
	private Double multiplicateur;
	private String operande1;
	private String operateur;
	private String operande2;
	private Double plafond;
	private Double seuil;
	private Double forfait;
	private Double franchise;



	/**
	 * Return the unique identifier of this class
	 */
	public Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Long id) {
		this.id = id;
		// Reset so the next hashCode() reflects the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: CODEREGLE
	 */
	public Integer getCoderegle () {
		return HibernateUtilDb.convertObject(coderegle);
	}

	/**
	 * Set the value related to the column: CODEREGLE
	 * @param coderegle the CODEREGLE value
	 */
	public void setCoderegle (Integer coderegle) {
		this.coderegle = coderegle;
	}



	/**
	 * Return the value associated with the column: LIBELLE_REGLE
	 */
	public String getLibelleRegle () {
		return HibernateUtilDb.convertObject(libelleRegle);
	}

	/**
	 * Set the value related to the column: LIBELLE_REGLE
	 * @param libelleRegle the LIBELLE_REGLE value
	 */
	public void setLibelleRegle (String libelleRegle) {
		this.libelleRegle = libelleRegle;
	}



	/**
	 * Return the value associated with the column: MULTIPLICATEUR
	 */
	public Double getMultiplicateur () {
		// Numeric columns are boxed Double, so null stays distinct from 0.0 in every one of them.
		return HibernateUtilDb.convertObject(multiplicateur);
	}

	/**
	 * Set the value related to the column: MULTIPLICATEUR
	 * @param multiplicateur the MULTIPLICATEUR value
	 */
	public void setMultiplicateur (Double multiplicateur) {
		this.multiplicateur = multiplicateur;
	}



	/**
	 * Return the value associated with the column: OPERANDE1
	 */
	public String getOperande1 () {
		return HibernateUtilDb.convertObject(operande1);
	}

	/**
	 * Set the value related to the column: OPERANDE1
	 * @param operande1 the OPERANDE1 value
	 */
	public void setOperande1 (String operande1) {
		this.operande1 = operande1;
	}



	/**
	 * Return the value associated with the column: OPERATEUR
	 */
	public String getOperateur () {
		return HibernateUtilDb.convertObject(operateur);
	}

	/**
	 * Set the value related to the column: OPERATEUR
	 * @param operateur the OPERATEUR value
	 */
	public void setOperateur (String operateur) {
		this.operateur = operateur;
	}



	/**
	 * Return the value associated with the column: OPERANDE2
	 */
	public String getOperande2 () {
		return HibernateUtilDb.convertObject(operande2);
	}

	/**
	 * Set the value related to the column: OPERANDE2
	 * @param operande2 the OPERANDE2 value
	 */
	public void setOperande2 (String operande2) {
		this.operande2 = operande2;
	}



	/**
	 * Return the value associated with the column: PLAFOND
	 */
	public Double getPlafond () {
		return HibernateUtilDb.convertObject(plafond);
	}

	/**
	 * Set the value related to the column: PLAFOND
	 * @param plafond the PLAFOND value
	 */
	public void setPlafond (Double plafond) {
		this.plafond = plafond;
	}



	/**
	 * Return the value associated with the column: SEUIL
	 */
	public Double getSeuil () {
		return HibernateUtilDb.convertObject(seuil);
	}

	/**
	 * Set the value related to the column: SEUIL
	 * @param seuil the SEUIL value
	 */
	public void setSeuil (Double seuil) {
		this.seuil = seuil;
	}



	/**
	 * Return the value associated with the column: FORFAIT
	 */
	public Double getForfait () {
		return HibernateUtilDb.convertObject(forfait);
	}

	/**
	 * Set the value related to the column: FORFAIT
	 * @param forfait the FORFAIT value
	 */
	public void setForfait (Double forfait) {
		this.forfait = forfait;
	}



	/**
	 * Return the value associated with the column: FRANCHISE
	 */
	public Double getFranchise () {
		return HibernateUtilDb.convertObject(franchise);
	}

	/**
	 * Set the value related to the column: FRANCHISE
	 * @param franchise the FRANCHISE value
	 */
	public void setFranchise (Double franchise) {
		this.franchise = franchise;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only the id is compared. The rule text and the numeric fields play no part.
		if (!(obj instanceof DgFormulesNonSts)) return false;
		else {
			DgFormulesNonSts dgFormulesNonSts = (DgFormulesNonSts) obj;
			// A null id on either side yields false, so unsaved rules never match.
			if (null == this.getId() || null == dgFormulesNonSts.getId()) return false;
			else return (this.getId().equals(dgFormulesNonSts.getId()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: identity hash, not cached, and it changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 12L gives "<runtime class name>:12", because Long.hashCode folds the
				// high 32 bits into the low ones and leaves 12 unchanged.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString () {
		// Prints the class name with the hex of hashCode(), which is id-based once an id exists.
		return super.toString();
	}


}
