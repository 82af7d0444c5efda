package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFacturesArchives;

import java.io.Serializable;

/**
 * Factures archivees.
 */

public abstract class BaseDmFacturesArchives implements Serializable {

	/**
	 * REF matches the simple name of the concrete entity class DmFacturesArchives, which is the
	 * type that equals accepts.
	 */
	public static String REF = "DmFacturesArchives";
	/**
	 * Each PROP_ value is the bean property name as spelled in its accessors after get or set, so
	 * PROP_DRE_B2 = "DreB2" goes with getDreB2 and setDreB2. When a property is renamed, its
	 * constant has to follow or lookups by name stop matching.
	 */
	public static String PROP_IDLOTFSE = "Idlotfse";
	public static String PROP_INDICATEURAME = "Indicateurame";
	public static String PROP_DRE_B2_PARTIEL = "DreB2Partiel";
	public static String PROP_PRENOMASSURE = "Prenomassure";
	public static String PROP_NOMDOMAINE = "Nomdomaine";
	public static String PROP_RSPETAT = "Rspetat";
	public static String PROP_TYPESECURISATION = "Typesecurisation";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_DATEACCUSEDRE = "Dateaccusedre";
	public static String PROP_NOMBENEFICIAIRE = "Nombeneficiaire";
	public static String PROP_DRE_B2 = "DreB2";
	public static String PROP_ETATDRE = "Etatdre";
	public static String PROP_NOFACTURE = "Nofacture";
	public static String PROP_IDENTIFIANTHOTE = "Identifianthote";
	public static String PROP_NO_CONVENTION = "NoConvention";
	public static String PROP_ARCHIVEDRE = "Archivedre";
	public static String PROP_MONTANTAMO = "Montantamo";
	public static String PROP_COMPLEMENTFSE_DESYNCHRO = "ComplementfseDesynchro";
	public static String PROP_FLAG = "Flag";
	public static String PROP_NODREINITIALE = "Nodreinitiale";
	public static String PROP_MONTANTTOTAL = "Montanttotal";
	public static String PROP_DATEFACTURE = "Datefacture";
	public static String PROP_TIERSPAYANT = "Tierspayant";
	public static String PROP_ETATFSE = "Etatfse";
	public static String PROP_ID = "Id";
	public static String PROP_NOORGANISMEAMC = "Noorganismeamc";
	public static String PROP_PRENOMBENEFICIAIRE = "Prenombeneficiaire";
	public static String PROP_ARCHIVEFSE = "Archivefse";
	public static String PROP_REGROUPEMENTDRE = "Regroupementdre";
	public static String PROP_DREANNULATION = "Dreannulation";
	public static String PROP_FSE_B2_PARTIEL = "FseB2Partiel";
	public static String PROP_TIERSPAYANTAMC = "Tierspayantamc";
	public static String PROP_NOLOTDRE = "Nolotdre";
	public static String PROP_MATRICULEASSURE = "Matriculeassure";
	public static String PROP_GARANTIESMUTUELLE = "Garantiesmutuelle";
	public static String PROP_MODEFSE = "Modefse";
	public static String PROP_FLAG_SCOR = "FlagScor";
	public static String PROP_INDICATEURTRAITEMENT = "Indicateurtraitement";
	public static String PROP_CRITERESECONDAIRE = "Criteresecondaire";

	public static String PROP_FSE_B2 = "FseB2";
	public static String PROP_MONTANTAMC = "Montantamc";
	public static String PROP_DIFFERERENVOI = "Differerenvoi";
	public static String PROP_NOMBREARLNEGATIFDRE = "Nombrearlnegatifdre";
	public static String PROP_DIVERS = "Divers";
	public static String PROP_TYPEFACTUREACREER = "Typefactureacreer";
	public static String PROP_IDLOTDRE = "Idlotdre";
	public static String PROP_REGROUPEMENTFSE = "Regroupementfse";
	public static String PROP_NOLOTFSE = "Nolotfse";
	public static String PROP_GROUPEINFOSSSV = "Groupeinfosssv";
	public static String PROP_NOMASSURE = "Nomassure";
	public static String PROP_COORDONNEESAMO = "Coordonneesamo";
	public static String PROP_RECAPXML = "Recapxml";
	public static String PROP_GROUPEINFOSSTS_ENTREE = "GroupeinfosstsEntree";
	public static String PROP_DATEACCUSEFSE = "Dateaccusefse";
	public static String PROP_CODEAIGUILLAGESTS = "Codeaiguillagests";
	public static String PROP_CODEROUTAGE = "Coderoutage";
	public static String PROP_INDICATEURDESACTIVATIONSTS = "Indicateurdesactivationsts";
	public static String PROP_GROUPEINFOSSTS_SORTIE = "GroupeinfosstsSortie";
	public static String PROP_DATENAISSANCEBENEFICIAIRE = "Datenaissancebeneficiaire";
	public static String PROP_NOMPATRONYMIQUEASS = "Nompatronymiqueass";
	public static String PROP_COMPLEMENTDRE_DESYNCHRO = "ComplementdreDesynchro";
	public static String PROP_TYPECONVENTION = "Typeconvention";
	public static String PROP_NOMPS_EXECUTANT = "NompsExecutant";
	public static String PROP_STATUTTLA = "Statuttla";
	public static String PROP_FACTURATIONPARTAMC = "Facturationpartamc";
	public static String PROP_NOMBREARLNEGATIFFSE = "Nombrearlnegatiffse";
	public static String PROP_NOMORGANISMEAMO = "Nomorganismeamo";

