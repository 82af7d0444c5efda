package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.VueTableauBordArchives;

import java.io.Serializable;

/**
 * This is an object that contains data related to the VUE_TABLEAU_BORD_ARCHIVES table.
 */

public abstract class BaseVueTableauBordArchives  implements Serializable {

	/**
	 * These strings are property names as spelled after the get/set prefix of the accessors below,
	 * so PROP_DRE_B2 holds "DreB2" for getDreB2 and setDreB2. A renamed accessor leaves its
	 * constant pointing at a property that no longer exists. The compiler cannot catch this,
	 * because the constants are plain strings. REF holds the simple name of the concrete subclass
	 * in the same way.
	 */
	public static String REF = "VueTableauBordArchives";
	public static String PROP_IDLOTFSE = "Idlotfse";
	public static String PROP_INDICATEURAME = "Indicateurame";
	public static String PROP_DRE_B2_PARTIEL = "DreB2Partiel";
	public static String PROP_PRENOMASSURE = "Prenomassure";
	public static String PROP_NOMDOMAINE = "Nomdomaine";
	public static String PROP_TYPESECURISATION = "Typesecurisation";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_DATEACCUSEDRE = "Dateaccusedre";
	public static String PROP_NOMBENEFICIAIRE = "Nombeneficiaire";
	public static String PROP_FSE_IDLOT = "FseIdlot";
	public static String PROP_DRE_B2 = "DreB2";
	public static String PROP_ETATDRE = "Etatdre";
	public static String PROP_NOFACTURE = "Nofacture";
	public static String PROP_IDENTIFIANTHOTE = "Identifianthote";
	public static String PROP_NO_CONVENTION = "NoConvention";
	public static String PROP_ARCHIVEDRE = "Archivedre";
	public static String PROP_MONTANTAMO = "Montantamo";
	public static String PROP_COMPLEMENTFSE_DESYNCHRO = "ComplementfseDesynchro";
	public static String PROP_FSE_DATEARLPROVISOIRE = "FseDatearlprovisoire";
	public static String PROP_NODREINITIALE = "Nodreinitiale";
	public static String PROP_MONTANTTOTAL = "Montanttotal";
	public static String PROP_DRE_ARCHIVE = "DreArchive";
	public static String PROP_DATEFACTURE = "Datefacture";
	public static String PROP_TIERSPAYANT = "Tierspayant";
	public static String PROP_ETATFSE = "Etatfse";
	public static String PROP_ID = "Id";
	public static String PROP_NOORGANISMEAMC = "Noorganismeamc";
	public static String PROP_PRENOMBENEFICIAIRE = "Prenombeneficiaire";
	public static String PROP_ARCHIVEFSE = "Archivefse";
	public static String PROP_FSE_ARCHIVE = "FseArchive";
	public static String PROP_REGROUPEMENTDRE = "Regroupementdre";
	public static String PROP_DREANNULATION = "Dreannulation";
	public static String PROP_FSE_B2_PARTIEL = "FseB2Partiel";
	public static String PROP_TIERSPAYANTAMC = "Tierspayantamc";
	public static String PROP_NOLOTDRE = "Nolotdre";
	public static String PROP_MATRICULEASSURE = "Matriculeassure";
	public static String PROP_GARANTIESMUTUELLE = "Garantiesmutuelle";
	public static String PROP_MODEFSE = "Modefse";
	public static String PROP_INDICATEURTRAITEMENT = "Indicateurtraitement";
	public static String PROP_CRITERESECONDAIRE = "Criteresecondaire";
	public static String PROP_FSE_B2 = "FseB2";
	public static String PROP_MONTANTAMC = "Montantamc";
	public static String PROP_DIFFERERENVOI = "Differerenvoi";
	public static String PROP_NOMBREARLNEGATIFDRE = "Nombrearlnegatifdre";
	public static String PROP_FSE_DATEARL = "FseDatearl";
	public static String PROP_DRE_DATEARLPROVISOIRE = "DreDatearlprovisoire";
	public static String PROP_TYPEFACTUREACREER = "Typefactureacreer";
	public static String PROP_DRE_DATETRANSMISSION = "DreDatetransmission";
	public static String PROP_IDLOTDRE = "Idlotdre";
	public static String PROP_REGROUPEMENTFSE = "Regroupementfse";
	public static String PROP_FSE_DATETRANSMISSION = "FseDatetransmission";
	public static String PROP_DRE_DATEARL = "DreDatearl";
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
	public static String PROP_COMPLEMENTDRE_DESYNCHRO = "ComplementdreDesynchro";
	public static String PROP_TYPECONVENTION = "Typeconvention";
	public static String PROP_NOMPS_EXECUTANT = "NompsExecutant";
	public static String PROP_STATUTTLA = "Statuttla";
	public static String PROP_DRE_IDLOT = "DreIdlot";
	public static String PROP_FACTURATIONPARTAMC = "Facturationpartamc";
	public static String PROP_NOMBREARLNEGATIFFSE = "Nombrearlnegatiffse";
	public static String PROP_NOMORGANISMEAMO = "Nomorganismeamo";


	/**
	 * Every constructor ends by calling initialize(), so a subclass sets its defaults in one place
	 * and not once per constructor. An override runs before the subclass's own field initializers
	 * have run, so it must not depend on them.
	 */
	public BaseVueTableauBordArchives() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseVueTableauBordArchives(java.lang.Long id) {
		// The id is set before initialize() runs, so an override can already read getId(). The
		// cached hash is still at its sentinel at that point, because setId has just reset it.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseVueTableauBordArchives(
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String nofacture) {

		// All three arguments are stored as given, with no null check, before the initialize()
		// hook runs. A null here is kept and is seen by initialize() like any other value.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNofacture(nofacture);
		initialize();
	}

