package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFactures;

import java.io.Serializable;

/**
 * Base state for the DmFactures entity. It holds one field per mapped column, a getter and setter
 * for each, and id-based equals and hashCode. Subclasses hook into construction through
 * initialize.
 */
public abstract class BaseDmFactures implements Serializable {

	/**
	 * Same text as the simple name of the concrete DmFactures class.
	 */
	public static String REF = "DmFactures";
	/**
	 * Each PROP_ constant holds a property name in the capitalized form used in its getter and
	 * setter. For example, "FseB2" pairs with getFseB2 and setFseB2. Renaming a getter or setter
	 * means updating the matching constant.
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

    /**
     * Constructor
     */
	public BaseDmFactures () {
		super();
		// Called last so that a subclass override sees the fields already set by this constructor.
		// It runs before the subclass's own field initializers and constructor body, so the
		// override must not rely on state the subclass sets up there.
		initialize();
	}

    /**
     * Constructor
     * @param id Long 
     */
	public BaseDmFactures (Long id) {
		super();
		this.setId(id);
		initialize();
	}

    /**
     * Constructor
     * @param id Long 
     * @param identifiantmedecin Integer 
     * @param nofacture String 
     * @param dreannulation Integer 
     */
	public BaseDmFactures (Long id, Integer identifiantmedecin, String nofacture, Integer dreannulation) {
		super();
		// setId also clears the cached hash. That only matters if initialize or a later caller
		// reads hashCode.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNofacture(nofacture);
		this.setDreannulation(dreannulation);
		// initialize comes after all four setters, so the hook sees id, identifiantmedecin,
		// nofacture and dreannulation already in place.
		initialize();
	}
	
    /**
     * Hook for subclasses, called at the end of each constructor
     */
	protected void initialize(){}

    /**
     * hashCode
     */
    private int hashCode = Integer.MIN_VALUE;

