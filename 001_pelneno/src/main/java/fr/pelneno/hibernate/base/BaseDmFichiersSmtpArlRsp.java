package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFichiersSmtpArlRsp;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_FICHIERS_SMTP_ARL_RSP table.
 */

public abstract class BaseDmFichiersSmtpArlRsp  implements Serializable {

	/**
	 * Property names matching the getter and setter suffixes, e.g. PROP_VALEURFROM "Valeurfrom"
	 * pairs with getValeurfrom. REF holds the entity name without the Base prefix.
	 */
	public static String REF = "DmFichiersSmtpArlRsp";
	public static String PROP_VALEURFROM = "Valeurfrom";
	public static String PROP_HEURERECEPTION = "Heurereception";
	public static String PROP_IDFICHIERALLER = "Idfichieraller";
	public static String PROP_DATERECEPTION = "Datereception";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_VALEURTO = "Valeurto";
	public static String PROP_VALEURCONTENTTYPE = "Valeurcontenttype";
	public static String PROP_VALEURSUBJECT = "Valeursubject";
	public static String PROP_VALEURINREPLYTO = "Valeurinreplyto";
	public static String PROP_ID = "Id";
	public static String PROP_VALEURCONTENTDESCRIPTION = "Valeurcontentdescription";
	public static String PROP_CONTENUFICHIER = "Contenufichier";
	public static String PROP_DATETRAITEMENT = "Datetraitement";