	/**
	 * This is an empty hook for subclasses. Nothing else in this class calls it, so an override is
	 * the only way to add setup to every constructor without repeating code.
	 */
	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE means no hash has been cached yet. setId puts it back whenever the id
	 * changes. If a computed hash happens to equal Integer.MIN_VALUE, hashCode() only recomputes
	 * it on every call, and the result is still the same value.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Integer identifiantmedecin;
	/**
	 * Every field uses a wrapper type and not a primitive, so null can stand for a column with no
	 * value. Setters store nulls as they are, and callers unboxing a getter result must allow for
	 * null.
	 */
	private java.lang.String nofacture;
	/**
	 * This and the other date-like fields are held as String. Any sorting or comparing done on
	 * them is by text, not by calendar order, unless the stored format makes the two agree.
	 */
	private java.lang.String datefacture;
	private java.lang.String nolotfse;
	private java.lang.String nolotdre;
	private java.lang.Integer idlotfse;
	private java.lang.Integer idlotdre;
	private java.lang.Integer typefactureacreer;
	private java.lang.Integer typesecurisation;
	private java.lang.String coordonneesamo;
	private java.lang.String matriculeassure;
	private java.lang.String nombeneficiaire;
	private java.lang.String prenombeneficiaire;
	private java.lang.String datenaissancebeneficiaire;
	private java.lang.String nomassure;
	private java.lang.String prenomassure;
	/**
	 * Amounts are held as Double, a binary floating-point type. Sums or differences of these
	 * values can carry rounding error in the last digits, so tests for exact equality between
	 * amounts are fragile.
	 */
	private java.lang.Double montanttotal;
	private java.lang.Double montantamo;
	private java.lang.Double montantamc;
	private java.lang.Integer tierspayant;
	private java.lang.Integer tierspayantamc;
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
	private java.lang.Integer modefse;
	private java.lang.Integer differerenvoi;
	private java.lang.Integer archivefse;
	private java.lang.Integer archivedre;
	private java.lang.Integer nombrearlnegatiffse;
	private java.lang.Integer nombrearlnegatifdre;
	private java.lang.Integer statuttla;
	private java.lang.String complementfseDesynchro;
	private java.lang.String complementdreDesynchro;
	private java.lang.String fseB2Partiel;
	private java.lang.String dreB2Partiel;
	private java.lang.String codeaiguillagests;
	private java.lang.String coderoutage;
	private java.lang.String identifianthote;
	private java.lang.String nomdomaine;
	private java.lang.Integer indicateurtraitement;
	private java.lang.String garantiesmutuelle;
	private java.lang.String typeconvention;
	private java.lang.String criteresecondaire;
	private java.lang.String nodreinitiale;
	private java.lang.String noorganismeamc;
	private java.lang.String nomorganismeamo;
	private java.lang.Integer indicateurdesactivationsts;
	private java.lang.Integer indicateurame;
	private java.lang.Integer facturationpartamc;
	private java.lang.Integer noConvention;
	private java.lang.String nompsExecutant;
	private java.lang.String recapxml;
	private java.lang.Integer fseIdlot;
	private java.lang.Integer fseArchive;
	private java.lang.String fseDatearlprovisoire;
	private java.lang.String fseDatetransmission;
	private java.lang.String fseDatearl;
	private java.lang.Integer dreIdlot;
	private java.lang.Integer dreArchive;
	private java.lang.String dreDatearlprovisoire;
	private java.lang.String dreDatetransmission;
	private java.lang.String dreDatearl;
	private java.lang.Integer dreannulation;

	/**
	 * Return the unique identifier of this class
     * @return the current value of the id field
	 */
	public java.lang.Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
     * @param id the new ID
	 */
	public void setId (java.lang.Long id) {
		// The cached hash is derived from the id, so it has to be dropped here. Without this
		// reset, an object whose id changed would keep reporting the hash of its old id.
		this.id = id;
		// Putting the sentinel back makes the next hashCode() call rebuild the hash from the new
		// id. Any hash-based collection that already holds this object will not rehash it, though.
		// Changing the id of an object stored in a HashSet or HashMap key leaves it filed under
		// the old hash.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public java.lang.Integer getIdentifiantmedecin () {
		return identifiantmedecin;
	}

	/**
	 * Set the value related to the column: IDENTIFIANTMEDECIN
	 * @param identifiantmedecin the IDENTIFIANTMEDECIN value
	 */
	public void setIdentifiantmedecin (java.lang.Integer identifiantmedecin) {
		// None of the ordinary setters touch the cached hash, because only the id takes part in
		// equals and hashCode. Changing any other column never changes equality or the hash.
		this.identifiantmedecin = identifiantmedecin;
	}

	/**
	 * Return the value associated with the column: NOFACTURE
	 */
	public java.lang.String getNofacture () {
		return nofacture;
	}

	/**
	 * Set the value related to the column: NOFACTURE
	 * @param nofacture the NOFACTURE value
	 */
	public void setNofacture (java.lang.String nofacture) {
		this.nofacture = nofacture;
	}

	/**
	 * Return the value associated with the column: DATEFACTURE
	 */
	public java.lang.String getDatefacture () {
		return datefacture;
	}

