package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.CcamTb02;

import java.io.Serializable;

/**
 * Abstract base for CcamTb02; equality and hashing depend only on id, not on the association code
 * or dates.
 */
public abstract class BaseCcamTb02
	implements Serializable {

	public BaseCcamTb02() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCcamTb02(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseCcamTb02(
		Integer id,
		Integer codeassociation,
		String codegrilletarifaire,
		String datedebut) {

		// The required fields are set before initialize, so an overriding hook sees them.
		this.setId(id);
		this.setCodeassociation(codeassociation);
		this.setCodegrilletarifaire(codegrilletarifaire);
		this.setDatedebut(datedebut);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private Integer codeassociation;
	private String codegrilletarifaire;
	private String datedebut;
	private String datefin;
	/**
	 * Boxed Double, so a missing coefficient stays null rather than 0.0.
	 */
	private Double coefficient;

	public static String REF = "CcamTb02";
	public static String PROP_CODEASSOCIATION = "Codeassociation";
	public static String PROP_DATEFIN = "Datefin";
	public static String PROP_COEFFICIENT = "Coefficient";
	public static String PROP_CODEGRILLETARIFAIRE = "Codegrilletarifaire";
	public static String PROP_ID = "Id";
	public static String PROP_DATEDEBUT = "Datedebut";

	// primary key
	public Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(Integer id) {
		this.id = id;
		// Changing the id clears the cached hash.
		this.hashCode = Integer.MIN_VALUE;
	}

	// fields

	/**
	 * Return the value associated with the column: codeassociation
	 */
	public Integer getCodeassociation () {
		return HibernateUtilDb.convertObject(codeassociation);
	}

	/**
	 * Set the value related to the column: codeassociation
	 * @param codeassociation the codeassociation value
	 */
	public void setCodeassociation (Integer codeassociation) {
		this.codeassociation = codeassociation;
	}


	/**
	 * Return the value associated with the column: codegrilletarifaire
	 */
	public String getCodegrilletarifaire () {
		return HibernateUtilDb.convertObject(codegrilletarifaire);
	}

	/**
	 * Set the value related to the column: codegrilletarifaire
	 * @param codegrilletarifaire the codegrilletarifaire value
	 */
	public void setCodegrilletarifaire (String codegrilletarifaire) {
		this.codegrilletarifaire = codegrilletarifaire;
	}


	/**
	 * Return the value associated with the column: datedebut
	 */
	public String getDatedebut () {
		return HibernateUtilDb.convertObject(datedebut);
	}

	/**
	 * Set the value related to the column: datedebut
	 * @param datedebut the datedebut value
	 */
	public void setDatedebut (String datedebut) {
		this.datedebut = datedebut;
	}


	/**
	 * Return the value associated with the column: datefin
	 */
	public String getDatefin () {
		return HibernateUtilDb.convertObject(datefin);
	}

	/**
	 * Set the value related to the column: datefin
	 * @param datefin the datefin value
	 */
	public void setDatefin (String datefin) {
		this.datefin = datefin;
	}


	/**
	 * Return the value associated with the column: coefficient
	 */
	public Double getCoefficient () {
		return HibernateUtilDb.convertObject(coefficient);
	}

	/**
	 * Set the value related to the column: coefficient
	 * @param coefficient the coefficient value
	 */
	public void setCoefficient (Double coefficient) {
		this.coefficient = coefficient;
	}


	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Any subclass instance of CcamTb02 with the same id is equal.
		if (!(obj instanceof CcamTb02)) return false;
		else {
			CcamTb02 ccamTb02 = (CcamTb02) obj;
			// An object without an id equals nothing, not even itself.
			if (null == this.getId() || null == ccamTb02.getId()) return false;
			else return (this.getId().equals(ccamTb02.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned uncached, so the hash changes once an id
			// is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 5 hashes "fr.pelneno.hibernate.CcamTb02:5".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString embeds hashCode(), so it shows the id-based hash once an id exists.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
