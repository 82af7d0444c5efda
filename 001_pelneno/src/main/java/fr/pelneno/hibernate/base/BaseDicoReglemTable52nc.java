package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Persistent fields and identity rules for the concrete DicoReglemTable52nc class. The id is the
 * only key for equals and hashCode; coefficient is the one numeric column.
 */
public abstract class BaseDicoReglemTable52nc  implements Serializable {

	public static String REF = "DicoReglemTable52nc";
	/**
	 * PROP_ names are the capitalised forms of the property names used by the accessors.
	 */
	public static String PROP_COEFFICIENT = "Coefficient";
	public static String PROP_NATUREASSURANCE = "Natureassurance";
	public static String PROP_SITUATIONBENEF = "Situationbenef";
	public static String PROP_ID = "Id";
	public static String PROP_CODEPRESTATIONAT = "Codeprestationat";


	// constructors
	public BaseDicoReglemTable52nc () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable52nc (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for the primary key, codeprestationat, natureassurance and situationbenef
	 */
	public BaseDicoReglemTable52nc (
		java.lang.Integer id,
		java.lang.String codeprestationat,
		java.lang.String natureassurance,
		java.lang.String situationbenef) {

		// The full constructor fills id and the three text columns before the initialize hook
		// runs.
		this.setId(id);
		this.setCodeprestationat(codeprestationat);
		this.setNatureassurance(natureassurance);
		this.setSituationbenef(situationbenef);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Holds the cached hash; Integer.MIN_VALUE means it must be computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeprestationat;
	private java.lang.String natureassurance;
	private java.lang.String situationbenef;
	private java.lang.Double coefficient;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		// The cache is cleared whenever the id is replaced.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value of the property: codeprestationat
	 */
	public java.lang.String getCodeprestationat () {
		return HibernateUtilDb.convertObject(codeprestationat);
	}

	/**
	 * Set the value of the property: codeprestationat
	 * @param codeprestationat the codeprestationat value
	 */
	public void setCodeprestationat (java.lang.String codeprestationat) {
		this.codeprestationat = codeprestationat;
	}



	/**
	 * Return the value of the property: natureassurance
	 */
	public java.lang.String getNatureassurance () {
		return HibernateUtilDb.convertObject(natureassurance);
	}

	/**
	 * Set the value of the property: natureassurance
	 * @param natureassurance the natureassurance value
	 */
	public void setNatureassurance (java.lang.String natureassurance) {
		this.natureassurance = natureassurance;
	}



	/**
	 * Return the value of the property: situationbenef
	 */
	public java.lang.String getSituationbenef () {
		return HibernateUtilDb.convertObject(situationbenef);
	}

	/**
	 * Set the value of the property: situationbenef
	 * @param situationbenef the situationbenef value
	 */
	public void setSituationbenef (java.lang.String situationbenef) {
		this.situationbenef = situationbenef;
	}



	/**
	 * Return the value of the property: coefficient
	 */
	public java.lang.Double getCoefficient () {
		// The Double goes through HibernateUtilDb.convertObject like the text columns. A null
		// coefficient is stored as null, not zero.
		return HibernateUtilDb.convertObject(coefficient);
	}

	/**
	 * Set the value of the property: coefficient
	 * @param coefficient the coefficient value
	 */
	public void setCoefficient (java.lang.Double coefficient) {
		this.coefficient = coefficient;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only instances of fr.pelneno.hibernate.DicoReglemTable52nc are considered.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable52nc)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable52nc dicoReglemTable52nc = (fr.pelneno.hibernate.DicoReglemTable52nc) obj;
			// Either id being null gives false before any comparison.
			if (null == this.getId() || null == dicoReglemTable52nc.getId()) return false;
			else return (this.getId().equals(dicoReglemTable52nc.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An instance without an id gives its identity hash, which is not cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 120 the hashed text is the runtime class name followed by ":120".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		return super.toString();
	}


}