	// constructors
	public BaseDmFichiersSmtpArlRsp () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFichiersSmtpArlRsp (java.lang.Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmFichiersSmtpArlRsp (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		initialize();
	}

	/**
	 * Hook for subclasses, empty here. Every constructor calls it last, after the id and required
	 * fields are set. Java runs it before the subclass's own field initializers, so an override
	 * must not rely on them.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed. A real hash equal to MIN_VALUE is just
	 * recomputed on each call, with the same result.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Integer identifiantmedecin;
	/**
	 * Dates and times are kept as plain strings. Nothing here parses them or checks their format.
	 */
	private java.lang.String datereception;
	private java.lang.String heurereception;
	private java.lang.Long idfichieraller;
	private java.lang.String valeurfrom;
	private java.lang.String valeurto;
	private java.lang.String valeursubject;
	private java.lang.String valeurcontenttype;
	private java.lang.String valeurcontentdescription;
	private java.lang.String valeurinreplyto;
	private java.lang.String contenufichier;
	private java.lang.String datetraitement;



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
		// The cached hash is derived from the id, so it has to be cleared whenever the id changes.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public java.lang.Integer getIdentifiantmedecin () {
		// Column getters pass the stored value through HibernateUtilDb.convertObject, while getId
		// returns its field as stored.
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
	 * Return the value associated with the column: DATERECEPTION
	 */
	public java.lang.String getDatereception () {
		return HibernateUtilDb.convertObject(datereception);
	}

	/**
	 * Set the value related to the column: DATERECEPTION
	 * @param datereception the DATERECEPTION value
	 */
	public void setDatereception (java.lang.String datereception) {
		this.datereception = datereception;
	}



	/**
	 * Return the value associated with the column: HEURERECEPTION
	 */
	public java.lang.String getHeurereception () {
		return HibernateUtilDb.convertObject(heurereception);
	}

	/**
	 * Set the value related to the column: HEURERECEPTION
	 * @param heurereception the HEURERECEPTION value
	 */
	public void setHeurereception (java.lang.String heurereception) {
		this.heurereception = heurereception;
	}



	/**
	 * Return the value associated with the column: IDFICHIERALLER
	 */
	public java.lang.Long getIdfichieraller () {
		return HibernateUtilDb.convertObject(idfichieraller);
	}

	/**
	 * Set the value related to the column: IDFICHIERALLER
	 * @param idfichieraller the IDFICHIERALLER value
	 */
	public void setIdfichieraller (java.lang.Long idfichieraller) {
		this.idfichieraller = idfichieraller;
	}



	/**
	 * Return the value associated with the column: VALEURFROM
	 */
	public java.lang.String getValeurfrom () {
		return HibernateUtilDb.convertObject(valeurfrom);
	}

	/**
	 * Set the value related to the column: VALEURFROM
	 * @param valeurfrom the VALEURFROM value
	 */
	public void setValeurfrom (java.lang.String valeurfrom) {
		this.valeurfrom = valeurfrom;
	}



	/**
	 * Return the value associated with the column: VALEURTO
	 */
	public java.lang.String getValeurto () {
		return HibernateUtilDb.convertObject(valeurto);
	}

	/**
	 * Set the value related to the column: VALEURTO
	 * @param valeurto the VALEURTO value
	 */
	public void setValeurto (java.lang.String valeurto) {
		this.valeurto = valeurto;
	}



	/**
	 * Return the value associated with the column: VALEURSUBJECT
	 */
	public java.lang.String getValeursubject () {
		return HibernateUtilDb.convertObject(valeursubject);
	}

	/**
	 * Set the value related to the column: VALEURSUBJECT
	 * @param valeursubject the VALEURSUBJECT value
	 */
	public void setValeursubject (java.lang.String valeursubject) {
		this.valeursubject = valeursubject;
	}



	/**
	 * Return the value associated with the column: VALEURCONTENTTYPE
	 */
	public java.lang.String getValeurcontenttype () {
		return HibernateUtilDb.convertObject(valeurcontenttype);
	}

	/**
	 * Set the value related to the column: VALEURCONTENTTYPE
	 * @param valeurcontenttype the VALEURCONTENTTYPE value
	 */
	public void setValeurcontenttype (java.lang.String valeurcontenttype) {
		this.valeurcontenttype = valeurcontenttype;
	}



	/**
	 * Return the value associated with the column: VALEURCONTENTDESCRIPTION
	 */
	public java.lang.String getValeurcontentdescription () {
		return HibernateUtilDb.convertObject(valeurcontentdescription);
	}

	/**
	 * Set the value related to the column: VALEURCONTENTDESCRIPTION
	 * @param valeurcontentdescription the VALEURCONTENTDESCRIPTION value
	 */
	public void setValeurcontentdescription (java.lang.String valeurcontentdescription) {
		this.valeurcontentdescription = valeurcontentdescription;
	}



	/**
	 * Return the value associated with the column: VALEURINREPLYTO
	 */
	public java.lang.String getValeurinreplyto () {
		return HibernateUtilDb.convertObject(valeurinreplyto);
	}

	/**
	 * Set the value related to the column: VALEURINREPLYTO
	 * @param valeurinreplyto the VALEURINREPLYTO value
	 */
	public void setValeurinreplyto (java.lang.String valeurinreplyto) {
		this.valeurinreplyto = valeurinreplyto;
	}



	/**
	 * Return the value associated with the column: CONTENUFICHIER
	 */
	public java.lang.String getContenufichier () {
		return HibernateUtilDb.convertObject(contenufichier);
	}

	/**
	 * Set the value related to the column: CONTENUFICHIER
	 * @param contenufichier the CONTENUFICHIER value
	 */
	public void setContenufichier (java.lang.String contenufichier) {
		this.contenufichier = contenufichier;
	}



	/**
	 * Return the value associated with the column: DATETRAITEMENT
	 */
	public java.lang.String getDatetraitement () {
		return HibernateUtilDb.convertObject(datetraitement);
	}

	/**
	 * Set the value related to the column: DATETRAITEMENT
	 * @param datetraitement the DATETRAITEMENT value
	 */
	public void setDatetraitement (java.lang.String datetraitement) {
		this.datetraitement = datetraitement;
	}



	/**
	 * Identity rests on the id alone. Two objects are equal only when both have a non-null id and
	 * the ids are equal. With a null id on either side the result is false, even when obj is this
	 * same instance.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Tested against the concrete DmFichiersSmtpArlRsp type, not this base class.
		if (!(obj instanceof fr.pelneno.hibernate.DmFichiersSmtpArlRsp)) return false;
		else {
			fr.pelneno.hibernate.DmFichiersSmtpArlRsp dmFichiersSmtpArlRsp = (fr.pelneno.hibernate.DmFichiersSmtpArlRsp) obj;
			if (null == this.getId() || null == dmFichiersSmtpArlRsp.getId()) return false;
			else return (this.getId().equals(dmFichiersSmtpArlRsp.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and not cached, so the value changes
			// once setId assigns an id. An instance held in a hashed collection across that change
			// is no longer found under its old hash.
			if (null == this.getId()) return super.hashCode();
			else {
				// The runtime class name is mixed in so that equal ids of different entities hash
				// apart. Example: for a DmFichiersSmtpArlRsp with id 42L, Long gives 42, and the
				// result is the hash of "fr.pelneno.hibernate.DmFichiersSmtpArlRsp:42".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString prints the class name and the hex form of hashCode() above. Two instances
	 * with the same id therefore print alike, and no column values appear.
	 */
	public String toString () {
		return super.toString();
	}


}
