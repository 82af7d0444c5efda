package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmScorLots;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_LOTS_SCOR table.
 */

public abstract class BaseDmScorLots  implements Serializable {

	/**
	 * Each property name is the getter name without "get", so renaming a getter means updating its
	 * constant here.
	 */
	public static String REF = "DmScorLots";
	public static String PROP_STATUT = "Statut";
	public static String PROP_ENTETE_SEH_XML = "EnteteSehXml";
	public static String PROP_BIN = "Bin";
	public static String PROP_IDMEDECIN = "Idmedecin";
	public static String PROP_OBJET = "Objet";
	public static String PROP_ID = "Id";
	public static String PROP_ID_SEH_LOT = "IdSehLot";
	public static String PROP_DATE_ENVOI = "DateEnvoi";


	// constructors
	public BaseDmScorLots () {
		initialize();
	}

	/***
	 * Constructor for primary key
	 */
	public BaseDmScorLots (Long id) {
		this.setId(id);
		initialize();
	}

	/***
	 * Constructor for required fields
	 */
	public BaseDmScorLots (
		Long id,
		Integer idmedecin,
		Integer statut) {

		this.setId(id);
		this.setIdmedecin(idmedecin);
		this.setStatut(statut);
		// initialize() runs after the setters, so an override sees the values passed in.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash is not computed yet. setId puts it back so a new id gets a
	 * new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer idmedecin;
	private String enteteSehXml;
	/**
	 * The send date is kept as a String, with no parsing or format check here.
	 */
	private String dateEnvoi;
	private String bin;
	private String objet;
	private Integer statut;
	private String idSehLot;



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
	 * Return the value associated with the column: idmedecin
	 */
	public Integer getIdmedecin () {
		// Column getters read through HibernateUtilDb.convertObject, while getId returns the field
		// as stored.
		return HibernateUtilDb.convertObject(idmedecin);
	}

	/**
	 * Set the value related to the column: idmedecin
	 * @param idmedecin the idmedecin value
	 */
	public void setIdmedecin (Integer idmedecin) {
		this.idmedecin = idmedecin;
	}



	/**
	 * Return the value associated with the column: entete_seh_xml
	 */
	public String getEnteteSehXml () {
		return HibernateUtilDb.convertObject(enteteSehXml);
	}

	/**
	 * Set the value related to the column: entete_seh_xml
	 * @param enteteSehXml the entete_seh_xml value
	 */
	public void setEnteteSehXml (String enteteSehXml) {
		this.enteteSehXml = enteteSehXml;
	}



	/**
	 * Return the value associated with the column: date_envoi
	 */
	public String getDateEnvoi () {
		return HibernateUtilDb.convertObject(dateEnvoi);
	}

	/**
	 * Set the value related to the column: date_envoi
	 * @param dateEnvoi the date_envoi value
	 */
	public void setDateEnvoi (String dateEnvoi) {
		this.dateEnvoi = dateEnvoi;
	}



	/**
	 * Return the value associated with the column: BIN
	 */
	public String getBin () {
		return HibernateUtilDb.convertObject(bin);
	}

	/**
	 * Set the value related to the column: BIN
	 * @param bin the BIN value
	 */
	public void setBin (String bin) {
		this.bin = bin;
	}



	/**
	 * Return the value associated with the column: OBJET
	 */
	public String getObjet () {
		return HibernateUtilDb.convertObject(objet);
	}

	/**
	 * Set the value related to the column: OBJET
	 * @param objet the OBJET value
	 */
	public void setObjet (String objet) {
		this.objet = objet;
	}



	/**
	 * Return the value associated with the column: STATUT
	 */
	public Integer getStatut () {
		return HibernateUtilDb.convertObject(statut);
	}

	/**
	 * Set the value related to the column: STATUT
	 * @param statut the STATUT value
	 */
	public void setStatut (Integer statut) {
		this.statut = statut;
	}



	/**
	 * Return the value associated with the column: id_seh_lot
	 */
	public String getIdSehLot () {
		return HibernateUtilDb.convertObject(idSehLot);
	}

	/**
	 * Set the value related to the column: id_seh_lot
	 * @param idSehLot the id_seh_lot value
	 */
	public void setIdSehLot (String idSehLot) {
		this.idSehLot = idSehLot;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only DmScorLots instances can compare equal; any other subclass of this base returns
		// false.
		if (!(obj instanceof DmScorLots)) return false;
		else {
			DmScorLots dmScorLots = (DmScorLots) obj;
			// Two objects are equal only when both ids are non-null and equal.
			if (null == this.getId() || null == dmScorLots.getId()) return false;
			else return (this.getId().equals(dmScorLots.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned and not cached, so it changes once setId
			// is called.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 on a DmScorLots, the string is "fr.pelneno.hibernate.DmScorLots:42",
				// since Long.hashCode(42) is 42.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString prints the class name and hashCode() in hex, so instances with the same
		// id print alike and no column values appear.
		return super.toString();
	}


}
