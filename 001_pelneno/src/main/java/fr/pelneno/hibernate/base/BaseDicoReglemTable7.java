package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Persistent fields and identity rules for the concrete DicoReglemTable7 class. It holds
 * codeprestation plus eight Integer columns, none of which take part in equals or hashCode; only
 * the id does.
 */
public abstract class BaseDicoReglemTable7  implements Serializable {

	/**
	 * Each PROP_ value is the capitalised property name. Multi-word names keep their inner
	 * capitals, such as PriseenchargeSmg and DepNPrescrit.
	 */
	public static String REF = "DicoReglemTable7";
	public static String PROP_ENTENTEDIRECTE = "Ententedirecte";
	public static String PROP_GRATUIT = "Gratuit";
	public static String PROP_DEP_AUTORISE = "DepAutorise";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_NON_REMBOURSABLE = "NonRemboursable";
	public static String PROP_DEPPOUREXIGENCE = "Deppourexigence";
	public static String PROP_PRISEENCHARGE_SMG = "PriseenchargeSmg";
	public static String PROP_CUMUL_DEP_AUT_ED = "CumulDepAutEd";
	public static String PROP_ID = "Id";
	public static String PROP_DEP_N_PRESCRIT = "DepNPrescrit";


	// constructors
	public BaseDicoReglemTable7 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable7 (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for the primary key and codeprestation
	 */
	public BaseDicoReglemTable7 (
		java.lang.Integer id,
		java.lang.String codeprestation) {

		this.setId(id);
		this.setCodeprestation(codeprestation);
		// initialize is called after id and codeprestation are assigned, so an override sees both.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks an uncomputed hash, so a real hash equal to that value is recomputed
	 * on each call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeprestation;
	/**
	 * The Integer columns are wrappers and start as null until set or loaded, never as zero.
	 */
	private java.lang.Integer gratuit;
	private java.lang.Integer nonRemboursable;
	private java.lang.Integer ententedirecte;
	private java.lang.Integer depNPrescrit;
	private java.lang.Integer depAutorise;
	private java.lang.Integer cumulDepAutEd;
	private java.lang.Integer deppourexigence;
	private java.lang.Integer priseenchargeSmg;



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
		// Resetting the cache here is what lets an instance get a stable, id-based hash once it
		// receives an id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value of the property: codeprestation
	 */
	public java.lang.String getCodeprestation () {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	/**
	 * Set the value of the property: codeprestation
	 * @param codeprestation the codeprestation value
	 */
	public void setCodeprestation (java.lang.String codeprestation) {
		this.codeprestation = codeprestation;
	}



	/**
	 * Return the value of the property: gratuit
	 */
	public java.lang.Integer getGratuit () {
		// Reads of every column pass through HibernateUtilDb.convertObject, while the setters
		// store exactly what they are given.
		return HibernateUtilDb.convertObject(gratuit);
	}

	/**
	 * Set the value of the property: gratuit
	 * @param gratuit the gratuit value
	 */
	public void setGratuit (java.lang.Integer gratuit) {
		this.gratuit = gratuit;
	}



	/**
	 * Return the value of the property: nonRemboursable
	 */
	public java.lang.Integer getNonRemboursable () {
		return HibernateUtilDb.convertObject(nonRemboursable);
	}

	/**
	 * Set the value of the property: nonRemboursable
	 * @param nonRemboursable the nonRemboursable value
	 */
	public void setNonRemboursable (java.lang.Integer nonRemboursable) {
		this.nonRemboursable = nonRemboursable;
	}



	/**
	 * Return the value of the property: ententedirecte
	 */
	public java.lang.Integer getEntentedirecte () {
		return HibernateUtilDb.convertObject(ententedirecte);
	}

	/**
	 * Set the value of the property: ententedirecte
	 * @param ententedirecte the ententedirecte value
	 */
	public void setEntentedirecte (java.lang.Integer ententedirecte) {
		this.ententedirecte = ententedirecte;
	}



	/**
	 * Return the value of the property: depNPrescrit
	 */
	public java.lang.Integer getDepNPrescrit () {
		return HibernateUtilDb.convertObject(depNPrescrit);
	}

	/**
	 * Set the value of the property: depNPrescrit
	 * @param depNPrescrit the depNPrescrit value
	 */
	public void setDepNPrescrit (java.lang.Integer depNPrescrit) {
		this.depNPrescrit = depNPrescrit;
	}



	/**
	 * Return the value of the property: depAutorise
	 */
	public java.lang.Integer getDepAutorise () {
		return HibernateUtilDb.convertObject(depAutorise);
	}

	/**
	 * Set the value of the property: depAutorise
	 * @param depAutorise the depAutorise value
	 */
	public void setDepAutorise (java.lang.Integer depAutorise) {
		this.depAutorise = depAutorise;
	}



	/**
	 * Return the value of the property: cumulDepAutEd
	 */
	public java.lang.Integer getCumulDepAutEd () {
		return HibernateUtilDb.convertObject(cumulDepAutEd);
	}

	/**
	 * Set the value of the property: cumulDepAutEd
	 * @param cumulDepAutEd the cumulDepAutEd value
	 */
	public void setCumulDepAutEd (java.lang.Integer cumulDepAutEd) {
		this.cumulDepAutEd = cumulDepAutEd;
	}



	/**
	 * Return the value of the property: deppourexigence
	 */
	public java.lang.Integer getDeppourexigence () {
		return HibernateUtilDb.convertObject(deppourexigence);
	}

	/**
	 * Set the value of the property: deppourexigence
	 * @param deppourexigence the deppourexigence value
	 */
	public void setDeppourexigence (java.lang.Integer deppourexigence) {
		this.deppourexigence = deppourexigence;
	}



	/**
	 * Return the value of the property: priseenchargeSmg
	 */
	public java.lang.Integer getPriseenchargeSmg () {
		return HibernateUtilDb.convertObject(priseenchargeSmg);
	}

	/**
	 * Set the value of the property: priseenchargeSmg
	 * @param priseenchargeSmg the priseenchargeSmg value
	 */
	public void setPriseenchargeSmg (java.lang.Integer priseenchargeSmg) {
		this.priseenchargeSmg = priseenchargeSmg;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only instances of fr.pelneno.hibernate.DicoReglemTable7 can be equal; other subclasses of
		// this base cannot.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable7)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable7 dicoReglemTable7 = (fr.pelneno.hibernate.DicoReglemTable7) obj;
			// Both ids must be present. Two rows with identical column values but null ids are
			// still unequal.
			if (null == this.getId() || null == dicoReglemTable7.getId()) return false;
			else return (this.getId().equals(dicoReglemTable7.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An instance without an id hashes by identity and caches nothing. Its hash therefore
			// changes once an id is set, so it should not sit in a hash set across that change.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 250 the hashed text is the runtime class name followed by ":250". A
				// subclass name changes the result for the same id.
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