	/**
	 * Set the value related to the column: DATEFACTURE
	 * @param datefacture the DATEFACTURE value
	 */
	public void setDatefacture (java.lang.String datefacture) {
		this.datefacture = datefacture;
	}

	/**
	 * Return the value associated with the column: NOLOTFSE
	 */
	public java.lang.String getNolotfse () {
		return nolotfse;
	}

	/**
	 * Set the value related to the column: NOLOTFSE
	 * @param nolotfse the NOLOTFSE value
	 */
	public void setNolotfse (java.lang.String nolotfse) {
		this.nolotfse = nolotfse;
	}

	/**
	 * Return the value associated with the column: NOLOTDRE
	 */
	public java.lang.String getNolotdre () {
		return nolotdre;
	}

	/**
	 * Set the value related to the column: NOLOTDRE
	 * @param nolotdre the NOLOTDRE value
	 */
	public void setNolotdre (java.lang.String nolotdre) {
		this.nolotdre = nolotdre;
	}

	/**
	 * Return the value associated with the column: IDLOTFSE
	 */
	public java.lang.Integer getIdlotfse () {
		return idlotfse;
	}

	/**
	 * Set the value related to the column: IDLOTFSE
	 * @param idlotfse the IDLOTFSE value
	 */
	public void setIdlotfse (java.lang.Integer idlotfse) {
		this.idlotfse = idlotfse;
	}

	/**
	 * Return the value associated with the column: IDLOTDRE
	 */
	public java.lang.Integer getIdlotdre () {
		return idlotdre;
	}

	/**
	 * Set the value related to the column: IDLOTDRE
	 * @param idlotdre the IDLOTDRE value
	 */
	public void setIdlotdre (java.lang.Integer idlotdre) {
		this.idlotdre = idlotdre;
	}

	/**
	 * Return the value associated with the column: TYPEFACTUREACREER
	 */
	public java.lang.Integer getTypefactureacreer () {
		return typefactureacreer;
	}

	/**
	 * Set the value related to the column: TYPEFACTUREACREER
	 * @param typefactureacreer the TYPEFACTUREACREER value
	 */
	public void setTypefactureacreer (java.lang.Integer typefactureacreer) {
		this.typefactureacreer = typefactureacreer;
	}

	/**
	 * Return the value associated with the column: TYPESECURISATION
	 */
	public java.lang.Integer getTypesecurisation () {
		return typesecurisation;
	}

	/**
	 * Set the value related to the column: TYPESECURISATION
	 * @param typesecurisation the TYPESECURISATION value
	 */
	public void setTypesecurisation (java.lang.Integer typesecurisation) {
		this.typesecurisation = typesecurisation;
	}

	/**
	 * Return the value associated with the column: COORDONNEESAMO
	 */
	public java.lang.String getCoordonneesamo () {
		return coordonneesamo;
	}

	/**
	 * Set the value related to the column: COORDONNEESAMO
	 * @param coordonneesamo the COORDONNEESAMO value
	 */
	public void setCoordonneesamo (java.lang.String coordonneesamo) {
		this.coordonneesamo = coordonneesamo;
	}

	/**
	 * Return the value associated with the column: MATRICULEASSURE
	 */
	public java.lang.String getMatriculeassure () {
		return matriculeassure;
	}

	/**
	 * Set the value related to the column: MATRICULEASSURE
	 * @param matriculeassure the MATRICULEASSURE value
	 */
	public void setMatriculeassure (java.lang.String matriculeassure) {
		this.matriculeassure = matriculeassure;
	}

	/**
	 * Return the value associated with the column: NOMBENEFICIAIRE
	 */
	public java.lang.String getNombeneficiaire () {
		return nombeneficiaire;
	}

	/**
	 * Set the value related to the column: NOMBENEFICIAIRE
	 * @param nombeneficiaire the NOMBENEFICIAIRE value
	 */
	public void setNombeneficiaire (java.lang.String nombeneficiaire) {
		this.nombeneficiaire = nombeneficiaire;
	}

	/**
	 * Return the value associated with the column: PRENOMBENEFICIAIRE
	 */
	public java.lang.String getPrenombeneficiaire () {
		return prenombeneficiaire;
	}

	/**
	 * Set the value related to the column: PRENOMBENEFICIAIRE
	 * @param prenombeneficiaire the PRENOMBENEFICIAIRE value
	 */
	public void setPrenombeneficiaire (java.lang.String prenombeneficiaire) {
		this.prenombeneficiaire = prenombeneficiaire;
	}

	/**
	 * Return the value associated with the column: DATENAISSANCEBENEFICIAIRE
	 */
	public java.lang.String getDatenaissancebeneficiaire () {
		return datenaissancebeneficiaire;
	}

	/**
	 * Set the value related to the column: DATENAISSANCEBENEFICIAIRE
	 * @param datenaissancebeneficiaire the DATENAISSANCEBENEFICIAIRE value
	 */
	public void setDatenaissancebeneficiaire (java.lang.String datenaissancebeneficiaire) {
		this.datenaissancebeneficiaire = datenaissancebeneficiaire;
	}

	/**
	 * Return the value associated with the column: NOMASSURE
	 */
	public java.lang.String getNomassure () {
		return nomassure;
	}

	/**
	 * Set the value related to the column: NOMASSURE
	 * @param nomassure the NOMASSURE value
	 */
	public void setNomassure (java.lang.String nomassure) {
		this.nomassure = nomassure;
	}

	/**
	 * Return the value associated with the column: PRENOMASSURE
	 */
	public java.lang.String getPrenomassure () {
		return prenomassure;
	}

