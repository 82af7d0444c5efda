package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgEtablissements;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DG_ETABLISSEMENTS table.
 */
public abstract class BaseDgEtablissements  implements Serializable {

	/**
	 * Property names as the accessors spell them without the get/set prefix, e.g.
	 * "PlageDebutNoFse" for getPlageDebutNoFse; keep each constant in step with its accessor when
	 * renaming.
	 */
	public static String REF = "DgEtablissements";
	public static String PROP_PLAGE_DEBUT_NO_FSE = "PlageDebutNoFse";
	public static String PROP_PLAGE_FIN_NO_FSE = "PlageFinNoFse";
	public static String PROP_MAX_NO_LOT_DRE = "MaxNoLotDre";
	public static String PROP_NO_FICHIER = "NoFichier";
	public static String PROP_MAX_NO_LOT_FSE = "MaxNoLotFse";
	public static String PROP_TYPE = "Type";
	public static String PROP_NO_FACTURE_SOUHAITE = "NoFactureSouhaite";
	public static String PROP_STATUT_JURIDIQUE_CENTRE = "StatutJuridiqueCentre";
	public static String PROP_NO_LOT_DRE = "NoLotDre";
	public static String PROP_ACTIVATION_PLAGE = "ActivationPlage";
	public static String PROP_MODE_TARIFAIRE = "ModeTarifaire";
	public static String PROP_NO_LOT_FSE = "NoLotFse";
	public static String PROP_NO_CENTRE = "NoCentre";
	public static String PROP_CATEGORIE_CENTRE = "CategorieCentre";
	public static String PROP_NO_FACTURE = "NoFacture";
	public static String PROP_ID = "Id";
	public static String PROP_NOM_CENTRE = "NomCentre";
	public static String PROP_IDENTIFIANT = "Identifiant";


	// constructors
	public BaseDgEtablissements () {
		// initialize() runs last in every constructor, so an overriding hook sees any fields the
		// constructor set. It runs before a subclass's own field initializers have been applied.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgEtablissements (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDgEtablissements (
		Long id,
		Integer identifiant,
		Integer type,
		Integer activationPlage) {

		// The id is set first; setId also clears the cached hash.
		this.setId(id);
		this.setIdentifiant(identifiant);
		this.setType(type);
		this.setActivationPlage(activationPlage);
		initialize();
	}

	/**
	 * Empty hook for subclasses, called by each constructor after its setters.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash is not computed yet. The field is not transient, so a
	 * serialized instance carries its cached hash. That value stays valid because String.hashCode
	 * is fixed by the platform.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiant;
	private Integer type;
	private String noCentre;
	private String nomCentre;
	private String categorieCentre;
	private String statutJuridiqueCentre;
	private String modeTarifaire;
	private String noFacture;
	private String noLotFse;
	private String noLotDre;
	private String noFichier;
	private String maxNoLotFse;
	private String maxNoLotDre;
	private String noFactureSouhaite;
	private String plageDebutNoFse;
	private String plageFinNoFse;
	private Integer activationPlage;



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
		// Clearing the cache makes hashCode() follow the new key. An instance already held in a
		// hashed collection is then no longer found under its old bucket.
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDENTIFIANT
	 */
	public Integer getIdentifiant () {
		// Reads pass through HibernateUtilDb.convertObject rather than returning the field
		// directly. equals and hashCode use getId, which returns the raw id.
		return HibernateUtilDb.convertObject(identifiant);
	}

	/**
	 * Set the value related to the column: IDENTIFIANT
	 * @param identifiant the IDENTIFIANT value
	 */
	public void setIdentifiant (Integer identifiant) {
		this.identifiant = identifiant;
	}



	/**
	 * Return the value associated with the column: TYPE
	 */
	public Integer getType () {
		return HibernateUtilDb.convertObject(type);
	}

	/**
	 * Set the value related to the column: TYPE
	 * @param type the TYPE value
	 */
	public void setType (Integer type) {
		this.type = type;
	}



	/**
	 * Return the value associated with the column: NO_CENTRE
	 */
	public String getNoCentre () {
		return HibernateUtilDb.convertObject(noCentre);
	}