    /**
     * Id 
     */
	private java.lang.Long id;
    /**
     * identifiantmedecin 
     */
	private java.lang.Integer identifiantmedecin;
    /**
     * nofacture 
     */
	private java.lang.String nofacture;
    /**
     * datefacture 
     */
	private java.lang.String datefacture;
    /**
     * nolotfse 
     */
	private java.lang.String nolotfse;
    /**
     * nolotdre 
     */
	private java.lang.String nolotdre;
    /**
     * idlotfse 
     */
	private java.lang.Long idlotfse;
    /**
     * idlotdre 
     */
	private java.lang.Long idlotdre;
    /**
     * typefactureacreer 
     */
	private java.lang.Integer typefactureacreer;
    /**
     * typesecurisation 
     */
	private java.lang.Integer typesecurisation;
    /**
     * coordonneesamo 
     */
	private java.lang.String coordonneesamo;
    /**
     * matriculeassure 
     */
	private java.lang.String matriculeassure;
    /**
     * nombeneficiaire 
     */
	private java.lang.String nombeneficiaire;
    /**
     * prenombeneficiaire 
     */
	private java.lang.String prenombeneficiaire;
    /**
     * datenaissancebeneficiaire 
     */
	private java.lang.String datenaissancebeneficiaire;
    /**
     * nomassure 
     */
	private java.lang.String nomassure;
    /**
     * nompatronymiqueass 
     */
	private java.lang.String nompatronymiqueass;
    /**
     * prenomassure 
     */
	private java.lang.String prenomassure;
    /**
     * montanttotal 
     */
	private java.lang.Double montanttotal;
    /**
     * montantamo 
     */
	private java.lang.Double montantamo;
    /**
     * montantamc 
     */
	private java.lang.Double montantamc;
    /**
     * tierspayant 
     */
	private java.lang.Integer tierspayant;
    /**
     * tierspayantamc 
     */
	private java.lang.Integer tierspayantamc;
    /**
     * regroupementfse 
     */
	private java.lang.String regroupementfse;
    /**
     * regroupementdre 
     */
	private java.lang.String regroupementdre;
    /**
     * fse_b2 
     */
	private java.lang.String fseB2;
    /**
     * dre_b2 
     */
	private java.lang.String dreB2;
    /**
     * groupeinfosssv 
     */
	private java.lang.String groupeinfosssv;
    /**
     * groupeinfosstsEntree 
     */
	private java.lang.String groupeinfosstsEntree;
    /**
     * groupeinfosstsSortie 
     */
	private java.lang.String groupeinfosstsSortie;
    /**
     * dateaccusefse 
     */
	private java.lang.String dateaccusefse;
    /**
     * dateaccusedre 
     */
	private java.lang.String dateaccusedre;
    /**
     * etatfse 
     */
	private java.lang.String etatfse;
    /**
     * etatdre 
     */
	private java.lang.String etatdre;
    /**
     * modefse 
     */
	private java.lang.Integer modefse;
    /**
     * differerenvoi 
     */
	private java.lang.Integer differerenvoi;
    /**
     * archivefse 
     */
	private java.lang.Integer archivefse;
    /**
     * archivedre 
     */
	private java.lang.Integer archivedre;
    /**
     * nombrearlnegatiffse 
     */
	private java.lang.Integer nombrearlnegatiffse;
    /**
     * nombrearlnegatifdre 
     */
	private java.lang.Integer nombrearlnegatifdre;
    /**
     * statuttla 
     */
	private java.lang.Integer statuttla;
    /**
     * complementfse_desynchro 
     */
	private java.lang.String complementfseDesynchro;
    /**
     * complementdre_desynchro 
     */
	private java.lang.String complementdreDesynchro;
    /**
     * fse_b2_partiel 
     */
	private java.lang.String fseB2Partiel;
    /**
     * dre_b2_partiel 
     */
	private java.lang.String dreB2Partiel;
    /**
     * codeaiguillagests 
     */
	private java.lang.String codeaiguillagests;
    /**
     * coderoutage 
     */
	private java.lang.String coderoutage;
    /**
     * identifianthote 
     */
	private java.lang.String identifianthote;
    /**
     * nomdomaine 
     */
	private java.lang.String nomdomaine;
    /**
     * indicateurtraitement 
     */
	private java.lang.Integer indicateurtraitement;
    /**
     * garantiesmutuelle 
     */
	private java.lang.String garantiesmutuelle;
    /**
     * typeconvention 
     */
	private java.lang.String typeconvention;
    /**
     * criteresecondaire 
     */
	private java.lang.String criteresecondaire;
    /**
     * nodreinitiale 
     */
	private java.lang.String nodreinitiale;
    /**
     * noorganismeamc 
     */
	private java.lang.String noorganismeamc;
    /**
     * nomorganismeamo 
     */
	private java.lang.String nomorganismeamo;
    /**
     * indicateurdesactivationsts 
     */
	private java.lang.Integer indicateurdesactivationsts;
    /**
     * indicateurame 
     */
	private java.lang.Integer indicateurame;
    /**
     * facturationpartamc 
     */
	private java.lang.Integer facturationpartamc;
    /**
     * no_convention 
     */
	private java.lang.Integer noConvention;
    /**
     * nomps_executant 
     */
	private java.lang.String nompsExecutant;
    /**
     * recapxml 
     */
	private java.lang.String recapxml;
    /**
     * dreannulation 
     */
	private java.lang.Integer dreannulation;
    /**
     * flag 
     */
	private java.lang.Integer flag;
    /**
     * flag_scor 
     */
	private java.lang.Integer flagScor;
    /**
     * rspetat 
     */
	private java.lang.String rspetat;

	/**
	 * Returns the stored field as is, unlike the other getters, which go through
	 * HibernateUtilDb.convertObject. equals and hashCode depend on this value.
	 */
	public java.lang.Long getId () {
		return id;
	}