	/**
	 * Set the value related to the column: PRENOMASSURE
	 * @param prenomassure the PRENOMASSURE value
	 */
	public void setPrenomassure (java.lang.String prenomassure) {
		this.prenomassure = prenomassure;
	}

	/**
	 * Return the value associated with the column: MONTANTTOTAL
	 */
	public java.lang.Double getMontanttotal () {
		return montanttotal;
	}

	/**
	 * Set the value related to the column: MONTANTTOTAL
	 * @param montanttotal the MONTANTTOTAL value
	 */
	public void setMontanttotal (java.lang.Double montanttotal) {
		this.montanttotal = montanttotal;
	}

	/**
	 * Return the value associated with the column: MONTANTAMO
	 */
	public java.lang.Double getMontantamo () {
		return montantamo;
	}

	/**
	 * Set the value related to the column: MONTANTAMO
	 * @param montantamo the MONTANTAMO value
	 */
	public void setMontantamo (java.lang.Double montantamo) {
		this.montantamo = montantamo;
	}

	/**
	 * Return the value associated with the column: MONTANTAMC
	 */
	public java.lang.Double getMontantamc () {
		return montantamc;
	}

	/**
	 * Set the value related to the column: MONTANTAMC
	 * @param montantamc the MONTANTAMC value
	 */
	public void setMontantamc (java.lang.Double montantamc) {
		this.montantamc = montantamc;
	}

	/**
	 * Return the value associated with the column: TIERSPAYANT
	 */
	public java.lang.Integer getTierspayant () {
		return tierspayant;
	}

	/**
	 * Set the value related to the column: TIERSPAYANT
	 * @param tierspayant the TIERSPAYANT value
	 */
	public void setTierspayant (java.lang.Integer tierspayant) {
		this.tierspayant = tierspayant;
	}

	/**
	 * Return the value associated with the column: TIERSPAYANTAMC
	 */
	public java.lang.Integer getTierspayantamc () {
		return tierspayantamc;
	}

	/**
	 * Set the value related to the column: TIERSPAYANTAMC
	 * @param tierspayantamc the TIERSPAYANTAMC value
	 */
	public void setTierspayantamc (java.lang.Integer tierspayantamc) {
		this.tierspayantamc = tierspayantamc;
	}

	/**
	 * Return the value associated with the column: REGROUPEMENTFSE
	 */
	public java.lang.String getRegroupementfse () {
		return regroupementfse;
	}

	/**
	 * Set the value related to the column: REGROUPEMENTFSE
	 * @param regroupementfse the REGROUPEMENTFSE value
	 */
	public void setRegroupementfse (java.lang.String regroupementfse) {
		this.regroupementfse = regroupementfse;
	}

	/**
	 * Return the value associated with the column: REGROUPEMENTDRE
	 */
	public java.lang.String getRegroupementdre () {
		return regroupementdre;
	}

	/**
	 * Set the value related to the column: REGROUPEMENTDRE
	 * @param regroupementdre the REGROUPEMENTDRE value
	 */
	public void setRegroupementdre (java.lang.String regroupementdre) {
		this.regroupementdre = regroupementdre;
	}

	/**
	 * Return the value associated with the column: FSE_B2
	 */
	public java.lang.String getFseB2 () {
		return fseB2;
	}

	/**
	 * Set the value related to the column: FSE_B2
	 * @param fseB2 the FSE_B2 value
	 */
	public void setFseB2 (java.lang.String fseB2) {
		this.fseB2 = fseB2;
	}

	/**
	 * Return the value associated with the column: DRE_B2
	 */
	public java.lang.String getDreB2 () {
		return dreB2;
	}

	/**
	 * Set the value related to the column: DRE_B2
	 * @param dreB2 the DRE_B2 value
	 */
	public void setDreB2 (java.lang.String dreB2) {
		this.dreB2 = dreB2;
	}

	/**
	 * Return the value associated with the column: GROUPEINFOSSSV
	 */
	public java.lang.String getGroupeinfosssv () {
		return groupeinfosssv;
	}

	/**
	 * Set the value related to the column: GROUPEINFOSSSV
	 * @param groupeinfosssv the GROUPEINFOSSSV value
	 */
	public void setGroupeinfosssv (java.lang.String groupeinfosssv) {
		this.groupeinfosssv = groupeinfosssv;
	}

	/**
	 * Return the value associated with the column: GROUPEINFOSSTS_ENTREE
	 */
	public java.lang.String getGroupeinfosstsEntree () {
		return groupeinfosstsEntree;
	}

	/**
	 * Set the value related to the column: GROUPEINFOSSTS_ENTREE
	 * @param groupeinfosstsEntree the GROUPEINFOSSTS_ENTREE value
	 */
	public void setGroupeinfosstsEntree (java.lang.String groupeinfosstsEntree) {
		this.groupeinfosstsEntree = groupeinfosstsEntree;
	}

	/**
	 * Return the value associated with the column: GROUPEINFOSSTS_SORTIE
	 */
	public java.lang.String getGroupeinfosstsSortie () {
		return groupeinfosstsSortie;
	}

	/**
	 * Set the value related to the column: GROUPEINFOSSTS_SORTIE
	 * @param groupeinfosstsSortie the GROUPEINFOSSTS_SORTIE value
	 */
	public void setGroupeinfosstsSortie (java.lang.String groupeinfosstsSortie) {
		this.groupeinfosstsSortie = groupeinfosstsSortie;
	}

