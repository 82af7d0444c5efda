package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoCentreservicesAmc;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DICO_CENTRESERVICES_AMC table.
 */
public abstract class BaseDicoCentreservicesAmc  implements Serializable {

	/**
	 * Property names matching the accessors without their get/set prefix, e.g. "Codecentreservice"
	 * for getCodecentreservice.
	 */
	public static String REF = "DicoCentreservicesAmc";
	public static String PROP_CODECENTRESERVICE = "Codecentreservice";
	public static String PROP_LIBELLECENTRESERVICE = "Libellecentreservice";
	public static String PROP_NOMDOMAINE = "Nomdomaine";
	public static String PROP_ID = "Id";
	public static String PROP_INDICATEURSAISIEIDENTIFIANT = "Indicateursaisieidentifiant";


	// constructors
	public BaseDicoCentreservicesAmc () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCentreservicesAmc (Integer id) {
		// The key is an Integer here, not a Long.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCentreservicesAmc (
		Integer id,
		String codecentreservice) {

		// The id is set first; setId also clears the cached hash.
		this.setId(id);
		this.setCodecentreservice(codecentreservice);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; setId puts it back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codecentreservice;
	private String libellecentreservice;
	/**
	 * A boxed Integer, so null stays distinct from 0.
	 */
	private Integer indicateursaisieidentifiant;
	private String nomdomaine;



	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: CODECENTRESERVICE
	 */
	public String getCodecentreservice () {
		return HibernateUtilDb.convertObject(codecentreservice);
	}

	/**
	 * Set the value related to the column: CODECENTRESERVICE
	 * @param codecentreservice the CODECENTRESERVICE value
	 */
	public void setCodecentreservice (String codecentreservice) {
		this.codecentreservice = codecentreservice;
	}



	/**
	 * Return the value associated with the column: LIBELLECENTRESERVICE
	 */
	public String getLibellecentreservice () {
		return HibernateUtilDb.convertObject(libellecentreservice);
	}

	/**
	 * Set the value related to the column: LIBELLECENTRESERVICE
	 * @param libellecentreservice the LIBELLECENTRESERVICE value
	 */
	public void setLibellecentreservice (String libellecentreservice) {
		this.libellecentreservice = libellecentreservice;
	}



	/**
	 * Return the value associated with the column: INDICATEURSAISIEIDENTIFIANT
	 */
	public Integer getIndicateursaisieidentifiant () {
		return HibernateUtilDb.convertObject(indicateursaisieidentifiant);
	}

	/**
	 * Set the value related to the column: INDICATEURSAISIEIDENTIFIANT
	 * @param indicateursaisieidentifiant the INDICATEURSAISIEIDENTIFIANT value
	 */
	public void setIndicateursaisieidentifiant (Integer indicateursaisieidentifiant) {
		this.indicateursaisieidentifiant = indicateursaisieidentifiant;
	}



	/**
	 * Return the value associated with the column: NOMDOMAINE
	 */
	public String getNomdomaine () {
		return HibernateUtilDb.convertObject(nomdomaine);
	}

	/**
	 * Set the value related to the column: NOMDOMAINE
	 * @param nomdomaine the NOMDOMAINE value
	 */
	public void setNomdomaine (String nomdomaine) {
		this.nomdomaine = nomdomaine;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoCentreservicesAmc)) return false;
		else {
			DicoCentreservicesAmc dicoCentreservicesAmc = (DicoCentreservicesAmc) obj;
			// Only the id is compared. A null id on either side gives false, even when the service
			// codes match.
			if (null == this.getId() || null == dicoCentreservicesAmc.getId()) return false;
			else return (this.getId().equals(dicoCentreservicesAmc.getId()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: identity hash, not cached. The value changes once an id is set, so such
			// instances must not sit in hashed collections across that change.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 3 gives "<runtime class name>:3", since Integer.hashCode returns the
				// value itself.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString () {
		// Prints the class name with the hex of hashCode(), which is id-based once an id exists.
		return super.toString();
	}


}
