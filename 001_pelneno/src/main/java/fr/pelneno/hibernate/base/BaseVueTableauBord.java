/*
 * Abstract, serializable holder for one record: a Long id plus a flat set of nullable String,
 * Integer and Double values, each reached through a plain getter and setter pair. The public
 * static PROP_ strings give each value's property name as text, and REF holds the same text as the
 * imported VueTableauBord class's simple name. Identity rests on the id alone: equals compares the
 * ids of VueTableauBord instances, and hashCode derives a value from the class name and id and
 * caches it. setId is the one setter that touches shared state: it clears that cache so the next
 * hashCode call rebuilds it.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.VueTableauBord;

import java.io.Serializable;

/**
 * Being abstract, instances come only from a subclass, which can override initialize to set
 * starting values; this class itself adds nothing beyond storage and identity.
 */
public abstract class BaseVueTableauBord implements Serializable {

	/**
	 * Nothing in this class reads REF or the PROP_ strings; their use lies in matching the
	 * accessor names, so renaming an accessor means changing its constant here too.
	 */
	public static String REF = "VueTableauBord";
	/**
	 * Each PROP_ value is the accessor name without its get or set prefix, e.g. "Idlotfse" for
	 * getIdlotfse and setIdlotfse; an underscore in the constant's Java name becomes camel case in
	 * the value, as PROP_DRE_B2_PARTIEL gives "DreB2Partiel".
	 */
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
	/**
	 * Names the id property, the only value that equals and hashCode depend on.
	 */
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
	 * Leaves every field null, the id included, so the new instance hashes by identity until setId
	 * is called.
	 */
	public BaseVueTableauBord() {
		// initialize runs last in each constructor, after any setters, so an override can already
		// read the values passed in.
		initialize();
	}

	/**
	 * Goes through setId rather than the field so the hash cache is reset on the same path as any
	 * later id change.
	 */
	public BaseVueTableauBord(Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Fills the id plus the two values that have their own constructor arguments; every other
	 * field stays null until its setter is called.
	 */
	public BaseVueTableauBord(Long id,
			Integer identifiantmedecin,
			String nofacture) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNofacture(nofacture);
		initialize();
	}
	/**
	 * Empty hook. Because constructors call it, an override runs before the subclass's own field
	 * initializers and constructor body, so it must not rely on subclass fields being set yet.
	 */
	protected void initialize() {}