	/**
	 * Set the value related to the column: NO_CENTRE
	 * @param noCentre the NO_CENTRE value
	 */
	public void setNoCentre (String noCentre) {
		this.noCentre = noCentre;
	}



	/**
	 * Return the value associated with the column: NOM_CENTRE
	 */
	public String getNomCentre () {
		return HibernateUtilDb.convertObject(nomCentre);
	}

	/**
	 * Set the value related to the column: NOM_CENTRE
	 * @param nomCentre the NOM_CENTRE value
	 */
	public void setNomCentre (String nomCentre) {
		this.nomCentre = nomCentre;
	}



	/**
	 * Return the value associated with the column: CATEGORIE_CENTRE
	 */
	public String getCategorieCentre () {
		return HibernateUtilDb.convertObject(categorieCentre);
	}

	/**
	 * Set the value related to the column: CATEGORIE_CENTRE
	 * @param categorieCentre the CATEGORIE_CENTRE value
	 */
	public void setCategorieCentre (String categorieCentre) {
		this.categorieCentre = categorieCentre;
	}



	/**
	 * Return the value associated with the column: STATUT_JURIDIQUE_CENTRE
	 */
	public String getStatutJuridiqueCentre () {
		return HibernateUtilDb.convertObject(statutJuridiqueCentre);
	}

	/**
	 * Set the value related to the column: STATUT_JURIDIQUE_CENTRE
	 * @param statutJuridiqueCentre the STATUT_JURIDIQUE_CENTRE value
	 */
	public void setStatutJuridiqueCentre (String statutJuridiqueCentre) {
		this.statutJuridiqueCentre = statutJuridiqueCentre;
	}



	/**
	 * Return the value associated with the column: MODE_TARIFAIRE
	 */
	public String getModeTarifaire () {
		return HibernateUtilDb.convertObject(modeTarifaire);
	}

	/**
	 * Set the value related to the column: MODE_TARIFAIRE
	 * @param modeTarifaire the MODE_TARIFAIRE value
	 */
	public void setModeTarifaire (String modeTarifaire) {
		this.modeTarifaire = modeTarifaire;
	}



	/**
	 * Return the value associated with the column: NO_FACTURE
	 */
	public String getNoFacture () {
		return HibernateUtilDb.convertObject(noFacture);
	}

	/**
	 * Set the value related to the column: NO_FACTURE
	 * @param noFacture the NO_FACTURE value
	 */
	public void setNoFacture (String noFacture) {
		this.noFacture = noFacture;
	}



	/**
	 * Return the value associated with the column: NO_LOT_FSE
	 */
	public String getNoLotFse () {
		return HibernateUtilDb.convertObject(noLotFse);
	}

	/**
	 * Set the value related to the column: NO_LOT_FSE
	 * @param noLotFse the NO_LOT_FSE value
	 */
	public void setNoLotFse (String noLotFse) {
		this.noLotFse = noLotFse;
	}



	/**
	 * Return the value associated with the column: NO_LOT_DRE
	 */
	public String getNoLotDre () {
		return HibernateUtilDb.convertObject(noLotDre);
	}

	/**
	 * Set the value related to the column: NO_LOT_DRE
	 * @param noLotDre the NO_LOT_DRE value
	 */
	public void setNoLotDre (String noLotDre) {
		this.noLotDre = noLotDre;
	}



	/**
	 * Return the value associated with the column: NO_FICHIER
	 */
	public String getNoFichier () {
		return HibernateUtilDb.convertObject(noFichier);
	}

	/**
	 * Set the value related to the column: NO_FICHIER
	 * @param noFichier the NO_FICHIER value
	 */
	public void setNoFichier (String noFichier) {
		this.noFichier = noFichier;
	}



	/**
	 * Return the value associated with the column: MAX_NO_LOT_FSE
	 */
	public String getMaxNoLotFse () {
		return HibernateUtilDb.convertObject(maxNoLotFse);
	}

