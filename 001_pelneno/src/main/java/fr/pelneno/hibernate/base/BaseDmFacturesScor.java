/*
 * Holds one persistent record as an abstract, serializable base class. Public constant strings
 * name each property, private boxed fields hold the values, and paired getters and setters expose
 * them. Identity rests only on the Long id. equals compares ids with DmFacturesScor instances, and
 * hashCode derives a cached value from the runtime class name and id; setId clears that cache.
 * Every constructor stores the values it receives and then calls the initialize hook. Reads pass
 * each field through HibernateUtilDb.convertObject, while writes store the argument unchanged.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFacturesScor;

import java.io.Serializable;

/**
 * Declared abstract, so instances come only from a subclass. Serializable lets Java serialization
 * write out every instance field, including the cached hash, because none is marked transient.
 */
public abstract class BaseDmFacturesScor  implements Serializable {

	/**
	 * Holds the simple name of DmFacturesScor, the type that equals requires of the object it
	 * compares against.
	 */
	public static String REF = "DmFacturesScor";
	/**
	 * Each PROP_ constant holds the matching field name with its first letter upper-cased. For
	 * example, PROP_IDLOTFSE is "Idlotfse" for field idlotfse, and PROP_ID is "Id" for the key
	 * field id. Renaming a field without updating its constant leaves the two out of step, since
	 * nothing in this class links them.
	 */
	public static String PROP_IDLOTFSE = "Idlotfse";
	public static String PROP_INDICATEURAME = "Indicateurame";
	/**
	 * An underscore in the constant name marks each inner capital of the field name. dreB2Partiel
	 * becomes PROP_DRE_B2_PARTIEL with the value "DreB2Partiel", and the same rule yields
	 * PROP_NO_CONVENTION for noConvention.
	 */
	public static String PROP_DRE_B2_PARTIEL = "DreB2Partiel";
	public static String PROP_PRENOMASSURE = "Prenomassure";
	public static String PROP_NOMDOMAINE = "Nomdomaine";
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
	/**
	 * PROP_FLAG and PROP_FLAG_SCOR are two distinct properties, backed by the separate fields flag
	 * and flagScor.
	 */
	public static String PROP_FLAG = "Flag";
	public static String PROP_NODREINITIALE = "Nodreinitiale";
	public static String PROP_MONTANTTOTAL = "Montanttotal";
	public static String PROP_DATEFACTURE = "Datefacture";
	public static String PROP_TIERSPAYANT = "Tierspayant";
	public static String PROP_ETATFSE = "Etatfse";
	/**
	 * PROP_ID names the only property that takes part in equals and hashCode.
	 */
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
	 * Leaves every field null, including id. Until setId is called, hashCode falls back to the
	 * identity hash and equals returns false against every object.
	 */
	public BaseDmFacturesScor () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFacturesScor (Long id) {
		// The cached hash is already Integer.MIN_VALUE here, because instance field initializers
		// run before any constructor body, even though the field is declared further down. setId
		// then resets it to that same sentinel.
		this.setId(id);
		initialize();
	}

