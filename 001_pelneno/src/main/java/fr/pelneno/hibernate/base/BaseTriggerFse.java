package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.TriggerFse;

import java.io.Serializable;

/**
 * Base for TriggerFse. The Long id alone drives equals and hashCode.
 */
public abstract class BaseTriggerFse  implements Serializable {

	public static String REF = "TriggerFse";
	public static String PROP_TYPEENREG = "Typeenreg";
	public static String PROP_DATEFORMAT = "Dateformat";
	public static String PROP_RECAPXML = "Recapxml";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ID = "Id";
	public static String PROP_NOFACTURE = "Nofacture";
	public static String PROP_FLAG = "Flag";


	// constructors
	public BaseTriggerFse () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseTriggerFse (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseTriggerFse (
		Long id,
		Integer identifiantmedecin,
		Integer typeenreg,
		Long dateformat,
		Integer flag) {

		// All five required values are set before initialize() runs.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setTypeenreg(typeenreg);
		this.setDateformat(dateformat);
		this.setFlag(flag);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private Integer typeenreg;
	/**
	 * dateformat is held as a Long, and nothing here converts it to or from a date.
	 */
	private Long dateformat;
	private Integer flag;
	private String recapxml;
	private String nofacture;



	/**
	 * Return the unique identifier of this class
	 */
	public Long getId () {
		return id;
	}

	public void setId (Long id) {
		this.id = id;
		// Reset the cached hash so it is recomputed from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public Integer getIdentifiantmedecin () {
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	/**
	 * Set the value related to the column: IDENTIFIANTMEDECIN
	 * @param identifiantmedecin the IDENTIFIANTMEDECIN value
	 */
	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	/**
	 * Return the value associated with the column: TYPEENREG
	 */
	public Integer getTypeenreg () {
		return HibernateUtilDb.convertObject(typeenreg);
	}

	/**
	 * Set the value related to the column: TYPEENREG
	 * @param typeenreg the TYPEENREG value
	 */
	public void setTypeenreg (Integer typeenreg) {
		this.typeenreg = typeenreg;
	}



	/**
	 * Return the value associated with the column: DATEFORMAT
	 */
	public Long getDateformat () {
		return HibernateUtilDb.convertObject(dateformat);
	}

	/**
	 * Set the value related to the column: DATEFORMAT
	 * @param dateformat the DATEFORMAT value
	 */
	public void setDateformat (Long dateformat) {
		this.dateformat = dateformat;
	}



	/**
	 * Return the value associated with the column: FLAG
	 */
	public Integer getFlag () {
		return HibernateUtilDb.convertObject(flag);
	}

	/**
	 * Set the value related to the column: FLAG
	 * @param flag the FLAG value
	 */
	public void setFlag (Integer flag) {
		this.flag = flag;
	}



	/**
	 * Return the value associated with the column: RECAPXML
	 */
	public String getRecapxml () {
		// Unlike the other getters, recapxml and nofacture are returned as stored, without going
		// through HibernateUtilDb.convertObject.
		return recapxml;
	}
	public void setRecapxml (String recapxml) {
		this.recapxml = recapxml;
	}


	public String getNofacture () {
		return nofacture;
	}

	/**
	 * Set the value related to the column: NOFACTURE
	 * @param nofacture the NOFACTURE value
	 */
	public void setNofacture (String nofacture) {
		this.nofacture = nofacture;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof TriggerFse)) return false;
		else {
			TriggerFse triggerFse = (TriggerFse) obj;
			// A null id on either side gives false.
			if (null == this.getId() || null == triggerFse.getId()) return false;
			else return (this.getId().equals(triggerFse.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An unsaved instance gets the identity hash, which is not cached, so it changes once
			// the id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Id 42 on a TriggerFse instance hashes the string
				// "fr.pelneno.hibernate.TriggerFse:42".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString prints the overridden hashCode() in hex, which is tied to the id once set.
	 */
	public String toString () {
		return super.toString();
	}


}
