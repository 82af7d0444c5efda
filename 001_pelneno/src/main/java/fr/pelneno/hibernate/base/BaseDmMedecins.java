package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.hibernate.DmMedecins;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_MEDECINS table.
 */

public abstract class BaseDmMedecins  implements Serializable {

	/**
	 * Property names matching the getter and setter suffixes, e.g. PROP_LIEN_SPECIALITE
	 * "LienSpecialite" pairs with getLienSpecialite.
	 */
	public static String REF = "DmMedecins";
	public static String PROP_NONATIONALIDENTIFICATION = "Nonationalidentification";
	public static String PROP_NOM = "Nom";
	public static String PROP_IDMEDECIN = "Idmedecin";
	public static String PROP_LIEN_SPECIALITE = "LienSpecialite";
	public static String PROP_PRENOM = "Prenom";
	public static String PROP_ID = "Id";
	public static String PROP_TYPEPRESCRIPTEUR = "Typeprescripteur";
	public static String PROP_SPECIALITE = "Specialite";
	public static String PROP_NORPPS = "Norpps";
	public static String PROP_NOSTRUCTURE = "Nostructure";


	// constructors
	public BaseDmMedecins () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmMedecins (java.lang.Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmMedecins (
		java.lang.Long id,
		java.lang.Integer idmedecin,
		java.lang.String nom,
		java.lang.String prenom) {

		// The id is set before initialize() runs, so the hook already sees the id, idmedecin, nom
		// and prenom.
		this.setId(id);
		this.setIdmedecin(idmedecin);
		this.setNom(nom);
		this.setPrenom(prenom);
		initialize();
	}

	/**
	 * Empty hook, called last by every constructor. Overrides run before the subclass's field
	 * initializers.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash is not yet computed. setId puts it back to that value.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Integer idmedecin;
	private java.lang.String nom;
	private java.lang.String prenom;
	/**
	 * The numeric specialite column and the lienSpecialite association are separate fields.
	 * Setting one never updates the other.
	 */
	private java.lang.Integer specialite;
	private java.lang.String nonationalidentification;
	private java.lang.String norpps;
	private java.lang.String nostructure;
	private java.lang.Integer typeprescripteur;

	// many to one
	private fr.pelneno.hibernate.DicoCodeSpecialites lienSpecialite;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Long id) {
		this.id = id;
		// Clears the cached hash because it depends on the id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDMEDECIN
	 */
	public java.lang.Integer getIdmedecin () {
		// Column getters go through HibernateUtilDb.convertObject. getId and getLienSpecialite
		// return their fields directly.
		return HibernateUtilDb.convertObject(idmedecin);
	}

	/**
	 * Set the value related to the column: IDMEDECIN
	 * @param idmedecin the IDMEDECIN value
	 */
	public void setIdmedecin (java.lang.Integer idmedecin) {
		this.idmedecin = idmedecin;
	}



	/**
	 * Return the value associated with the column: NOM
	 */
	public java.lang.String getNom () {
		return HibernateUtilDb.convertObject(nom);
	}

	/**
	 * Set the value related to the column: NOM
	 * @param nom the NOM value
	 */
	public void setNom (java.lang.String nom) {
		this.nom = nom;
	}



	/**
	 * Return the value associated with the column: PRENOM
	 */
	public java.lang.String getPrenom () {
		return HibernateUtilDb.convertObject(prenom);
	}

	/**
	 * Set the value related to the column: PRENOM
	 * @param prenom the PRENOM value
	 */
	public void setPrenom (java.lang.String prenom) {
		this.prenom = prenom;
	}



	/**
	 * Return the value associated with the column: SPECIALITE
	 */
	public java.lang.Integer getSpecialite () {
		return HibernateUtilDb.convertObject(specialite);
	}

	/**
	 * Set the value related to the column: SPECIALITE
	 * @param specialite the SPECIALITE value
	 */
	public void setSpecialite (java.lang.Integer specialite) {
		this.specialite = specialite;
	}



	/**
	 * Return the value associated with the column: NONATIONALIDENTIFICATION
	 */
	public java.lang.String getNonationalidentification () {
		return HibernateUtilDb.convertObject(nonationalidentification);
	}

	/**
	 * Set the value related to the column: NONATIONALIDENTIFICATION
	 * @param nonationalidentification the NONATIONALIDENTIFICATION value
	 */
	public void setNonationalidentification (java.lang.String nonationalidentification) {
		this.nonationalidentification = nonationalidentification;
	}



	/**
	 * Return the value associated with the column: NORPPS
	 */
	public java.lang.String getNorpps () {
		return HibernateUtilDb.convertObject(norpps);
	}

	/**
	 * Set the value related to the column: NORPPS
	 * @param norpps the NORPPS value
	 */
	public void setNorpps (java.lang.String norpps) {
		this.norpps = norpps;
	}



	/**
	 * Return the value associated with the column: NOSTRUCTURE
	 */
	public java.lang.String getNostructure () {
		return HibernateUtilDb.convertObject(nostructure);
	}

	/**
	 * Set the value related to the column: NOSTRUCTURE
	 * @param nostructure the NOSTRUCTURE value
	 */
	public void setNostructure (java.lang.String nostructure) {
		this.nostructure = nostructure;
	}



	/**
	 * Return the value associated with the column: TYPEPRESCRIPTEUR
	 */
	public java.lang.Integer getTypeprescripteur () {
		return HibernateUtilDb.convertObject(typeprescripteur);
	}

	/**
	 * Set the value related to the column: TYPEPRESCRIPTEUR
	 * @param typeprescripteur the TYPEPRESCRIPTEUR value
	 */
	public void setTypeprescripteur (java.lang.Integer typeprescripteur) {
		this.typeprescripteur = typeprescripteur;
	}





	/**
	 * Return the first many to one object associated to this object
	 */
	public fr.pelneno.hibernate.DicoCodeSpecialites getLienSpecialite () {
		return lienSpecialite;
	}

	/**
	 * Set the first many to one object associated to this object
	 * @param lienSpecialite The first many to one associated to this object
	 */
	public void setLienSpecialite (fr.pelneno.hibernate.DicoCodeSpecialites lienSpecialite) {
		this.lienSpecialite = lienSpecialite;
	}



	/**
	 * Two objects are equal only when both have non-null, equal ids. A null id on either side
	 * gives false, the same instance included.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DmMedecins)) return false;
		else {
			fr.pelneno.hibernate.DmMedecins dmMedecins = (fr.pelneno.hibernate.DmMedecins) obj;
			if (null == this.getId() || null == dmMedecins.getId()) return false;
			else return (this.getId().equals(dmMedecins.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Not cached while the id is null, so the hash changes once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 7L hashes to 7, so the result is the hash of
				// "fr.pelneno.hibernate.DmMedecins:7" when the runtime class is DmMedecins.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * The default form shows the class name and the hex of the id-based hashCode(), not the name
	 * fields.
	 */
	public String toString () {
		return super.toString();
	}


}