	/**
	 * Return the value associated with the column: DATEACCUSEFSE
	 */
	public java.lang.String getDateaccusefse () {
		return dateaccusefse;
	}

	/**
	 * Set the value related to the column: DATEACCUSEFSE
	 * @param dateaccusefse the DATEACCUSEFSE value
	 */
	public void setDateaccusefse (java.lang.String dateaccusefse) {
		this.dateaccusefse = dateaccusefse;
	}

	/**
	 * Return the value associated with the column: DATEACCUSEDRE
	 */
	public java.lang.String getDateaccusedre () {
		return dateaccusedre;
	}

	/**
	 * Set the value related to the column: DATEACCUSEDRE
	 * @param dateaccusedre the DATEACCUSEDRE value
	 */
	public void setDateaccusedre (java.lang.String dateaccusedre) {
		this.dateaccusedre = dateaccusedre;
	}

	/**
	 * Return the value associated with the column: ETATFSE
	 */
	public java.lang.String getEtatfse () {
		return etatfse;
	}

	/**
	 * Set the value related to the column: ETATFSE
	 * @param etatfse the ETATFSE value
	 */
	public void setEtatfse (java.lang.String etatfse) {
		this.etatfse = etatfse;
	}

	/**
	 * Return the value associated with the column: ETATDRE
	 */
	public java.lang.String getEtatdre () {
		return etatdre;
	}

	/**
	 * Set the value related to the column: ETATDRE
	 * @param etatdre the ETATDRE value
	 */
	public void setEtatdre (java.lang.String etatdre) {
		this.etatdre = etatdre;
	}

	/**
	 * Return the value associated with the column: MODEFSE
	 */
	public java.lang.Integer getModefse () {
		return modefse;
	}

	/**
	 * Set the value related to the column: MODEFSE
	 * @param modefse the MODEFSE value
	 */
	public void setModefse (java.lang.Integer modefse) {
		this.modefse = modefse;
	}

	/**
	 * Return the value associated with the column: DIFFERERENVOI
	 */
	public java.lang.Integer getDiffererenvoi () {
		return differerenvoi;
	}

	/**
	 * Set the value related to the column: DIFFERERENVOI
	 * @param differerenvoi the DIFFERERENVOI value
	 */
	public void setDiffererenvoi (java.lang.Integer differerenvoi) {
		this.differerenvoi = differerenvoi;
	}

	/**
	 * Return the value associated with the column: ARCHIVEFSE
	 */
	public java.lang.Integer getArchivefse () {
		return archivefse;
	}

	/**
	 * Set the value related to the column: ARCHIVEFSE
	 * @param archivefse the ARCHIVEFSE value
	 */
	public void setArchivefse (java.lang.Integer archivefse) {
		this.archivefse = archivefse;
	}

	/**
	 * Return the value associated with the column: ARCHIVEDRE
	 */
	public java.lang.Integer getArchivedre () {
		return archivedre;
	}

	/**
	 * Set the value related to the column: ARCHIVEDRE
	 * @param archivedre the ARCHIVEDRE value
	 */
	public void setArchivedre (java.lang.Integer archivedre) {
		this.archivedre = archivedre;
	}

	/**
	 * Return the value associated with the column: NOMBREARLNEGATIFFSE
	 */
	public java.lang.Integer getNombrearlnegatiffse () {
		return nombrearlnegatiffse;
	}

	/**
	 * Set the value related to the column: NOMBREARLNEGATIFFSE
	 * @param nombrearlnegatiffse the NOMBREARLNEGATIFFSE value
	 */
	public void setNombrearlnegatiffse (java.lang.Integer nombrearlnegatiffse) {
		this.nombrearlnegatiffse = nombrearlnegatiffse;
	}

	/**
	 * Return the value associated with the column: NOMBREARLNEGATIFDRE
	 */
	public java.lang.Integer getNombrearlnegatifdre () {
		return nombrearlnegatifdre;
	}

	/**
	 * Set the value related to the column: NOMBREARLNEGATIFDRE
	 * @param nombrearlnegatifdre the NOMBREARLNEGATIFDRE value
	 */
	public void setNombrearlnegatifdre (java.lang.Integer nombrearlnegatifdre) {
		this.nombrearlnegatifdre = nombrearlnegatifdre;
	}

	/**
	 * Return the value associated with the column: STATUTTLA
	 */
	public java.lang.Integer getStatuttla () {
		return statuttla;
	}

	/**
	 * Set the value related to the column: STATUTTLA
	 * @param statuttla the STATUTTLA value
	 */
	public void setStatuttla (java.lang.Integer statuttla) {
		this.statuttla = statuttla;
	}

	/**
	 * Return the value associated with the column: COMPLEMENTFSE_DESYNCHRO
	 */
	public java.lang.String getComplementfseDesynchro () {
		return complementfseDesynchro;
	}

	/**
	 * Set the value related to the column: COMPLEMENTFSE_DESYNCHRO
	 * @param complementfseDesynchro the COMPLEMENTFSE_DESYNCHRO value
	 */
	public void setComplementfseDesynchro (java.lang.String complementfseDesynchro) {
		this.complementfseDesynchro = complementfseDesynchro;
	}

	/**
	 * Return the value associated with the column: COMPLEMENTDRE_DESYNCHRO
	 */
	public java.lang.String getComplementdreDesynchro () {
		return complementdreDesynchro;
	}

