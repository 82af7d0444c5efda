package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_MEDECINS_UTILISATEURS table.
 *
 */
public abstract class BaseDmMedecinsUtilisateurs  implements Serializable {

	/**
	 * Entity name for this mapping. Each PROP_ constant below holds a property name equal to the
	 * getter/setter name minus its get/set prefix. For example, PROP_NOM_MEDECIN is "NomMedecin"
	 * for getNomMedecin. If an accessor is renamed, its constant must change to the same spelling,
	 * because the name is only matched as a string.
	 */
	public static String REF = "DmMedecinsUtilisateurs";
	public static String PROP_CODE_ZONE_TARIFAIRE = "CodeZoneTarifaire";
	public static String PROP_CODE_CONVENTION = "CodeConvention";
	public static String PROP_REMPLACANT_NO_SITUATION = "RemplacantNoSituation";
	public static String PROP_HABILITATION_LOT = "HabilitationLot";
	public static String PROP_REMPLACANT_NOM_MEDECIN = "RemplacantNomMedecin";
	public static String PROP_FAV_ACTE_CCAM_CODEREG = "FavActeCcamCodereg";
	public static String PROP_NO_IMMATRICULATION_NIR = "NoImmatriculationNir";
	public static String PROP_NO_IDENTIFICATION_STRUCTURE = "NoIdentificationStructure";
	public static String PROP_SANS_CPS = "SansCps";
	public static String PROP_FAV_COTATION = "FavCotation";
	public static String PROP_SECTEUR_ACTIVITE = "SecteurActivite";
	public static String PROP_TYPE_IDENTIFICATION_STRUCTURE = "TypeIdentificationStructure";
	public static String PROP_CS_CODE_ZONE_IK = "CsCodeZoneIk";
	public static String PROP_LOGIN = "Login";
	public static String PROP_STATUT_EXERCICE = "StatutExercice";
	public static String PROP_CS_CODE_SPECIALITE = "CsCodeSpecialite";
	public static String PROP_FAV_ACTE_NGAP = "FavActeNgap";
	public static String PROP_REMPLACANT_NO_RPPS = "RemplacantNoRpps";
	public static String PROP_INFO_CONV_CODE_CONVENTION = "InfoConvCodeConvention";
	public static String PROP_ID = "Id";
	public static String PROP_IDENTIFIANT = "Identifiant";
	public static String PROP_SESSIONREMPLACEMENTACTIVE = "Sessionremplacementactive";
	public static String PROP_CODE_ZONE_IK = "CodeZoneIk";
	public static String PROP_PRENOM_MEDECIN = "PrenomMedecin";
	public static String PROP_RAISON_SOCIALE_STUCTURE = "RaisonSocialeStucture";
	public static String PROP_CS_CODE_ZONE_TARIFAIRE = "CsCodeZoneTarifaire";
	public static String PROP_REMPLACANT_PRENOM_MEDECIN = "RemplacantPrenomMedecin";
	public static String PROP_NO_IDENT_REMPLACANT = "NoIdentRemplacant";
	public static String PROP_ID_ETABLISSEMENT = "IdEtablissement";
	public static String PROP_TYPE_CARTE = "TypeCarte";
	public static String PROP_FAV_COTATION_LIB = "FavCotationLib";
	public static String PROP_PASSWORD = "Password";
	public static String PROP_NO_LOGIQUE_SITUATION = "NoLogiqueSituation";
	public static String PROP_CODE_AGREMENT1 = "CodeAgrement1";
	public static String PROP_FAV_ACTE_CCAM = "FavActeCcam";
	public static String PROP_CODE_AGREMENT3 = "CodeAgrement3";
	public static String PROP_CODE_AGREMENT2 = "CodeAgrement2";
	public static String PROP_ADRESSE2 = "Adresse2";
	public static String PROP_NO_IDENT_FACTURATION_PS = "NoIdentFacturationPs";
	public static String PROP_ADRESSE1 = "Adresse1";
	public static String PROP_ADRESSE4 = "Adresse4";
	public static String PROP_FAV_ACTE_CCAM_LIBCODEREG = "FavActeCcamLibcodereg";
	public static String PROP_ADRESSE3 = "Adresse3";
	public static String PROP_BUFFERGROUPEINFO = "Buffergroupeinfo";
	public static String PROP_TYPE_IMMATRICULATION_NATIONALE = "TypeImmatriculationNationale";
	public static String PROP_REMPLACANT_NO_IDENT_PS = "RemplacantNoIdentPs";
	public static String PROP_NOM_MEDECIN = "NomMedecin";
	public static String PROP_CS_CODE_CONVENTION = "CsCodeConvention";
	public static String PROP_SIGNATURE = "Signature";
	public static String PROP_MODE_EXERCICE = "ModeExercice";
	public static String PROP_HABILITATION_FSE = "HabilitationFse";
	public static String PROP_INFO_CONV_CODE_ZONE_IK = "InfoConvCodeZoneIk";
	public static String PROP_CODE_CIVILITE = "CodeCivilite";
	public static String PROP_INFO_CONV_CODE_SPECIALITE = "InfoConvCodeSpecialite";
	public static String PROP_CODE_SPECIALITE = "CodeSpecialite";
	public static String PROP_INFO_CONV_CODE_ZONE_TARIFAIRE = "InfoConvCodeZoneTarifaire";


