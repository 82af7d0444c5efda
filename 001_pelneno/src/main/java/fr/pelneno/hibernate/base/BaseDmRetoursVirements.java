/*
 * Holds one record's values as mutable fields under a Long id, including a Double amount and
 * several label and date strings, with the entity name and property names kept as string
 * constants. Every constructor ends by calling the initialize hook. Equality and hashing depend
 * only on the id. equals accepts instances of fr.pelneno.hibernate.DmRetoursVirements that have a
 * matching non-null id, and hashCode caches an id-based value that setId clears. Getters other
 * than getId pass their field through HibernateUtilDb.convertObject.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmRetoursVirements  implements Serializable {

	/**
	 * Property-name strings match the getter suffixes, for example PROP_LIBVIREMENT1
	 * "Libvirement1" for getLibvirement1; the constants are not final.
	 */
	public static String REF = "DmRetoursVirements";
	public static String PROP_MONTANT = "Montant";
	public static String PROP_ID_DM_FICHIERS_SMTP_ARL_RSP = "IdDmFichiersSmtpArlRsp";
	public static String PROP_LIBVIREMENT2 = "Libvirement2";
	public static String PROP_ORGANISMEEMETTEUR = "Organismeemetteur";
	public static String PROP_LIBVIREMENT1 = "Libvirement1";
	public static String PROP_DATECOMPTABLE = "Datecomptable";
	public static String PROP_DATEFLAG = "Dateflag";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ORGANISMEPAYEUR = "Organismepayeur";
	public static String PROP_ID = "Id";
	public static String PROP_FLAG = "Flag";
	public static String PROP_NOMANDATAIRE = "Nomandataire";


	// constructors
	public BaseDmRetoursVirements () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmRetoursVirements (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmRetoursVirements (
		Long id,
		Integer identifiantmedecin,
		Integer flag,
		Long idDmFichiersSmtpArlRsp) {

		// Only id, identifiantmedecin, flag and idDmFichiersSmtpArlRsp are set before the hook;
		// every other field stays null.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setFlag(flag);
		this.setIdDmFichiersSmtpArlRsp(idDmFichiersSmtpArlRsp);
		initialize();
	}

	protected void initialize () {}



	/**
	 * The sentinel Integer.MIN_VALUE means no cached hash; setId resets it, and the field is
	 * serialized with the object.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String libvirement1;
	private String libvirement2;
	private String datecomptable;
	private String organismepayeur;
	private String organismeemetteur;
	/**
	 * Held as a boxed Double, so it can be null; equals ignores it, as it does every field other
	 * than id.
	 */
	private Double montant;
	private String nomandataire;
	private Integer flag;
	private String dateflag;
	private Long idDmFichiersSmtpArlRsp;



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
		// Resetting to the sentinel forces the next hashCode call to hash the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public Integer getIdentifiantmedecin () {
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	public String getLibvirement1 () {
		return HibernateUtilDb.convertObject(libvirement1);
	}

	public void setLibvirement1 (String libvirement1) {
		this.libvirement1 = libvirement1;
	}



	public String getLibvirement2 () {
		return HibernateUtilDb.convertObject(libvirement2);
	}

	public void setLibvirement2 (String libvirement2) {
		this.libvirement2 = libvirement2;
	}



	public String getDatecomptable () {
		return HibernateUtilDb.convertObject(datecomptable);
	}

	public void setDatecomptable (String datecomptable) {
		this.datecomptable = datecomptable;
	}



	public String getOrganismepayeur () {
		return HibernateUtilDb.convertObject(organismepayeur);
	}

	public void setOrganismepayeur (String organismepayeur) {
		this.organismepayeur = organismepayeur;
	}



	public String getOrganismeemetteur () {
		return HibernateUtilDb.convertObject(organismeemetteur);
	}

	public void setOrganismeemetteur (String organismeemetteur) {
		this.organismeemetteur = organismeemetteur;
	}



	public String getNomandataire () {
		return HibernateUtilDb.convertObject(nomandataire);
	}

	public void setNomandataire (String nomandataire) {
		this.nomandataire = nomandataire;
	}



	public Double getMontant () {
		return HibernateUtilDb.convertObject(montant);
	}

	public void setMontant (Double montant) {
		this.montant = montant;
	}



	public Integer getFlag () {
		return HibernateUtilDb.convertObject(flag);
	}

	public void setFlag (Integer flag) {
		this.flag = flag;
	}



	public String getDateflag () {
		return HibernateUtilDb.convertObject(dateflag);
	}

	public void setDateflag (String dateflag) {
		this.dateflag = dateflag;
	}



	public Long getIdDmFichiersSmtpArlRsp () {
		return HibernateUtilDb.convertObject(idDmFichiersSmtpArlRsp);
	}

	public void setIdDmFichiersSmtpArlRsp (Long idDmFichiersSmtpArlRsp) {
		this.idDmFichiersSmtpArlRsp = idDmFichiersSmtpArlRsp;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// No identity shortcut comes before this test, so the result always rests on the
		// instanceof check and the two ids.
		if (!(obj instanceof fr.pelneno.hibernate.DmRetoursVirements)) return false;
		else {
			fr.pelneno.hibernate.DmRetoursVirements dmRetoursVirements = (fr.pelneno.hibernate.DmRetoursVirements) obj;
			if (null == this.getId() || null == dmRetoursVirements.getId()) return false;
			else return (this.getId().equals(dmRetoursVirements.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A missing id falls back to Object's identity hash without caching it, so the hash
			// changes when an id is later set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Uses the runtime class name, so for a DmRetoursVirements with id 7 the string is
				// "fr.pelneno.hibernate.DmRetoursVirements:7". Ids 1 and 4294967296 both give ":1"
				// because Long.hashCode folds the high 32 bits into the low ones, so they share a
				// hash while equals still tells them apart.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Output is the class name, "@" and the hex of the id-based hash once an id exists.
		return super.toString();
	}


}