	/**
	 * Set the value related to the column: id
	 * @param id the id value
	 */
	public void setId (java.lang.Long id) {
		this.id = id;
		// Resets the cached hash so that hashCode is derived from the new id on its next call. Any
		// other path that changes id must do the same, or hashCode keeps returning a value built
		// from the old id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public java.lang.Integer getIdentifiantmedecin () {
		// Each getter below returns the field passed through HibernateUtilDb.convertObject, while
		// each setter stores its argument unchanged. What a getter returns is whatever
		// convertObject gives back for the stored field.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	/**
	 * Set the value related to the column: identifiantmedecin
	 * @param identifiantmedecin the identifiantmedecin value
	 */
	public void setIdentifiantmedecin (java.lang.Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}

	public java.lang.String getNofacture () {
		return HibernateUtilDb.convertObject(nofacture);
	}

	/**
	 * Set the value related to the column: nofacture
	 * @param nofacture the nofacture value
	 */
	public void setNofacture (java.lang.String nofacture) {
		this.nofacture = nofacture;
	}

	public java.lang.String getDatefacture () {
		return HibernateUtilDb.convertObject(datefacture);
	}

	/**
	 * Set the value related to the column: datefacture
	 * @param datefacture the datefacture value
	 */
	public void setDatefacture (java.lang.String datefacture) {
		this.datefacture = datefacture;
	}

	public java.lang.String getNolotfse () {
		return HibernateUtilDb.convertObject(nolotfse);
	}

	/**
	 * Set the value related to the column: nolotfse
	 * @param nolotfse the nolotfse value
	 */
	public void setNolotfse (java.lang.String nolotfse) {
		this.nolotfse = nolotfse;
	}

	public java.lang.String getNolotdre () {
		return HibernateUtilDb.convertObject(nolotdre);
	}

	/**
	 * Set the value related to the column: nolotdre
	 * @param nolotdre the nolotdre value
	 */
	public void setNolotdre (java.lang.String nolotdre) {
		this.nolotdre = nolotdre;
	}

	public java.lang.Long getIdlotfse () {
		return HibernateUtilDb.convertObject(idlotfse);
	}

	/**
	 * Set the value related to the column: idlotfse
	 * @param idlotfse the idlotfse value
	 */
	public void setIdlotfse (java.lang.Long idlotfse) {
		this.idlotfse = idlotfse;
	}

	public java.lang.Long getIdlotdre () {
		return HibernateUtilDb.convertObject(idlotdre);
	}

	/**
	 * Set the value related to the column: idlotdre
	 * @param idlotdre the idlotdre value
	 */
	public void setIdlotdre (java.lang.Long idlotdre) {
		this.idlotdre = idlotdre;
	}

	public java.lang.Integer getTypefactureacreer () {
		return HibernateUtilDb.convertObject(typefactureacreer);
	}

	/**
	 * Set the value related to the column: typefactureacreer
	 * @param typefactureacreer the typefactureacreer value
	 */
	public void setTypefactureacreer (java.lang.Integer typefactureacreer) {
		this.typefactureacreer = typefactureacreer;
	}

	public java.lang.Integer getTypesecurisation () {
		return HibernateUtilDb.convertObject(typesecurisation);
	}

	/**
	 * Set the value related to the column: typesecurisation
	 * @param typesecurisation the typesecurisation value
	 */
	public void setTypesecurisation (java.lang.Integer typesecurisation) {
		this.typesecurisation = typesecurisation;
	}

	public java.lang.String getCoordonneesamo () {
		return HibernateUtilDb.convertObject(coordonneesamo);
	}

	/**
	 * Set the value related to the column: coordonneesamo
	 * @param coordonneesamo the coordonneesamo value
	 */
	public void setCoordonneesamo (java.lang.String coordonneesamo) {
		this.coordonneesamo = coordonneesamo;
	}

	public java.lang.String getMatriculeassure () {
		return HibernateUtilDb.convertObject(matriculeassure);
	}

	/**
	 * Set the value related to the column: matriculeassure
	 * @param matriculeassure the matriculeassure value
	 */
	public void setMatriculeassure (java.lang.String matriculeassure) {
		this.matriculeassure = matriculeassure;
	}

	public java.lang.String getNombeneficiaire () {
		return HibernateUtilDb.convertObject(nombeneficiaire);
	}

	/**
	 * Set the value related to the column: nombeneficiaire
	 * @param nombeneficiaire the nombeneficiaire value
	 */
	public void setNombeneficiaire (java.lang.String nombeneficiaire) {
		this.nombeneficiaire = nombeneficiaire;
	}

	public java.lang.String getPrenombeneficiaire () {
		return HibernateUtilDb.convertObject(prenombeneficiaire);
	}

	/**
	 * Set the value related to the column: prenombeneficiaire
	 * @param prenombeneficiaire the prenombeneficiaire value
	 */
	public void setPrenombeneficiaire (java.lang.String prenombeneficiaire) {
		this.prenombeneficiaire = prenombeneficiaire;
	}

	public java.lang.String getDatenaissancebeneficiaire () {
		return HibernateUtilDb.convertObject(datenaissancebeneficiaire);
	}

	/**
	 * Set the value related to the column: datenaissancebeneficiaire
	 * @param datenaissancebeneficiaire the datenaissancebeneficiaire value
	 */
	public void setDatenaissancebeneficiaire (java.lang.String datenaissancebeneficiaire) {
		this.datenaissancebeneficiaire = datenaissancebeneficiaire;
	}

	public java.lang.String getNomassure () {
		return HibernateUtilDb.convertObject(nomassure);
	}

	/**
	 * Set the value related to the column: nomassure
	 * @param nomassure the nomassure value
	 */
	public void setNomassure (java.lang.String nomassure) {
		this.nomassure = nomassure;
	}

	public java.lang.String getNompatronymiqueass () {
		return HibernateUtilDb.convertObject(nompatronymiqueass);
	}

	/**
	 * Set the value related to the column: nompatronymiqueass
	 * @param nompatronymiqueass the nompatronymiqueass value
	 */
	public void setNompatronymiqueass (java.lang.String nompatronymiqueass) {
		this.nompatronymiqueass = nompatronymiqueass;
	}

	public java.lang.String getPrenomassure () {
		return HibernateUtilDb.convertObject(prenomassure);
	}

	/**
	 * Set the value related to the column: prenomassure
	 * @param prenomassure the prenomassure value
	 */
	public void setPrenomassure (java.lang.String prenomassure) {
		this.prenomassure = prenomassure;
	}

	public java.lang.Double getMontanttotal () {
		return HibernateUtilDb.convertObject(montanttotal);
	}

	/**
	 * Set the value related to the column: montanttotal
	 * @param montanttotal the montanttotal value
	 */
	public void setMontanttotal (java.lang.Double montanttotal) {
		this.montanttotal = montanttotal;
	}

	public java.lang.Double getMontantamo () {
		return HibernateUtilDb.convertObject(montantamo);
	}

	/**
	 * Set the value related to the column: montantamo
	 * @param montantamo the montantamo value
	 */
	public void setMontantamo (java.lang.Double montantamo) {
		this.montantamo = montantamo;
	}

	public java.lang.Double getMontantamc () {
		return HibernateUtilDb.convertObject(montantamc);
	}

	/**
	 * Set the value related to the column: montantamc
	 * @param montantamc the montantamc value
	 */
	public void setMontantamc (java.lang.Double montantamc) {
		this.montantamc = montantamc;
	}

	public java.lang.Integer getTierspayant () {
		return HibernateUtilDb.convertObject(tierspayant);
	}

	/**
	 * Set the value related to the column: tierspayant
	 * @param tierspayant the tierspayant value
	 */
	public void setTierspayant (java.lang.Integer tierspayant) {
		this.tierspayant = tierspayant;
	}

	public java.lang.Integer getTierspayantamc () {
		return HibernateUtilDb.convertObject(tierspayantamc);
	}

	/**
	 * Set the value related to the column: tierspayantamc
	 * @param tierspayantamc the tierspayantamc value
	 */
	public void setTierspayantamc (java.lang.Integer tierspayantamc) {
		this.tierspayantamc = tierspayantamc;
	}

	public java.lang.String getRegroupementfse () {
		return HibernateUtilDb.convertObject(regroupementfse);
	}

	/**
	 * Set the value related to the column: regroupementfse
	 * @param regroupementfse the regroupementfse value
	 */
	public void setRegroupementfse (java.lang.String regroupementfse) {
		this.regroupementfse = regroupementfse;
	}

	public java.lang.String getRegroupementdre () {
		return HibernateUtilDb.convertObject(regroupementdre);
	}

	/**
	 * Set the value related to the column: regroupementdre
	 * @param regroupementdre the regroupementdre value
	 */
	public void setRegroupementdre (java.lang.String regroupementdre) {
		this.regroupementdre = regroupementdre;
	}

	public java.lang.String getFseB2 () {
		return HibernateUtilDb.convertObject(fseB2);
	}

	/**
	 * Set the value related to the column: FseB2
	 * @param fseB2 the fse_b2 value
	 */
	public void setFseB2 (java.lang.String fseB2) {
		this.fseB2 = fseB2;
	}

	public java.lang.String getDreB2 () {
		return HibernateUtilDb.convertObject(dreB2);
	}

	/**
	 * Set the value related to the column: dre_b2
	 * @param dreB2 the dre_b2 value
	 */
	public void setDreB2 (java.lang.String dreB2) {
		this.dreB2 = dreB2;
	}

	public java.lang.String getGroupeinfosssv () {
		return HibernateUtilDb.convertObject(groupeinfosssv);
	}

	/**
	 * Set the value related to the column: groupeinfosssv
	 * @param groupeinfosssv the groupeinfosssv value
	 */
	public void setGroupeinfosssv (java.lang.String groupeinfosssv) {
		this.groupeinfosssv = groupeinfosssv;
	}

	public java.lang.String getGroupeinfosstsEntree () {
		return HibernateUtilDb.convertObject(groupeinfosstsEntree);
	}

	/**
	 * Set the value related to the column: groupeinfosstsentree
	 * @param groupeinfosstsEntree the groupeinfosstsEntree value
	 */
	public void setGroupeinfosstsEntree (java.lang.String groupeinfosstsEntree) {
		this.groupeinfosstsEntree = groupeinfosstsEntree;
	}

	public java.lang.String getGroupeinfosstsSortie () {
		return HibernateUtilDb.convertObject(groupeinfosstsSortie);
	}

	/**
	 * Set the value related to the column: groupeinfosstssortie
	 * @param groupeinfosstsSortie the groupeinfosstsSortie value
	 */
	public void setGroupeinfosstsSortie (java.lang.String groupeinfosstsSortie) {
		this.groupeinfosstsSortie = groupeinfosstsSortie;
	}

	public java.lang.String getDateaccusefse () {
		return HibernateUtilDb.convertObject(dateaccusefse);
	}

	/**
	 * Set the value related to the column: dateaccusefse
	 * @param dateaccusefse the dateaccusefse value
	 */
	public void setDateaccusefse (java.lang.String dateaccusefse) {
		this.dateaccusefse = dateaccusefse;
	}

	public java.lang.String getDateaccusedre () {
		return HibernateUtilDb.convertObject(dateaccusedre);
	}

	/**
	 * Set the value related to the column: dateaccusedre
	 * @param dateaccusedre the dateaccusedre value
	 */
	public void setDateaccusedre (java.lang.String dateaccusedre) {
		this.dateaccusedre = dateaccusedre;
	}

	public java.lang.String getEtatfse () {
		return HibernateUtilDb.convertObject(etatfse);
	}

	/**
	 * Set the value related to the column: etatfse
	 * @param etatfse the etatfse value
	 */
	public void setEtatfse (java.lang.String etatfse) {
		this.etatfse = etatfse;
	}

	public java.lang.String getEtatdre () {
		return HibernateUtilDb.convertObject(etatdre);
	}

	/**
	 * Set the value related to the column: etatdre
	 * @param etatdre the etatdre value
	 */
	public void setEtatdre (java.lang.String etatdre) {
		this.etatdre = etatdre;
	}

	public java.lang.Integer getModefse () {
		return HibernateUtilDb.convertObject(modefse);
	}

	/**
	 * Set the value related to the column: modefse
	 * @param modefse the modefse value
	 */
	public void setModefse (java.lang.Integer modefse) {
		this.modefse = modefse;
	}

	public java.lang.Integer getDiffererenvoi () {
		return HibernateUtilDb.convertObject(differerenvoi);
	}

	/**
	 * Set the value related to the column: differerenvoi
	 * @param differerenvoi the differerenvoi value
	 */
	public void setDiffererenvoi (java.lang.Integer differerenvoi) {
		this.differerenvoi = differerenvoi;
	}

	public java.lang.Integer getArchivefse () {
		return HibernateUtilDb.convertObject(archivefse);
	}

	/**
	 * Set the value related to the column: archivefse
	 * @param archivefse the archivefse value
	 */
	public void setArchivefse (java.lang.Integer archivefse) {
		this.archivefse = archivefse;
	}

	public java.lang.Integer getArchivedre () {
		return HibernateUtilDb.convertObject(archivedre);
	}

	/**
	 * Set the value related to the column: archivedre
	 * @param archivedre the archivedre value
	 */
	public void setArchivedre (java.lang.Integer archivedre) {
		this.archivedre = archivedre;
	}

	public java.lang.Integer getNombrearlnegatiffse () {
		return HibernateUtilDb.convertObject(nombrearlnegatiffse);
	}

	/**
	 * Set the value related to the column: nombrearlnegatiffse
	 * @param nombrearlnegatiffse the nombrearlnegatiffse value
	 */
	public void setNombrearlnegatiffse (java.lang.Integer nombrearlnegatiffse) {
		this.nombrearlnegatiffse = nombrearlnegatiffse;
	}

	public java.lang.Integer getNombrearlnegatifdre () {
		return HibernateUtilDb.convertObject(nombrearlnegatifdre);
	}

	/**
	 * Set the value related to the column: nombrearlnegatifdre
	 * @param nombrearlnegatifdre the nombrearlnegatifdre value
	 */
	public void setNombrearlnegatifdre (java.lang.Integer nombrearlnegatifdre) {
		this.nombrearlnegatifdre = nombrearlnegatifdre;
	}

	public java.lang.Integer getStatuttla () {
		return HibernateUtilDb.convertObject(statuttla);
	}

	/**
	 * Set the value related to the column: statuttla
	 * @param statuttla the statuttla value
	 */
	public void setStatuttla (java.lang.Integer statuttla) {
		this.statuttla = statuttla;
	}

	public java.lang.String getComplementfseDesynchro () {
		return HibernateUtilDb.convertObject(complementfseDesynchro);
	}

	/**
	 * Set the value related to the column: complementfse_desynchro
	 * @param complementfseDesynchro the complementfseDesynchro value
	 */
	public void setComplementfseDesynchro (java.lang.String complementfseDesynchro) {
		this.complementfseDesynchro = complementfseDesynchro;
	}

	public java.lang.String getComplementdreDesynchro () {
		return HibernateUtilDb.convertObject(complementdreDesynchro);
	}

	/**
	 * Set the value related to the column: complementdre_desynchro
	 * @param complementdreDesynchro the complementdreDesynchro value
	 */
	public void setComplementdreDesynchro (java.lang.String complementdreDesynchro) {
		this.complementdreDesynchro = complementdreDesynchro;
	}

	public java.lang.String getFseB2Partiel () {
		return HibernateUtilDb.convertObject(fseB2Partiel);
	}

	/**
	 * Set the value related to the column: FseB2Partiel
	 * @param fseB2Partiel the fse_b2_partiel value
	 */
	public void setFseB2Partiel (java.lang.String fseB2Partiel) {
		this.fseB2Partiel = fseB2Partiel;
	}

	public java.lang.String getDreB2Partiel () {
		return HibernateUtilDb.convertObject(dreB2Partiel);
	}

	/**
	 * Set the value related to the column: DreB2Partiel
	 * @param dreB2Partiel the dre_b2_partiel value
	 */
	public void setDreB2Partiel (java.lang.String dreB2Partiel) {
		this.dreB2Partiel = dreB2Partiel;
	}

	public java.lang.String getCodeaiguillagests () {
		return HibernateUtilDb.convertObject(codeaiguillagests);
	}

	/**
	 * Set the value related to the column: codeaiguillagests
	 * @param codeaiguillagests the codeaiguillagests value
	 */
	public void setCodeaiguillagests (java.lang.String codeaiguillagests) {
		this.codeaiguillagests = codeaiguillagests;
	}

	public java.lang.String getCoderoutage () {
		return HibernateUtilDb.convertObject(coderoutage);
	}

	/**
	 * Set the value related to the column: coderoutage
	 * @param coderoutage the coderoutage value
	 */
	public void setCoderoutage (java.lang.String coderoutage) {
		this.coderoutage = coderoutage;
	}

	public java.lang.String getIdentifianthote () {
		return HibernateUtilDb.convertObject(identifianthote);
	}

	/**
	 * Set the value related to the column: identifianthote
	 * @param identifianthote the identifianthote value
	 */
	public void setIdentifianthote (java.lang.String identifianthote) {
		this.identifianthote = identifianthote;
	}

	public java.lang.String getNomdomaine () {
		return HibernateUtilDb.convertObject(nomdomaine);
	}

	/**
	 * Set the value related to the column: nomdomaine
	 * @param nomdomaine the nomdomaine value
	 */
	public void setNomdomaine (java.lang.String nomdomaine) {
		this.nomdomaine = nomdomaine;
	}

	public java.lang.Integer getIndicateurtraitement () {
		return HibernateUtilDb.convertObject(indicateurtraitement);
	}

	/**
	 * Set the value related to the column: indicateurtraitement
	 * @param indicateurtraitement the indicateurtraitement value
	 */
	public void setIndicateurtraitement (java.lang.Integer indicateurtraitement) {
		this.indicateurtraitement = indicateurtraitement;
	}

	public java.lang.String getGarantiesmutuelle () {
		return HibernateUtilDb.convertObject(garantiesmutuelle);
	}

	/**
	 * Set the value related to the column: garantiesmutuelle
	 * @param garantiesmutuelle the garantiesmutuelle value
	 */
	public void setGarantiesmutuelle (java.lang.String garantiesmutuelle) {
		this.garantiesmutuelle = garantiesmutuelle;
	}

	public java.lang.String getTypeconvention () {
		return HibernateUtilDb.convertObject(typeconvention);
	}

	/**
	 * Set the value related to the column: typeconvention
	 * @param typeconvention the typeconvention value
	 */
	public void setTypeconvention (java.lang.String typeconvention) {
		this.typeconvention = typeconvention;
	}

	public java.lang.String getCriteresecondaire () {
		return HibernateUtilDb.convertObject(criteresecondaire);
	}

	/**
	 * Set the value related to the column: criteresecondaire
	 * @param criteresecondaire the criteresecondaire value
	 */
	public void setCriteresecondaire (java.lang.String criteresecondaire) {
		this.criteresecondaire = criteresecondaire;
	}

	public java.lang.String getNodreinitiale () {
		return HibernateUtilDb.convertObject(nodreinitiale);
	}

	/**
	 * Set the value related to the column: nodreinitiale
	 * @param nodreinitiale the nodreinitiale value
	 */
	public void setNodreinitiale (java.lang.String nodreinitiale) {
		this.nodreinitiale = nodreinitiale;
	}

	public java.lang.String getNoorganismeamc () {
		return HibernateUtilDb.convertObject(noorganismeamc);
	}

	/**
	 * Set the value related to the column: NoOrganismeAMC
	 * @param noorganismeamc the noorganismeamc value
	 */
	public void setNoorganismeamc (java.lang.String noorganismeamc) {
		this.noorganismeamc = noorganismeamc;
	}

	public java.lang.String getNomorganismeamo () {
		return HibernateUtilDb.convertObject(nomorganismeamo);
	}

	/**
	 * Set the value related to the column: nomorganismeamo
	 * @param nomorganismeamo the nomorganismeamo value
	 */
	public void setNomorganismeamo (java.lang.String nomorganismeamo) {
		this.nomorganismeamo = nomorganismeamo;
	}

	public java.lang.Integer getIndicateurdesactivationsts () {
		return HibernateUtilDb.convertObject(indicateurdesactivationsts);
	}

	/**
	 * Set the value related to the column: indicateurdesactivationsts
	 * @param indicateurdesactivationsts the indicateurdesactivationsts value
	 */
	public void setIndicateurdesactivationsts (java.lang.Integer indicateurdesactivationsts) {
		this.indicateurdesactivationsts = indicateurdesactivationsts;
	}

	public java.lang.Integer getIndicateurame () {
		return HibernateUtilDb.convertObject(indicateurame);
	}

	/**
	 * Set the value related to the column: indicateurame
	 * @param indicateurame the indicateurame value
	 */
	public void setIndicateurame (java.lang.Integer indicateurame) {
		this.indicateurame = indicateurame;
	}

	public java.lang.Integer getFacturationpartamc () {
		return HibernateUtilDb.convertObject(facturationpartamc);
	}

	/**
	 * Set the value related to the column: facturationpartamc
	 * @param facturationpartamc the facturationpartamc value
	 */
	public void setFacturationpartamc (java.lang.Integer facturationpartamc) {
		this.facturationpartamc = facturationpartamc;
	}

	public java.lang.Integer getNoConvention () {
		return HibernateUtilDb.convertObject(noConvention);
	}

	/**
	 * Set the value related to the column: no_convention
	 * @param noConvention the no_convention value
	 */
	public void setNoConvention (java.lang.Integer noConvention) {
		this.noConvention = noConvention;
	}

	public java.lang.String getNompsExecutant () {
		return HibernateUtilDb.convertObject(nompsExecutant);
	}

	/**
	 * Set the value related to the column: nomps_executant
	 * @param nompsExecutant the nompsExecutant value
	 */
	public void setNompsExecutant (java.lang.String nompsExecutant) {
		this.nompsExecutant = nompsExecutant;
	}

	public java.lang.String getRecapxml () {
		return HibernateUtilDb.convertObject(recapxml);
	}

	/**
	 * Set the value related to the column: recapxml
	 * @param recapxml the recapxml value
	 */
	public void setRecapxml (java.lang.String recapxml) {
		this.recapxml = recapxml;
	}

	public java.lang.Integer getDreannulation () {
		return HibernateUtilDb.convertObject(dreannulation);
	}

	/**
	 * Set the value related to the column: dreannulation
	 * @param dreannulation the dreannulation value
	 */
	public void setDreannulation (java.lang.Integer dreannulation) {
		this.dreannulation = dreannulation;
	}

	public java.lang.Integer getFlag () {
		return HibernateUtilDb.convertObject(flag);
	}

	/**
	 * Set the value related to the column: flag
	 * @param flag the flag value
	 */
	public void setFlag (java.lang.Integer flag) {
		this.flag = flag;
	}

	public java.lang.Integer getFlagScor () {
		return HibernateUtilDb.convertObject(flagScor);
	}

	/**
	 * Set the value related to the column: flag_scor
	 * @param flagScor the flag_scor value
	 */
	public void setFlagScor (java.lang.Integer flagScor) {
		this.flagScor = flagScor;
	}

	public java.lang.String getRspetat () {
		return HibernateUtilDb.convertObject(rspetat);
	}

	/**
	 * Set the value related to the column: rspetat
	 * @param rspetat the rspetat value
	 */
	public void setRspetat (java.lang.String rspetat) {
		this.rspetat = rspetat;
	}

	 /**
     * test if a Object is equal to this object
	 */
	public boolean equals (Object obj) {
		// A null argument is never equal, as Object.equals requires.
		if (null == obj) return false;
		// The test is against the concrete DmFactures type, not this base class. A BaseDmFactures
		// subclass that does not extend DmFactures never compares equal to anything.
		if (!(obj instanceof fr.pelneno.hibernate.DmFactures)) return false;
		else {
			fr.pelneno.hibernate.DmFactures dmFactures = (fr.pelneno.hibernate.DmFactures) obj;
			// Equality rests on the id alone. When either side has no id, the result is false,
			// whatever the other fields hold.
			if (null == this.getId() || null == dmFactures.getId()) return false;
			else return (this.getId().equals(dmFactures.getId()));
		}
	}

    /**
     * get a hashcode value for this object
     * @return int 
	 */
	public int hashCode () {
		// Integer.MIN_VALUE marks "not computed yet". The value is cached only once an id exists.
		// If the computed hash happens to equal MIN_VALUE, it is simply recomputed on every call,
		// with the same result.
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash from Object is returned and is not cached. The hash
			// therefore changes once an id is assigned. An instance added to a HashSet or used as
			// a HashMap key before its id is set cannot be found there afterwards.
			if (null == this.getId()) return super.hashCode();
			else {
				// The string is the runtime class name, a colon, then the id's hash. For id 42 as
				// a Long, this gives "fr.pelneno.hibernate.DmFactures:42" when the runtime class is
				// DmFactures.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// String.hashCode is fixed by the Java specification. The cached value is
				// therefore the same in every JVM, and it stays valid after this Serializable
				// object is written and read back with the field included.
				this.hashCode = hashStr.hashCode();
			}
		}
		// Either the freshly computed value or the one cached by an earlier call with the same id.
		return this.hashCode;
	}
	
	/**
	 * get the object to String
	 */
	public String toString () {
		// Object.toString prints the class name, "@" and the hex form of hashCode(), which
		// resolves to the override above. The printed form therefore changes when an id is first
		// assigned or replaced.
		return super.toString();
	}

}