	/**
	 * Set the value related to the column: COMPLEMENTDRE_DESYNCHRO
	 * @param complementdreDesynchro the COMPLEMENTDRE_DESYNCHRO value
	 */
	public void setComplementdreDesynchro (java.lang.String complementdreDesynchro) {
		this.complementdreDesynchro = complementdreDesynchro;
	}

	/**
	 * Return the value associated with the column: FSE_B2_PARTIEL
	 */
	public java.lang.String getFseB2Partiel () {
		return fseB2Partiel;
	}

	/**
	 * Set the value related to the column: FSE_B2_PARTIEL
	 * @param fseB2Partiel the FSE_B2_PARTIEL value
	 */
	public void setFseB2Partiel (java.lang.String fseB2Partiel) {
		this.fseB2Partiel = fseB2Partiel;
	}

	/**
	 * Return the value associated with the column: DRE_B2_PARTIEL
	 */
	public java.lang.String getDreB2Partiel () {
		return dreB2Partiel;
	}

	/**
	 * Set the value related to the column: DRE_B2_PARTIEL
	 * @param dreB2Partiel the DRE_B2_PARTIEL value
	 */
	public void setDreB2Partiel (java.lang.String dreB2Partiel) {
		this.dreB2Partiel = dreB2Partiel;
	}

	/**
	 * Return the value associated with the column: CODEAIGUILLAGESTS
	 */
	public java.lang.String getCodeaiguillagests () {
		return codeaiguillagests;
	}

	/**
	 * Set the value related to the column: CODEAIGUILLAGESTS
	 * @param codeaiguillagests the CODEAIGUILLAGESTS value
	 */
	public void setCodeaiguillagests (java.lang.String codeaiguillagests) {
		this.codeaiguillagests = codeaiguillagests;
	}

	/**
	 * Return the value associated with the column: CODEROUTAGE
	 */
	public java.lang.String getCoderoutage () {
		return coderoutage;
	}

	/**
	 * Set the value related to the column: CODEROUTAGE
	 * @param coderoutage the CODEROUTAGE value
	 */
	public void setCoderoutage (java.lang.String coderoutage) {
		this.coderoutage = coderoutage;
	}

	/**
	 * Return the value associated with the column: IDENTIFIANTHOTE
	 */
	public java.lang.String getIdentifianthote () {
		return identifianthote;
	}

	/**
	 * Set the value related to the column: IDENTIFIANTHOTE
	 * @param identifianthote the IDENTIFIANTHOTE value
	 */
	public void setIdentifianthote (java.lang.String identifianthote) {
		this.identifianthote = identifianthote;
	}

	/**
	 * Return the value associated with the column: NOMDOMAINE
	 */
	public java.lang.String getNomdomaine () {
		return nomdomaine;
	}

	/**
	 * Set the value related to the column: NOMDOMAINE
	 * @param nomdomaine the NOMDOMAINE value
	 */
	public void setNomdomaine (java.lang.String nomdomaine) {
		this.nomdomaine = nomdomaine;
	}

	/**
	 * Return the value associated with the column: INDICATEURTRAITEMENT
	 */
	public java.lang.Integer getIndicateurtraitement () {
		return indicateurtraitement;
	}

	/**
	 * Set the value related to the column: INDICATEURTRAITEMENT
	 * @param indicateurtraitement the INDICATEURTRAITEMENT value
	 */
	public void setIndicateurtraitement (java.lang.Integer indicateurtraitement) {
		this.indicateurtraitement = indicateurtraitement;
	}

	/**
	 * Return the value associated with the column: GARANTIESMUTUELLE
	 */
	public java.lang.String getGarantiesmutuelle () {
		return garantiesmutuelle;
	}

	/**
	 * Set the value related to the column: GARANTIESMUTUELLE
	 * @param garantiesmutuelle the GARANTIESMUTUELLE value
	 */
	public void setGarantiesmutuelle (java.lang.String garantiesmutuelle) {
		this.garantiesmutuelle = garantiesmutuelle;
	}

	/**
	 * Return the value associated with the column: TYPECONVENTION
	 */
	public java.lang.String getTypeconvention () {
		return typeconvention;
	}

	/**
	 * Set the value related to the column: TYPECONVENTION
	 * @param typeconvention the TYPECONVENTION value
	 */
	public void setTypeconvention (java.lang.String typeconvention) {
		this.typeconvention = typeconvention;
	}

	/**
	 * Return the value associated with the column: CRITERESECONDAIRE
	 */
	public java.lang.String getCriteresecondaire () {
		return criteresecondaire;
	}

	/**
	 * Set the value related to the column: CRITERESECONDAIRE
	 * @param criteresecondaire the CRITERESECONDAIRE value
	 */
	public void setCriteresecondaire (java.lang.String criteresecondaire) {
		this.criteresecondaire = criteresecondaire;
	}

	/**
	 * Return the value associated with the column: NODREINITIALE
	 */
	public java.lang.String getNodreinitiale () {
		return nodreinitiale;
	}

	/**
	 * Set the value related to the column: NODREINITIALE
	 * @param nodreinitiale the NODREINITIALE value
	 */
	public void setNodreinitiale (java.lang.String nodreinitiale) {
		this.nodreinitiale = nodreinitiale;
	}

	/**
	 * Return the value associated with the column: NOORGANISMEAMC
	 */
	public java.lang.String getNoorganismeamc () {
		return noorganismeamc;
	}

	/**
	 * Set the value related to the column: NOORGANISMEAMC
	 * @param noorganismeamc the NOORGANISMEAMC value
	 */
	public void setNoorganismeamc (java.lang.String noorganismeamc) {
		this.noorganismeamc = noorganismeamc;
	}