	/**
	 * Set the value related to the column: MAX_NO_LOT_FSE
	 * @param maxNoLotFse the MAX_NO_LOT_FSE value
	 */
	public void setMaxNoLotFse (String maxNoLotFse) {
		this.maxNoLotFse = maxNoLotFse;
	}



	/**
	 * Return the value associated with the column: MAX_NO_LOT_DRE
	 */
	public String getMaxNoLotDre () {
		return HibernateUtilDb.convertObject(maxNoLotDre);
	}

	/**
	 * Set the value related to the column: MAX_NO_LOT_DRE
	 * @param maxNoLotDre the MAX_NO_LOT_DRE value
	 */
	public void setMaxNoLotDre (String maxNoLotDre) {
		this.maxNoLotDre = maxNoLotDre;
	}



	/**
	 * Return the value associated with the column: NO_FACTURE_SOUHAITE
	 */
	public String getNoFactureSouhaite () {
		return HibernateUtilDb.convertObject(noFactureSouhaite);
	}

	/**
	 * Set the value related to the column: NO_FACTURE_SOUHAITE
	 * @param noFactureSouhaite the NO_FACTURE_SOUHAITE value
	 */
	public void setNoFactureSouhaite (String noFactureSouhaite) {
		this.noFactureSouhaite = noFactureSouhaite;
	}



	/**
	 * Return the value associated with the column: PLAGE_DEBUT_NO_FSE
	 */
	public String getPlageDebutNoFse () {
		return HibernateUtilDb.convertObject(plageDebutNoFse);
	}

	/**
	 * Set the value related to the column: PLAGE_DEBUT_NO_FSE
	 * @param plageDebutNoFse the PLAGE_DEBUT_NO_FSE value
	 */
	public void setPlageDebutNoFse (String plageDebutNoFse) {
		this.plageDebutNoFse = plageDebutNoFse;
	}



	/**
	 * Return the value associated with the column: PLAGE_FIN_NO_FSE
	 */
	public String getPlageFinNoFse () {
		return HibernateUtilDb.convertObject(plageFinNoFse);
	}

	/**
	 * Set the value related to the column: PLAGE_FIN_NO_FSE
	 * @param plageFinNoFse the PLAGE_FIN_NO_FSE value
	 */
	public void setPlageFinNoFse (String plageFinNoFse) {
		this.plageFinNoFse = plageFinNoFse;
	}



	/**
	 * Return the value associated with the column: ACTIVATION_PLAGE
	 */
	public Integer getActivationPlage () {
		return HibernateUtilDb.convertObject(activationPlage);
	}

	/**
	 * Set the value related to the column: ACTIVATION_PLAGE
	 * @param activationPlage the ACTIVATION_PLAGE value
	 */
	public void setActivationPlage (Integer activationPlage) {
		this.activationPlage = activationPlage;
	}



	@Override
	public boolean equals (Object obj) {
		// Equality rests on the id alone; no other column takes part.
		if (null == obj) return false;
		// The type test is against DgEtablissements, so that class and its subclasses can match.
		if (!(obj instanceof DgEtablissements)) return false;
		else {
			DgEtablissements dgEtablissements = (DgEtablissements) obj;
			// An instance whose id is null is unequal to every object, so two unsaved instances
			// never match.
			if (null == this.getId() || null == dgEtablissements.getId()) return false;
			else return (this.getId().equals(dgEtablissements.getId()));
		}
	}


	@Override
	public int hashCode () {
		// Computed once per id and cached until setId is called again.
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and not cached. It changes once an id
			// is assigned, so keep unsaved instances out of hashed collections until then.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: a DgEtablissements with id 5L gives
				// "fr.pelneno.hibernate.DgEtablissements:5", since Long.hashCode(5) is 5. getClass()
				// is the runtime class, so subclasses with the same id hash differently.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// If this result happens to equal Integer.MIN_VALUE, it is recomputed on every
				// call, with the same value each time.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString () {
		// Object.toString calls the overridden hashCode(), so the printed suffix is the hex of the
		// id-based hash once an id exists, and an identity hash before that.
		return super.toString();
	}


}
