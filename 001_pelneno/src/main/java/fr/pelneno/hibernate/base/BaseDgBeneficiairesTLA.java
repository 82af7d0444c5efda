/*
 * Holds a reduced beneficiary row as a serializable abstract base: a Long id key and ten String
 * fields, with public constants naming each property. Constructors optionally set the id and four
 * fields, then call the overridable initialize hook last. Getters pass stored values through
 * HibernateUtilDb.convertObject and setters store them unchanged. equals and hashCode use only the
 * id, with the hash cached in a private field that setId resets.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgBeneficiairesTLA;

import java.io.Serializable;

/**
 * equals only recognises the concrete subclass DgBeneficiairesTLA, so instances of the other
 * beneficiary base never equal these even with the same id.
 */
public abstract class BaseDgBeneficiairesTLA implements Serializable {

	/**
	 * Values mirror the accessor names without prefix, for example "Centrebeneficiaire" for
	 * getCentrebeneficiaire; the fields are static and not final, so reassigning one changes it
	 * for all callers.
	 */
	public static String REF = "DgBeneficiairesTLA";
	public static String PROP_CAISSEBENEFICIAIRE = "Caissebeneficiaire";
	public static String PROP_NUMEROIMMATRICULATION = "Numeroimmatriculation";
	public static String PROP_DATELECTURECARTEVITALE = "Datelecturecartevitale";
	public static String PROP_QUALITE = "Qualite";
	public static String PROP_REGIMEBENEFICIIAIRE = "Regimebeneficiiaire";
	public static String PROP_DATENAISSANCE = "Datenaissance";
	public static String PROP_ID = "Id";
	public static String PROP_RANGGEMELLAIRE = "Ranggemellaire";
	public static String PROP_NOMBENEFICIAIRE = "Nombeneficiaire";
	public static String PROP_PRENOMBENEFICIAIRE = "Prenombeneficiaire";
	public static String PROP_CENTREBENEFICIAIRE = "Centrebeneficiaire";

	public BaseDgBeneficiairesTLA() {
		initialize();
	}

	public BaseDgBeneficiairesTLA(Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * initialize runs after the id and four fields are assigned, so an override sees them
	 * populated.
	 */
	public BaseDgBeneficiairesTLA(Long id, String numeroimmatriculation, String qualite, String datenaissance, String ranggemellaire) {
		this.setId(id);
		this.setNumeroimmatriculation(numeroimmatriculation);
		this.setQualite(qualite);
		this.setDatenaissance(datenaissance);
		this.setRanggemellaire(ranggemellaire);
		initialize();
	}

	protected void initialize() { 
	}

	/**
	 * Integer.MIN_VALUE means no hash has been cached yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields 
	private String numeroimmatriculation;
	private String qualite;
	private String datenaissance;
	private String ranggemellaire;
	private String nombeneficiaire;
	private String prenombeneficiaire;
	private String datelecturecartevitale;
	private String regimebeneficiiaire;
	private String caissebeneficiaire;
	private String centrebeneficiaire;

	public Long getId() {
		return id;
	}

	/**
	 * Resetting the cached hash keeps it consistent with the new id.
	 */
	public void setId(Long id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Every getter below returns HibernateUtilDb.convertObject of the field, not the field itself,
	 * while setters store their argument directly.
	 */
	public String getNumeroimmatriculation() {
		return HibernateUtilDb.convertObject(this.numeroimmatriculation);
	}

	public void setNumeroimmatriculation(String numeroimmatriculation) {
		this.numeroimmatriculation = numeroimmatriculation;
	}

	public String getQualite() {
		return HibernateUtilDb.convertObject(this.qualite);
	}

	public void setQualite(String qualite) {
		this.qualite = qualite;
	}

	public String getDatenaissance() {
		return HibernateUtilDb.convertObject(this.datenaissance);
	}

	public void setDatenaissance(String datenaissance) {
		this.datenaissance = datenaissance;
	}

	public String getRanggemellaire() {
		return HibernateUtilDb.convertObject(this.ranggemellaire);
	}

	public void setRanggemellaire(String ranggemellaire) {
		this.ranggemellaire = ranggemellaire;
	}

	public String getNombeneficiaire() {
		return HibernateUtilDb.convertObject(this.nombeneficiaire);
	}

	public void setNombeneficiaire(String nombeneficiaire) {
		this.nombeneficiaire = nombeneficiaire;
	}

	public String getPrenombeneficiaire() {
		return HibernateUtilDb.convertObject(this.prenombeneficiaire);
	}

	public void setPrenombeneficiaire(String prenombeneficiaire) {
		this.prenombeneficiaire = prenombeneficiaire;
	}

	public String getDatelecturecartevitale() {
		return HibernateUtilDb.convertObject(this.datelecturecartevitale);
	}

	public void setDatelecturecartevitale(String datelecturecartevitale) {
		this.datelecturecartevitale = datelecturecartevitale;
	}

	public String getRegimebeneficiiaire() {
		return HibernateUtilDb.convertObject(this.regimebeneficiiaire);
	}

	public void setRegimebeneficiiaire(String regimebeneficiiaire) {
		this.regimebeneficiiaire = regimebeneficiiaire;
	}

	public String getCaissebeneficiaire() {
		return HibernateUtilDb.convertObject(this.caissebeneficiaire);
	}

	public void setCaissebeneficiaire(String caissebeneficiaire) {
		this.caissebeneficiaire = caissebeneficiaire;
	}

	public String getCentrebeneficiaire() {
		return HibernateUtilDb.convertObject(this.centrebeneficiaire);
	}

	public void setCentrebeneficiaire(String centrebeneficiaire) {
		this.centrebeneficiaire = centrebeneficiaire;
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DgBeneficiairesTLA)) return false;
		else {
			DgBeneficiairesTLA dgBeneficiairesTLA = (DgBeneficiairesTLA) obj;
			// Objects lacking an id on either side are never equal, itself included.
			if (null == this.getId() || null == dgBeneficiairesTLA.getId()) return false;
			else return (this.getId().equals(dgBeneficiairesTLA.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and not cached, so the value changes
			// once setId is called.
			if (null == this.getId()) return super.hashCode();
			else {
				// Including the runtime class name makes equal ids in different subclasses hash
				// differently; for id 7 the string is the class name plus ":7".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString uses the overridden hashCode, so the printed suffix follows the id once
		// one is set.
		return super.toString();
	}


}
