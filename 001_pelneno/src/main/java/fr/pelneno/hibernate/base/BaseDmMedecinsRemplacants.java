package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmMedecinsRemplacants;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_MEDECINS_REMPLACANTS table.
 */

public abstract class BaseDmMedecinsRemplacants  implements Serializable {

	/**
	 * Property names matching the getter and setter suffixes, e.g. PROP_NOSITUATION "Nosituation"
	 * pairs with getNosituation.
	 */
	public static String REF = "DmMedecinsRemplacants";
	public static String PROP_PRENOM = "Prenom";
	public static String PROP_NOFACTURATION = "Nofacturation";
	public static String PROP_NORPPS = "Norpps";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_NOSITUATION = "Nosituation";
	public static String PROP_ID = "Id";
	public static String PROP_NOM = "Nom";


	// constructors
	public BaseDmMedecinsRemplacants () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmMedecinsRemplacants (java.lang.Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmMedecinsRemplacants (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.Integer nosituation) {

		// The id and both required integers are set before the initialize() hook runs.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNosituation(nosituation);
		initialize();
	}

	/**
	 * Empty hook, called last by every constructor.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE stands for a hash that is not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Integer identifiantmedecin;
	private java.lang.String nom;
	private java.lang.String prenom;
	private java.lang.String nofacturation;
	private java.lang.String norpps;
	private java.lang.Integer nosituation;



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
		// The cached hash depends on the id, so it is reset here.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public java.lang.Integer getIdentifiantmedecin () {
		// Column getters go through HibernateUtilDb.convertObject, while getId returns the field
		// unchanged.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	/**
	 * Set the value related to the column: IDENTIFIANTMEDECIN
	 * @param identifiantmedecin the IDENTIFIANTMEDECIN value
	 */
	public void setIdentifiantmedecin (java.lang.Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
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
	 * Return the value associated with the column: NOFACTURATION
	 */
	public java.lang.String getNofacturation () {
		return HibernateUtilDb.convertObject(nofacturation);
	}

	/**
	 * Set the value related to the column: NOFACTURATION
	 * @param nofacturation the NOFACTURATION value
	 */
	public void setNofacturation (java.lang.String nofacturation) {
		this.nofacturation = nofacturation;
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
	 * Return the value associated with the column: NOSITUATION
	 */
	public java.lang.Integer getNosituation () {
		return HibernateUtilDb.convertObject(nosituation);
	}

	/**
	 * Set the value related to the column: NOSITUATION
	 * @param nosituation the NOSITUATION value
	 */
	public void setNosituation (java.lang.Integer nosituation) {
		this.nosituation = nosituation;
	}





	/**
	 * Equal only when both ids are non-null and equal. An instance without an id is equal to
	 * nothing, itself included.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DmMedecinsRemplacants)) return false;
		else {
			fr.pelneno.hibernate.DmMedecinsRemplacants dmMedecinsRemplacants = (fr.pelneno.hibernate.DmMedecinsRemplacants) obj;
			if (null == this.getId() || null == dmMedecinsRemplacants.getId()) return false;
			else return (this.getId().equals(dmMedecinsRemplacants.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned uncached, so the hash changes once an id
			// is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 5L hashes to 5, so the result is the hash of
				// "fr.pelneno.hibernate.DmMedecinsRemplacants:5" for that runtime class.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * The default form uses the id-based hashCode(), so it shows no column values.
	 */
	public String toString () {
		return super.toString();
	}


}
