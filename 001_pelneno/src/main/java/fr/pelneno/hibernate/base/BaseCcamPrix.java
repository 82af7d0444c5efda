package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.CcamPrix;

import java.io.Serializable;

/**
 * Abstract base for the mapped columns of CcamPrix. Equality and hashing depend only on id.
 */
public abstract class BaseCcamPrix
	implements Serializable {

	public BaseCcamPrix() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCcamPrix(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseCcamPrix(
		Integer id,
		String codeacte) {

		// Id and codeacte are set before the initialize hook runs.
		this.setId(id);
		this.setCodeacte(codeacte);
		initialize();
	}

	/**
	 * Empty hook called from every constructor, before subclass field initialisers run.
	 */
	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE means the hash is not yet cached.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeacte;
	private Integer codeactivite;
	private Integer codephase;
	private String grilletarifaire;
	private String dateeffet;
	/**
	 * Boxed Doubles, so a price or supplement can be null.
	 */
	private Double prixunitaire;
	private Double supplementcharge;

	public static String REF = "CcamPrix";
	public static String PROP_CODEPHASE = "Codephase";
	public static String PROP_PRIXUNITAIRE = "Prixunitaire";
	public static String PROP_CODEACTE = "Codeacte";
	public static String PROP_GRILLETARIFAIRE = "Grilletarifaire";
	public static String PROP_SUPPLEMENTCHARGE = "Supplementcharge";
	public static String PROP_CODEACTIVITE = "Codeactivite";
	public static String PROP_ID = "Id";
	public static String PROP_DATEEFFET = "Dateeffet";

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
		// A changed id forces the hash to be recomputed.
		this.hashCode = Integer.MIN_VALUE;
	}

	// fields

	/**
	 * Return the value associated with the column: codeacte
	 */
	public String getCodeacte () {
		// Getters return values through HibernateUtilDb.convertObject; setters store the raw
		// argument.
		return HibernateUtilDb.convertObject(codeacte);
	}

	/**
	 * Set the value related to the column: codeacte
	 * @param codeacte the codeacte value
	 */
	public void setCodeacte (String codeacte) {
		this.codeacte = codeacte;
	}


	/**
	 * Return the value associated with the column: codeactivite
	 */
	public Integer getCodeactivite () {
		return HibernateUtilDb.convertObject(codeactivite);
	}

	/**
	 * Set the value related to the column: codeactivite
	 * @param codeactivite the codeactivite value
	 */
	public void setCodeactivite (Integer codeactivite) {
		this.codeactivite = codeactivite;
	}

	/**
	 * Return the value associated with the column: codephase
	 */
	public Integer getCodephase () {
		return HibernateUtilDb.convertObject(codephase);
	}

	/**
	 * Set the value related to the column: codephase
	 * @param codephase the codephase value
	 */
	public void setCodephase (Integer codephase) {
		this.codephase = codephase;
	}


	/**
	 * Return the value associated with the column: grilletarifaire
	 */
	public String getGrilletarifaire () {
		return HibernateUtilDb.convertObject(grilletarifaire);
	}

	/**
	 * Set the value related to the column: grilletarifaire
	 * @param grilletarifaire the grilletarifaire value
	 */
	public void setGrilletarifaire (String grilletarifaire) {
		this.grilletarifaire = grilletarifaire;
	}


	/**
	 * Return the value associated with the column: dateeffet
	 */
	public String getDateeffet () {
		return HibernateUtilDb.convertObject(dateeffet);
	}

	/**
	 * Set the value related to the column: dateeffet
	 * @param dateeffet the dateeffet value
	 */
	public void setDateeffet (String dateeffet) {
		this.dateeffet = dateeffet;
	}


	/**
	 * Return the value associated with the column: prixunitaire
	 */
	public Double getPrixunitaire () {
		return HibernateUtilDb.convertObject(prixunitaire);
	}

	/**
	 * Set the value related to the column: prixunitaire
	 * @param prixunitaire the prixunitaire value
	 */
	public void setPrixunitaire (Double prixunitaire) {
		this.prixunitaire = prixunitaire;
	}


	/**
	 * Return the value associated with the column: supplementcharge
	 */
	public Double getSupplementcharge () {
		return HibernateUtilDb.convertObject(supplementcharge);
	}

	/**
	 * Set the value related to the column: supplementcharge
	 * @param supplementcharge the supplementcharge value
	 */
	public void setSupplementcharge (Double supplementcharge) {
		this.supplementcharge = supplementcharge;
	}


	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof CcamPrix)) return false;
		else {
			CcamPrix ccamPrix = (CcamPrix) obj;
			// An object without an id equals nothing, not even itself.
			if (null == this.getId() || null == ccamPrix.getId()) return false;
			else return (this.getId().equals(ccamPrix.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is used and not cached, so the hash changes when an id
			// is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 7 on a CcamPrix hashes "fr.pelneno.hibernate.CcamPrix:7".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString embeds hashCode(), so it reflects the id-based hash.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
