package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmScorFse;
import fr.pelneno.hibernate.DmScorFsePK;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_SCOR_FSE table.
 */

public abstract class BaseDmScorFse  implements Serializable {

	/**
	 * Each property name is the getter name without "get", so renaming a getter means updating its
	 * constant here.
	 */
	public static String REF = "DmScorFse";
	public static String PROP_ID_SCOR_REF_DOC = "IdScorRefDoc";
	public static String PROP_ID_SCOR_LOT = "IdScorLot";
	public static String PROP_ID = "Id";
	public static String PROP_ID_SCOR_DOSSIERPJ = "IdScorDossierpj";


	// constructors
	public BaseDmScorFse () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmScorFse (DmScorFsePK id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmScorFse (
		DmScorFsePK id,
		Long idScorRefDoc,
		Long idScorLot,
		Long idScorDossierpj) {

		this.setId(id);
		this.setIdScorRefDoc(idScorRefDoc);
		this.setIdScorLot(idScorLot);
		this.setIdScorDossierpj(idScorDossierpj);
		// initialize() runs after the setters, so an override sees the values passed in.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash is not computed yet. setId puts it back so the next
	 * hashCode uses the new key.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private DmScorFsePK id;

	// fields
	private Long idScorRefDoc;
	private Long idScorLot;
	private Long idScorDossierpj;



	/**
	 * Return the unique identifier of this class
     */
	public DmScorFsePK getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (DmScorFsePK id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: ID_SCOR_REF_DOC
	 */
	public Long getIdScorRefDoc () {
		// Column getters read through HibernateUtilDb.convertObject, while getId returns the field
		// as stored.
		return HibernateUtilDb.convertObject(idScorRefDoc);
	}

	/**
	 * Set the value related to the column: ID_SCOR_REF_DOC
	 * @param idScorRefDoc the ID_SCOR_REF_DOC value
	 */
	public void setIdScorRefDoc (Long idScorRefDoc) {
		this.idScorRefDoc = idScorRefDoc;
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



	/**
	 * Return the value associated with the column: ID_SCOR_DOSSIERPJ
	 */
	public Long getIdScorDossierpj () {
		return HibernateUtilDb.convertObject(idScorDossierpj);
	}

	/**
	 * Set the value related to the column: ID_SCOR_DOSSIERPJ
	 * @param idScorDossierpj the ID_SCOR_DOSSIERPJ value
	 */
	public void setIdScorDossierpj (Long idScorDossierpj) {
		this.idScorDossierpj = idScorDossierpj;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DmScorFse)) return false;
		else {
			DmScorFse dmScorFse = (DmScorFse) obj;
			// Two objects are equal only when both keys are non-null and equal, so two rows
			// without a key never match.
			if (null == this.getId() || null == dmScorFse.getId()) return false;
			else return (this.getId().equals(dmScorFse.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key, the identity hash is returned and not cached, so the hash changes
			// once setId is called.
			if (null == this.getId()) return super.hashCode();
			else {
				// The string is the runtime class name, a colon and the DmScorFsePK hash.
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
