/*
 * Holds one beneficiary row as a serializable abstract base: a Long id key, thirty-one String
 * fields and one Integer, plus public name constants for each property. Each of the three
 * constructors may set the id and four fields, then calls the overridable initialize hook last.
 * Every getter except getId returns the stored value passed through HibernateUtilDb.convertObject,
 * while setters store their argument unchanged. equals and hashCode depend only on the id:
 * equality needs both ids present, and the hash is cached in a private field that setId clears, so
 * changing the id forces a new hash on the next call.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgBeneficiaires;

import java.io.Serializable;

/**
 * equals only accepts instances of the concrete subclass DgBeneficiaires, so two objects of
 * another subclass of this base never compare equal even with the same id.
 */
public abstract class BaseDgBeneficiaires implements Serializable {

	/**
	 * Each PROP_ value is the accessor name without its get or set prefix, for example
	 * PROP_ADR_FLUX is "AdrFlux" for getAdrFlux and setAdrFlux, and REF is the subclass name. The
	 * constants are static but not final, so any code can reassign them for every user of the
	 * class.
	 */
	public static String REF = "DgBeneficiaires";
	public static String PROP_DATELECTURECARTEVITALE = "Datelecturecartevitale";
	public static String PROP_QUALITE = "Qualite";
	public static String PROP_IDENTIFICIATIONMUTUELLE = "Identificiationmutuelle";
	public static String PROP_DATEFINAMC = "Datefinamc";
	public static String PROP_NOMBENEFICIAIRE = "Nombeneficiaire";
	public static String PROP_IDENTIFICIATIONAMC = "Identificiationamc";
	public static String PROP_NUMEROIMMATRICULATION = "Numeroimmatriculation";
	public static String PROP_CAISSEGESTIONNAIREAT = "Caissegestionnaireat";
	public static String PROP_DATEVALIDITECARTEVITALE = "Datevaliditecartevitale";
	public static String PROP_INDICATEURTRAITEMENT = "Indicateurtraitement";
	public static String PROP_REGIMEBENEFICIIAIRE = "Regimebeneficiiaire";
	public static String PROP_ADR_DATEAPPEL = "AdrDateappel";
	public static String PROP_ADR_FLUX = "AdrFlux";
	public static String PROP_CODECOUVERTUREACTIF = "Codecouvertureactif";
	public static String PROP_CAISSEBENEFICIAIRE = "Caissebeneficiaire";
	public static String PROP_GARANTIESEFFECTIVES = "Garantieseffectives";
	public static String PROP_DATENAISSANCE = "Datenaissance";
	public static String PROP_CODEAIGUILLAGESTS = "Codeaiguillagests";
	public static String PROP_RANGGEMELLAIRE = "Ranggemellaire";
	public static String PROP_NOMPATRONYMIQUE = "Nompatronymique";
	public static String PROP_CENTREBENEFICIAIRE = "Centrebeneficiaire";
	public static String PROP_DATEDEBUTAMC = "Datedebutamc";
	public static String PROP_NOADHERENTAMC = "Noadherentamc";
	public static String PROP_BUFFERGROUPEINFO = "Buffergroupeinfo";
	public static String PROP_ADR_DATEREF = "AdrDateref";
	public static String PROP_CODECOUVERTUREPRECEDENT = "Codecouvertureprecedent";
	public static String PROP_NOCARTEVITALE = "Nocartevitale";
	public static String PROP_MODE131 = "Mode131";
	public static String PROP_TYPECARTEVITALE = "Typecartevitale";
	public static String PROP_COMPLEMENTINFOSAT = "Complementinfosat";
	public static String PROP_CONTEXTEFACTURATION = "Contextefacturation";
	public static String PROP_ID = "Id";
	public static String PROP_PRENOMBENEFICIAIRE = "Prenombeneficiaire";

	/**
	 * Leaves every field null, so until setId gives a non-null id the object has identity-based
	 * hashing and equals nothing.
	 */
	public BaseDgBeneficiaires() {
		initialize();
	}

