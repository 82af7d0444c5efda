package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.CcamInfosactes;
import fr.pelneno.hibernate.DmTarifsActesCcam;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_TARIFS_ACTES_CCAM table.
 */

public abstract class BaseDmTarifsActesCcam  implements Serializable {

	/**
	 * Each property name is the getter name without "get". PROP_LIBELLE_ACTE names the
	 * CcamInfosactes reference.
	 */
	public static String REF = "DmTarifsActesCcam";
	public static String PROP_DATE_APPLICATION = "DateApplication";
	public static String PROP_LIBELLE_ACTE = "LibelleActe";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ID = "Id";
	public static String PROP_CODEACTECCAM = "Codeacteccam";
	public static String PROP_MONTANT2 = "Montant2";
	public static String PROP_MONTANT1 = "Montant1";


	// constructors
	public BaseDmTarifsActesCcam () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmTarifsActesCcam (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmTarifsActesCcam (
		Long id,
		Integer identifiantmedecin,
		String codeacteccam) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setCodeacteccam(codeacteccam);
		// initialize() runs after the setters, so an override sees the values passed in.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash is not computed yet. setId puts it back so a new id gets a
	 * new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String codeacteccam;
	/**
	 * Amounts are Double, so sums and comparisons carry binary rounding; for example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private Double montant1;
	/**
	 * The application date is a plain String, with no parsing or format check here.
	 */
	private String dateApplication;
	private Double montant2;
	private CcamInfosactes libelleActe;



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
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public Integer getIdentifiantmedecin () {
		// Column getters read through HibernateUtilDb.convertObject, while getId returns the field
		// as stored.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	/**
	 * Set the value related to the column: IDENTIFIANTMEDECIN
	 * @param identifiantmedecin the IDENTIFIANTMEDECIN value
	 */
	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	/**
	 * Return the value associated with the column: CODEACTECCAM
	 */
	public String getCodeacteccam () {
		return HibernateUtilDb.convertObject(codeacteccam);
	}

	/**
	 * Set the value related to the column: CODEACTECCAM
	 * @param codeacteccam the CODEACTECCAM value
	 */
	public void setCodeacteccam (String codeacteccam) {
		this.codeacteccam = codeacteccam;
	}



	/**
	 * Return the value associated with the column: MONTANT1
	 */
	public Double getMontant1 () {
		return HibernateUtilDb.convertObject(montant1);
	}

	/**
	 * Set the value related to the column: MONTANT1
	 * @param montant1 the MONTANT1 value
	 */
	public void setMontant1 (Double montant1) {
		this.montant1 = montant1;
	}



	/**
	 * Return the value associated with the column: DATE_APPLICATION
	 */
	public String getDateApplication () {
		return HibernateUtilDb.convertObject(dateApplication);
	}

	/**
	 * Set the value related to the column: DATE_APPLICATION
	 * @param dateApplication the DATE_APPLICATION value
	 */
	public void setDateApplication (String dateApplication) {
		this.dateApplication = dateApplication;
	}



	/**
	 * Return the value associated with the column: MONTANT2
	 */
	public Double getMontant2 () {
		return HibernateUtilDb.convertObject(montant2);
	}

	/**
	 * Set the value related to the column: MONTANT2
	 * @param montant2 the MONTANT2 value
	 */
	public void setMontant2 (Double montant2) {
		this.montant2 = montant2;
	}



	/**
	 * Return the value associated with the column: LIBELLE_ACTE
	 */
	public CcamInfosactes getLibelleActe () {
		// This value is returned as held, without HibernateUtilDb.convertObject, unlike the other
		// column getters.
		return libelleActe;
	}

	/**
	 * Set the value related to the column: LIBELLE_ACTE
	 * @param libelleActe the LIBELLE_ACTE value
	 */
	public void setLibelleActe (CcamInfosactes libelleActe) {
		this.libelleActe = libelleActe;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only DmTarifsActesCcam instances can compare equal; any other subclass of this base
		// returns false.
		if (!(obj instanceof DmTarifsActesCcam)) return false;
		else {
			DmTarifsActesCcam dmTarifsActesCcam = (DmTarifsActesCcam) obj;
			// Two objects are equal only when both ids are non-null and equal, so two tariffs
			// without an id never match.
			if (null == this.getId() || null == dmTarifsActesCcam.getId()) return false;
			else return (this.getId().equals(dmTarifsActesCcam.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned and not cached, so it changes once setId
			// is called.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 3, the string is the runtime class name followed by ":3", because
				// Long.hashCode(3) is 3.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString prints the class name and hashCode() in hex, so the code, amounts and
		// dates do not appear.
		return super.toString();
	}


}