	/**
	 * Cache for hashCode, with Integer.MIN_VALUE marking "not yet computed". It is not transient,
	 * so a computed value is serialized with the object; it stays valid because it depends only on
	 * the class name and id, and String.hashCode and Long.hashCode are defined the same way on
	 * every JVM.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	/**
	 * Kept as text with no checks, so whatever the caller supplies, including an empty string, is
	 * stored as given.
	 */
	private String nofacture;
	/**
	 * Dates in this class are Strings (this one, datenaissancebeneficiaire, the dateaccuse and
	 * Datearl fields); nothing here parses them, so their format is whatever the source provides
	 * and string order is only chronological if that format sorts that way.
	 */
	private String datefacture;
	private String nolotfse;
	private String nolotdre;
	/**
	 * Lot identifiers exist as Integers (idlotfse, idlotdre), as text (nolotfse, nolotdre), and
	 * again as fseIdlot and dreIdlot further down; they are separate fields and no code keeps them
	 * in step.
	 */
	private Integer idlotfse;
	private Integer idlotdre;
	private Integer typefactureacreer;
	private Integer typesecurisation;
	private String coordonneesamo;
	private String matriculeassure;
	private String nombeneficiaire;
	private String prenombeneficiaire;
	private String datenaissancebeneficiaire;
	private String nomassure;
	private String prenomassure;
	/**
	 * Amounts are boxed Doubles that may be null, and montanttotal is stored, not computed:
	 * nothing here checks it against montantamo plus montantamc. Being binary floating point, 0.1
	 * + 0.2 gives 0.30000000000000004, so sums need rounding before display or comparison.
	 */
	private Double montanttotal;
	private Double montantamo;
	private Double montantamc;
	/**
	 * Integer flags and codes are boxed, so an unset value is null rather than 0, and unboxing one
	 * that was never set throws NullPointerException.
	 */
	private Integer tierspayant;
	private Integer tierspayantamc;
	private String regroupementfse;
	private String regroupementdre;
	/**
	 * fseB2 and dreB2, and their Partiel variants below, are independent values; setting one never
	 * touches another.
	 */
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
	/**
	 * A plain String; this class does no XML parsing or checking of it.
	 */
	private String recapxml;
	private Integer fseIdlot;
	private Integer fseArchive;
	private String fseDatearlprovisoire;
	private String fseDatetransmission;
	private String fseDatearl;
	private Integer dreIdlot;
	private Integer dreArchive;
	private String dreDatearlprovisoire;
	private String dreDatetransmission;
	private String dreDatearl;
	private Integer dreannulation;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
		// Puts the marker back so the next hashCode call rebuilds the value for the new id,
		// including a change to or from null; without it a hash cached for the old id would
		// remain. An object already stored in a hash-based collection under its old hash is not
		// found there after its id changes.
		this.hashCode = Integer.MIN_VALUE;
	}

	public Integer getIdentifiantmedecin() {
		return identifiantmedecin;
	}

	public void setIdentifiantmedecin(Integer identifiantmedecin) {
		// Like every setter here except setId, this only assigns the field: no validation, and the
		// hash cache is untouched because identity depends on the id alone.
		this.identifiantmedecin = identifiantmedecin;
	}

	public String getNofacture() {
		return nofacture;
	}

	public void setNofacture(String nofacture) {
		this.nofacture = nofacture;
	}

	public String getDatefacture() {
		return datefacture;
	}

	public void setDatefacture(String datefacture) {
		this.datefacture = datefacture;
	}

	public String getNolotfse() {
		return nolotfse;
	}

	public void setNolotfse(String nolotfse) {
		this.nolotfse = nolotfse;
	}

	public String getNolotdre() {
		return nolotdre;
	}

	public void setNolotdre(String nolotdre) {
		this.nolotdre = nolotdre;
	}

	public Integer getIdlotfse() {
		return idlotfse;
	}

	public void setIdlotfse(Integer idlotfse) {
		this.idlotfse = idlotfse;
	}

	public Integer getIdlotdre() {
		return idlotdre;
	}

	public void setIdlotdre(Integer idlotdre) {
		this.idlotdre = idlotdre;
	}

	public Integer getTypefactureacreer() {
		return typefactureacreer;
	}

	public void setTypefactureacreer(Integer typefactureacreer) {
		this.typefactureacreer = typefactureacreer;
	}

	public Integer getTypesecurisation() {
		return typesecurisation;
	}

	public void setTypesecurisation(Integer typesecurisation) {
		this.typesecurisation = typesecurisation;
	}

	public String getCoordonneesamo() {
		return coordonneesamo;
	}

	public void setCoordonneesamo(String coordonneesamo) {
		this.coordonneesamo = coordonneesamo;
	}

	public String getMatriculeassure() {
		return matriculeassure;
	}

	public void setMatriculeassure(String matriculeassure) {
		this.matriculeassure = matriculeassure;
	}

	public String getNombeneficiaire() {
		return nombeneficiaire;
	}

	public void setNombeneficiaire(String nombeneficiaire) {
		this.nombeneficiaire = nombeneficiaire;
	}

	public String getPrenombeneficiaire() {
		return prenombeneficiaire;
	}

	public void setPrenombeneficiaire(String prenombeneficiaire) {
		this.prenombeneficiaire = prenombeneficiaire;
	}

	public String getDatenaissancebeneficiaire() {
		return datenaissancebeneficiaire;
	}

	public void setDatenaissancebeneficiaire(String datenaissancebeneficiaire) {
		this.datenaissancebeneficiaire = datenaissancebeneficiaire;
	}

	public String getNomassure() {
		return nomassure;
	}

	public void setNomassure(String nomassure) {
		this.nomassure = nomassure;
	}

	public String getPrenomassure() {
		return prenomassure;
	}

	public void setPrenomassure(String prenomassure) {
		this.prenomassure = prenomassure;
	}

	public Double getMontanttotal() {
		return montanttotal;
	}

	public void setMontanttotal(Double montanttotal) {
		this.montanttotal = montanttotal;
	}

	public Double getMontantamo() {
		return montantamo;
	}

	public void setMontantamo(Double montantamo) {
		this.montantamo = montantamo;
	}

	public Double getMontantamc() {
		return montantamc;
	}

	public void setMontantamc(Double montantamc) {
		this.montantamc = montantamc;
	}

	public Integer getTierspayant() {
		return tierspayant;
	}

	public void setTierspayant(Integer tierspayant) {
		this.tierspayant = tierspayant;
	}

	public Integer getTierspayantamc() {
		return tierspayantamc;
	}

	public void setTierspayantamc(Integer tierspayantamc) {
		this.tierspayantamc = tierspayantamc;
	}

	public String getRegroupementfse() {
		return regroupementfse;
	}

	public void setRegroupementfse(String regroupementfse) {
		this.regroupementfse = regroupementfse;
	}

	public String getRegroupementdre() {
		return regroupementdre;
	}

	public void setRegroupementdre(String regroupementdre) {
		this.regroupementdre = regroupementdre;
	}

	public String getFseB2() {
		return fseB2;
	}

	public void setFseB2(String fseB2) {
		this.fseB2 = fseB2;
	}

	public String getDreB2() {
		return dreB2;
	}

	public void setDreB2(String dreB2) {
		this.dreB2 = dreB2;
	}

	public String getGroupeinfosssv() {
		return groupeinfosssv;
	}

	public void setGroupeinfosssv(String groupeinfosssv) {
		this.groupeinfosssv = groupeinfosssv;
	}

	public String getGroupeinfosstsEntree() {
		return groupeinfosstsEntree;
	}

	public void setGroupeinfosstsEntree(String groupeinfosstsEntree) {
		this.groupeinfosstsEntree = groupeinfosstsEntree;
	}

	public String getGroupeinfosstsSortie() {
		return groupeinfosstsSortie;
	}

	public void setGroupeinfosstsSortie(String groupeinfosstsSortie) {
		this.groupeinfosstsSortie = groupeinfosstsSortie;
	}

	public String getDateaccusefse() {
		return dateaccusefse;
	}

	public void setDateaccusefse(String dateaccusefse) {
		this.dateaccusefse = dateaccusefse;
	}

	public String getDateaccusedre() {
		return dateaccusedre;
	}

	public void setDateaccusedre(String dateaccusedre) {
		this.dateaccusedre = dateaccusedre;
	}

	public String getEtatfse() {
		return etatfse;
	}

	public void setEtatfse(String etatfse) {
		this.etatfse = etatfse;
	}

	public String getEtatdre() {
		return etatdre;
	}

	public void setEtatdre(String etatdre) {
		this.etatdre = etatdre;
	}

	public Integer getModefse() {
		return modefse;
	}

	public void setModefse(Integer modefse) {
		this.modefse = modefse;
	}

	public Integer getDiffererenvoi() {
		return differerenvoi;
	}

	public void setDiffererenvoi(Integer differerenvoi) {
		this.differerenvoi = differerenvoi;
	}

	public Integer getArchivefse() {
		return archivefse;
	}

	public void setArchivefse(Integer archivefse) {
		this.archivefse = archivefse;
	}

	public Integer getArchivedre() {
		return archivedre;
	}

	public void setArchivedre(Integer archivedre) {
		this.archivedre = archivedre;
	}

	public Integer getNombrearlnegatiffse() {
		return nombrearlnegatiffse;
	}

	public void setNombrearlnegatiffse(Integer nombrearlnegatiffse) {
		this.nombrearlnegatiffse = nombrearlnegatiffse;
	}

	public Integer getNombrearlnegatifdre() {
		return nombrearlnegatifdre;
	}

	public void setNombrearlnegatifdre(Integer nombrearlnegatifdre) {
		this.nombrearlnegatifdre = nombrearlnegatifdre;
	}

	public Integer getStatuttla() {
		return statuttla;
	}

	public void setStatuttla(Integer statuttla) {
		this.statuttla = statuttla;
	}

	public String getComplementfseDesynchro() {
		return complementfseDesynchro;
	}

	public void setComplementfseDesynchro(String complementfseDesynchro) {
		this.complementfseDesynchro = complementfseDesynchro;
	}

	public String getComplementdreDesynchro() {
		return complementdreDesynchro;
	}

	public void setComplementdreDesynchro(String complementdreDesynchro) {
		this.complementdreDesynchro = complementdreDesynchro;
	}

	public String getFseB2Partiel() {
		return fseB2Partiel;
	}

	public void setFseB2Partiel(String fseB2Partiel) {
		this.fseB2Partiel = fseB2Partiel;
	}

	public String getDreB2Partiel() {
		return dreB2Partiel;
	}

	public void setDreB2Partiel(String dreB2Partiel) {
		this.dreB2Partiel = dreB2Partiel;
	}

	public String getCodeaiguillagests() {
		return codeaiguillagests;
	}

	public void setCodeaiguillagests(String codeaiguillagests) {
		this.codeaiguillagests = codeaiguillagests;
	}

	public String getCoderoutage() {
		return coderoutage;
	}

	public void setCoderoutage(String coderoutage) {
		this.coderoutage = coderoutage;
	}

	public String getIdentifianthote() {
		return identifianthote;
	}

	public void setIdentifianthote(String identifianthote) {
		this.identifianthote = identifianthote;
	}

	public String getNomdomaine() {
		return nomdomaine;
	}

	public void setNomdomaine(String nomdomaine) {
		this.nomdomaine = nomdomaine;
	}

	public Integer getIndicateurtraitement() {
		return indicateurtraitement;
	}

	public void setIndicateurtraitement(Integer indicateurtraitement) {
		this.indicateurtraitement = indicateurtraitement;
	}

	public String getGarantiesmutuelle() {
		return garantiesmutuelle;
	}

	public void setGarantiesmutuelle(String garantiesmutuelle) {
		this.garantiesmutuelle = garantiesmutuelle;
	}

	public String getTypeconvention() {
		return typeconvention;
	}

	public void setTypeconvention(String typeconvention) {
		this.typeconvention = typeconvention;
	}

	public String getCriteresecondaire() {
		return criteresecondaire;
	}

	public void setCriteresecondaire(String criteresecondaire) {
		this.criteresecondaire = criteresecondaire;
	}

	public String getNodreinitiale() {
		return nodreinitiale;
	}

	public void setNodreinitiale(String nodreinitiale) {
		this.nodreinitiale = nodreinitiale;
	}

	public String getNoorganismeamc() {
		return noorganismeamc;
	}

	public void setNoorganismeamc(String noorganismeamc) {
		this.noorganismeamc = noorganismeamc;
	}

	public String getNomorganismeamo() {
		return nomorganismeamo;
	}

	public void setNomorganismeamo(String nomorganismeamo) {
		this.nomorganismeamo = nomorganismeamo;
	}

	public Integer getIndicateurdesactivationsts() {
		return indicateurdesactivationsts;
	}

	public void setIndicateurdesactivationsts(Integer indicateurdesactivationsts) {
		this.indicateurdesactivationsts = indicateurdesactivationsts;
	}

	public Integer getIndicateurame() {
		return indicateurame;
	}

	public void setIndicateurame(Integer indicateurame) {
		this.indicateurame = indicateurame;
	}

	public Integer getFacturationpartamc() {
		return facturationpartamc;
	}

	public void setFacturationpartamc(Integer facturationpartamc) {
		this.facturationpartamc = facturationpartamc;
	}

	public Integer getNoConvention() {
		return noConvention;
	}

	public void setNoConvention(Integer noConvention) {
		// An Integer, kept apart from the String typeconvention; the two are not linked by any
		// code here.
		this.noConvention = noConvention;
	}

	public String getNompsExecutant() {
		return nompsExecutant;
	}

	public void setNompsExecutant(String nompsExecutant) {
		this.nompsExecutant = nompsExecutant;
	}

	public String getRecapxml() {
		return recapxml;
	}

	public void setRecapxml(String recapxml) {
		this.recapxml = recapxml;
	}

	/**
	 * fseIdlot, fseArchive and the fseDate fields that follow sit beside idlotfse, archivefse and
	 * dateaccusefse above; each is stored on its own and can hold a different value.
	 */
	public Integer getFseIdlot() {
		return fseIdlot;
	}

	public void setFseIdlot(Integer fseIdlot) {
		this.fseIdlot = fseIdlot;
	}

	public Integer getFseArchive() {
		return fseArchive;
	}

	public void setFseArchive(Integer fseArchive) {
		this.fseArchive = fseArchive;
	}

	public String getFseDatearlprovisoire() {
		return fseDatearlprovisoire;
	}

	public void setFseDatearlprovisoire(String fseDatearlprovisoire) {
		this.fseDatearlprovisoire = fseDatearlprovisoire;
	}

	public String getFseDatetransmission() {
		return fseDatetransmission;
	}

	public void setFseDatetransmission(String fseDatetransmission) {
		this.fseDatetransmission = fseDatetransmission;
	}

	public String getFseDatearl() {
		return fseDatearl;
	}

	public void setFseDatearl(String fseDatearl) {
		this.fseDatearl = fseDatearl;
	}

	/**
	 * The dre fields from here on mirror the fse group above, with the same independence from
	 * idlotdre, archivedre and dateaccusedre.
	 */
	public Integer getDreIdlot() {
		return dreIdlot;
	}

	public void setDreIdlot(Integer dreIdlot) {
		this.dreIdlot = dreIdlot;
	}

	public Integer getDreArchive() {
		return dreArchive;
	}

	public void setDreArchive(Integer dreArchive) {
		this.dreArchive = dreArchive;
	}

	public String getDreDatearlprovisoire() {
		return dreDatearlprovisoire;
	}

	public void setDreDatearlprovisoire(String dreDatearlprovisoire) {
		this.dreDatearlprovisoire = dreDatearlprovisoire;
	}

	public String getDreDatetransmission() {
		return dreDatetransmission;
	}

	public void setDreDatetransmission(String dreDatetransmission) {
		this.dreDatetransmission = dreDatetransmission;
	}

	public String getDreDatearl() {
		return dreDatearl;
	}

	public void setDreDatearl(String dreDatearl) {
		this.dreDatearl = dreDatearl;
	}

	public Integer getDreannulation() {
		return dreannulation;
	}

	public void setDreannulation(Integer dreannulation) {
		// Plain assignment like the others; dreannulation has no effect on equality or hashing.
		this.dreannulation = dreannulation;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument is never equal, as the equals contract requires.
		if (null == obj) return false;
		// The test is instanceof, not a class comparison, so an instance of any subclass of
		// VueTableauBord can also match.
		if (!(obj instanceof VueTableauBord)) return false;
		else {
			// Example: two instances both holding id 7 are equal even if all their other fields
			// differ, because Long.equals compares values, not references.
			VueTableauBord vueTableauBord = (VueTableauBord) obj;
			// While either id is null the result is false, unless an object is compared with
			// itself, so an unsaved instance matches only itself.
			if (null == this.getId() || null == vueTableauBord.getId()) return this == obj;
			else return (this.getId().equals(vueTableauBord.getId()));
		}
	}

	/**
	 * Built from the runtime class name plus the id's hash, and kept in the cache field. Example:
	 * a fr.pelneno.hibernate.VueTableauBord with id 42 hashes the string
	 * "fr.pelneno.hibernate.VueTableauBord:42", since Long 42 hashes to 42.
	 */
	@Override
	public int hashCode() {
		// Recomputes only while the cache holds the marker; should a computed hash itself equal
		// Integer.MIN_VALUE, it is simply rebuilt on each call with the same result.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, falls back to the identity hash and caches nothing, matching equals,
			// where an id-less object equals only itself; the value changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// Stored so later calls skip building the string.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		// Object.toString prints the class name, "@" and the hex of hashCode(), which here is the
		// overridden method, so an object with an id shows its id-derived hash, an id-less one
		// shows its identity hash, and the printed text changes once an id is set.
		return super.toString();
	}

}
