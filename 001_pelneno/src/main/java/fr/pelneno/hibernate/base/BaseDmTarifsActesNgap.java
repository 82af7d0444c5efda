package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmTarifsActesNgap;

import java.io.Serializable;

/**
 * Base for DmTarifsActesNgap, with one Long id and thirteen column properties. Equals and hashCode
 * look at the id alone.
 */
public abstract class BaseDmTarifsActesNgap  implements Serializable {

	/**
	 * Each PROP_ value names the bean property behind a getter/setter pair. For example,
	 * PROP_LETTRE_CLEF "LettreClef" goes with getLettreClef and setLettreClef.
	 */
	public static String REF = "DmTarifsActesNgap";
	public static String PROP_SAISIERAPIDE = "Saisierapide";
	public static String PROP_FORCAGESPECIALITE = "Forcagespecialite";
	public static String PROP_DATE_APPLICATION = "DateApplication";
	public static String PROP_LETTRE_CLEF = "LettreClef";
	public static String PROP_MAJORATION = "Majoration";
	public static String PROP_CODE_ACTE = "CodeActe";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_LIBELLE_ACTE = "LibelleActe";
	public static String PROP_ID = "Id";
	public static String PROP_MONTANT2 = "Montant2";
	public static String PROP_BASE_SECU2 = "BaseSecu2";
	public static String PROP_MONTANT1 = "Montant1";
	public static String PROP_BASE_SECU1 = "BaseSecu1";
	public static String PROP_ACTE_NON_REPERTORIE = "ActeNonRepertorie";


	// constructors
	public BaseDmTarifsActesNgap () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmTarifsActesNgap (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmTarifsActesNgap (
		Long id,
		Integer identifiantmedecin,
		String codeActe,
		String libelleActe) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setCodeActe(codeActe);
		this.setLibelleActe(libelleActe);
		// initialize() comes after every setter, so an overriding subclass sees the required
		// fields already in place.
		initialize();
	}

	/**
	 * Empty hook for subclasses, which every constructor calls last.
	 */
	protected void initialize () {}



	/**
	 * Cached hash, where Integer.MIN_VALUE stands for "not computed".
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String codeActe;
	private String libelleActe;
	private String lettreClef;
	private Double montant1;
	private Double baseSecu1;
	/**
	 * The application date is kept as a String, so nothing here parses or checks it as a date.
	 */
	private String dateApplication;
	/**
	 * Second amount/base pair, held separately from montant1 and baseSecu1. Neither pair is
	 * derived from the other here.
	 */
	private Double montant2;
	private Double baseSecu2;
	private Integer forcagespecialite;
	private Integer saisierapide;
	private Integer majoration;
	private Integer acteNonRepertorie;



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
		// Reset the cached hash so it is rebuilt from the new id on the next call.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public Integer getIdentifiantmedecin () {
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
	 * Return the value associated with the column: CODE_ACTE
	 */
	public String getCodeActe () {
		return HibernateUtilDb.convertObject(codeActe);
	}

	/**
	 * Set the value related to the column: CODE_ACTE
	 * @param codeActe the CODE_ACTE value
	 */
	public void setCodeActe (String codeActe) {
		this.codeActe = codeActe;
	}



	/**
	 * Return the value associated with the column: LIBELLE_ACTE
	 */
	public String getLibelleActe () {
		return HibernateUtilDb.convertObject(libelleActe);
	}

	/**
	 * Set the value related to the column: LIBELLE_ACTE
	 * @param libelleActe the LIBELLE_ACTE value
	 */
	public void setLibelleActe (String libelleActe) {
		this.libelleActe = libelleActe;
	}



	/**
	 * Return the value associated with the column: LETTRE_CLEF
	 */
	public String getLettreClef () {
		return HibernateUtilDb.convertObject(lettreClef);
	}

	/**
	 * Set the value related to the column: LETTRE_CLEF
	 * @param lettreClef the LETTRE_CLEF value
	 */
	public void setLettreClef (String lettreClef) {
		this.lettreClef = lettreClef;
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
	 * Return the value associated with the column: BASE_SECU1
	 */
	public Double getBaseSecu1 () {
		return HibernateUtilDb.convertObject(baseSecu1);
	}

	/**
	 * Set the value related to the column: BASE_SECU1
	 * @param baseSecu1 the BASE_SECU1 value
	 */
	public void setBaseSecu1 (Double baseSecu1) {
		this.baseSecu1 = baseSecu1;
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

	public Double getMontant2 () {
		return HibernateUtilDb.convertObject(montant2);
	}
	public void setMontant2 (Double montant2) {
		this.montant2 = montant2;
	}


	/**
	 * Return the value associated with the column: BASE_SECU2
	 */
	public Double getBaseSecu2 () {
		return HibernateUtilDb.convertObject(baseSecu2);
	}

	public void setBaseSecu2 (Double baseSecu2) {
		this.baseSecu2 = baseSecu2;
	}


	/**
	 * Return the value associated with the column: FORCAGESPECIALITE
	 */
	public Integer getForcagespecialite () {
		return HibernateUtilDb.convertObject(forcagespecialite );
	}

	/**
	 * Set the value related to the column: FORCAGESPECIALITE
	 * @param forcagespecialite the FORCAGESPECIALITE value
	 */
	public void setForcagespecialite (Integer forcagespecialite) {
		this.forcagespecialite = forcagespecialite;
	}



	/**
	 * Return the value associated with the column: SAISIERAPIDE
	 */
	public Integer getSaisierapide () {
		return HibernateUtilDb.convertObject(saisierapide);
	}
	public void setSaisierapide (Integer saisierapide) {
		this.saisierapide = saisierapide;
	}


	/**
	 * Return the value associated with the column: MAJORATION
	 */
	public Integer getMajoration () {
		return HibernateUtilDb.convertObject(majoration);
	}

	/**
	 * Set the value related to the column: MAJORATION
	 * @param majoration the MAJORATION value
	 */
	public void setMajoration (Integer majoration) {
		this.majoration = majoration;
	}



	/**
	 * Return the value associated with the column: ACTE_NON_REPERTORIE
	 */
	public Integer getActeNonRepertorie () {
		return HibernateUtilDb.convertObject(acteNonRepertorie);
	}
	public void setActeNonRepertorie (Integer acteNonRepertorie) {
		this.acteNonRepertorie = acteNonRepertorie;
	}


	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DmTarifsActesNgap)) return false;
		else {
			DmTarifsActesNgap dmTarifsActesNgap = (DmTarifsActesNgap) obj;
			// A null id on either side makes the result false, whatever the other fields hold.
			if (null == this.getId() || null == dmTarifsActesNgap.getId()) return false;
			else return (this.getId().equals(dmTarifsActesNgap.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An unsaved instance gets the identity hash, which is not cached and differs once the
			// id is set. Do not keep such an instance as a HashSet element or HashMap key across
			// the moment its id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// The string uses the runtime class name. Id 7 on an instance of
				// fr.pelneno.hibernate.DmTarifsActesNgap hashes
				// "fr.pelneno.hibernate.DmTarifsActesNgap:7".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString appends the overridden hashCode() in hex, so the printed value follows the
	 * id.
	 */
	public String toString () {
		return super.toString();
	}


}