	public BaseDgBeneficiaires(Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * The four fields set here, with the id, are the only ones any constructor fills; initialize
	 * runs after them so an override can read these values.
	 */
	public BaseDgBeneficiaires(Long id, String numeroimmatriculation, String qualite, String datenaissance, String ranggemellaire) {
		this.setId(id);
		this.setNumeroimmatriculation(numeroimmatriculation);
		this.setQualite(qualite);
		this.setDatenaissance(datenaissance);
		this.setRanggemellaire(ranggemellaire);
		initialize();
	}

	/**
	 * Empty here and called at the end of each constructor; a subclass overrides it to add setup
	 * that needs the fields already assigned.
	 */
	protected void initialize() { 
	}

	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed, so hashCode recomputes whenever it
	 * sees this value.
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
	private String nompatronymique;
	private String prenombeneficiaire;
	private String datelecturecartevitale;
	private String nocartevitale;
	private String typecartevitale;
	private String datevaliditecartevitale;
	private String regimebeneficiiaire;
	private String caissebeneficiaire;
	private String centrebeneficiaire;
	private String identificiationamc;
	private String identificiationmutuelle;
	private String noadherentamc;
	private String datedebutamc;
	private String datefinamc;
	private String indicateurtraitement;
	private String garantieseffectives;
	private String contextefacturation;
	private String codeaiguillagests;
	private String codecouvertureactif;
	private String codecouvertureprecedent;
	private String caissegestionnaireat;
	private String complementinfosat;
	private String buffergroupeinfo;
	/**
	 * The one non-String property; its getter still goes through HibernateUtilDb.convertObject,
	 * which therefore also accepts and returns an Integer here.
	 */
	private Integer mode131;
	private String adrFlux;
	private String adrDateappel;
	private String adrDateref;

	public Long getId() {
		return id;
	}

	/**
	 * Clearing the cached hash is required because the hash is built from the id; without it an
	 * object would keep the hash of its previous id.
	 */
	public void setId(Long id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Reads go through HibernateUtilDb.convertObject while the setter below stores the argument as
	 * given, so this and every later getter return the converter's result for the field rather
	 * than the raw field.
	 */
	public String getNumeroimmatriculation() {
		return HibernateUtilDb.convertObject(this.numeroimmatriculation);
	}

	/**
	 * Also called by the five-argument constructor, so an override here runs before initialize.
	 */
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

	public String getNompatronymique() {
		return HibernateUtilDb.convertObject(this.nompatronymique);
	}

	public void setNompatronymique(String nompatronymique) {
		this.nompatronymique = nompatronymique;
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

	public String getNocartevitale() {
		return HibernateUtilDb.convertObject(this.nocartevitale);
	}

	public void setNocartevitale(String nocartevitale) {
		this.nocartevitale = nocartevitale;
	}

	public String getTypecartevitale() {
		return HibernateUtilDb.convertObject(this.typecartevitale);
	}

	public void setTypecartevitale(String typecartevitale) {
		this.typecartevitale = typecartevitale;
	}

	public String getDatevaliditecartevitale() {
		return HibernateUtilDb.convertObject(this.datevaliditecartevitale);
	}

	public void setDatevaliditecartevitale(String datevaliditecartevitale) {
		this.datevaliditecartevitale = datevaliditecartevitale;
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

	public String getIdentificiationamc() {
		return HibernateUtilDb.convertObject(this.identificiationamc);
	}

	public void setIdentificiationamc(String identificiationamc) {
		this.identificiationamc = identificiationamc;
	}

	public String getIdentificiationmutuelle() {
		return HibernateUtilDb.convertObject(this.identificiationmutuelle);
	}

	public void setIdentificiationmutuelle(String identificiationmutuelle) {
		this.identificiationmutuelle = identificiationmutuelle;
	}

	public String getNoadherentamc() {
		return HibernateUtilDb.convertObject(this.noadherentamc);
	}

	public void setNoadherentamc(String noadherentamc) {
		this.noadherentamc = noadherentamc;
	}

	public String getDatedebutamc() {
		return HibernateUtilDb.convertObject(this.datedebutamc);
	}

	public void setDatedebutamc(String datedebutamc) {
		this.datedebutamc = datedebutamc;
	}

	public String getDatefinamc() {
		return HibernateUtilDb.convertObject(this.datefinamc);
	}

	public void setDatefinamc(String datefinamc) {
		this.datefinamc = datefinamc;
	}

	public String getIndicateurtraitement() {
		return HibernateUtilDb.convertObject(this.indicateurtraitement);
	}

	public void setIndicateurtraitement(String indicateurtraitement) {
		this.indicateurtraitement = indicateurtraitement;
	}

	public String getGarantieseffectives() {
		return HibernateUtilDb.convertObject(this.garantieseffectives);
	}

	public void setGarantieseffectives(String garantieseffectives) {
		this.garantieseffectives = garantieseffectives;
	}

	public String getContextefacturation() {
		return HibernateUtilDb.convertObject(this.contextefacturation);
	}

	public void setContextefacturation(String contextefacturation) {
		this.contextefacturation = contextefacturation;
	}

	public String getCodeaiguillagests() {
		return HibernateUtilDb.convertObject(this.codeaiguillagests);
	}

	public void setCodeaiguillagests(String codeaiguillagests) {
		this.codeaiguillagests = codeaiguillagests;
	}

	public String getCodecouvertureactif() {
		return HibernateUtilDb.convertObject(this.codecouvertureactif);
	}

	public void setCodecouvertureactif(String codecouvertureactif) {
		this.codecouvertureactif = codecouvertureactif;
	}

	public String getCodecouvertureprecedent() {
		return HibernateUtilDb.convertObject(this.codecouvertureprecedent);
	}

	public void setCodecouvertureprecedent(String codecouvertureprecedent) {
		this.codecouvertureprecedent = codecouvertureprecedent;
	}

	public String getCaissegestionnaireat() {
		return HibernateUtilDb.convertObject(this.caissegestionnaireat);
	}

	public void setCaissegestionnaireat(String caissegestionnaireat) {
		this.caissegestionnaireat = caissegestionnaireat;
	}

	public String getComplementinfosat() {
		return HibernateUtilDb.convertObject(this.complementinfosat);
	}

	public void setComplementinfosat(String complementinfosat) {
		this.complementinfosat = complementinfosat;
	}

	public String getBuffergroupeinfo() {
		return HibernateUtilDb.convertObject(this.buffergroupeinfo);
	}

	public void setBuffergroupeinfo(String buffergroupeinfo) {
		this.buffergroupeinfo = buffergroupeinfo;
	}

	public Integer getMode131() {
		return HibernateUtilDb.convertObject(this.mode131);
	}

	public void setMode131(Integer mode131) {
		this.mode131 = mode131;
	}

	public String getAdrFlux() {
		return HibernateUtilDb.convertObject(this.adrFlux);
	}

	public void setAdrFlux(String adrFlux) {
		this.adrFlux = adrFlux;
	}

	public String getAdrDateappel() {
		return HibernateUtilDb.convertObject(this.adrDateappel);
	}

	public void setAdrDateappel(String adrDateappel) {
		this.adrDateappel = adrDateappel;
	}

	public String getAdrDateref() {
		return HibernateUtilDb.convertObject(this.adrDateref);
	}

	public void setAdrDateref(String adrDateref) {
		this.adrDateref = adrDateref;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument is rejected first, so the instanceof test and cast below only see real
		// objects.
		if (null == obj) return false;
		if (!(obj instanceof DgBeneficiaires)) return false;
		else {
			DgBeneficiaires dgBeneficiaires = (DgBeneficiaires) obj;
			// A missing id on either side gives false, so an object whose id is still null is
			// equal to nothing, not even to itself.
			if (null == this.getId() || null == dgBeneficiaires.getId()) return false;
			else return (this.getId().equals(dgBeneficiaires.getId()));
		}
	}


	@Override
	public int hashCode() {
		// Only computes when the sentinel is present, so after the first call with an id the
		// cached value is returned until setId clears it.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is returned without caching, so the result changes once
			// an id is set; an object kept in a hash set before setId can then be looked up in the
			// wrong bucket.
			if (null == this.getId()) return super.hashCode();
			else {
				// Uses the runtime class name, so subclasses with equal ids get different hashes;
				// for id 42, Long.hashCode gives 42 and the string becomes the class name followed
				// by ":42", whose String hash is cached.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		// If the computed hash happens to equal Integer.MIN_VALUE it is indistinguishable from the
		// sentinel and is recomputed on each call, with the same result.
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString calls the overridden hashCode, so the printed hex suffix is the id-based
		// hash once an id is set.
		return super.toString();
	}


}
