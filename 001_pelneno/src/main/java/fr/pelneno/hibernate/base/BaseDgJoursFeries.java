package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgJoursFeries;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DG_JOURS_FERIES table.
 */
public abstract class BaseDgJoursFeries  implements Serializable {

	/**
	 * Property names matching the accessors without their get/set prefix, e.g.
	 * "Identifiantmedecin" for getIdentifiantmedecin.
	 */
	public static String REF = "DgJoursFeries";
	public static String PROP_DATE_FERIE = "DateFerie";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ID = "Id";
	public static String PROP_LIBELLE_FERIE = "LibelleFerie";
	public static String PROP_ID_ETABLISSEMENT = "IdEtablissement";


	// constructors
	public BaseDgJoursFeries () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgJoursFeries (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDgJoursFeries (
		Long id,
		String dateFerie,
		Integer idEtablissement,
		Integer identifiantmedecin) {

		// The id is set first; setId clears the cached hash before initialize() runs.
		this.setId(id);
		this.setDateFerie(dateFerie);
		this.setIdEtablissement(idEtablissement);
		this.setIdentifiantmedecin(identifiantmedecin);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; setId puts it back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private String dateFerie;
	private String libelleFerie;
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
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: DATE_FERIE
	 */
	public String getDateFerie () {
		return HibernateUtilDb.convertObject(dateFerie);
	}

	/**
	 * Set the value related to the column: DATE_FERIE
	 * @param dateFerie the DATE_FERIE value
	 */
	public void setDateFerie (String dateFerie) {
		this.dateFerie = dateFerie;
	}



	/**
	 * Return the value associated with the column: LIBELLE_FERIE
	 */
	public String getLibelleFerie () {
		return HibernateUtilDb.convertObject(libelleFerie);
	}

	/**
	 * Set the value related to the column: LIBELLE_FERIE
	 * @param libelleFerie the LIBELLE_FERIE value
	 */
	public void setLibelleFerie (String libelleFerie) {
		this.libelleFerie = libelleFerie;
	}



	/**
	 * Return the value associated with the column: ID_ETABLISSEMENT
	 */
	public Integer getIdEtablissement () {
		return HibernateUtilDb.convertObject(idEtablissement);
	}

	/**
	 * Set the value related to the column: ID_ETABLISSEMENT
	 * @param idEtablissement the ID_ETABLISSEMENT value
	 */
	public void setIdEtablissement (Integer idEtablissement) {
		this.idEtablissement = idEtablissement;
	}



	/**
	 * Return the value associated with the column: IdentifiantMedecin
	 */
	public Integer getIdentifiantmedecin () {
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	/**
	 * Set the value related to the column: IdentifiantMedecin
	 * @param identifiantmedecin the IdentifiantMedecin value
	 */
	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DgJoursFeries)) return false;
		else {
			DgJoursFeries dgJoursFeries = (DgJoursFeries) obj;
			// Only the id counts. Two rows with the same date and establishment but different ids
			// are unequal, and a null id matches nothing.
			if (null == this.getId() || null == dgJoursFeries.getId()) return false;
			else return (this.getId().equals(dgJoursFeries.getId()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: identity hash, not cached. It changes when an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// The runtime class name keeps equal ids of different classes from sharing a hash
				// string.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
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
