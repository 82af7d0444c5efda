/*
 * Abstract Serializable base for the DmDepassements entity. It holds a Long id, an Integer
 * identifiantmedecin, code and label strings, a lettreClef string, four Double amounts (montant1,
 * baseSecu1, montant2, baseSecu2) and a dateApplication string. The required-fields constructor
 * fills id, identifiantmedecin, codeDepassement and libelleDepassement, and leaves the rest null.
 * Most getters read through HibernateUtilDb.convertObject, and identity and hashing rest on the id
 * alone.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmDepassements  implements Serializable {

	/**
	 * Entity and property-name constants; the PROP_ strings match the getter suffixes, for example
	 * "BaseSecu2" for getBaseSecu2 and "LettreClef" for getLettreClef.
	 */
	public static String REF = "DmDepassements";
	public static String PROP_DATE_APPLICATION = "DateApplication";
	public static String PROP_CODE_DEPASSEMENT = "CodeDepassement";
	public static String PROP_LIBELLE_DEPASSEMENT = "LibelleDepassement";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_LETTRE_CLEF = "LettreClef";
	public static String PROP_ID = "Id";
	public static String PROP_BASE_SECU2 = "BaseSecu2";
	public static String PROP_MONTANT2 = "Montant2";
	public static String PROP_BASE_SECU1 = "BaseSecu1";
	public static String PROP_MONTANT1 = "Montant1";


	// constructors
	public BaseDmDepassements () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmDepassements (java.lang.Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmDepassements (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String codeDepassement,
		java.lang.String libelleDepassement) {

		// setId runs first and resets the hash cache; the other three setters just store their
		// arguments, and then the initialize() hook runs.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setCodeDepassement(codeDepassement);
		this.setLibelleDepassement(libelleDepassement);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Hash cache; Integer.MIN_VALUE means empty, and only hashCode with a non-null id fills it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Integer identifiantmedecin;
	private java.lang.String codeDepassement;
	private java.lang.String libelleDepassement;
	private java.lang.String lettreClef;
	private java.lang.Double montant1;
	private java.lang.Double baseSecu1;
	/**
	 * Kept as a plain String; this class does no parsing or validation on it.
	 */
	private java.lang.String dateApplication;
	private java.lang.Double montant2;
	private java.lang.Double baseSecu2;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Long id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Integer getIdentifiantmedecin () {
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin (java.lang.Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}




	public java.lang.String getCodeDepassement () {
		return HibernateUtilDb.convertObject(codeDepassement);
	}

	public void setCodeDepassement (java.lang.String codeDepassement) {
		this.codeDepassement = codeDepassement;
	}




	public java.lang.String getLibelleDepassement () {
		return HibernateUtilDb.convertObject(libelleDepassement);
	}

	public void setLibelleDepassement (java.lang.String libelleDepassement) {
		this.libelleDepassement = libelleDepassement;
	}




	public java.lang.String getLettreClef () {
		// Returns the stored field as is, without the HibernateUtilDb.convertObject step that most
		// getters here apply.
		return lettreClef;
	}

	public void setLettreClef (java.lang.String lettreClef) {
		this.lettreClef = lettreClef;
	}




	public java.lang.Double getMontant1 () {
		return HibernateUtilDb.convertObject(montant1);
	}

	public void setMontant1 (java.lang.Double montant1) {
		this.montant1 = montant1;
	}




	public java.lang.Double getBaseSecu1 () {
		return HibernateUtilDb.convertObject(baseSecu1);
	}

	public void setBaseSecu1 (java.lang.Double baseSecu1) {
		this.baseSecu1 = baseSecu1;
	}




	public java.lang.String getDateApplication () {
		// Like getLettreClef, this returns the raw field with no convertObject call.
		return dateApplication;
	}

	public void setDateApplication (java.lang.String dateApplication) {
		this.dateApplication = dateApplication;
	}




	public java.lang.Double getMontant2 () {
		return HibernateUtilDb.convertObject(montant2);
	}

	public void setMontant2 (java.lang.Double montant2) {
		this.montant2 = montant2;
	}




	public java.lang.Double getBaseSecu2 () {
		return HibernateUtilDb.convertObject(baseSecu2);
	}

	public void setBaseSecu2 (java.lang.Double baseSecu2) {
		this.baseSecu2 = baseSecu2;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DmDepassements)) return false;
		else {
			fr.pelneno.hibernate.DmDepassements dmDepassements = (fr.pelneno.hibernate.DmDepassements) obj;
			// Only ids are compared, so two instances with the same id but different amounts are
			// equal; a null id on either side gives false.
			if (null == this.getId() || null == dmDepassements.getId()) return false;
			else return (this.getId().equals(dmDepassements.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Before an id exists, the identity hash is returned and not stored, so the value
			// changes once setId is called.
			if (null == this.getId()) return super.hashCode();
			else {
				// The class name in the string separates this entity from others sharing the same
				// numeric id. Id 3 gives "fr.pelneno.hibernate.DmDepassements:3".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object's class-name@hex text, with the hex coming from hashCode() above.
		return super.toString();
	}


}
