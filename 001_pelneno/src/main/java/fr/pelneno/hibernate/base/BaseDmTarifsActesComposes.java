package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmTarifsActesComposes;

import java.io.Serializable;

/**
 * Base for DmTarifsActesComposes. Equality and hashing rest only on the id, never on cotation or
 * description.
 */
public abstract class BaseDmTarifsActesComposes  implements Serializable {

	public static String REF = "DmTarifsActesComposes";
	public static String PROP_DESCRIPTION = "Description";
	public static String PROP_COTATION = "Cotation";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ID = "Id";


	// constructors
	public BaseDmTarifsActesComposes () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmTarifsActesComposes (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmTarifsActesComposes (
		Long id,
		Integer identifiantmedecin,
		String cotation,
		String description) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setCotation(cotation);
		this.setDescription(description);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash is cached yet, and setId resets it to this value.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String cotation;
	private String description;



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
		return HibernateUtilDb.convertObject(identifiantmedecin );
	}

	/**
	 * Set the value related to the column: IDENTIFIANTMEDECIN
	 * @param identifiantmedecin the IDENTIFIANTMEDECIN value
	 */
	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	/**
	 * Return the value associated with the column: COTATION
	 */
	public String getCotation () {
		return HibernateUtilDb.convertObject(cotation);
	}

	/**
	 * Set the value related to the column: COTATION
	 * @param cotation the COTATION value
	 */
	public void setCotation (String cotation) {
		this.cotation = cotation;
	}



	/**
	 * Return the value associated with the column: DESCRIPTION
	 */
	public String getDescription () {
		return HibernateUtilDb.convertObject(description);
	}

	/**
	 * Set the value related to the column: DESCRIPTION
	 * @param description the DESCRIPTION value
	 */
	public void setDescription (String description) {
		this.description = description;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DmTarifsActesComposes)) return false;
		else {
			DmTarifsActesComposes dmTarifsActesComposes = (DmTarifsActesComposes) obj;
			// An instance with a null id equals no other instance, so unsaved objects with the
			// same fields stay distinct.
			if (null == this.getId() || null == dmTarifsActesComposes.getId()) return false;
			else return (this.getId().equals(dmTarifsActesComposes.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned without caching it, so the hash changes
			// once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 on an instance of fr.pelneno.hibernate.DmTarifsActesComposes, the hashed
				// string is "fr.pelneno.hibernate.DmTarifsActesComposes:42".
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
