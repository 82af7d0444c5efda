package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmScorRefDoc;
import fr.pelneno.hibernate.DmScorRefDocPK;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_SCOR_REF_DOC table.
 */

public abstract class BaseDmScorRefDoc  implements Serializable {

	/**
	 * Only the key and the acknowledgement date are exposed as property names.
	 */
	public static String REF = "DmScorRefDoc";
	public static String PROP_DATE_ACQUITTEMENT = "DateAcquittement";
	public static String PROP_ID = "Id";


	// constructors
	public BaseDmScorRefDoc () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmScorRefDoc (DmScorRefDocPK id) {
		// There is no required-fields constructor; only the composite key can be passed in.
		this.setId(id);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash is not computed yet. setId puts it back so a new key gets a
	 * new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private DmScorRefDocPK id;

	// fields
	private String dateAcquittement;



	/**
	 * Return the unique identifier of this class
	 */
	public DmScorRefDocPK getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (DmScorRefDocPK id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: DATE_ACQUITTEMENT
	 */
	public String getDateAcquittement () {
		return HibernateUtilDb.convertObject(dateAcquittement);
	}

	/**
	 * Set the value related to the column: DATE_ACQUITTEMENT
	 * @param dateAcquittement the DATE_ACQUITTEMENT value
	 */
	public void setDateAcquittement (String dateAcquittement) {
		this.dateAcquittement = dateAcquittement;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DmScorRefDoc)) return false;
		else {
			DmScorRefDoc dmScorRefDoc = (DmScorRefDoc) obj;
			// Keys are compared with DmScorRefDocPK.equals, which also needs both of its parts
			// non-null.
			if (null == this.getId() || null == dmScorRefDoc.getId()) return false;
			else return (this.getId().equals(dmScorRefDoc.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// The key's own hash comes from its "idRefDoc:idDmScorDocs:" string, and it is
				// prefixed here by the runtime class name.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
