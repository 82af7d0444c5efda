/*
 * Keeps one tariff row as an abstract serializable bean: an Integer id, a string codePrestation,
 * an Integer specialite, eight BigDecimal tariffs (TarifA to TarifD and TarifA2 to TarifD2), a
 * string dateApplication and a string specialiteNonConcerne. DicoTarifAutorite is the concrete
 * subclass. Constructors assign the id, and optionally codePrestation and specialite, then run the
 * initialize hook. Each getter returns its field through HibernateUtilDb.convertObject, while
 * setters store values as given, with no validation or arithmetic on the amounts. As in the other
 * beans here, equals and hashCode rely solely on the id, and the hash is cached until setId clears
 * it.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoTarifAutorite;

import java.io.Serializable;

public abstract class BaseDicoTarifAutorite implements Serializable {

	public static String REF = "DicoTarifAutorite";
	/**
	 * The property-name constants are listed out of field order; each value is a getter name
	 * without the get prefix, for example PROP_TARIF_A2 matches getTarifA2.
	 */
	public static String PROP_DATE_APPLICATION = "DateApplication";
	public static String PROP_CODE_PRESTATION = "CodePrestation";
	public static String PROP_TARIF_A = "TarifA";
	public static String PROP_TARIF_C2 = "TarifC2";
	public static String PROP_TARIF_B2 = "TarifB2";
	public static String PROP_SPECIALITE_NON_CONCERNE = "SpecialiteNonConcerne";
	public static String PROP_TARIF_D2 = "TarifD2";
	public static String PROP_TARIF_A2 = "TarifA2";
	public static String PROP_TARIF_C = "TarifC";
	public static String PROP_TARIF_B = "TarifB";
	public static String PROP_ID = "Id";
	public static String PROP_TARIF_D = "TarifD";
	public static String PROP_SPECIALITE = "Specialite";


	public BaseDicoTarifAutorite() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoTarifAutorite(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoTarifAutorite(
		Integer id,
		java.lang.String codePrestation,
		java.lang.Integer specialite) {

		// Two required fields are set here, codePrestation and specialite, in that order and
		// before initialize, so an override of the hook can read both.
		this.setId(id);
		this.setCodePrestation(codePrestation);
		this.setSpecialite(specialite);
		initialize();
	}

	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codePrestation;
	private Integer specialite;
	/**
	 * The amounts are held as BigDecimal, so scale and exact decimal digits are kept as set;
	 * nothing in this class rounds or compares them.
	 */
	private java.math.BigDecimal tarifA;
	private java.math.BigDecimal tarifB;
	private java.math.BigDecimal tarifC;
	private java.math.BigDecimal tarifD;
	private java.math.BigDecimal tarifA2;
	private java.math.BigDecimal tarifB2;
	private java.math.BigDecimal tarifC2;
	private java.math.BigDecimal tarifD2;
	/**
	 * The application date is kept as a plain String; this class neither parses nor checks its
	 * format.
	 */
	private String dateApplication;
	private String specialiteNonConcerne;



	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getCodePrestation () {
		return HibernateUtilDb.convertObject(codePrestation);
	}

	public void setCodePrestation (String codePrestation) {
		this.codePrestation = codePrestation;
	}



	public Integer getSpecialite () {
		return HibernateUtilDb.convertObject(specialite);
	}

	public void setSpecialite (Integer specialite) {
		this.specialite = specialite;
	}



	public java.math.BigDecimal getTarifA () {
		// This getter and the other tariff getters pass a BigDecimal to
		// HibernateUtilDb.convertObject, the same helper the String and Integer getters use.
		return HibernateUtilDb.convertObject(tarifA);
	}

	public void setTarifA (java.math.BigDecimal tarifA) {
		this.tarifA = tarifA;
	}



	public java.math.BigDecimal getTarifB () {
		return HibernateUtilDb.convertObject(tarifB);
	}

	public void setTarifB (java.math.BigDecimal tarifB) {
		this.tarifB = tarifB;
	}



	public java.math.BigDecimal getTarifC () {
		return HibernateUtilDb.convertObject(tarifC);
	}

	public void setTarifC (java.math.BigDecimal tarifC) {
		this.tarifC = tarifC;
	}



	public java.math.BigDecimal getTarifD () {
		return HibernateUtilDb.convertObject(tarifD);
	}

	public void setTarifD (java.math.BigDecimal tarifD) {
		this.tarifD = tarifD;
	}



	public java.math.BigDecimal getTarifA2 () {
		return HibernateUtilDb.convertObject(tarifA2);
	}

	public void setTarifA2 (java.math.BigDecimal tarifA2) {
		this.tarifA2 = tarifA2;
	}



	public java.math.BigDecimal getTarifB2 () {
		return HibernateUtilDb.convertObject(tarifB2);
	}

	public void setTarifB2 (java.math.BigDecimal tarifB2) {
		this.tarifB2 = tarifB2;
	}



	public java.math.BigDecimal getTarifC2 () {
		return HibernateUtilDb.convertObject(tarifC2);
	}

	public void setTarifC2 (java.math.BigDecimal tarifC2) {
		this.tarifC2 = tarifC2;
	}



	public java.math.BigDecimal getTarifD2 () {
		return HibernateUtilDb.convertObject(tarifD2);
	}

	public void setTarifD2 (java.math.BigDecimal tarifD2) {
		this.tarifD2 = tarifD2;
	}



	public String getDateApplication () {
		return HibernateUtilDb.convertObject(dateApplication);
	}

	public void setDateApplication (String dateApplication) {
		this.dateApplication = dateApplication;
	}



	public String getSpecialiteNonConcerne () {
		return HibernateUtilDb.convertObject(specialiteNonConcerne);
	}

	public void setSpecialiteNonConcerne (String specialiteNonConcerne) {
		this.specialiteNonConcerne = specialiteNonConcerne;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoTarifAutorite)) return false;
		else {
			DicoTarifAutorite dicoTarifAutorite = (DicoTarifAutorite)obj;
			// Equality ignores every tariff and the date, so two rows with the same id but
			// different amounts compare equal, and a null id makes the result false.
			if (null == this.getId() || null == dicoTarifAutorite.getId()) return false;
			else return (this.getId().equals(dicoTarifAutorite.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 7, the hashed text is the runtime class name, a colon and "7"; because
				// getClass is used, a subclass of DicoTarifAutorite hashes under its own name.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
