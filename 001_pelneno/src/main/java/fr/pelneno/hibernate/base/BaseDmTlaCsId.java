package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmTlaCsId;

import java.io.Serializable;

/**
 * Base for DmTlaCsId. Only the Long id takes part in equals and hashCode, not idEtablissement,
 * noserie or noplage.
 */
public abstract class BaseDmTlaCsId  implements Serializable {

	public static String REF = "DmTlaCsId";
	public static String PROP_ID_ETABLISSEMENT = "IdEtablissement";
	public static String PROP_ID = "Id";
	public static String PROP_NOPLAGE = "Noplage";
	public static String PROP_NOSERIE = "Noserie";


	// constructors
	public BaseDmTlaCsId () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmTlaCsId (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmTlaCsId (
		Long id,
		Integer idEtablissement) {

		this.setId(id);
		this.setIdEtablissement(idEtablissement);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash has not been computed, and setId puts it back to this
	 * value.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer idEtablissement;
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
		this.hashCode = Integer.MIN_VALUE;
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
	 * Return the value associated with the column: NOSERIE
	 */
	public String getNoserie () {
		return HibernateUtilDb.convertObject(noserie);
	}
	public void setNoserie (String noserie) {
		this.noserie = noserie;
	}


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
		if (!(obj instanceof DmTlaCsId)) return false;
		else {
			DmTlaCsId dmTlaCsId = (DmTlaCsId) obj;
			// False when either id is null, so two unsaved instances never match.
			if (null == this.getId() || null == dmTlaCsId.getId()) return false;
			else return (this.getId().equals(dmTlaCsId.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id yet, fall back to the identity hash and leave the cache empty.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 5000000000, Long.hashCode XORs the high and low 32 bits to give
				// 705032705, so the hashed string ends in ":705032705".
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
