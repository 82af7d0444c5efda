package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmScorMessages;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_MESSAGES_SCOR table.
 */

public abstract class BaseDmScorMessages  implements Serializable {

	/**
	 * Each property name is the getter name without "get", so renaming a getter means updating its
	 * constant here.
	 */
	public static String REF = "DmScorMessages";
	public static String PROP_DATEHEURERECEPTION = "Dateheurereception";
	public static String PROP_IN_REPLY_TO = "InReplyTo";
	public static String PROP_EMAIL_EMETTEUR = "EmailEmetteur";
	public static String PROP_MESSAGE = "Message";
	public static String PROP_ID_SCOR_LOT = "IdScorLot";
	public static String PROP_CODEREJET = "Coderejet";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_CONTENUFICHIER = "Contenufichier";
	public static String PROP_ID = "Id";
	public static String PROP_CONTENT_DESCRIPTION = "ContentDescription";
	public static String PROP_DATE_TRAITEMENT = "DateTraitement";


	// constructors
	public BaseDmScorMessages () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmScorMessages (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmScorMessages (
		Long id,
		Integer identifiantmedecin,
		String dateheurereception,
		String dateTraitement,
		Long idScorLot) {

		// There are no null checks here; the "required" fields are only stored.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setDateheurereception(dateheurereception);
		this.setDateTraitement(dateTraitement);
		this.setIdScorLot(idScorLot);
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
	private Integer identifiantmedecin;
	/**
	 * Both date fields are plain Strings, so their format is left to whoever sets them.
	 */
	private String dateheurereception;
	private String emailEmetteur;
	private String contenufichier;
	private String coderejet;
	private String message;
	private String contentDescription;
	private String inReplyTo;
	private String dateTraitement;
	/**
	 * The lot is held as a Long id, not as a DmScorLots object.
	 */
	private Long idScorLot;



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
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public Integer getIdentifiantmedecin () {
		// Column getters read through HibernateUtilDb.convertObject, while getId returns the field
		// as stored.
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
	 * Return the value associated with the column: DATEHEURERECEPTION
	 */
	public String getDateheurereception () {
		return HibernateUtilDb.convertObject(dateheurereception);
	}

	/**
	 * Set the value related to the column: DATEHEURERECEPTION
	 * @param dateheurereception the DATEHEURERECEPTION value
	 */
	public void setDateheurereception (String dateheurereception) {
		this.dateheurereception = dateheurereception;
	}



	/**
	 * Return the value associated with the column: email_emetteur
	 */
	public String getEmailEmetteur () {
		return HibernateUtilDb.convertObject(emailEmetteur);
	}

	/**
	 * Set the value related to the column: email_emetteur
	 * @param emailEmetteur the email_emetteur value
	 */
	public void setEmailEmetteur (String emailEmetteur) {
		this.emailEmetteur = emailEmetteur;
	}



	/**
	 * Return the value associated with the column: CONTENUFICHIER
	 */
	public String getContenufichier () {
		return HibernateUtilDb.convertObject(contenufichier);
	}

	/**
	 * Set the value related to the column: CONTENUFICHIER
	 * @param contenufichier the CONTENUFICHIER value
	 */
	public void setContenufichier (String contenufichier) {
		this.contenufichier = contenufichier;
	}



	/**
	 * Return the value associated with the column: CODEREJET
	 */
	public String getCoderejet () {
		return HibernateUtilDb.convertObject(coderejet);
	}

	/**
	 * Set the value related to the column: CODEREJET
	 * @param coderejet the CODEREJET value
	 */
	public void setCoderejet (String coderejet) {
		this.coderejet = coderejet;
	}



	/**
	 * Return the value associated with the column: MESSAGE
	 */
	public String getMessage () {
		return HibernateUtilDb.convertObject(message);
	}

	/**
	 * Set the value related to the column: MESSAGE
	 * @param message the MESSAGE value
	 */
	public void setMessage (String message) {
		this.message = message;
	}



	/**
	 * Return the value associated with the column: content_description
	 */
	public String getContentDescription () {
		return HibernateUtilDb.convertObject(contentDescription);
	}

	/**
	 * Set the value related to the column: content_description
	 * @param contentDescription the content_description value
	 */
	public void setContentDescription (String contentDescription) {
		this.contentDescription = contentDescription;
	}



	/**
	 * Return the value associated with the column: in_reply_to
	 */
	public String getInReplyTo () {
		return HibernateUtilDb.convertObject(inReplyTo);
	}

	/**
	 * Set the value related to the column: in_reply_to
	 * @param inReplyTo the in_reply_to value
	 */
	public void setInReplyTo (String inReplyTo) {
		this.inReplyTo = inReplyTo;
	}



	/**
	 * Return the value associated with the column: DATE_TRAITEMENT
	 */
	public String getDateTraitement () {
		return HibernateUtilDb.convertObject(dateTraitement);
	}

	/**
	 * Set the value related to the column: DATE_TRAITEMENT
	 * @param dateTraitement the DATE_TRAITEMENT value
	 */
	public void setDateTraitement (String dateTraitement) {
		this.dateTraitement = dateTraitement;
	}



	/**
	 * Return the value associated with the column: ID_SCOR_LOT
	 */
	public Long getIdScorLot () {
		return HibernateUtilDb.convertObject(idScorLot);
	}

	/**
	 * Set the value related to the column: ID_SCOR_LOT
	 * @param idScorLot the ID_SCOR_LOT value
	 */
	public void setIdScorLot (Long idScorLot) {
		this.idScorLot = idScorLot;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only DmScorMessages instances can compare equal; any other subclass of this base returns
		// false.
		if (!(obj instanceof DmScorMessages)) return false;
		else {
			DmScorMessages dmScorMessages = (DmScorMessages) obj;
			// Two objects are equal only when both ids are non-null and equal, so two messages
			// without an id never match.
			if (null == this.getId() || null == dmScorMessages.getId()) return false;
			else return (this.getId().equals(dmScorMessages.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned and not cached, so it changes once setId
			// is called.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 7, the string is the runtime class name followed by ":7", because
				// Long.hashCode(7) is 7.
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