	/**
	 * Return the value associated with the column: NOMORGANISMEAMO
	 */
	public java.lang.String getNomorganismeamo () {
		return nomorganismeamo;
	}

	/**
	 * Set the value related to the column: NOMORGANISMEAMO
	 * @param nomorganismeamo the NOMORGANISMEAMO value
	 */
	public void setNomorganismeamo (java.lang.String nomorganismeamo) {
		this.nomorganismeamo = nomorganismeamo;
	}

	/**
	 * Return the value associated with the column: INDICATEURDESACTIVATIONSTS
	 */
	public java.lang.Integer getIndicateurdesactivationsts () {
		return indicateurdesactivationsts;
	}

	/**
	 * Set the value related to the column: INDICATEURDESACTIVATIONSTS
	 * @param indicateurdesactivationsts the INDICATEURDESACTIVATIONSTS value
	 */
	public void setIndicateurdesactivationsts (java.lang.Integer indicateurdesactivationsts) {
		this.indicateurdesactivationsts = indicateurdesactivationsts;
	}

	/**
	 * Return the value associated with the column: INDICATEURAME
	 */
	public java.lang.Integer getIndicateurame () {
		return indicateurame;
	}

	/**
	 * Set the value related to the column: INDICATEURAME
	 * @param indicateurame the INDICATEURAME value
	 */
	public void setIndicateurame (java.lang.Integer indicateurame) {
		this.indicateurame = indicateurame;
	}

	/**
	 * Return the value associated with the column: FACTURATIONPARTAMC
	 */
	public java.lang.Integer getFacturationpartamc () {
		return facturationpartamc;
	}

	/**
	 * Set the value related to the column: FACTURATIONPARTAMC
	 * @param facturationpartamc the FACTURATIONPARTAMC value
	 */
	public void setFacturationpartamc (java.lang.Integer facturationpartamc) {
		this.facturationpartamc = facturationpartamc;
	}

	/**
	 * Return the value associated with the column: NO_CONVENTION
	 */
	public java.lang.Integer getNoConvention () {
		return noConvention;
	}

	/**
	 * Set the value related to the column: NO_CONVENTION
	 * @param noConvention the NO_CONVENTION value
	 */
	public void setNoConvention (java.lang.Integer noConvention) {
		this.noConvention = noConvention;
	}

	/**
	 * Return the value associated with the column: NOMPS_EXECUTANT
	 */
	public java.lang.String getNompsExecutant () {
		return nompsExecutant;
	}

	/**
	 * Set the value related to the column: NOMPS_EXECUTANT
	 * @param nompsExecutant the NOMPS_EXECUTANT value
	 */
	public void setNompsExecutant (java.lang.String nompsExecutant) {
		this.nompsExecutant = nompsExecutant;
	}

	/**
	 * Return the value associated with the column: RECAPXML
	 */
	public java.lang.String getRecapxml () {
		return recapxml;
	}

	/**
	 * Set the value related to the column: RECAPXML
	 * @param recapxml the RECAPXML value
	 */
	public void setRecapxml (java.lang.String recapxml) {
		this.recapxml = recapxml;
	}

	/**
	 * Return the value associated with the column: FSE_IDLOT
	 */
	public java.lang.Integer getFseIdlot () {
		return fseIdlot;
	}

	/**
	 * Set the value related to the column: FSE_IDLOT
	 * @param fseIdlot the FSE_IDLOT value
	 */
	public void setFseIdlot (java.lang.Integer fseIdlot) {
		this.fseIdlot = fseIdlot;
	}

	/**
	 * Return the value associated with the column: FSE_ARCHIVE
	 */
	public java.lang.Integer getFseArchive () {
		return fseArchive;
	}

	/**
	 * Set the value related to the column: FSE_ARCHIVE
	 * @param fseArchive the FSE_ARCHIVE value
	 */
	public void setFseArchive (java.lang.Integer fseArchive) {
		this.fseArchive = fseArchive;
	}

	/**
	 * Return the value associated with the column: FSE_DATEARLPROVISOIRE
	 */
	public java.lang.String getFseDatearlprovisoire () {
		return fseDatearlprovisoire;
	}

	/**
	 * Set the value related to the column: FSE_DATEARLPROVISOIRE
	 * @param fseDatearlprovisoire the FSE_DATEARLPROVISOIRE value
	 */
	public void setFseDatearlprovisoire (java.lang.String fseDatearlprovisoire) {
		this.fseDatearlprovisoire = fseDatearlprovisoire;
	}

	/**
	 * Return the value associated with the column: FSE_DATETRANSMISSION
	 */
	public java.lang.String getFseDatetransmission () {
		return fseDatetransmission;
	}

	/**
	 * Set the value related to the column: FSE_DATETRANSMISSION
	 * @param fseDatetransmission the FSE_DATETRANSMISSION value
	 */
	public void setFseDatetransmission (java.lang.String fseDatetransmission) {
		this.fseDatetransmission = fseDatetransmission;
	}

	/**
	 * Return the value associated with the column: FSE_DATEARL
	 */
	public java.lang.String getFseDatearl () {
		return fseDatearl;
	}

	/**
	 * Set the value related to the column: FSE_DATEARL
	 * @param fseDatearl the FSE_DATEARL value
	 */
	public void setFseDatearl (java.lang.String fseDatearl) {
		this.fseDatearl = fseDatearl;
	}

