package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_NOMADE_ID table.
 *
 */
public abstract class BaseDmNomadeId  implements Serializable {

	/**
	 * Property-name constants equal the accessor names minus get/set, e.g. "Nofacture" for
	 * getNofacture. Keep the strings in step with any accessor rename.
	 */
	public static String REF = "DmNomadeId";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ID = "Id";
	public static String PROP_NOFACTURE = "Nofacture";
	public static String PROP_NOPLAGE = "Noplage";


	// constructors
	public BaseDmNomadeId () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmNomadeId (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmNomadeId (
		Long id,
		java.lang.Integer identifiantmedecin) {

		this.setId(id);
		// The only required field besides the id, set before initialize() so a subclass hook can
		// read it.
		this.setIdentifiantmedecin(identifiantmedecin);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private java.lang.Integer identifiantmedecin;
	private java.lang.String nofacture;
	private java.lang.String noplage;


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
		// Reset the cached hash so hashCode() rebuilds it from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public java.lang.Integer getIdentifiantmedecin () {
		return HibernateUtilDb.convertObject( identifiantmedecin );
	}

	/**
	 * Set the value related to the column: IDENTIFIANTMEDECIN
	 * @param identifiantmedecin the IDENTIFIANTMEDECIN value
	 */
	public void setIdentifiantmedecin (java.lang.Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	/**
	 * Return the value associated with the column: NOFACTURE
	 */
	public java.lang.String getNofacture () {
		return HibernateUtilDb.convertObject( nofacture );
	}

	/**
	 * Set the value related to the column: NOFACTURE
	 * @param nofacture the NOFACTURE value
	 */
	public void setNofacture (java.lang.String nofacture) {
		this.nofacture = nofacture;
	}



	/**
	 * Return the value associated with the column: NOPLAGE
	 */
	public java.lang.String getNoplage () {
		return HibernateUtilDb.convertObject( noplage );
	}

	/**
	 * Set the value related to the column: NOPLAGE
	 * @param noplage the NOPLAGE value
	 */
	public void setNoplage (java.lang.String noplage) {
		this.noplage = noplage;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DmNomadeId)) return false;
		else {
			fr.pelneno.hibernate.DmNomadeId dmNomadeId = (fr.pelneno.hibernate.DmNomadeId) obj;
			// No id means never equal; with ids, equal exactly when Long.equals holds.
			if (null == this.getId() || null == dmNomadeId.getId()) return false;
			else return (this.getId().equals(dmNomadeId.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Id 7L in runtime class fr.pelneno.hibernate.DmNomadeId hashes the string
				// "fr.pelneno.hibernate.DmNomadeId:7".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString uses the overridden hashCode, so the hex suffix comes from the id once
		// one is set.
		return super.toString();
	}


}
