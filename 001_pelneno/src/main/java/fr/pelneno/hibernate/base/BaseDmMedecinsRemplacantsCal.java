package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmMedecinsRemplacantsCal;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_MEDECINS_REMPLACANTS_CAL table.
 */

public abstract class BaseDmMedecinsRemplacantsCal  implements Serializable {

	/**
	 * Property names matching the getter and setter suffixes, e.g. PROP_ID_DM_MEDECINS_REMPLACANTS
	 * "IdDmMedecinsRemplacants" pairs with getIdDmMedecinsRemplacants.
	 */
	public static String REF = "DmMedecinsRemplacantsCal";
	public static String PROP_MERCREDI = "Mercredi";
	public static String PROP_DIMANCHE = "Dimanche";
	public static String PROP_SAMEDI = "Samedi";
	public static String PROP_ID_DM_MEDECINS_REMPLACANTS = "IdDmMedecinsRemplacants";
	public static String PROP_MARDI = "Mardi";
	public static String PROP_FIN = "Fin";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_VENDREDI = "Vendredi";
	public static String PROP_ID = "Id";
	public static String PROP_DEBUT = "Debut";
	public static String PROP_JEUDI = "Jeudi";
	public static String PROP_LUNDI = "Lundi";


	// constructors
	public BaseDmMedecinsRemplacantsCal () {
		// This class has no required-fields constructor. Every column may start out null.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmMedecinsRemplacantsCal (java.lang.Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Empty hook, called last by both constructors, after the id when one is given.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed. setId restores it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Long idDmMedecinsRemplacants;
	private java.lang.Integer identifiantmedecin;
	/**
	 * The start and end are plain strings. Nothing here parses them or checks that the start comes
	 * before the end.
	 */
	private java.lang.String debut;
	private java.lang.String fin;
	/**
	 * One Integer per weekday, Monday to Sunday. Nothing here limits their range, and each may be
	 * null.
	 */
	private java.lang.Integer lundi;
	private java.lang.Integer mardi;
	private java.lang.Integer mercredi;
	private java.lang.Integer jeudi;
	private java.lang.Integer vendredi;
	private java.lang.Integer samedi;
	private java.lang.Integer dimanche;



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
		// The cached hash is derived from the id, so it must be cleared when the id changes.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: ID_DM_MEDECINS_REMPLACANTS
	 */
	public java.lang.Long getIdDmMedecinsRemplacants () {
		// A plain Long rather than a many-to-one association. Setting it loads nothing and is not
		// checked against any DmMedecinsRemplacants row.
		return HibernateUtilDb.convertObject(idDmMedecinsRemplacants);
	}

	/**
	 * Set the value related to the column: ID_DM_MEDECINS_REMPLACANTS
	 * @param idDmMedecinsRemplacants the ID_DM_MEDECINS_REMPLACANTS value
	 */
	public void setIdDmMedecinsRemplacants (java.lang.Long idDmMedecinsRemplacants) {
		this.idDmMedecinsRemplacants = idDmMedecinsRemplacants;
	}



	/**
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public java.lang.Integer getIdentifiantmedecin () {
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
	 * Return the value associated with the column: DEBUT
	 */
	public java.lang.String getDebut () {
		return HibernateUtilDb.convertObject(debut);
	}

	/**
	 * Set the value related to the column: DEBUT
	 * @param debut the DEBUT value
	 */
	public void setDebut (java.lang.String debut) {
		this.debut = debut;
	}



	/**
	 * Return the value associated with the column: FIN
	 */
	public java.lang.String getFin () {
		return HibernateUtilDb.convertObject(fin);
	}

	/**
	 * Set the value related to the column: FIN
	 * @param fin the FIN value
	 */
	public void setFin (java.lang.String fin) {
		this.fin = fin;
	}



	/**
	 * Return the value associated with the column: LUNDI
	 */
	public java.lang.Integer getLundi () {
		return HibernateUtilDb.convertObject(lundi);
	}

	/**
	 * Set the value related to the column: LUNDI
	 * @param lundi the LUNDI value
	 */
	public void setLundi (java.lang.Integer lundi) {
		this.lundi = lundi;
	}



	/**
	 * Return the value associated with the column: MARDI
	 */
	public java.lang.Integer getMardi () {
		return HibernateUtilDb.convertObject(mardi);
	}

	/**
	 * Set the value related to the column: MARDI
	 * @param mardi the MARDI value
	 */
	public void setMardi (java.lang.Integer mardi) {
		this.mardi = mardi;
	}



	/**
	 * Return the value associated with the column: MERCREDI
	 */
	public java.lang.Integer getMercredi () {
		return HibernateUtilDb.convertObject(mercredi);
	}

	/**
	 * Set the value related to the column: MERCREDI
	 * @param mercredi the MERCREDI value
	 */
	public void setMercredi (java.lang.Integer mercredi) {
		this.mercredi = mercredi;
	}



	/**
	 * Return the value associated with the column: JEUDI
	 */
	public java.lang.Integer getJeudi () {
		return HibernateUtilDb.convertObject(jeudi);
	}

	/**
	 * Set the value related to the column: JEUDI
	 * @param jeudi the JEUDI value
	 */
	public void setJeudi (java.lang.Integer jeudi) {
		this.jeudi = jeudi;
	}



	/**
	 * Return the value associated with the column: VENDREDI
	 */
	public java.lang.Integer getVendredi () {
		return HibernateUtilDb.convertObject(vendredi);
	}

	/**
	 * Set the value related to the column: VENDREDI
	 * @param vendredi the VENDREDI value
	 */
	public void setVendredi (java.lang.Integer vendredi) {
		this.vendredi = vendredi;
	}



	/**
	 * Return the value associated with the column: SAMEDI
	 */
	public java.lang.Integer getSamedi () {
		return HibernateUtilDb.convertObject(samedi);
	}

	/**
	 * Set the value related to the column: SAMEDI
	 * @param samedi the SAMEDI value
	 */
	public void setSamedi (java.lang.Integer samedi) {
		this.samedi = samedi;
	}



	/**
	 * Return the value associated with the column: DIMANCHE
	 */
	public java.lang.Integer getDimanche () {
		return HibernateUtilDb.convertObject(dimanche);
	}

	/**
	 * Set the value related to the column: DIMANCHE
	 * @param dimanche the DIMANCHE value
	 */
	public void setDimanche (java.lang.Integer dimanche) {
		this.dimanche = dimanche;
	}





	/**
	 * Identity depends only on the id. A null id on either side gives false, even for the same
	 * instance, so unsaved entries are never equal to one another.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DmMedecinsRemplacantsCal)) return false;
		else {
			fr.pelneno.hibernate.DmMedecinsRemplacantsCal dmMedecinsRemplacantsCal = (fr.pelneno.hibernate.DmMedecinsRemplacantsCal) obj;
			if (null == this.getId() || null == dmMedecinsRemplacantsCal.getId()) return false;
			else return (this.getId().equals(dmMedecinsRemplacantsCal.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is returned and not cached while the id is null, so the value
			// changes once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 3L hashes to 3, so the result is the hash of
				// "fr.pelneno.hibernate.DmMedecinsRemplacantsCal:3" for that runtime class.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * The default form shows the class name and the hex of the id-based hashCode(), with no dates
	 * or day values.
	 */
	public String toString () {
		return super.toString();
	}


}
