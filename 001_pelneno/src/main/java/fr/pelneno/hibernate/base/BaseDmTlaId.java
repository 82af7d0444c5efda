package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmTlaId;

import java.io.Serializable;

/**
 * Base for DmTlaId. Identity comes from the Long id only, never from identifiantmedecin, noserie
 * or noplage.
 */
public abstract class BaseDmTlaId  implements Serializable {

	public static String REF = "DmTlaId";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ID = "Id";
	public static String PROP_NOPLAGE = "Noplage";
	public static String PROP_NOSERIE = "Noserie";


	// constructors
	public BaseDmTlaId () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmTlaId (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmTlaId (
		Long id,
		Integer identifiantmedecin) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		// initialize() runs after both required fields are assigned.
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String noserie;
	private String noplage;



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
		// Invalidate the cached hash, since it depends only on the id.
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
	 * Return the value associated with the column: NOSERIE
	 */
	public String getNoserie () {
		return HibernateUtilDb.convertObject(noserie);
	}

	/**
	 * Set the value related to the column: NOSERIE
	 * @param noserie the NOSERIE value
	 */
	public void setNoserie (String noserie) {
		this.noserie = noserie;
	}



	/**
	 * Return the value associated with the column: NOPLAGE
	 */
	public String getNoplage () {
		return HibernateUtilDb.convertObject(noplage);
	}

	/**
	 * Set the value related to the column: NOPLAGE
	 * @param noplage the NOPLAGE value
	 */
	public void setNoplage (String noplage) {
		this.noplage = noplage;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DmTlaId)) return false;
		else {
			DmTlaId dmTlaId = (DmTlaId) obj;
			// Unsaved instances (null id) are never equal to any instance.
			if (null == this.getId() || null == dmTlaId.getId()) return false;
			else return (this.getId().equals(dmTlaId.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With a null id, the identity hash is used and not stored, so the value changes once
			// the id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// The class name is part of the string, so equal ids in different entity classes
				// give different strings. Id 42 on a DmTlaId instance gives
				// "fr.pelneno.hibernate.DmTlaId:42".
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
