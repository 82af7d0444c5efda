/*
 * Holds one persisted record as an abstract base: a Long id plus string and Integer columns, each
 * reached through a getter and setter pair, with PROP_ constants giving the property names and REF
 * the entity name. Setters store arguments as given, while getters pass the stored value through
 * HibernateUtilDb.convertObject before returning it. Identity rests on the id alone: equals
 * compares ids against another DgConventions, and hashCode derives a cached value from the runtime
 * class name and the id, which setId clears. Each constructor sets its values first and calls the
 * initialize hook last.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgConventions;

import java.io.Serializable;

public abstract class BaseDgConventions implements Serializable {

	/**
	 * REF is the entity name, and each PROP_ string is a getter name without its get prefix, so
	 * PROP_ID_ETABLISSEMENT names getIdEtablissement and PROP_ID names getId.
	 */
	public static String REF = "DgConventions";
	public static String PROP_CODEAIGUILLAGESTS = "Codeaiguillagests";
	public static String PROP_NOMDOMAINE = "Nomdomaine";
	public static String PROP_INDICATEURUSAGEATTESTATION = "Indicateurusageattestation";
	public static String PROP_NUMAMC = "Numamc";
	public static String PROP_APPLICATIONSYSTEMATIQUE = "Applicationsystematique";
	public static String PROP_INDICATEURCONVENTIONGROUPEE = "Indicateurconventiongroupee";
	public static String PROP_GESTIONDREANNULATION = "Gestiondreannulation";
	public static String PROP_INDICATEURDESACTIVATIONSTS = "Indicateurdesactivationsts";
	public static String PROP_CRITERESECONDAIRE = "Criteresecondaire";
	public static String PROP_TYPEACCORD = "Typeaccord";
	public static String PROP_IDENTIFIANTHOTE = "Identifianthote";
	public static String PROP_APPLICATIONCONVENTION = "Applicationconvention";
	public static String PROP_OPERATEURREGLEMENT = "Operateurreglement";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ID = "Id";
	public static String PROP_DATEAPPLICATIONCONVENTION = "Dateapplicationconvention";
	public static String PROP_LIBORGANISMESIGNATAIRE = "Liborganismesignataire";
	public static String PROP_TYPECONVENTION = "Typeconvention";
	public static String PROP_ID_ETABLISSEMENT = "IdEtablissement";
	public static String PROP_CODEROUTAGE = "Coderoutage";
	public static String PROP_GESTIONDRERECTIFICATION = "Gestiondrerectification";
	public static String PROP_NUMORGANISMESIGNATAIRE = "Numorganismesignataire";
	public static String PROP_LIBELLEAMC = "Libelleamc";


	// constructors
	public BaseDgConventions () {
		// Leaves every field null and only runs the initialize hook, which does nothing in this
		// class.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgConventions (Long id) {
		// Going through setId rather than the field also resets the cached hash, although it
		// already holds Integer.MIN_VALUE at this point.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDgConventions (
		Long id,
		String numorganismesignataire,
		String liborganismesignataire,
		Integer idEtablissement,
		Integer identifiantmedecin) {

		// The setters perform no checks, so null or empty values pass straight into the fields;
		// initialize runs only after all five are set, so an override can read them.
		this.setId(id);
		this.setNumorganismesignataire(numorganismesignataire);
		this.setLiborganismesignataire(liborganismesignataire);
		this.setIdEtablissement(idEtablissement);
		this.setIdentifiantmedecin(identifiantmedecin);
		initialize();
	}

	/**
	 * Empty hook called as the last step of all three constructors; an override in a subclass runs
	 * before that subclass's own field initializers, since it is invoked from this superclass
	 * constructor.
	 */
	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE means not yet computed, and setId writes it back to force
	 * recomputation on the next hashCode call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private String numorganismesignataire;
	private String typeconvention;
	private String criteresecondaire;
	private String typeaccord;
	private String liborganismesignataire;
	private String numamc;
	private String libelleamc;
	private String operateurreglement;
	private String coderoutage;
	private String identifianthote;
	private String nomdomaine;
	private String codeaiguillagests;
	private Integer indicateurconventiongroupee;
	private Integer indicateurusageattestation;
	private Integer indicateurdesactivationsts;
	private Integer gestiondreannulation;
	private Integer gestiondrerectification;
	private Integer applicationconvention;
	private Integer applicationsystematique;
	/**
	 * Kept as a String: no date parsing or format check happens in this class.
	 */
	private String dateapplicationconvention;
	private Integer idEtablissement;
	private Integer identifiantmedecin;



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
		// Clearing the cache here keeps hashCode in step with the new id; without it the hash
		// built from the old id would keep being returned.
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getNumorganismesignataire () {
		// The stored value is not returned directly but passed through
		// HibernateUtilDb.convertObject, while the setter stores its argument unchanged, so
		// whatever that conversion does applies on each read and never rewrites the field.
		return HibernateUtilDb.convertObject(numorganismesignataire);
	}

	public void setNumorganismesignataire (String numorganismesignataire) {
		this.numorganismesignataire = numorganismesignataire;
	}




	public String getTypeconvention () {
		return HibernateUtilDb.convertObject(typeconvention);
	}

	public void setTypeconvention (String typeconvention) {
		this.typeconvention = typeconvention;
	}




	public String getCriteresecondaire () {
		return HibernateUtilDb.convertObject(criteresecondaire);
	}

	public void setCriteresecondaire (String criteresecondaire) {
		this.criteresecondaire = criteresecondaire;
	}




	public String getTypeaccord () {
		return HibernateUtilDb.convertObject(typeaccord);
	}

	public void setTypeaccord (String typeaccord) {
		this.typeaccord = typeaccord;
	}




	public String getLiborganismesignataire () {
		return HibernateUtilDb.convertObject(liborganismesignataire);
	}

	public void setLiborganismesignataire (String liborganismesignataire) {
		this.liborganismesignataire = liborganismesignataire;
	}




	public String getNumamc () {
		return HibernateUtilDb.convertObject(numamc);
	}

	public void setNumamc (String numamc) {
		this.numamc = numamc;
	}




	public String getLibelleamc () {
		return HibernateUtilDb.convertObject(libelleamc);
	}

	public void setLibelleamc (String libelleamc) {
		this.libelleamc = libelleamc;
	}




	public String getOperateurreglement () {
		return HibernateUtilDb.convertObject(operateurreglement);
	}

	public void setOperateurreglement (String operateurreglement) {
		this.operateurreglement = operateurreglement;
	}




	public String getCoderoutage () {
		return HibernateUtilDb.convertObject(coderoutage);
	}

	public void setCoderoutage (String coderoutage) {
		this.coderoutage = coderoutage;
	}




	public String getIdentifianthote () {
		return HibernateUtilDb.convertObject(identifianthote);
	}

	public void setIdentifianthote (String identifianthote) {
		this.identifianthote = identifianthote;
	}




	public String getNomdomaine () {
		return HibernateUtilDb.convertObject(nomdomaine);
	}

	public void setNomdomaine (String nomdomaine) {
		this.nomdomaine = nomdomaine;
	}




	public String getCodeaiguillagests () {
		return HibernateUtilDb.convertObject(codeaiguillagests);
	}

	public void setCodeaiguillagests (String codeaiguillagests) {
		this.codeaiguillagests = codeaiguillagests;
	}




	public Integer getIndicateurconventiongroupee () {
		return HibernateUtilDb.convertObject(indicateurconventiongroupee);
	}

	public void setIndicateurconventiongroupee (Integer indicateurconventiongroupee) {
		this.indicateurconventiongroupee = indicateurconventiongroupee;
	}




	public Integer getIndicateurusageattestation () {
		return HibernateUtilDb.convertObject(indicateurusageattestation);
	}

	public void setIndicateurusageattestation (Integer indicateurusageattestation) {
		this.indicateurusageattestation = indicateurusageattestation;
	}




	public Integer getIndicateurdesactivationsts () {
		return HibernateUtilDb.convertObject(indicateurdesactivationsts);
	}

	public void setIndicateurdesactivationsts (Integer indicateurdesactivationsts) {
		this.indicateurdesactivationsts = indicateurdesactivationsts;
	}




	public Integer getGestiondreannulation () {
		return HibernateUtilDb.convertObject(gestiondreannulation);
	}

	public void setGestiondreannulation (Integer gestiondreannulation) {
		this.gestiondreannulation = gestiondreannulation;
	}




	public Integer getGestiondrerectification () {
		return HibernateUtilDb.convertObject(gestiondrerectification);
	}

	public void setGestiondrerectification (Integer gestiondrerectification) {
		this.gestiondrerectification = gestiondrerectification;
	}




	public Integer getApplicationconvention () {
		return HibernateUtilDb.convertObject(applicationconvention);
	}

	public void setApplicationconvention (Integer applicationconvention) {
		this.applicationconvention = applicationconvention;
	}




	public Integer getApplicationsystematique () {
		return HibernateUtilDb.convertObject(applicationsystematique);
	}

	public void setApplicationsystematique (Integer applicationsystematique) {
		this.applicationsystematique = applicationsystematique;
	}




	public String getDateapplicationconvention () {
		return HibernateUtilDb.convertObject(dateapplicationconvention);
	}

	public void setDateapplicationconvention (String dateapplicationconvention) {
		this.dateapplicationconvention = dateapplicationconvention;
	}




	public Integer getIdEtablissement () {
		return HibernateUtilDb.convertObject(idEtablissement);
	}

	public void setIdEtablissement (Integer idEtablissement) {
		this.idEtablissement = idEtablissement;
	}




	public Integer getIdentifiantmedecin () {
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}




	public boolean equals (Object obj) {
		// Returns false for null, for any object that is not a DgConventions (including another
		// entity type with the same id), and whenever either id is null, so two unsaved instances
		// are never equal and an instance with a null id is not even equal to itself.
		if (null == obj) return false;
		else if (!(obj instanceof DgConventions)) return false;
		else {
			DgConventions dgConventions = (DgConventions) obj;
			if ((null == this.getId()) || (null == dgConventions.getId())) return false;
			else return (this.getId().equals(dgConventions.getId()));
		}
	}


	public int hashCode () {
		// Computed once per id and cached; a computed result that happens to equal
		// Integer.MIN_VALUE cannot be told apart from the sentinel and is simply recomputed on
		// each call.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, Object's identity hash is returned and not cached, so the value changes
			// once setId assigns an id.
			if (null == this.getId()) return super.hashCode();
			else {
				// This uses the runtime class name. For a DgConventions with id 42 the string is
				// "fr.pelneno.hibernate.DgConventions:42", because Long.hashCode(42) is 42.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString calls the overridden hashCode, so once an id is set the text is the
		// class name, '@' and the hex of the id-based hash rather than an identity hash.
		return super.toString();
	}


}
