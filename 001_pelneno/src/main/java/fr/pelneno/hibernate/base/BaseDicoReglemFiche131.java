package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemFiche131;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_reglem_fiche131 table.
 */

public abstract class BaseDicoReglemFiche131 implements Serializable {

	/**
	 * Property name constants matching the getter/setter names. They are static but not final.
	 */
	public static String REF = "DicoReglemFiche131";
	public static String PROP_COEFFICIENT_REDUCTION = "CoefficientReduction";
	public static String PROP_ACTE_TECH = "ActeTech";
	public static String PROP_DATE_APPLICATION = "DateApplication";
	public static String PROP_ACTE_TAUX_PLEIN = "ActeTauxPlein";
	public static String PROP_ID = "Id";

	public BaseDicoReglemFiche131() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemFiche131(Short id) {
		// This class has no constructor for the other columns. They stay null until their setters
		// are called.
		this.setId(id);
		initialize();
	}



	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE marks an uncomputed hash. setId() puts it back when the id changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Short id;

	// fields
	private String acteTech;
	private Integer coefficientReduction;
	private String acteTauxPlein;
	/**
	 * The application date is held as a String. No parsing or format check happens here.
	 */
	private String dateApplication;

	/**
	 * Return the unique identifier of this class
	 */
	public Short getId() {
		return this.id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Short id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}



	/**
	 * Return the value associated with the column: acte_tech
	 */
	public String getActeTech() {
		return HibernateUtilDb.convertObject(acteTech);
	}

	/**
	 * Set the value related to the column: acte_tech
	 * @param acteTech the acte_tech value
	 */
	public void setActeTech(String acteTech) {
		this.acteTech = acteTech;
	}

	/**
	 * Return the value associated with the column: coefficient_reduction
	 */
	public Integer getCoefficientReduction() {
		// Numeric columns also go through HibernateUtilDb.convertObject on read. The setter stores
		// the raw Integer.
		return HibernateUtilDb.convertObject(coefficientReduction);
	}

	/**
	 * Set the value related to the column: coefficient_reduction
	 * @param coefficientReduction the coefficient_reduction value
	 */
	public void setCoefficientReduction(Integer coefficientReduction) {
		this.coefficientReduction = coefficientReduction;
	}

	/**
	 * Return the value associated with the column: acte_taux_plein
	 */
	public String getActeTauxPlein() {
		return HibernateUtilDb.convertObject(acteTauxPlein);
	}

	/**
	 * Set the value related to the column: acte_taux_plein
	 * @param acteTauxPlein the acte_taux_plein value
	 */
	public void setActeTauxPlein(String acteTauxPlein) {
		this.acteTauxPlein = acteTauxPlein;
	}

	/**
	 * Return the value associated with the column: date_application
	 */
	public String getDateApplication() {
		return HibernateUtilDb.convertObject(dateApplication);
	}

	/**
	 * Set the value related to the column: date_application
	 * @param dateApplication the date_application value
	 */
	public void setDateApplication(String dateApplication) {
		this.dateApplication = dateApplication;
	}


	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemFiche131)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemFiche131 dicoReglemFiche131 = (fr.pelneno.hibernate.DicoReglemFiche131) obj;
			// Equality uses the Short id only. A null id on either side gives false.
			if (null == this.getId() || null == dicoReglemFiche131.getId()) return false;
			else return (this.getId().equals(dicoReglemFiche131.getId()));
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A null id falls back to the identity hash, which is not cached, so the hash changes
			// once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Short.hashCode() is the value itself, so id 7 gives the runtime class name plus
				// ":7".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		// Object.toString() uses the overridden hashCode(), so the printed hex value follows the
		// id once it is set.
		return super.toString();
	}


}