	public BaseDmFacturesArchives() {
		// initialize runs last in every constructor, so an override sees whatever the constructor
		// has already set.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFacturesArchives(Long id) {
		// setId runs before initialize, so an override of initialize can read the id.
		setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmFacturesArchives(
			Long id,
			Integer identifiantmedecin,
			String nofacture,
			Integer dreannulation) {

		// These four values are stored as given, with no null or format check here; the
		// constructor only groups them.
		setId(id);
		setIdentifiantmedecin(identifiantmedecin);
		setNofacture(nofacture);
		setDreannulation(dreannulation);
		initialize();
	}

	/**
	 * This is a hook for subclasses and does nothing in this class. It runs during construction,
	 * before the field initializers of any subclass have executed.
	 */
	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE means "no hash cached yet". Java runs this initializer before any
	 * constructor body, so the sentinel is already in place when a constructor calls setId.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String nofacture;
	private String datefacture;
	private String nolotfse;
	private String nolotdre;
	private Long idlotfse;
	private Long idlotdre;
	private Integer typefactureacreer;
	private Integer typesecurisation;
	private String coordonneesamo;
	private String matriculeassure;
	private String nombeneficiaire;
	private String prenombeneficiaire;
	private String datenaissancebeneficiaire;
	private String nomassure;
	private String nompatronymiqueass;
	private String prenomassure;
	private Double montanttotal;
	private Double montantamo;
	private Double montantamc;
	private Integer tierspayant;
	private Integer tierspayantamc;
	private String regroupementfse;
	private String regroupementdre;
	private String fseB2;
	private String dreB2;
	private String groupeinfosssv;
	private String groupeinfosstsEntree;
	private String groupeinfosstsSortie;
	private String dateaccusefse;
	private String dateaccusedre;
	private String etatfse;
	private String etatdre;
	private Integer modefse;
	private Integer differerenvoi;
	private Integer archivefse;
	private Integer archivedre;
	private Integer nombrearlnegatiffse;
	private Integer nombrearlnegatifdre;
	private Integer statuttla;
	private String complementfseDesynchro;
	private String complementdreDesynchro;
	private String fseB2Partiel;
	private String dreB2Partiel;
	private String codeaiguillagests;
	private String coderoutage;
	private String identifianthote;
	private String nomdomaine;
	private Integer indicateurtraitement;
	private String garantiesmutuelle;
	private String typeconvention;
	private String criteresecondaire;
	private String nodreinitiale;
	private String noorganismeamc;
	private String nomorganismeamo;
	private Integer indicateurdesactivationsts;
	private Integer indicateurame;
	private Integer facturationpartamc;
	private Integer noConvention;
	private String nompsExecutant;
	private String recapxml;
	private Integer dreannulation;
	private Integer flag;
	private Integer flagScor;
	private String divers;
	private String rspetat;

	/**
	 * Return the unique identifier of this class
	 */
	public Long getId() {
		// getId is the only getter that returns its field directly instead of passing it through
		// HibernateUtilDb.convertObject. equals and hashCode depend on this raw value.
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * 
	 * @param dmFacturesArchivesId
	 *            the new ID
	 */
	public void setId(Long dmFacturesArchivesId) {
		this.id = dmFacturesArchivesId;
		// Changing the id clears the cached hash, so the next hashCode call is worked out from the
		// new id. An instance held in a hash-based set or map must not have its id changed while
		// it is stored there, because it would then sit in the wrong bucket.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: identifiantmedecin
	 */
	public Integer getIdentifiantmedecin() {
		// Every getter below passes its field through HibernateUtilDb.convertObject, while every
		// setter stores the argument unchanged. Code that reads the fields directly therefore sees
		// the stored value, not the getter's result.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	/**
	 * Set the value related to the column: identifiantmedecin
	 * 
	 * @param identifiantmedecin
	 *            the identifiantmedecin value
	 */
	public void setIdentifiantmedecin(Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}

	/**
	 * Return the value associated with the column: nofacture
	 */
	public String getNofacture() {
		return HibernateUtilDb.convertObject(nofacture);
	}

	/**
	 * Set the value related to the column: nofacture
	 * 
	 * @param nofacture
	 *            the nofacture value
	 */
	public void setNofacture(String nofacture) {
		this.nofacture = nofacture;
	}

	/**
	 * Return the value associated with the column: datefacture
	 */
	public String getDatefacture() {
		return HibernateUtilDb.convertObject(datefacture);
	}

	/**
	 * Set the value related to the column: datefacture
	 * 
	 * @param datefacture
	 *            the datefacture value
	 */
	public void setDatefacture(String datefacture) {
		this.datefacture = datefacture;
	}

	/**
	 * Return the value associated with the column: nolotfse
	 */
	public String getNolotfse() {
		return HibernateUtilDb.convertObject(nolotfse);
	}

	/**
	 * Set the value related to the column: nolotfse
	 * 
	 * @param nolotfse
	 *            the nolotfse value
	 */
	public void setNolotfse(String nolotfse) {
		this.nolotfse = nolotfse;
	}

	/**
	 * Return the value associated with the column: nolotdre
	 */
	public String getNolotdre() {
		return HibernateUtilDb.convertObject(nolotdre);
	}

	/**
	 * Set the value related to the column: nolotdre
	 * 
	 * @param nolotdre
	 *            the nolotdre value
	 */
	public void setNolotdre(String nolotdre) {
		this.nolotdre = nolotdre;
	}

	/**
	 * Return the value associated with the column: idlotfse
	 */
	public Long getIdlotfse() {
		return HibernateUtilDb.convertObject(idlotfse);
	}

	/**
	 * Set the value related to the column: idlotfse
	 * 
	 * @param idlotfse
	 *            the idlotfse value
	 */
	public void setIdlotfse(Long idlotfse) {
		this.idlotfse = idlotfse;
	}

	/**
	 * Return the value associated with the column: idlotdre
	 */
	public Long getIdlotdre() {
		return HibernateUtilDb.convertObject(idlotdre);
	}

	/**
	 * Set the value related to the column: idlotdre
	 * 
	 * @param idlotdre
	 *            the idlotdre value
	 */
	public void setIdlotdre(Long idlotdre) {
		this.idlotdre = idlotdre;
	}

	/**
	 * Return the value associated with the column: typefactureacreer
	 */
	public Integer getTypefactureacreer() {
		return HibernateUtilDb.convertObject(typefactureacreer);
	}

	/**
	 * Set the value related to the column: typefactureacreer
	 * 
	 * @param typefactureacreer
	 *            the typefactureacreer value
	 */
	public void setTypefactureacreer(Integer typefactureacreer) {
		this.typefactureacreer = typefactureacreer;
	}

	/**
	 * Return the value associated with the column: typesecurisation
	 */
	public Integer getTypesecurisation() {
		return HibernateUtilDb.convertObject(typesecurisation);
	}

	/**
	 * Set the value related to the column: typesecurisation
	 * 
	 * @param typesecurisation
	 *            the typesecurisation value
	 */
	public void setTypesecurisation(Integer typesecurisation) {
		this.typesecurisation = typesecurisation;
	}

	/**
	 * Return the value associated with the column: coordonneesamo
	 */
	public String getCoordonneesamo() {
		return HibernateUtilDb.convertObject(coordonneesamo);
	}

	/**
	 * Set the value related to the column: coordonneesamo
	 * 
	 * @param coordonneesamo
	 *            the coordonneesamo value
	 */
	public void setCoordonneesamo(String coordonneesamo) {
		this.coordonneesamo = coordonneesamo;
	}

	/**
	 * Return the value associated with the column: matriculeassure
	 */
	public String getMatriculeassure() {
		return HibernateUtilDb.convertObject(matriculeassure);
	}

	/**
	 * Set the value related to the column: matriculeassure
	 * 
	 * @param matriculeassure
	 *            the matriculeassure value
	 */
	public void setMatriculeassure(String matriculeassure) {
		this.matriculeassure = matriculeassure;
	}

	/**
	 * Return the value associated with the column: nombeneficiaire
	 */
	public String getNombeneficiaire() {
		return HibernateUtilDb.convertObject(nombeneficiaire);
	}

	/**
	 * Set the value related to the column: nombeneficiaire
	 * 
	 * @param nombeneficiaire
	 *            the nombeneficiaire value
	 */
	public void setNombeneficiaire(String nombeneficiaire) {
		this.nombeneficiaire = nombeneficiaire;
	}

	/**
	 * Return the value associated with the column: prenombeneficiaire
	 */
	public String getPrenombeneficiaire() {
		return HibernateUtilDb.convertObject(prenombeneficiaire);
	}

	/**
	 * Set the value related to the column: prenombeneficiaire
	 * 
	 * @param prenombeneficiaire
	 *            the prenombeneficiaire value
	 */
	public void setPrenombeneficiaire(String prenombeneficiaire) {
		this.prenombeneficiaire = prenombeneficiaire;
	}

	/**
	 * Return the value associated with the column: datenaissancebeneficiaire
	 */
	public String getDatenaissancebeneficiaire() {
		return HibernateUtilDb.convertObject(datenaissancebeneficiaire);
	}

	/**
	 * Set the value related to the column: datenaissancebeneficiaire
	 * 
	 * @param datenaissancebeneficiaire
	 *            the datenaissancebeneficiaire value
	 */
	public void setDatenaissancebeneficiaire(String datenaissancebeneficiaire) {
		this.datenaissancebeneficiaire = datenaissancebeneficiaire;
	}

	/**
	 * Return the value associated with the column: nomassure
	 */
	public String getNomassure() {
		return HibernateUtilDb.convertObject(nomassure);
	}

	/**
	 * Set the value related to the column: nomassure
	 * 
	 * @param nomassure
	 *            the nomassure value
	 */
	public void setNomassure(String nomassure) {
		this.nomassure = nomassure;
	}

	/**
	 * Return the value associated with the column: nompatronymiqueass
	 */
	public String getNompatronymiqueass() {
		return HibernateUtilDb.convertObject(nompatronymiqueass);
	}

	/**
	 * Set the value related to the column: nompatronymiqueass
	 * 
	 * @param nompatronymiqueass
	 *            the nompatronymiqueass value
	 */
	public void setNompatronymiqueass(String nompatronymiqueass) {
		this.nompatronymiqueass = nompatronymiqueass;
	}

	/**
	 * Return the value associated with the column: prenomassure
	 */
	public String getPrenomassure() {
		return HibernateUtilDb.convertObject(prenomassure);
	}

	/**
	 * Set the value related to the column: prenomassure
	 * 
	 * @param prenomassure
	 *            the prenomassure value
	 */
	public void setPrenomassure(String prenomassure) {
		this.prenomassure = prenomassure;
	}

	/**
	 * Return the value associated with the column: montanttotal
	 */
	public Double getMontanttotal() {
		return HibernateUtilDb.convertObject(montanttotal);
	}

	/**
	 * Set the value related to the column: montanttotal
	 * 
	 * @param montanttotal
	 *            the montanttotal value
	 */
	public void setMontanttotal(Double montanttotal) {
		this.montanttotal = montanttotal;
	}

	/**
	 * Return the value associated with the column: montantamo
	 */
	public Double getMontantamo() {
		return HibernateUtilDb.convertObject(montantamo);
	}

	/**
	 * Set the value related to the column: montantamo
	 * 
	 * @param montantamo
	 *            the montantamo value
	 */
	public void setMontantamo(Double montantamo) {
		this.montantamo = montantamo;
	}

	/**
	 * Return the value associated with the column: montantamc
	 */
	public Double getMontantamc() {
		return HibernateUtilDb.convertObject(montantamc);
	}

	/**
	 * Set the value related to the column: montantamc
	 * 
	 * @param montantamc
	 *            the montantamc value
	 */
	public void setMontantamc(Double montantamc) {
		this.montantamc = montantamc;
	}

	/**
	 * Return the value associated with the column: tierspayant
	 */
	public Integer getTierspayant() {
		return HibernateUtilDb.convertObject(tierspayant);
	}

	/**
	 * Set the value related to the column: tierspayant
	 * 
	 * @param tierspayant
	 *            the tierspayant value
	 */
	public void setTierspayant(Integer tierspayant) {
		this.tierspayant = tierspayant;
	}

	/**
	 * Return the value associated with the column: tierspayantamc
	 */
	public Integer getTierspayantamc() {
		return HibernateUtilDb.convertObject(tierspayantamc);
	}

	/**
	 * Set the value related to the column: tierspayantamc
	 * 
	 * @param tierspayantamc
	 *            the tierspayantamc value
	 */
	public void setTierspayantamc(Integer tierspayantamc) {
		this.tierspayantamc = tierspayantamc;
	}

	/**
	 * Return the value associated with the column: regroupementfse
	 */
	public String getRegroupementfse() {
		return HibernateUtilDb.convertObject(regroupementfse);
	}

	/**
	 * Set the value related to the column: regroupementfse
	 * 
	 * @param regroupementfse
	 *            the regroupementfse value
	 */
	public void setRegroupementfse(String regroupementfse) {
		this.regroupementfse = regroupementfse;
	}

	/**
	 * Return the value associated with the column: regroupementdre
	 */
	public String getRegroupementdre() {
		return HibernateUtilDb.convertObject(regroupementdre);
	}

	/**
	 * Set the value related to the column: regroupementdre
	 * 
	 * @param regroupementdre
	 *            the regroupementdre value
	 */
	public void setRegroupementdre(String regroupementdre) {
		this.regroupementdre = regroupementdre;
	}

	/**
	 * Return the value associated with the column: fseB2
	 */
	public String getFseB2() {
		return HibernateUtilDb.convertObject(fseB2);
	}

	/**
	 * Set the value related to the column: groupeinfosssv
	 * 
	 * @param groupeinfosssv
	 *            the groupeinfosssv value
	 */
	public void setGroupeinfosssv(String groupeinfosssv) {
		this.groupeinfosssv = groupeinfosssv;
	}

	/**
	 * Return the value associated with the column: groupeinfosssv
	 */
	public String getGroupeinfosssv() {
		return HibernateUtilDb.convertObject(groupeinfosssv);
	}

	/**
	 * Set the value related to the column: fseB2
	 * 
	 * @param fseB2
	 *            the fseB2 value
	 */
	public void setFseB2(String fseB2) {
		this.fseB2 = fseB2;
	}

	/**
	 * Return the value associated with the column: dreB2
	 */
	public String getDreB2() {
		return HibernateUtilDb.convertObject(dreB2);
	}

	/**
	 * Set the value related to the column: dreB2
	 * 
	 * @param dreB2
	 *            the dreB2 value
	 */
	public void setDreB2(String dreB2) {
		this.dreB2 = dreB2;
	}

	/**
	 * Return the value associated with the column: groupeinfosstsEntree
	 */
	public String getGroupeinfosstsEntree() {
		return HibernateUtilDb.convertObject(groupeinfosstsEntree);
	}

	/**
	 * Set the value related to the column: groupeinfosstsEntree
	 * 
	 * @param groupeinfosstsEntree
	 *            the groupeinfosstsEntree value
	 */
	public void setGroupeinfosstsEntree(String groupeinfosstsEntree) {
		this.groupeinfosstsEntree = groupeinfosstsEntree;
	}

	/**
	 * Return the value associated with the column: groupeinfosstsSortie
	 */
	public String getGroupeinfosstsSortie() {
		return HibernateUtilDb.convertObject(groupeinfosstsSortie);
	}

	/**
	 * Set the value related to the column: groupeinfosstsSortie
	 * 
	 * @param groupeinfosstsSortie
	 *            the groupeinfosstsSortie value
	 */
	public void setGroupeinfosstsSortie(String groupeinfosstsSortie) {
		this.groupeinfosstsSortie = groupeinfosstsSortie;
	}

	/**
	 * Return the value associated with the column: dateaccusefse
	 */
	public String getDateaccusefse() {
		return HibernateUtilDb.convertObject(dateaccusefse);
	}

	/**
	 * Set the value related to the column: dateaccusefse
	 * 
	 * @param dateaccusefse
	 *            the dateaccusefse value
	 */
	public void setDateaccusefse(String dateaccusefse) {
		this.dateaccusefse = dateaccusefse;
	}

	/**
	 * Return the value associated with the column: dateaccusedre
	 */
	public String getDateaccusedre() {
		return HibernateUtilDb.convertObject(dateaccusedre);
	}

	/**
	 * Set the value related to the column: dateaccusedre
	 * 
	 * @param dateaccusedre
	 *            the dateaccusedre value
	 */
	public void setDateaccusedre(String dateaccusedre) {
		this.dateaccusedre = dateaccusedre;
	}

	/**
	 * Return the value associated with the column: etatfse
	 */
	public String getEtatfse() {
		return HibernateUtilDb.convertObject(etatfse);
	}

	/**
	 * Set the value related to the column: etatfse
	 * 
	 * @param etatfse
	 *            the etatfse value
	 */
	public void setEtatfse(String etatfse) {
		this.etatfse = etatfse;
	}

	/**
	 * Return the value associated with the column: etatdre
	 */
	public String getEtatdre() {
		return HibernateUtilDb.convertObject(etatdre);
	}

	/**
	 * Set the value related to the column: etatdre
	 * 
	 * @param etatdre
	 *            the etatdre value
	 */
	public void setEtatdre(String etatdre) {
		this.etatdre = etatdre;
	}

	/**
	 * Return the value associated with the column: modefse
	 */
	public Integer getModefse() {
		return HibernateUtilDb.convertObject(modefse);
	}

	/**
	 * Set the value related to the column: modefse
	 * 
	 * @param modefse
	 *            the modefse value
	 */
	public void setModefse(Integer modefse) {
		this.modefse = modefse;
	}

	/**
	 * Return the value associated with the column: differerenvoi
	 */
	public Integer getDiffererenvoi() {
		return HibernateUtilDb.convertObject(differerenvoi);
	}

	/**
	 * Set the value related to the column: differerenvoi
	 * 
	 * @param differerenvoi
	 *            the differerenvoi value
	 */
	public void setDiffererenvoi(Integer differerenvoi) {
		this.differerenvoi = differerenvoi;
	}

	/**
	 * Return the value associated with the column: archivefse
	 */
	public Integer getArchivefse() {
		return HibernateUtilDb.convertObject(archivefse);
	}

	/**
	 * Set the value related to the column: archivefse
	 * 
	 * @param archivefse
	 *            the archivefse value
	 */
	public void setArchivefse(Integer archivefse) {
		this.archivefse = archivefse;
	}

	/**
	 * Return the value associated with the column: archivedre
	 */
	public Integer getArchivedre() {
		return HibernateUtilDb.convertObject(archivedre);
	}

	/**
	 * Set the value related to the column: archivedre
	 * 
	 * @param archivedre
	 *            the archivedre value
	 */
	public void setArchivedre(Integer archivedre) {
		this.archivedre = archivedre;
	}

	/**
	 * Return the value associated with the column: nombrearlnegatiffse
	 */
	public Integer getNombrearlnegatiffse() {
		return HibernateUtilDb.convertObject(nombrearlnegatiffse);
	}

	/**
	 * Set the value related to the column: nombrearlnegatiffse
	 * 
	 * @param nombrearlnegatiffse
	 *            the nombrearlnegatiffse value
	 */
	public void setNombrearlnegatiffse(Integer nombrearlnegatiffse) {
		this.nombrearlnegatiffse = nombrearlnegatiffse;
	}

	/**
	 * Return the value associated with the column: nombrearlnegatifdre
	 */
	public Integer getNombrearlnegatifdre() {
		return HibernateUtilDb.convertObject(nombrearlnegatifdre);
	}

	/**
	 * Set the value related to the column: nombrearlnegatifdre
	 * 
	 * @param nombrearlnegatifdre
	 *            the nombrearlnegatifdre value
	 */
	public void setNombrearlnegatifdre(Integer nombrearlnegatifdre) {
		this.nombrearlnegatifdre = nombrearlnegatifdre;
	}

	/**
	 * Return the value associated with the column: statuttla
	 */
	public Integer getStatuttla() {
		return HibernateUtilDb.convertObject(statuttla);
	}

	/**
	 * Set the value related to the column: statuttla
	 * 
	 * @param statuttla
	 *            the statuttla value
	 */
	public void setStatuttla(Integer statuttla) {
		this.statuttla = statuttla;
	}

	/**
	 * Return the value associated with the column: complementfseDesynchro
	 */
	public String getComplementfseDesynchro() {
		return HibernateUtilDb.convertObject(complementfseDesynchro);
	}

	/**
	 * Set the value related to the column: complementfseDesynchro
	 * 
	 * @param complementfseDesynchro
	 *            the complementfseDesynchro value
	 */
	public void setComplementfseDesynchro(String complementfseDesynchro) {
		this.complementfseDesynchro = complementfseDesynchro;
	}

	/**
	 * Return the value associated with the column: complementdreDesynchro
	 */
	public String getComplementdreDesynchro() {
		return HibernateUtilDb.convertObject(complementdreDesynchro);
	}

	/**
	 * Set the value related to the column: complementdreDesynchro
	 * 
	 * @param complementdreDesynchro
	 *            the complementdreDesynchro value
	 */
	public void setComplementdreDesynchro(String complementdreDesynchro) {
		this.complementdreDesynchro = complementdreDesynchro;
	}

	/**
	 * Return the value associated with the column: fseB2Partiel
	 */
	public String getFseB2Partiel() {
		return HibernateUtilDb.convertObject(fseB2Partiel);
	}

	/**
	 * Set the value related to the column: fseB2Partiel
	 * 
	 * @param fseB2Partiel
	 *            the fseB2Partiel value
	 */
	public void setFseB2Partiel(String fseB2Partiel) {
		this.fseB2Partiel = fseB2Partiel;
	}

	/**
	 * Return the value associated with the column: dreB2Partiel
	 */
	public String getDreB2Partiel() {
		return HibernateUtilDb.convertObject(dreB2Partiel);
	}

	/**
	 * Set the value related to the column: dreB2Partiel
	 * 
	 * @param dreB2Partiel
	 *            the dreB2Partiel value
	 */
	public void setDreB2Partiel(String dreB2Partiel) {
		this.dreB2Partiel = dreB2Partiel;
	}

	/**
	 * Return the value associated with the column: codeaiguillagests
	 */
	public String getCodeaiguillagests() {
		return HibernateUtilDb.convertObject(codeaiguillagests);
	}

	/**
	 * Set the value related to the column: codeaiguillagests
	 * 
	 * @param codeaiguillagests
	 *            the codeaiguillagests value
	 */
	public void setCodeaiguillagests(String codeaiguillagests) {
		this.codeaiguillagests = codeaiguillagests;
	}

	/**
	 * Return the value associated with the column: coderoutage
	 */
	public String getCoderoutage() {
		return HibernateUtilDb.convertObject(coderoutage);
	}

	/**
	 * Set the value related to the column: coderoutage
	 * 
	 * @param coderoutage
	 *            the coderoutage value
	 */
	public void setCoderoutage(String coderoutage) {
		this.coderoutage = coderoutage;
	}

	/**
	 * Return the value associated with the column: identifianthote
	 */
	public String getIdentifianthote() {
		return HibernateUtilDb.convertObject(identifianthote);
	}

	/**
	 * Set the value related to the column: identifianthote
	 * 
	 * @param identifianthote
	 *            the identifianthote value
	 */
	public void setIdentifianthote(String identifianthote) {
		this.identifianthote = identifianthote;
	}

	/**
	 * Return the value associated with the column: nomdomaine
	 */
	public String getNomdomaine() {
		return HibernateUtilDb.convertObject(nomdomaine);
	}

	/**
	 * Set the value related to the column: nomdomaine
	 * 
	 * @param nomdomaine
	 *            the nomdomaine value
	 */
	public void setNomdomaine(String nomdomaine) {
		this.nomdomaine = nomdomaine;
	}

	/**
	 * Return the value associated with the column: indicateurtraitement
	 */
	public Integer getIndicateurtraitement() {
		return HibernateUtilDb.convertObject(indicateurtraitement);
	}

	/**
	 * Set the value related to the column: indicateurtraitement
	 * 
	 * @param indicateurtraitement
	 *            the indicateurtraitement value
	 */
	public void setIndicateurtraitement(Integer indicateurtraitement) {
		this.indicateurtraitement = indicateurtraitement;
	}

	/**
	 * Return the value associated with the column: garantiesmutuelle
	 */
	public String getGarantiesmutuelle() {
		return HibernateUtilDb.convertObject(garantiesmutuelle);
	}

	/**
	 * Set the value related to the column: garantiesmutuelle
	 * 
	 * @param garantiesmutuelle
	 *            the garantiesmutuelle value
	 */
	public void setGarantiesmutuelle(String garantiesmutuelle) {
		this.garantiesmutuelle = garantiesmutuelle;
	}

	/**
	 * Return the value associated with the column: typeconvention
	 */
	public String getTypeconvention() {
		return HibernateUtilDb.convertObject(typeconvention);
	}

	/**
	 * Set the value related to the column: typeconvention
	 * 
	 * @param typeconvention
	 *            the typeconvention value
	 */
	public void setTypeconvention(String typeconvention) {
		this.typeconvention = typeconvention;
	}

	/**
	 * Return the value associated with the column: criteresecondaire
	 */
	public String getCriteresecondaire() {
		return HibernateUtilDb.convertObject(criteresecondaire);
	}

	/**
	 * Set the value related to the column: criteresecondaire
	 * 
	 * @param criteresecondaire
	 *            the criteresecondaire value
	 */
	public void setCriteresecondaire(String criteresecondaire) {
		this.criteresecondaire = criteresecondaire;
	}

	/**
	 * Return the value associated with the column: nodreinitiale
	 */
	public String getNodreinitiale() {
		return HibernateUtilDb.convertObject(nodreinitiale);
	}

	/**
	 * Set the value related to the column: nodreinitiale
	 * 
	 * @param nodreinitiale
	 *            the nodreinitiale value
	 */
	public void setNodreinitiale(String nodreinitiale) {
		this.nodreinitiale = nodreinitiale;
	}

	/**
	 * Return the value associated with the column: noorganismeamc
	 */
	public String getNoorganismeamc() {
		return HibernateUtilDb.convertObject(noorganismeamc);
	}

	/**
	 * Set the value related to the column: noorganismeamc
	 * 
	 * @param noorganismeamc
	 *            the noorganismeamc value
	 */
	public void setNoorganismeamc(String noorganismeamc) {
		this.noorganismeamc = noorganismeamc;
	}

	/**
	 * Return the value associated with the column: nomorganismeamo
	 */
	public String getNomorganismeamo() {
		return HibernateUtilDb.convertObject(nomorganismeamo);
	}

	/**
	 * Set the value related to the column: nomorganismeamo
	 * 
	 * @param nomorganismeamo
	 *            the nomorganismeamo value
	 */
	public void setNomorganismeamo(String nomorganismeamo) {
		this.nomorganismeamo = nomorganismeamo;
	}

	/**
	 * Return the value associated with the column: indicateurdesactivationsts
	 */
	public Integer getIndicateurdesactivationsts() {
		return HibernateUtilDb.convertObject(indicateurdesactivationsts);
	}

	/**
	 * Set the value related to the column: indicateurdesactivationsts
	 * 
	 * @param indicateurdesactivationsts
	 *            the indicateurdesactivationsts value
	 */
	public void setIndicateurdesactivationsts(Integer indicateurdesactivationsts) {
		this.indicateurdesactivationsts = indicateurdesactivationsts;
	}

	/**
	 * Return the value associated with the column: indicateurame
	 */
	public Integer getIndicateurame() {
		return HibernateUtilDb.convertObject(indicateurame);
	}

	/**
	 * Set the value related to the column: indicateurame
	 * 
	 * @param indicateurame
	 *            the indicateurame value
	 */
	public void setIndicateurame(Integer indicateurame) {
		this.indicateurame = indicateurame;
	}

	/**
	 * Return the value associated with the column: facturationpartamc
	 */
	public Integer getFacturationpartamc() {
		return HibernateUtilDb.convertObject(facturationpartamc);
	}

	/**
	 * Set the value related to the column: facturationpartamc
	 * 
	 * @param facturationpartamc
	 *            the facturationpartamc value
	 */
	public void setFacturationpartamc(Integer facturationpartamc) {
		this.facturationpartamc = facturationpartamc;
	}

	/**
	 * Return the value associated with the column: no_convention
	 */
	public Integer getNoConvention() {
		return HibernateUtilDb.convertObject(noConvention);
	}

	/**
	 * Set the value related to the column: no_convention
	 * 
	 * @param noConvention
	 *            the no_convention value
	 */
	public void setNoConvention(Integer noConvention) {
		this.noConvention = noConvention;
	}

	/**
	 * Return the value associated with the column: nompsExecutant
	 */
	public String getNompsExecutant() {
		return HibernateUtilDb.convertObject(nompsExecutant);
	}

	/**
	 * Set the value related to the column: nompsExecutant
	 * 
	 * @param nompsExecutant
	 *            the nompsExecutant value
	 */
	public void setNompsExecutant(String nompsExecutant) {
		this.nompsExecutant = nompsExecutant;
	}

	/**
	 * Return the value associated with the column: recapxml
	 */
	public String getRecapxml() {
		return HibernateUtilDb.convertObject(recapxml);
	}

	/**
	 * Set the value related to the column: recapxml
	 * 
	 * @param recapxml
	 *            the recapxml value
	 */
	public void setRecapxml(String recapxml) {
		this.recapxml = recapxml;
	}

	/**
	 * Return the value associated with the column: dreannulation
	 */
	public Integer getDreannulation() {
		return HibernateUtilDb.convertObject(dreannulation);
	}

	/**
	 * Set the value related to the column: dreannulation
	 * 
	 * @param dreannulation
	 *            the dreannulation value
	 */
	public void setDreannulation(Integer dreannulation) {
		this.dreannulation = dreannulation;
	}

	/**
	 * Return the value associated with the column: flag
	 */
	public Integer getFlag() {
		return HibernateUtilDb.convertObject(flag);
	}

	/**
	 * Set the value related to the column: flag
	 * 
	 * @param flag
	 *            the flag value
	 */
	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	/**
	 * Return the value associated with the column: flag_scor
	 */
	public Integer getFlagScor() {
		return HibernateUtilDb.convertObject(flagScor);
	}

	/**
	 * Set the value related to the column: flag_scor
	 * 
	 * @param flagScor
	 *            the flag_scor value
	 */
	public void setFlagScor(Integer flagScor) {
		this.flagScor = flagScor;
	}

	/**
	 * Return the value associated with the column: divers
	 */
	public String getDivers() {
		return HibernateUtilDb.convertObject(divers);
	}

	/**
	 * Set the value related to the column: divers
	 * 
	 * @param divers
	 *            the divers value
	 */
	public void setDivers(String divers) {
		this.divers = divers;
	}

	/**
	 * Return the value associated with the column: rspetat
	 */
	public String getRspetat() {
		return HibernateUtilDb.convertObject(rspetat);
	}

	/**
	 * Set the value related to the column: rspetat
	 * 
	 * @param rspetat
	 *            the rspetat value
	 */
	public void setRspetat(String rspetat) {
		this.rspetat = rspetat;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument is never equal.
		if (null == obj) {
			return false;
		}
		// The instanceof check also accepts subclasses of DmFacturesArchives. Any other type,
		// including a different subclass of this base class, is unequal.
		if (!(obj instanceof DmFacturesArchives)) {
			return false;
		}
		else {
			DmFacturesArchives dmFacturesArchives = (DmFacturesArchives) obj;
			// Identity rests on the id alone. An instance whose id is null is unequal to every
			// object, itself included, and no other field is ever compared.
			if (null == this.getId() || null == dmFacturesArchives.getId()) {
				return false;
			}
			else {
				// Long.equals compares the numeric values, so two separate Long objects holding 42
				// count as equal.
				return (this.getId().equals(dmFacturesArchives.getId()));
			}
		}
	}

	@Override
	public int hashCode() {
		// The hash is worked out once and cached until setId clears it.
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the hash falls back to Object's identity hash and is not cached. It
			// changes as soon as an id is set, so an unsaved instance should not go into a
			// hash-based collection before it gets its id.
			if (null == this.getId()) {
				return super.hashCode();
			}
			else {
				// The runtime class name is joined to the id's hash. For id 42 on a
				// DmFacturesArchives the string is "fr.pelneno.hibernate.DmFacturesArchives:42",
				// because Long.hashCode of 42 is 42. Two instances with the same id and the same
				// runtime class always get the same hash.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// If the string's hash is exactly Integer.MIN_VALUE, it looks like "not cached"
				// and is simply recomputed on each call, with the same result each time.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		// Object.toString prints the runtime class name, "@", and the hex form of hashCode().
		// Because hashCode is overridden above, instances with the same id and class print the
		// same text, and no field values appear in the output.
		return super.toString();
	}

}