	/**
	 * Fills the id plus three other values in one call, then runs the hook. Other fields stay null
	 * until their setters run.
	 */
	public BaseDmFacturesScor (
		Long id,
		Integer identifiantmedecin,
		String nofacture,
		Integer dreannulation) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNofacture(nofacture);
		this.setDreannulation(dreannulation);
		// initialize runs after the four setters, so an overriding method can read these values.
		// Moving it earlier would hand the hook nulls.
		initialize();
	}

	/**
	 * Empty hook for subclasses to override; each of the three constructors calls it once as its
	 * last step. Because it runs inside the base constructor, a subclass override executes before
	 * that subclass's own field initializers.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the sentinel for "not computed yet". hashCode compares against it
	 * before deciding to compute, and setId writes it back to force a recompute.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private java.lang.String nofacture;
	private java.lang.String datefacture;
	private java.lang.String nolotfse;
	private java.lang.String nolotdre;
	private Long idlotfse;
	private Long idlotdre;
	private Integer typefactureacreer;
	private Integer typesecurisation;
	private java.lang.String coordonneesamo;
	private java.lang.String matriculeassure;
	private java.lang.String nombeneficiaire;
	private java.lang.String prenombeneficiaire;
	private java.lang.String datenaissancebeneficiaire;
	private java.lang.String nomassure;
	private java.lang.String prenomassure;
	private java.lang.String nompatronymiqueass;
	/**
	 * Amounts are boxed Double, so each may be null, unlike a primitive double that would default
	 * to 0.0.
	 */
	private Double montanttotal;
	private Double montantamo;
	private Double montantamc;
	/**
	 * Integer fields such as these are boxed too, so null stays distinct from 0 until a setter
	 * assigns a number.
	 */
	private Integer tierspayant;
	private Integer tierspayantamc;
	private java.lang.String regroupementfse;
	private java.lang.String regroupementdre;
	private java.lang.String fseB2;
	private java.lang.String dreB2;
	private java.lang.String groupeinfosssv;
	private java.lang.String groupeinfosstsEntree;
	private java.lang.String groupeinfosstsSortie;
	private java.lang.String dateaccusefse;
	private java.lang.String dateaccusedre;
	private java.lang.String etatfse;
	private java.lang.String etatdre;
	private Integer modefse;
	private Integer differerenvoi;
	private Integer archivefse;
	private Integer archivedre;
	private Integer nombrearlnegatiffse;
	private Integer nombrearlnegatifdre;
	private Integer statuttla;
	private java.lang.String complementfseDesynchro;
	private java.lang.String complementdreDesynchro;
	private java.lang.String fseB2Partiel;
	private java.lang.String dreB2Partiel;
	private java.lang.String codeaiguillagests;
	private java.lang.String coderoutage;
	private java.lang.String identifianthote;
	private java.lang.String nomdomaine;
	private Integer indicateurtraitement;
	private java.lang.String garantiesmutuelle;
	private java.lang.String typeconvention;
	private java.lang.String criteresecondaire;
	private java.lang.String nodreinitiale;
	private java.lang.String noorganismeamc;
	private java.lang.String nomorganismeamo;
	private Integer indicateurdesactivationsts;
	private Integer indicateurame;
	private Integer facturationpartamc;
	private Integer noConvention;
	private java.lang.String nompsExecutant;
	private java.lang.String recapxml;
	private Integer dreannulation;
	private Integer flag;
	private Integer flagScor;



	/**
	 * Return the unique identifier of this class
     */
	public Long getId () {
		// Returns the raw field, unlike the other getters, which go through
		// HibernateUtilDb.convertObject.
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
     */
	public void setId (Long id) {
		this.id = id;
		// Clearing the cache makes the next hashCode call rebuild the value from the new id. For
		// example, after the hash was cached for id 42, setId(43) resets it, and the next call
		// hashes the string ending in ":43". An object placed in a hash-based collection is
		// therefore found under a different bucket after its id changes.
		this.hashCode = Integer.MIN_VALUE;
	}




	public Integer getIdentifiantmedecin () {
		// Every getter below follows this pattern: it returns the field passed through
		// HibernateUtilDb.convertObject with the field's own declared type.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		// Setters store the argument as given and leave the cached hash alone. Changing any non-id
		// field therefore never alters equals or hashCode.
		this.identifiantmedecin = identifiantmedecin;
	}



	public java.lang.String getNofacture () {
		return HibernateUtilDb.convertObject(nofacture);
	}

	public void setNofacture (java.lang.String nofacture) {
		this.nofacture = nofacture;
	}



	public java.lang.String getDatefacture () {
		return HibernateUtilDb.convertObject(datefacture);
	}

	public void setDatefacture (java.lang.String datefacture) {
		this.datefacture = datefacture;
	}



	public java.lang.String getNolotfse () {
		return HibernateUtilDb.convertObject(nolotfse);
	}

	public void setNolotfse (java.lang.String nolotfse) {
		this.nolotfse = nolotfse;
	}



	public java.lang.String getNolotdre () {
		return HibernateUtilDb.convertObject(nolotdre);
	}

	public void setNolotdre (java.lang.String nolotdre) {
		this.nolotdre = nolotdre;
	}



	public Long getIdlotfse () {
		return HibernateUtilDb.convertObject(idlotfse);
	}

	public void setIdlotfse (Long idlotfse) {
		this.idlotfse = idlotfse;
	}



	public Long getIdlotdre () {
		return HibernateUtilDb.convertObject(idlotdre);
	}

	public void setIdlotdre (Long idlotdre) {
		this.idlotdre = idlotdre;
	}



	public Integer getTypefactureacreer () {
		return HibernateUtilDb.convertObject(typefactureacreer);
	}

	public void setTypefactureacreer (Integer typefactureacreer) {
		this.typefactureacreer = typefactureacreer;
	}



	public Integer getTypesecurisation () {
		return HibernateUtilDb.convertObject(typesecurisation);
	}

	public void setTypesecurisation (Integer typesecurisation) {
		this.typesecurisation = typesecurisation;
	}



	public java.lang.String getCoordonneesamo () {
		return HibernateUtilDb.convertObject(coordonneesamo);
	}

	public void setCoordonneesamo (java.lang.String coordonneesamo) {
		this.coordonneesamo = coordonneesamo;
	}



	public java.lang.String getMatriculeassure () {
		return HibernateUtilDb.convertObject(matriculeassure);
	}

	public void setMatriculeassure (java.lang.String matriculeassure) {
		this.matriculeassure = matriculeassure;
	}



	public java.lang.String getNombeneficiaire () {
		return HibernateUtilDb.convertObject(nombeneficiaire);
	}

	public void setNombeneficiaire (java.lang.String nombeneficiaire) {
		this.nombeneficiaire = nombeneficiaire;
	}



	public java.lang.String getPrenombeneficiaire () {
		return HibernateUtilDb.convertObject(prenombeneficiaire);
	}

	public void setPrenombeneficiaire (java.lang.String prenombeneficiaire) {
		this.prenombeneficiaire = prenombeneficiaire;
	}



	public java.lang.String getDatenaissancebeneficiaire () {
		return HibernateUtilDb.convertObject(datenaissancebeneficiaire);
	}

	public void setDatenaissancebeneficiaire (java.lang.String datenaissancebeneficiaire) {
		this.datenaissancebeneficiaire = datenaissancebeneficiaire;
	}



	public java.lang.String getNomassure () {
		return HibernateUtilDb.convertObject(nomassure);
	}

	public void setNomassure (java.lang.String nomassure) {
		this.nomassure = nomassure;
	}



	public java.lang.String getPrenomassure () {
		return HibernateUtilDb.convertObject(prenomassure);
	}

	public void setPrenomassure (java.lang.String prenomassure) {
		this.prenomassure = prenomassure;
	}



	public java.lang.String getNompatronymiqueass () {
		return HibernateUtilDb.convertObject(nompatronymiqueass);
	}

	public void setNompatronymiqueass (java.lang.String nompatronymiqueass) {
		this.nompatronymiqueass = nompatronymiqueass;
	}



	public Double getMontanttotal () {
		// The three amount getters read their fields independently. No code here keeps
		// montanttotal in step with montantamo or montantamc.
		return HibernateUtilDb.convertObject(montanttotal);
	}

	public void setMontanttotal (Double montanttotal) {
		this.montanttotal = montanttotal;
	}



	public Double getMontantamo () {
		return HibernateUtilDb.convertObject(montantamo);
	}

	public void setMontantamo (Double montantamo) {
		this.montantamo = montantamo;
	}



	public Double getMontantamc () {
		return HibernateUtilDb.convertObject(montantamc);
	}

	public void setMontantamc (Double montantamc) {
		this.montantamc = montantamc;
	}



	public Integer getTierspayant () {
		return HibernateUtilDb.convertObject(tierspayant);
	}

	public void setTierspayant (Integer tierspayant) {
		this.tierspayant = tierspayant;
	}



	public Integer getTierspayantamc () {
		return HibernateUtilDb.convertObject(tierspayantamc);
	}

	public void setTierspayantamc (Integer tierspayantamc) {
		this.tierspayantamc = tierspayantamc;
	}



	public java.lang.String getRegroupementfse () {
		return HibernateUtilDb.convertObject(regroupementfse);
	}

	public void setRegroupementfse (java.lang.String regroupementfse) {
		this.regroupementfse = regroupementfse;
	}



	public java.lang.String getRegroupementdre () {
		return HibernateUtilDb.convertObject(regroupementdre);
	}

	public void setRegroupementdre (java.lang.String regroupementdre) {
		this.regroupementdre = regroupementdre;
	}



	public java.lang.String getFseB2 () {
		return HibernateUtilDb.convertObject(fseB2);
	}

	public void setFseB2 (java.lang.String fseB2) {
		this.fseB2 = fseB2;
	}



	public java.lang.String getDreB2 () {
		return HibernateUtilDb.convertObject(dreB2);
	}

	public void setDreB2 (java.lang.String dreB2) {
		this.dreB2 = dreB2;
	}



	public java.lang.String getGroupeinfosssv () {
		return HibernateUtilDb.convertObject(groupeinfosssv);
	}

	public void setGroupeinfosssv (java.lang.String groupeinfosssv) {
		this.groupeinfosssv = groupeinfosssv;
	}



	public java.lang.String getGroupeinfosstsEntree () {
		return HibernateUtilDb.convertObject(groupeinfosstsEntree);
	}

	public void setGroupeinfosstsEntree (java.lang.String groupeinfosstsEntree) {
		this.groupeinfosstsEntree = groupeinfosstsEntree;
	}



	public java.lang.String getGroupeinfosstsSortie () {
		return HibernateUtilDb.convertObject(groupeinfosstsSortie);
	}

	public void setGroupeinfosstsSortie (java.lang.String groupeinfosstsSortie) {
		this.groupeinfosstsSortie = groupeinfosstsSortie;
	}



	public java.lang.String getDateaccusefse () {
		return HibernateUtilDb.convertObject(dateaccusefse);
	}

	public void setDateaccusefse (java.lang.String dateaccusefse) {
		this.dateaccusefse = dateaccusefse;
	}



	public java.lang.String getDateaccusedre () {
		return HibernateUtilDb.convertObject(dateaccusedre);
	}

	public void setDateaccusedre (java.lang.String dateaccusedre) {
		this.dateaccusedre = dateaccusedre;
	}



	public java.lang.String getEtatfse () {
		return HibernateUtilDb.convertObject(etatfse);
	}

	public void setEtatfse (java.lang.String etatfse) {
		this.etatfse = etatfse;
	}



	public java.lang.String getEtatdre () {
		return HibernateUtilDb.convertObject(etatdre);
	}

	public void setEtatdre (java.lang.String etatdre) {
		this.etatdre = etatdre;
	}



	public Integer getModefse () {
		return HibernateUtilDb.convertObject(modefse);
	}

	public void setModefse (Integer modefse) {
		this.modefse = modefse;
	}



	public Integer getDiffererenvoi () {
		return HibernateUtilDb.convertObject(differerenvoi);
	}

	public void setDiffererenvoi (Integer differerenvoi) {
		this.differerenvoi = differerenvoi;
	}



	public Integer getArchivefse () {
		return HibernateUtilDb.convertObject(archivefse);
	}

	public void setArchivefse (Integer archivefse) {
		this.archivefse = archivefse;
	}



	public Integer getArchivedre () {
		return HibernateUtilDb.convertObject(archivedre);
	}

	public void setArchivedre (Integer archivedre) {
		this.archivedre = archivedre;
	}



	public Integer getNombrearlnegatiffse () {
		return HibernateUtilDb.convertObject(nombrearlnegatiffse);
	}

	public void setNombrearlnegatiffse (Integer nombrearlnegatiffse) {
		this.nombrearlnegatiffse = nombrearlnegatiffse;
	}



	public Integer getNombrearlnegatifdre () {
		return HibernateUtilDb.convertObject(nombrearlnegatifdre);
	}

	public void setNombrearlnegatifdre (Integer nombrearlnegatifdre) {
		this.nombrearlnegatifdre = nombrearlnegatifdre;
	}



	public Integer getStatuttla () {
		return HibernateUtilDb.convertObject(statuttla);
	}

	public void setStatuttla (Integer statuttla) {
		this.statuttla = statuttla;
	}



	public java.lang.String getComplementfseDesynchro () {
		return HibernateUtilDb.convertObject(complementfseDesynchro);
	}

	public void setComplementfseDesynchro (java.lang.String complementfseDesynchro) {
		this.complementfseDesynchro = complementfseDesynchro;
	}



	public java.lang.String getComplementdreDesynchro () {
		return HibernateUtilDb.convertObject(complementdreDesynchro);
	}

	public void setComplementdreDesynchro (java.lang.String complementdreDesynchro) {
		this.complementdreDesynchro = complementdreDesynchro;
	}



	public java.lang.String getFseB2Partiel () {
		return HibernateUtilDb.convertObject(fseB2Partiel);
	}

	public void setFseB2Partiel (java.lang.String fseB2Partiel) {
		this.fseB2Partiel = fseB2Partiel;
	}



	public java.lang.String getDreB2Partiel () {
		return HibernateUtilDb.convertObject(dreB2Partiel);
	}

	public void setDreB2Partiel (java.lang.String dreB2Partiel) {
		this.dreB2Partiel = dreB2Partiel;
	}



	public java.lang.String getCodeaiguillagests () {
		return HibernateUtilDb.convertObject(codeaiguillagests);
	}

	public void setCodeaiguillagests (java.lang.String codeaiguillagests) {
		this.codeaiguillagests = codeaiguillagests;
	}



	public java.lang.String getCoderoutage () {
		return HibernateUtilDb.convertObject(coderoutage);
	}

	public void setCoderoutage (java.lang.String coderoutage) {
		this.coderoutage = coderoutage;
	}



	public java.lang.String getIdentifianthote () {
		return HibernateUtilDb.convertObject(identifianthote);
	}

	public void setIdentifianthote (java.lang.String identifianthote) {
		this.identifianthote = identifianthote;
	}



	public java.lang.String getNomdomaine () {
		return HibernateUtilDb.convertObject(nomdomaine);
	}

	public void setNomdomaine (java.lang.String nomdomaine) {
		this.nomdomaine = nomdomaine;
	}



	public Integer getIndicateurtraitement () {
		return HibernateUtilDb.convertObject(indicateurtraitement);
	}

	public void setIndicateurtraitement (Integer indicateurtraitement) {
		this.indicateurtraitement = indicateurtraitement;
	}



	public java.lang.String getGarantiesmutuelle () {
		return HibernateUtilDb.convertObject(garantiesmutuelle);
	}

	public void setGarantiesmutuelle (java.lang.String garantiesmutuelle) {
		this.garantiesmutuelle = garantiesmutuelle;
	}



	public java.lang.String getTypeconvention () {
		return HibernateUtilDb.convertObject(typeconvention);
	}

	public void setTypeconvention (java.lang.String typeconvention) {
		this.typeconvention = typeconvention;
	}



	public java.lang.String getCriteresecondaire () {
		return HibernateUtilDb.convertObject(criteresecondaire);
	}

	public void setCriteresecondaire (java.lang.String criteresecondaire) {
		this.criteresecondaire = criteresecondaire;
	}



	public java.lang.String getNodreinitiale () {
		return HibernateUtilDb.convertObject(nodreinitiale);
	}

	public void setNodreinitiale (java.lang.String nodreinitiale) {
		this.nodreinitiale = nodreinitiale;
	}



	public java.lang.String getNoorganismeamc () {
		return HibernateUtilDb.convertObject(noorganismeamc);
	}

	public void setNoorganismeamc (java.lang.String noorganismeamc) {
		this.noorganismeamc = noorganismeamc;
	}



	public java.lang.String getNomorganismeamo () {
		return HibernateUtilDb.convertObject(nomorganismeamo);
	}

	public void setNomorganismeamo (java.lang.String nomorganismeamo) {
		this.nomorganismeamo = nomorganismeamo;
	}



	public Integer getIndicateurdesactivationsts () {
		return HibernateUtilDb.convertObject(indicateurdesactivationsts);
	}

	public void setIndicateurdesactivationsts (Integer indicateurdesactivationsts) {
		this.indicateurdesactivationsts = indicateurdesactivationsts;
	}



	public Integer getIndicateurame () {
		return HibernateUtilDb.convertObject(indicateurame);
	}

	public void setIndicateurame (Integer indicateurame) {
		this.indicateurame = indicateurame;
	}



	public Integer getFacturationpartamc () {
		return HibernateUtilDb.convertObject(facturationpartamc);
	}

	public void setFacturationpartamc (Integer facturationpartamc) {
		this.facturationpartamc = facturationpartamc;
	}



	public Integer getNoConvention () {
		return HibernateUtilDb.convertObject(noConvention);
	}

	public void setNoConvention (Integer noConvention) {
		this.noConvention = noConvention;
	}



	public java.lang.String getNompsExecutant () {
		return HibernateUtilDb.convertObject(nompsExecutant);
	}

	public void setNompsExecutant (java.lang.String nompsExecutant) {
		this.nompsExecutant = nompsExecutant;
	}



	public java.lang.String getRecapxml () {
		return HibernateUtilDb.convertObject(recapxml);
	}

	public void setRecapxml (java.lang.String recapxml) {
		this.recapxml = recapxml;
	}



	public Integer getDreannulation () {
		// Together with id, identifiantmedecin and nofacture, this is one of the values the
		// four-argument constructor sets before initialize runs.
		return HibernateUtilDb.convertObject(dreannulation);
	}

	public void setDreannulation (Integer dreannulation) {
		this.dreannulation = dreannulation;
	}



	public Integer getFlag () {
		return HibernateUtilDb.convertObject(flag);
	}

	public void setFlag (Integer flag) {
		this.flag = flag;
	}



	public Integer getFlagScor () {
		// Read through the same conversion call as the other getters; flagScor is stored
		// separately from flag.
		return HibernateUtilDb.convertObject(flagScor);
	}

	public void setFlagScor (Integer flagScor) {
		this.flagScor = flagScor;
	}



	public boolean equals (Object obj) {
		// A null argument is rejected before the type test, so the cast below never sees null.
		if (null == obj) return false;
		// The test uses DmFacturesScor, not this base class. An instance of some other subclass of
		// BaseDmFacturesScor is never equal to anything through this method, even with the same
		// id.
		if (!(obj instanceof DmFacturesScor)) return false;
		else {
			// The cast is safe because the instanceof check above has already passed.
			fr.pelneno.hibernate.DmFacturesScor dmFacturesScor = (fr.pelneno.hibernate.DmFacturesScor) obj;
			// When either id is null the result is false. This includes comparing an unsaved
			// object with itself, so two id-less objects are never equal here. Otherwise the Long
			// values decide, for example 42 and 42 give true.
			if (null == this.getId() || null == dmFacturesScor.getId()) return false;
			else return (this.getId().equals(dmFacturesScor.getId()));
		}
	}


	/**
	 * Hash is derived from the runtime class name and the id, then cached. Example: for class
	 * fr.pelneno.hibernate.DmFacturesScor with id 42, Long.hashCode(42) is 42, so the string hashed
	 * is "fr.pelneno.hibernate.DmFacturesScor:42".
	 */
	public int hashCode () {
		// The cached value is only computed when the field still holds the sentinel, so repeated
		// calls with an unchanged id reuse it.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, this returns Object's identity hash without caching it. Once setId
			// assigns an id, the next call switches to the id-based value.
			if (null == this.getId()) return super.hashCode();
			else {
				// Builds the runtime class name, a colon and Long.hashCode of the id, which folds
				// the high 32 bits into the low ones. For id 4294967296 (2^32) that gives 1, so
				// the string ends in ":1", the same as for id 1. Such ids share a hash while
				// equals still tells them apart.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// If the string's hash is itself Integer.MIN_VALUE, the cache looks unset and the
				// value is recomputed on each call. The returned number is the same either way.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString prints the class name, "@" and the hex of hashCode(). That call goes to
		// the override above, so for an object with an id the suffix comes from the id-based hash
		// rather than the identity hash.
		return super.toString();
	}


}
