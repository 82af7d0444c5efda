package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.CcamTb11;

import java.io.Serializable;

/**
 * Abstract base for CcamTb11; equality and hashing depend only on id, not on the modifier code or
 * dates.
 */
public abstract class BaseCcamTb11
	implements Serializable {

	public BaseCcamTb11() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCcamTb11(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseCcamTb11(
		Integer id,
		String codemodificateur,
		String codegrilletarifaire,
		String datedebut) {

		// The required fields are set before initialize runs, so an overriding hook sees them.
		this.setId(id);
		this.setCodemodificateur(codemodificateur);
		this.setCodegrilletarifaire(codegrilletarifaire);
		this.setDatedebut(datedebut);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codemodificateur;
	private String codegrilletarifaire;
	private String datedebut;
	private String datefin;
	/**
	 * forfait and coefficient are boxed Doubles, so either can be null.
	 */
	private Double forfait;
	private Double coefficient;

	public static String REF = "CcamTb11";
	public static String PROP_DATEFIN = "Datefin";
	public static String PROP_COEFFICIENT = "Coefficient";
	public static String PROP_CODEMODIFICATEUR = "Codemodificateur";
	public static String PROP_CODEGRILLETARIFAIRE = "Codegrilletarifaire";
	public static String PROP_FORFAIT = "Forfait";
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
		// A new id discards the cached hash.
		this.hashCode = Integer.MIN_VALUE;
	}

	// fields

	/**
	 * Return the value associated with the column: codemodificateur
	 */
	public String getCodemodificateur () {
		// Getters return values through HibernateUtilDb.convertObject; setters store the raw
		// argument.
		return HibernateUtilDb.convertObject(codemodificateur);
	}

	/**
	 * Set the value related to the column: codemodificateur
	 * @param codemodificateur the codemodificateur value
	 */
	public void setCodemodificateur (String codemodificateur) {
		this.codemodificateur = codemodificateur;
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
	 * Return the value associated with the column: forfait
	 */
	public Double getForfait () {
		return HibernateUtilDb.convertObject(forfait);
	}

	/**
	 * Set the value related to the column: forfait
	 * @param forfait the forfait value
	 */
	public void setForfait (Double forfait) {
		this.forfait = forfait;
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
		// Any subclass instance of CcamTb11 with the same id is equal.
		if (!(obj instanceof CcamTb11)) return false;
		else {
			CcamTb11 ccamTb11 = (CcamTb11) obj;
			// A null id on either side makes the objects unequal, even an object to itself.
			if (null == this.getId() || null == ccamTb11.getId()) return false;
			else return (this.getId().equals(ccamTb11.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is returned uncached until an id exists, so the hash changes on
			// assignment.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 9 hashes "fr.pelneno.hibernate.CcamTb11:9".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString embeds hashCode(), so it follows the id-based hash.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