	// constructors
	public BaseDmMedecinsUtilisateurs () {
		// Every constructor calls initialize() last. This way a subclass override sees whatever
		// the constructor assigned. Here nothing is assigned, so id stays null: equals() is false
		// against any object and hashCode() uses the identity hash until setId is called.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmMedecinsUtilisateurs (java.lang.Long id) {
		// The id goes through setId rather than a direct field write, so the hash cache is reset
		// the same way as on any later id change.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmMedecinsUtilisateurs (
		java.lang.Long id,
		java.lang.Integer idEtablissement,
		java.lang.Integer sansCps) {

		// These three are the required fields, set before initialize() so a subclass hook can rely
		// on them. Arguments are stored as given, null included; no check is made here.
		this.setId(id);
		this.setIdEtablissement(idEtablissement);
		this.setSansCps(sansCps);
		initialize();
	}

	/**
	 * Empty hook for subclasses, always called as the last step of every constructor. An override
	 * runs with all constructor arguments already stored.
	 */
	protected void initialize () {}



	/**
	 * Cache for hashCode(). Integer.MIN_VALUE means "not computed yet", and setId puts it back to
	 * that value. If a computed hash happens to equal Integer.MIN_VALUE, it is simply recomputed
	 * on every call, with the same result. The field is not transient, so a serialized copy
	 * carries the cached value. Because it depends only on class name and id, it still matches
	 * after deserialization.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Integer identifiant;
	/**
	 * Required column together with sansCps, per the required-fields constructor. Both are Integer
	 * rather than int, so they stay null until set.
	 */
	private java.lang.Integer idEtablissement;
	private java.lang.Integer sansCps;
	private java.lang.String codeCivilite;
	private java.lang.String nomMedecin;
	private java.lang.String prenomMedecin;
	private java.lang.String adresse1;
	private java.lang.String adresse2;
	private java.lang.String adresse3;
	private java.lang.String adresse4;
	private java.lang.String typeCarte;
	private java.lang.String typeImmatriculationNationale;
	private java.lang.String noImmatriculationNir;
	private java.lang.Integer noLogiqueSituation;
	private java.lang.String modeExercice;
	private java.lang.String statutExercice;
	private java.lang.String secteurActivite;
	private java.lang.String typeIdentificationStructure;
	private java.lang.String noIdentificationStructure;
	private java.lang.String raisonSocialeStucture;
	private java.lang.String noIdentFacturationPs;
	private java.lang.String noIdentRemplacant;
	private java.lang.String codeConvention;
	private java.lang.String codeSpecialite;
	private java.lang.String codeZoneTarifaire;
	private java.lang.String codeZoneIk;
	private java.lang.String codeAgrement1;
	private java.lang.String codeAgrement2;
	private java.lang.String codeAgrement3;
	private java.lang.String habilitationFse;
	private java.lang.String habilitationLot;
	private java.lang.String infoConvCodeSpecialite;
	private java.lang.String infoConvCodeConvention;
	private java.lang.String infoConvCodeZoneTarifaire;
	private java.lang.String infoConvCodeZoneIk;
	private java.lang.String remplacantNomMedecin;
	private java.lang.String remplacantPrenomMedecin;
	private java.lang.String remplacantNoIdentPs;
	private java.lang.Integer remplacantNoSituation;
	private java.lang.String remplacantNoRpps;
	/**
	 * Integer rather than Boolean. Whatever value the column holds is stored unchanged, with no
	 * mapping to true or false here.
	 */
	private java.lang.Integer sessionremplacementactive;
	private java.lang.String buffergroupeinfo;
	private java.lang.String login;
	private java.lang.String password;
	private java.lang.String favActeNgap;
	private java.lang.String favActeCcam;
	private java.lang.String favActeCcamCodereg;
	private java.lang.String favActeCcamLibcodereg;
	private java.lang.String favCotation;
	private java.lang.String favCotationLib;
	private java.lang.String csCodeSpecialite;
	private java.lang.String csCodeConvention;
	private java.lang.String csCodeZoneTarifaire;
	private java.lang.String csCodeZoneIk;
	/**
	 * The only column field whose getter skips HibernateUtilDb.convertObject and returns the
	 * stored value as set.
	 */
	private java.lang.String signature;


	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Long getId () {
		// Returned raw, not through HibernateUtilDb.convertObject. equals() and hashCode() compare
		// and hash exactly this value.
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Long id) {
		this.id = id;
		// Drop the cached hash so the next hashCode() call rebuilds it from the new id. Without
		// this reset, an instance whose id changed would keep hashing on the old id. Only setId
		// touches the cache, since no other field feeds the hash.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDENTIFIANT
	 */
	public java.lang.Integer getIdentifiant () {
		// Every column getter except getSignature returns the stored field passed through
		// HibernateUtilDb.convertObject, while the matching setter stores its argument unchanged.
		// What a getter hands back is whatever convertObject returns for that field. Reading never
		// alters the field itself. Code that needs the exact stored object has to read the field,
		// not the getter.
		return HibernateUtilDb.convertObject( identifiant );
	}

	/**
	 * Set the value related to the column: IDENTIFIANT
	 * @param identifiant the IDENTIFIANT value
	 */
	public void setIdentifiant (java.lang.Integer identifiant) {
		// Setters store the argument as given, with no conversion, trimming or null check. Null is
		// accepted and simply stored.
		this.identifiant = identifiant;
	}



	/**
	 * Return the value associated with the column: ID_ETABLISSEMENT
	 */
	public java.lang.Integer getIdEtablissement () {
		return HibernateUtilDb.convertObject( idEtablissement );
	}

	/**
	 * Set the value related to the column: ID_ETABLISSEMENT
	 * @param idEtablissement the ID_ETABLISSEMENT value
	 */
	public void setIdEtablissement (java.lang.Integer idEtablissement) {
		this.idEtablissement = idEtablissement;
	}



	/**
	 * Return the value associated with the column: SANS_CPS
	 */
	public java.lang.Integer getSansCps () {
		return HibernateUtilDb.convertObject( sansCps );
	}

	/**
	 * Set the value related to the column: SANS_CPS
	 * @param sansCps the SANS_CPS value
	 */
	public void setSansCps (java.lang.Integer sansCps) {
		this.sansCps = sansCps;
	}



	/**
	 * Return the value associated with the column: CODE_CIVILITE
	 */
	public java.lang.String getCodeCivilite () {
		return HibernateUtilDb.convertObject( codeCivilite );
	}

	/**
	 * Set the value related to the column: CODE_CIVILITE
	 * @param codeCivilite the CODE_CIVILITE value
	 */
	public void setCodeCivilite (java.lang.String codeCivilite) {
		this.codeCivilite = codeCivilite;
	}



	/**
	 * Return the value associated with the column: NOM_MEDECIN
	 */
	public java.lang.String getNomMedecin () {
		return HibernateUtilDb.convertObject( nomMedecin );
	}

	/**
	 * Set the value related to the column: NOM_MEDECIN
	 * @param nomMedecin the NOM_MEDECIN value
	 */
	public void setNomMedecin (java.lang.String nomMedecin) {
		this.nomMedecin = nomMedecin;
	}



	/**
	 * Return the value associated with the column: PRENOM_MEDECIN
	 */
	public java.lang.String getPrenomMedecin () {
		return HibernateUtilDb.convertObject( prenomMedecin );
	}

	/**
	 * Set the value related to the column: PRENOM_MEDECIN
	 * @param prenomMedecin the PRENOM_MEDECIN value
	 */
	public void setPrenomMedecin (java.lang.String prenomMedecin) {
		this.prenomMedecin = prenomMedecin;
	}



	/**
	 * Return the value associated with the column: ADRESSE1
	 */
	public java.lang.String getAdresse1 () {
		return HibernateUtilDb.convertObject( adresse1 );
	}

	/**
	 * Set the value related to the column: ADRESSE1
	 * @param adresse1 the ADRESSE1 value
	 */
	public void setAdresse1 (java.lang.String adresse1) {
		this.adresse1 = adresse1;
	}



	/**
	 * Return the value associated with the column: ADRESSE2
	 */
	public java.lang.String getAdresse2 () {
		return HibernateUtilDb.convertObject( adresse2 );
	}

	/**
	 * Set the value related to the column: ADRESSE2
	 * @param adresse2 the ADRESSE2 value
	 */
	public void setAdresse2 (java.lang.String adresse2) {
		this.adresse2 = adresse2;
	}



	/**
	 * Return the value associated with the column: ADRESSE3
	 */
	public java.lang.String getAdresse3 () {
		return HibernateUtilDb.convertObject( adresse3 );
	}

	/**
	 * Set the value related to the column: ADRESSE3
	 * @param adresse3 the ADRESSE3 value
	 */
	public void setAdresse3 (java.lang.String adresse3) {
		this.adresse3 = adresse3;
	}



	/**
	 * Return the value associated with the column: ADRESSE4
	 */
	public java.lang.String getAdresse4 () {
		return HibernateUtilDb.convertObject( adresse4 );
	}

	/**
	 * Set the value related to the column: ADRESSE4
	 * @param adresse4 the ADRESSE4 value
	 */
	public void setAdresse4 (java.lang.String adresse4) {
		this.adresse4 = adresse4;
	}



	/**
	 * Return the value associated with the column: TYPE_CARTE
	 */
	public java.lang.String getTypeCarte () {
		return HibernateUtilDb.convertObject( typeCarte );
	}

	/**
	 * Set the value related to the column: TYPE_CARTE
	 * @param typeCarte the TYPE_CARTE value
	 */
	public void setTypeCarte (java.lang.String typeCarte) {
		this.typeCarte = typeCarte;
	}



	/**
	 * Return the value associated with the column: TYPE_IMMATRICULATION_NATIONALE
	 */
	public java.lang.String getTypeImmatriculationNationale () {
		return HibernateUtilDb.convertObject( typeImmatriculationNationale );
	}

	/**
	 * Set the value related to the column: TYPE_IMMATRICULATION_NATIONALE
	 * @param typeImmatriculationNationale the TYPE_IMMATRICULATION_NATIONALE value
	 */
	public void setTypeImmatriculationNationale (java.lang.String typeImmatriculationNationale) {
		this.typeImmatriculationNationale = typeImmatriculationNationale;
	}



	/**
	 * Return the value associated with the column: NO_IMMATRICULATION_NIR
	 */
	public java.lang.String getNoImmatriculationNir () {
		return HibernateUtilDb.convertObject( noImmatriculationNir );
	}

	/**
	 * Set the value related to the column: NO_IMMATRICULATION_NIR
	 * @param noImmatriculationNir the NO_IMMATRICULATION_NIR value
	 */
	public void setNoImmatriculationNir (java.lang.String noImmatriculationNir) {
		this.noImmatriculationNir = noImmatriculationNir;
	}



	/**
	 * Return the value associated with the column: NO_LOGIQUE_SITUATION
	 */
	public java.lang.Integer getNoLogiqueSituation () {
		return HibernateUtilDb.convertObject( noLogiqueSituation );
	}

	/**
	 * Set the value related to the column: NO_LOGIQUE_SITUATION
	 * @param noLogiqueSituation the NO_LOGIQUE_SITUATION value
	 */
	public void setNoLogiqueSituation (java.lang.Integer noLogiqueSituation) {
		this.noLogiqueSituation = noLogiqueSituation;
	}



	/**
	 * Return the value associated with the column: MODE_EXERCICE
	 */
	public java.lang.String getModeExercice () {
		return HibernateUtilDb.convertObject( modeExercice );
	}

	/**
	 * Set the value related to the column: MODE_EXERCICE
	 * @param modeExercice the MODE_EXERCICE value
	 */
	public void setModeExercice (java.lang.String modeExercice) {
		this.modeExercice = modeExercice;
	}



	/**
	 * Return the value associated with the column: STATUT_EXERCICE
	 */
	public java.lang.String getStatutExercice () {
		return HibernateUtilDb.convertObject( statutExercice );
	}

	/**
	 * Set the value related to the column: STATUT_EXERCICE
	 * @param statutExercice the STATUT_EXERCICE value
	 */
	public void setStatutExercice (java.lang.String statutExercice) {
		this.statutExercice = statutExercice;
	}



	/**
	 * Return the value associated with the column: SECTEUR_ACTIVITE
	 */
	public java.lang.String getSecteurActivite () {
		return HibernateUtilDb.convertObject( secteurActivite );
	}

	/**
	 * Set the value related to the column: SECTEUR_ACTIVITE
	 * @param secteurActivite the SECTEUR_ACTIVITE value
	 */
	public void setSecteurActivite (java.lang.String secteurActivite) {
		this.secteurActivite = secteurActivite;
	}



	/**
	 * Return the value associated with the column: TYPE_IDENTIFICATION_STRUCTURE
	 */
	public java.lang.String getTypeIdentificationStructure () {
		return HibernateUtilDb.convertObject( typeIdentificationStructure );
	}

	/**
	 * Set the value related to the column: TYPE_IDENTIFICATION_STRUCTURE
	 * @param typeIdentificationStructure the TYPE_IDENTIFICATION_STRUCTURE value
	 */
	public void setTypeIdentificationStructure (java.lang.String typeIdentificationStructure) {
		this.typeIdentificationStructure = typeIdentificationStructure;
	}



	/**
	 * Return the value associated with the column: NO_IDENTIFICATION_STRUCTURE
	 */
	public java.lang.String getNoIdentificationStructure () {
		return HibernateUtilDb.convertObject( noIdentificationStructure );
	}

	/**
	 * Set the value related to the column: NO_IDENTIFICATION_STRUCTURE
	 * @param noIdentificationStructure the NO_IDENTIFICATION_STRUCTURE value
	 */
	public void setNoIdentificationStructure (java.lang.String noIdentificationStructure) {
		this.noIdentificationStructure = noIdentificationStructure;
	}



	/**
	 * Return the value associated with the column: RAISON_SOCIALE_STUCTURE
	 */
	public java.lang.String getRaisonSocialeStucture () {
		return HibernateUtilDb.convertObject( raisonSocialeStucture );
	}

	/**
	 * Set the value related to the column: RAISON_SOCIALE_STUCTURE
	 * @param raisonSocialeStucture the RAISON_SOCIALE_STUCTURE value
	 */
	public void setRaisonSocialeStucture (java.lang.String raisonSocialeStucture) {
		this.raisonSocialeStucture = raisonSocialeStucture;
	}



	/**
	 * Return the value associated with the column: NO_IDENT_FACTURATION_PS
	 */
	public java.lang.String getNoIdentFacturationPs () {
		return HibernateUtilDb.convertObject( noIdentFacturationPs );
	}

	/**
	 * Set the value related to the column: NO_IDENT_FACTURATION_PS
	 * @param noIdentFacturationPs the NO_IDENT_FACTURATION_PS value
	 */
	public void setNoIdentFacturationPs (java.lang.String noIdentFacturationPs) {
		this.noIdentFacturationPs = noIdentFacturationPs;
	}



	/**
	 * Return the value associated with the column: NO_IDENT_REMPLACANT
	 */
	public java.lang.String getNoIdentRemplacant () {
		return HibernateUtilDb.convertObject( noIdentRemplacant );
	}

	/**
	 * Set the value related to the column: NO_IDENT_REMPLACANT
	 * @param noIdentRemplacant the NO_IDENT_REMPLACANT value
	 */
	public void setNoIdentRemplacant (java.lang.String noIdentRemplacant) {
		this.noIdentRemplacant = noIdentRemplacant;
	}



	/**
	 * Return the value associated with the column: CODE_CONVENTION
	 */
	public java.lang.String getCodeConvention () {
		return HibernateUtilDb.convertObject( codeConvention );
	}

	/**
	 * Set the value related to the column: CODE_CONVENTION
	 * @param codeConvention the CODE_CONVENTION value
	 */
	public void setCodeConvention (java.lang.String codeConvention) {
		this.codeConvention = codeConvention;
	}



	/**
	 * Return the value associated with the column: CODE_SPECIALITE
	 */
	public java.lang.String getCodeSpecialite () {
		return HibernateUtilDb.convertObject( codeSpecialite );
	}

	/**
	 * Set the value related to the column: CODE_SPECIALITE
	 * @param codeSpecialite the CODE_SPECIALITE value
	 */
	public void setCodeSpecialite (java.lang.String codeSpecialite) {
		this.codeSpecialite = codeSpecialite;
	}



	/**
	 * Return the value associated with the column: CODE_ZONE_TARIFAIRE
	 */
	public java.lang.String getCodeZoneTarifaire () {
		return HibernateUtilDb.convertObject( codeZoneTarifaire );
	}

	/**
	 * Set the value related to the column: CODE_ZONE_TARIFAIRE
	 * @param codeZoneTarifaire the CODE_ZONE_TARIFAIRE value
	 */
	public void setCodeZoneTarifaire (java.lang.String codeZoneTarifaire) {
		this.codeZoneTarifaire = codeZoneTarifaire;
	}



	/**
	 * Return the value associated with the column: CODE_ZONE_IK
	 */
	public java.lang.String getCodeZoneIk () {
		return HibernateUtilDb.convertObject( codeZoneIk );
	}

	/**
	 * Set the value related to the column: CODE_ZONE_IK
	 * @param codeZoneIk the CODE_ZONE_IK value
	 */
	public void setCodeZoneIk (java.lang.String codeZoneIk) {
		this.codeZoneIk = codeZoneIk;
	}



	/**
	 * Return the value associated with the column: CODE_AGREMENT_1
	 */
	public java.lang.String getCodeAgrement1 () {
		return HibernateUtilDb.convertObject( codeAgrement1 );
	}

	/**
	 * Set the value related to the column: CODE_AGREMENT_1
	 * @param codeAgrement1 the CODE_AGREMENT_1 value
	 */
	public void setCodeAgrement1 (java.lang.String codeAgrement1) {
		this.codeAgrement1 = codeAgrement1;
	}



	/**
	 * Return the value associated with the column: CODE_AGREMENT_2
	 */
	public java.lang.String getCodeAgrement2 () {
		return HibernateUtilDb.convertObject( codeAgrement2 );
	}

	/**
	 * Set the value related to the column: CODE_AGREMENT_2
	 * @param codeAgrement2 the CODE_AGREMENT_2 value
	 */
	public void setCodeAgrement2 (java.lang.String codeAgrement2) {
		this.codeAgrement2 = codeAgrement2;
	}



	/**
	 * Return the value associated with the column: CODE_AGREMENT_3
	 */
	public java.lang.String getCodeAgrement3 () {
		return HibernateUtilDb.convertObject( codeAgrement3 );
	}

	/**
	 * Set the value related to the column: CODE_AGREMENT_3
	 * @param codeAgrement3 the CODE_AGREMENT_3 value
	 */
	public void setCodeAgrement3 (java.lang.String codeAgrement3) {
		this.codeAgrement3 = codeAgrement3;
	}



	/**
	 * Return the value associated with the column: HABILITATION_FSE
	 */
	public java.lang.String getHabilitationFse () {
		return HibernateUtilDb.convertObject( habilitationFse );
	}

	/**
	 * Set the value related to the column: HABILITATION_FSE
	 * @param habilitationFse the HABILITATION_FSE value
	 */
	public void setHabilitationFse (java.lang.String habilitationFse) {
		this.habilitationFse = habilitationFse;
	}



	/**
	 * Return the value associated with the column: HABILITATION_LOT
	 */
	public java.lang.String getHabilitationLot () {
		return HibernateUtilDb.convertObject( habilitationLot );
	}

	/**
	 * Set the value related to the column: HABILITATION_LOT
	 * @param habilitationLot the HABILITATION_LOT value
	 */
	public void setHabilitationLot (java.lang.String habilitationLot) {
		this.habilitationLot = habilitationLot;
	}



	/**
	 * Return the value associated with the column: INFO_CONV_CODE_SPECIALITE
	 */
	public java.lang.String getInfoConvCodeSpecialite () {
		return HibernateUtilDb.convertObject( infoConvCodeSpecialite );
	}

	/**
	 * Set the value related to the column: INFO_CONV_CODE_SPECIALITE
	 * @param infoConvCodeSpecialite the INFO_CONV_CODE_SPECIALITE value
	 */
	public void setInfoConvCodeSpecialite (java.lang.String infoConvCodeSpecialite) {
		this.infoConvCodeSpecialite = infoConvCodeSpecialite;
	}



	/**
	 * Return the value associated with the column: INFO_CONV_CODE_CONVENTION
	 */
	public java.lang.String getInfoConvCodeConvention () {
		return HibernateUtilDb.convertObject( infoConvCodeConvention );
	}

	/**
	 * Set the value related to the column: INFO_CONV_CODE_CONVENTION
	 * @param infoConvCodeConvention the INFO_CONV_CODE_CONVENTION value
	 */
	public void setInfoConvCodeConvention (java.lang.String infoConvCodeConvention) {
		this.infoConvCodeConvention = infoConvCodeConvention;
	}



	/**
	 * Return the value associated with the column: INFO_CONV_CODE_ZONE_TARIFAIRE
	 */
	public java.lang.String getInfoConvCodeZoneTarifaire () {
		return HibernateUtilDb.convertObject( infoConvCodeZoneTarifaire );
	}

	/**
	 * Set the value related to the column: INFO_CONV_CODE_ZONE_TARIFAIRE
	 * @param infoConvCodeZoneTarifaire the INFO_CONV_CODE_ZONE_TARIFAIRE value
	 */
	public void setInfoConvCodeZoneTarifaire (java.lang.String infoConvCodeZoneTarifaire) {
		this.infoConvCodeZoneTarifaire = infoConvCodeZoneTarifaire;
	}



	/**
	 * Return the value associated with the column: INFO_CONV_CODE_ZONE_IK
	 */
	public java.lang.String getInfoConvCodeZoneIk () {
		return HibernateUtilDb.convertObject( infoConvCodeZoneIk );
	}

	/**
	 * Set the value related to the column: INFO_CONV_CODE_ZONE_IK
	 * @param infoConvCodeZoneIk the INFO_CONV_CODE_ZONE_IK value
	 */
	public void setInfoConvCodeZoneIk (java.lang.String infoConvCodeZoneIk) {
		this.infoConvCodeZoneIk = infoConvCodeZoneIk;
	}



	/**
	 * Return the value associated with the column: REMPLACANT_NOM_MEDECIN
	 */
	public java.lang.String getRemplacantNomMedecin () {
		return HibernateUtilDb.convertObject( remplacantNomMedecin );
	}

	/**
	 * Set the value related to the column: REMPLACANT_NOM_MEDECIN
	 * @param remplacantNomMedecin the REMPLACANT_NOM_MEDECIN value
	 */
	public void setRemplacantNomMedecin (java.lang.String remplacantNomMedecin) {
		this.remplacantNomMedecin = remplacantNomMedecin;
	}



	/**
	 * Return the value associated with the column: REMPLACANT_PRENOM_MEDECIN
	 */
	public java.lang.String getRemplacantPrenomMedecin () {
		return HibernateUtilDb.convertObject( remplacantPrenomMedecin );
	}

	/**
	 * Set the value related to the column: REMPLACANT_PRENOM_MEDECIN
	 * @param remplacantPrenomMedecin the REMPLACANT_PRENOM_MEDECIN value
	 */
	public void setRemplacantPrenomMedecin (java.lang.String remplacantPrenomMedecin) {
		this.remplacantPrenomMedecin = remplacantPrenomMedecin;
	}



	/**
	 * Return the value associated with the column: REMPLACANT_NO_IDENT_PS
	 */
	public java.lang.String getRemplacantNoIdentPs () {
		return HibernateUtilDb.convertObject( remplacantNoIdentPs );
	}

	/**
	 * Set the value related to the column: REMPLACANT_NO_IDENT_PS
	 * @param remplacantNoIdentPs the REMPLACANT_NO_IDENT_PS value
	 */
	public void setRemplacantNoIdentPs (java.lang.String remplacantNoIdentPs) {
		this.remplacantNoIdentPs = remplacantNoIdentPs;
	}



	/**
	 * Return the value associated with the column: REMPLACANT_NO_SITUATION
	 */
	public java.lang.Integer getRemplacantNoSituation () {
		return HibernateUtilDb.convertObject( remplacantNoSituation );
	}

	/**
	 * Set the value related to the column: REMPLACANT_NO_SITUATION
	 * @param remplacantNoSituation the REMPLACANT_NO_SITUATION value
	 */
	public void setRemplacantNoSituation (java.lang.Integer remplacantNoSituation) {
		this.remplacantNoSituation = remplacantNoSituation;
	}



	/**
	 * Return the value associated with the column: REMPLACANT_NO_RPPS
	 */
	public java.lang.String getRemplacantNoRpps () {
		return HibernateUtilDb.convertObject( remplacantNoRpps );
	}

	/**
	 * Set the value related to the column: REMPLACANT_NO_RPPS
	 * @param remplacantNoRpps the REMPLACANT_NO_RPPS value
	 */
	public void setRemplacantNoRpps (java.lang.String remplacantNoRpps) {
		this.remplacantNoRpps = remplacantNoRpps;
	}



	/**
	 * Return the value associated with the column: SESSIONREMPLACEMENTACTIVE
	 */
	public java.lang.Integer getSessionremplacementactive () {
		return HibernateUtilDb.convertObject( sessionremplacementactive );
	}

	/**
	 * Set the value related to the column: SESSIONREMPLACEMENTACTIVE
	 * @param sessionremplacementactive the SESSIONREMPLACEMENTACTIVE value
	 */
	public void setSessionremplacementactive (java.lang.Integer sessionremplacementactive) {
		this.sessionremplacementactive = sessionremplacementactive;
	}



	/**
	 * Return the value associated with the column: BUFFERGROUPEINFO
	 */
	public java.lang.String getBuffergroupeinfo () {
		return HibernateUtilDb.convertObject( buffergroupeinfo );
	}

	/**
	 * Set the value related to the column: BUFFERGROUPEINFO
	 * @param buffergroupeinfo the BUFFERGROUPEINFO value
	 */
	public void setBuffergroupeinfo (java.lang.String buffergroupeinfo) {
		this.buffergroupeinfo = buffergroupeinfo;
	}



	/**
	 * Return the value associated with the column: LOGIN
	 */
	public java.lang.String getLogin () {
		return HibernateUtilDb.convertObject( login );
	}

	/**
	 * Set the value related to the column: LOGIN
	 * @param login the LOGIN value
	 */
	public void setLogin (java.lang.String login) {
		this.login = login;
	}



	/**
	 * Return the value associated with the column: PASSWORD
	 */
	public java.lang.String getPassword () {
		return HibernateUtilDb.convertObject( password );
	}

	/**
	 * Set the value related to the column: PASSWORD
	 * @param password the PASSWORD value
	 */
	public void setPassword (java.lang.String password) {
		this.password = password;
	}



	/**
	 * Return the value associated with the column: FAV_ACTE_NGAP
	 */
	public java.lang.String getFavActeNgap () {
		return HibernateUtilDb.convertObject( favActeNgap );
	}

	/**
	 * Set the value related to the column: FAV_ACTE_NGAP
	 * @param favActeNgap the FAV_ACTE_NGAP value
	 */
	public void setFavActeNgap (java.lang.String favActeNgap) {
		this.favActeNgap = favActeNgap;
	}



	/**
	 * Return the value associated with the column: FAV_ACTE_CCAM
	 */
	public java.lang.String getFavActeCcam () {
		return HibernateUtilDb.convertObject( favActeCcam );
	}

	/**
	 * Set the value related to the column: FAV_ACTE_CCAM
	 * @param favActeCcam the FAV_ACTE_CCAM value
	 */
	public void setFavActeCcam (java.lang.String favActeCcam) {
		this.favActeCcam = favActeCcam;
	}



	/**
	 * Return the value associated with the column: FAV_ACTE_CCAM_CODEREG
	 */
	public java.lang.String getFavActeCcamCodereg () {
		return HibernateUtilDb.convertObject( favActeCcamCodereg );
	}

	/**
	 * Set the value related to the column: FAV_ACTE_CCAM_CODEREG
	 * @param favActeCcamCodereg the FAV_ACTE_CCAM_CODEREG value
	 */
	public void setFavActeCcamCodereg (java.lang.String favActeCcamCodereg) {
		this.favActeCcamCodereg = favActeCcamCodereg;
	}



	/**
	 * Return the value associated with the column: FAV_ACTE_CCAM_LIBCODEREG
	 */
	public java.lang.String getFavActeCcamLibcodereg () {
		return HibernateUtilDb.convertObject( favActeCcamLibcodereg );
	}

	/**
	 * Set the value related to the column: FAV_ACTE_CCAM_LIBCODEREG
	 * @param favActeCcamLibcodereg the FAV_ACTE_CCAM_LIBCODEREG value
	 */
	public void setFavActeCcamLibcodereg (java.lang.String favActeCcamLibcodereg) {
		this.favActeCcamLibcodereg = favActeCcamLibcodereg;
	}



	/**
	 * Return the value associated with the column: FAV_COTATION
	 */
	public java.lang.String getFavCotation () {
		return HibernateUtilDb.convertObject( favCotation );
	}

	/**
	 * Set the value related to the column: FAV_COTATION
	 * @param favCotation the FAV_COTATION value
	 */
	public void setFavCotation (java.lang.String favCotation) {
		this.favCotation = favCotation;
	}



	/**
	 * Return the value associated with the column: FAV_COTATION_LIB
	 */
	public java.lang.String getFavCotationLib () {
		return HibernateUtilDb.convertObject( favCotationLib );
	}

	/**
	 * Set the value related to the column: FAV_COTATION_LIB
	 * @param favCotationLib the FAV_COTATION_LIB value
	 */
	public void setFavCotationLib (java.lang.String favCotationLib) {
		this.favCotationLib = favCotationLib;
	}



	/**
	 * Return the value associated with the column: CS_CODE_SPECIALITE
	 */
	public java.lang.String getCsCodeSpecialite () {
		return HibernateUtilDb.convertObject( csCodeSpecialite );
	}

	/**
	 * Set the value related to the column: CS_CODE_SPECIALITE
	 * @param csCodeSpecialite the CS_CODE_SPECIALITE value
	 */
	public void setCsCodeSpecialite (java.lang.String csCodeSpecialite) {
		this.csCodeSpecialite = csCodeSpecialite;
	}



	/**
	 * Return the value associated with the column: CS_CODE_CONVENTION
	 */
	public java.lang.String getCsCodeConvention () {
		return HibernateUtilDb.convertObject( csCodeConvention );
	}

	/**
	 * Set the value related to the column: CS_CODE_CONVENTION
	 * @param csCodeConvention the CS_CODE_CONVENTION value
	 */
	public void setCsCodeConvention (java.lang.String csCodeConvention) {
		this.csCodeConvention = csCodeConvention;
	}



	/**
	 * Return the value associated with the column: CS_CODE_ZONE_TARIFAIRE
	 */
	public java.lang.String getCsCodeZoneTarifaire () {
		return HibernateUtilDb.convertObject( csCodeZoneTarifaire );
	}

	/**
	 * Set the value related to the column: CS_CODE_ZONE_TARIFAIRE
	 * @param csCodeZoneTarifaire the CS_CODE_ZONE_TARIFAIRE value
	 */
	public void setCsCodeZoneTarifaire (java.lang.String csCodeZoneTarifaire) {
		this.csCodeZoneTarifaire = csCodeZoneTarifaire;
	}



	/**
	 * Return the value associated with the column: CS_CODE_ZONE_IK
	 */
	public java.lang.String getCsCodeZoneIk () {
		return HibernateUtilDb.convertObject( csCodeZoneIk );
	}

	/**
	 * Set the value related to the column: CS_CODE_ZONE_IK
	 * @param csCodeZoneIk the CS_CODE_ZONE_IK value
	 */
	public void setCsCodeZoneIk (java.lang.String csCodeZoneIk) {
		this.csCodeZoneIk = csCodeZoneIk;
	}



	/**
	 * Return the value associated with the column: SIGNATURE
	 */
	public java.lang.String getSignature () {
		// Unlike the other column getters, this one returns the stored field directly, without
		// HibernateUtilDb.convertObject.
		return signature;
	}

	/**
	 * Set the value related to the column: SIGNATURE
	 * @param signature the SIGNATURE value
	 */
	public void setSignature (java.lang.String signature) {
		this.signature = signature;
	}



	public boolean equals (Object obj) {
		// Null is never equal, and this check comes before the cast below.
		if (null == obj) return false;
		// Only instances of the concrete subclass fr.pelneno.hibernate.DmMedecinsUtilisateurs can be
		// equal. Any other object, including one of another class extending this base, gives false
		// even with the same id.
		if (!(obj instanceof fr.pelneno.hibernate.DmMedecinsUtilisateurs)) return false;
		else {
			fr.pelneno.hibernate.DmMedecinsUtilisateurs dmMedecinsUtilisateurs = (fr.pelneno.hibernate.DmMedecinsUtilisateurs) obj;
			// An instance without an id is never equal to any object, so two unsaved instances
			// never compare equal. Once both have ids, they are equal exactly when Long.equals
			// holds. For example, 42L and 42L match whatever the other columns contain, so no
			// other field takes part in equality.
			if (null == this.getId() || null == dmMedecinsUtilisateurs.getId()) return false;
			else return (this.getId().equals(dmMedecinsUtilisateurs.getId()));
		}
	}

	public int hashCode () {
		// Computed once per id; later calls return the cached value until setId resets it.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned and nothing is cached. The value therefore
			// changes once setId assigns an id. An instance placed in a HashSet, or used as a
			// HashMap key, before it has an id is not found there after the id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Worked example: for a runtime class fr.pelneno.hibernate.DmMedecinsUtilisateurs
				// with id 42L, the string built is "fr.pelneno.hibernate.DmMedecinsUtilisateurs:42",
				// since Long.hashCode of 42 is 42. The result is that string's hashCode. It
				// depends only on the class name and the id, so any two instances of the same
				// class with the same id get the same value.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString() calls hashCode(), which is overridden here. The text is therefore the
		// class name, "@", and the id-based hash in hex. With no id it shows the identity hash
		// instead, so the text changes once setId runs. No column values appear in the output.
		return super.toString();
	}


}
