package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Persistent fields and identity rules for the concrete DicoReglemTable51 class. Seven text
 * columns are carried, but only id decides equality and the hash.
 */
public abstract class BaseDicoReglemTable51  implements Serializable {

	public static String REF = "DicoReglemTable51";
	/**
	 * PROP_ names are the capitalised property names, such as QualDepEgalA for the field
	 * qualDepEgalA. Their order here differs from the field order below and carries no meaning.
	 */
	public static String PROP_CATEGORIE = "Categorie";
	public static String PROP_FORCAGE_INFOS_REGLEMENTAIRES = "ForcageInfosReglementaires";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_NOMENCLATURE = "Nomenclature";
	public static String PROP_QUAL_DEP_EGAL_A = "QualDepEgalA";
	public static String PROP_QUAL_DEP_DIFFERENT_DE = "QualDepDifferentDe";
	public static String PROP_ID = "Id";
	public static String PROP_COMPLEMENT_AT = "ComplementAt";


	// constructors
	public BaseDicoReglemTable51 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable51 (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for the primary key and codeprestation
	 */
	public BaseDicoReglemTable51 (
		java.lang.Integer id,
		java.lang.String codeprestation) {

		this.setId(id);
		this.setCodeprestation(codeprestation);
		// initialize comes after setId and setCodeprestation, so an override sees both values.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the "not computed" marker for the cached hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String categorie;
	private java.lang.String codeprestation;
	private java.lang.String complementAt;
	private java.lang.String forcageInfosReglementaires;
	private java.lang.String nomenclature;
	private java.lang.String qualDepDifferentDe;
	private java.lang.String qualDepEgalA;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		// The reset keeps hashCode consistent with equals after the id changes.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value of the property: categorie
	 */
	public java.lang.String getCategorie () {
		// Getters go through HibernateUtilDb.convertObject; setters keep the exact argument, null
		// included.
		return HibernateUtilDb.convertObject(categorie);
	}

	/**
	 * Set the value of the property: categorie
	 * @param categorie the categorie value
	 */
	public void setCategorie (java.lang.String categorie) {
		this.categorie = categorie;
	}



	/**
	 * Return the value of the property: codeprestation
	 */
	public java.lang.String getCodeprestation () {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	/**
	 * Set the value of the property: codeprestation
	 * @param codeprestation the codeprestation value
	 */
	public void setCodeprestation (java.lang.String codeprestation) {
		this.codeprestation = codeprestation;
	}



	/**
	 * Return the value of the property: complementAt
	 */
	public java.lang.String getComplementAt () {
		return HibernateUtilDb.convertObject(complementAt);
	}

	/**
	 * Set the value of the property: complementAt
	 * @param complementAt the complementAt value
	 */
	public void setComplementAt (java.lang.String complementAt) {
		this.complementAt = complementAt;
	}



	/**
	 * Return the value of the property: forcageInfosReglementaires
	 */
	public java.lang.String getForcageInfosReglementaires () {
		return HibernateUtilDb.convertObject(forcageInfosReglementaires);
	}

	/**
	 * Set the value of the property: forcageInfosReglementaires
	 * @param forcageInfosReglementaires the forcageInfosReglementaires value
	 */
	public void setForcageInfosReglementaires (java.lang.String forcageInfosReglementaires) {
		this.forcageInfosReglementaires = forcageInfosReglementaires;
	}



	/**
	 * Return the value of the property: nomenclature
	 */
	public java.lang.String getNomenclature () {
		return HibernateUtilDb.convertObject(nomenclature);
	}

	/**
	 * Set the value of the property: nomenclature
	 * @param nomenclature the nomenclature value
	 */
	public void setNomenclature (java.lang.String nomenclature) {
		this.nomenclature = nomenclature;
	}



	/**
	 * Return the value of the property: qualDepDifferentDe
	 */
	public java.lang.String getQualDepDifferentDe () {
		return HibernateUtilDb.convertObject(qualDepDifferentDe);
	}

	/**
	 * Set the value of the property: qualDepDifferentDe
	 * @param qualDepDifferentDe the qualDepDifferentDe value
	 */
	public void setQualDepDifferentDe (java.lang.String qualDepDifferentDe) {
		this.qualDepDifferentDe = qualDepDifferentDe;
	}



	/**
	 * Return the value of the property: qualDepEgalA
	 */
	public java.lang.String getQualDepEgalA () {
		return HibernateUtilDb.convertObject(qualDepEgalA);
	}

	/**
	 * Set the value of the property: qualDepEgalA
	 * @param qualDepEgalA the qualDepEgalA value
	 */
	public void setQualDepEgalA (java.lang.String qualDepEgalA) {
		this.qualDepEgalA = qualDepEgalA;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The check is against the concrete subclass, not this abstract base.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable51)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable51 dicoReglemTable51 = (fr.pelneno.hibernate.DicoReglemTable51) obj;
			// Two instances whose ids are both null are not equal, even if every other column
			// matches.
			if (null == this.getId() || null == dicoReglemTable51.getId()) return false;
			else return (this.getId().equals(dicoReglemTable51.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id yet means the identity hash is returned and nothing is stored, so the value
			// changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// The runtime class name is part of the hashed text. Equal ids under different
				// runtime classes hash differently; with id 5 the text ends in ":5".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// A computed hash that happens to equal Integer.MIN_VALUE is recomputed on every
				// call, because it matches the marker.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		return super.toString();
	}


}