	/**
	 * Return the value associated with the column: DRE_IDLOT
	 */
	public java.lang.Integer getDreIdlot () {
		return dreIdlot;
	}

	/**
	 * Set the value related to the column: DRE_IDLOT
	 * @param dreIdlot the DRE_IDLOT value
	 */
	public void setDreIdlot (java.lang.Integer dreIdlot) {
		this.dreIdlot = dreIdlot;
	}

	/**
	 * Return the value associated with the column: DRE_ARCHIVE
	 */
	public java.lang.Integer getDreArchive () {
		return dreArchive;
	}

	/**
	 * Set the value related to the column: DRE_ARCHIVE
	 * @param dreArchive the DRE_ARCHIVE value
	 */
	public void setDreArchive (java.lang.Integer dreArchive) {
		this.dreArchive = dreArchive;
	}

	/**
	 * Return the value associated with the column: DRE_DATEARLPROVISOIRE
	 */
	public java.lang.String getDreDatearlprovisoire () {
		return dreDatearlprovisoire;
	}

	/**
	 * Set the value related to the column: DRE_DATEARLPROVISOIRE
	 * @param dreDatearlprovisoire the DRE_DATEARLPROVISOIRE value
	 */
	public void setDreDatearlprovisoire (java.lang.String dreDatearlprovisoire) {
		this.dreDatearlprovisoire = dreDatearlprovisoire;
	}

	/**
	 * Return the value associated with the column: DRE_DATETRANSMISSION
	 */
	public java.lang.String getDreDatetransmission () {
		return dreDatetransmission;
	}

	/**
	 * Set the value related to the column: DRE_DATETRANSMISSION
	 * @param dreDatetransmission the DRE_DATETRANSMISSION value
	 */
	public void setDreDatetransmission (java.lang.String dreDatetransmission) {
		this.dreDatetransmission = dreDatetransmission;
	}

	/**
	 * Return the value associated with the column: DRE_DATEARL
	 */
	public java.lang.String getDreDatearl () {
		return dreDatearl;
	}

	/**
	 * Set the value related to the column: DRE_DATEARL
	 * @param dreDatearl the DRE_DATEARL value
	 */
	public void setDreDatearl (java.lang.String dreDatearl) {
		this.dreDatearl = dreDatearl;
	}

	/**
	 * Return the value associated with the column: DREANNULATION
	 */
	public java.lang.Integer getDreannulation () {
		return dreannulation;
	}

	/**
	 * Set the value related to the column: DREANNULATION
	 * @param dreannulation the DREANNULATION value
	 */
	public void setDreannulation (java.lang.Integer dreannulation) {
		this.dreannulation = dreannulation;
	}

	/**
	 * Equality rests on the id alone; no other column is compared. Two instances loaded separately
	 * for the same row are therefore equal even if their other fields differ in memory.
	 */
	public boolean equals (Object obj) {
		// A null argument is never equal, as the contract of Object.equals requires, and this also
		// keeps the cast below from being reached with null.
		if (null == obj) return false;
		// The test is against the concrete subclass VueTableauBordArchives, not against this
		// abstract base. Any object that is not an instance of that subclass is unequal, whatever
		// its id.
		if (!(obj instanceof VueTableauBordArchives)) return false;
		else {
			VueTableauBordArchives vueTableauBordArchives = (VueTableauBordArchives) obj;
			// While either side has a null id the answer is false, so an instance with no id never
			// compares equal. Unsaved instances in a Set or List are therefore told apart only by
			// reference where identity-based code paths are used, and contains() or remove() by
			// equality will not find them.
			if (null == this.getId() || null == vueTableauBordArchives.getId()) return false;
			else return (this.getId().equals(vueTableauBordArchives.getId()));
		}
	}

	/**
	 * The result is cached in the hashCode field and worked out from the runtime class name and
	 * the id. This keeps it in step with equals, which also looks only at the id. Recomputing is
	 * cheap, but the cache spares building a string on every call.
	 */
	public int hashCode() {
		// Only the sentinel value triggers work. Once a hash is stored, later calls return it
		// directly until setId resets it.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id there is nothing stable to hash, so the identity hash from Object is
			// returned and not cached. Such an object's hash changes as soon as an id is assigned.
			// An instance added to a hash-based collection before it gets an id cannot be found
			// there afterwards.
			if (null == this.getId()) return super.hashCode();
			else {
				// getClass() gives the runtime class, so the name in the string is that of the
				// concrete subclass, not of this base class. Long.hashCode folds the 64-bit value
				// into an int by xoring its two halves, so for small ids it equals the id itself.
				// For example, an id of 42 gives the text
				// "fr.pelneno.hibernate.VueTableauBordArchives:42" when the runtime class is that
				// subclass.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// String.hashCode depends only on the characters, and the class name and the id's
				// hash are fixed for a given class and id, so the cached value is the same in
				// every run. Because this class is Serializable, the cached field travels with the
				// object. It stays valid after deserialization, since rebuilding it would give the
				// same number.
				this.hashCode = hashStr.hashCode();
			}
		}
		// Reached either straight from the cache or just after filling it. The identity-hash path
		// above returns early and never gets here.
		return this.hashCode;
	}


	/**
	 * This defers to Object.toString, which prints the class name, an @ sign and the hex form of
	 * hashCode(). Since hashCode is overridden, the printed suffix is derived from the id once one
	 * is set, and no column value appears in the output. Two instances with the same id and class
	 * therefore print the same text.
	 */
	public String toString () {
		return super.toString();
	}


}
