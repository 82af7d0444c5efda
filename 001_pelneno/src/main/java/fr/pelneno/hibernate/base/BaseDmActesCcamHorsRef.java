/*
 * Abstract Serializable base for the DmActesCcamHorsRef entity. It is keyed by a Long id and
 * carries an Integer identifiantmedecin, a codehorsref, a libellehorsref, a Double prixunitaire
 * and a coderegroupement. The required-fields constructor sets id, identifiantmedecin and
 * codehorsref, then calls initialize(). Every getter except getId reads through
 * HibernateUtilDb.convertObject, and identity follows the id alone.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmActesCcamHorsRef  implements Serializable {

	/**
	 * Entity name and property-name strings; each matches a getter suffix, for example
	 * "Prixunitaire" for getPrixunitaire.
	 */
	public static String REF = "DmActesCcamHorsRef";
	public static String PROP_PRIXUNITAIRE = "Prixunitaire";
	public static String PROP_LIBELLEHORSREF = "Libellehorsref";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ID = "Id";
	public static String PROP_CODEREGROUPEMENT = "Coderegroupement";
	public static String PROP_CODEHORSREF = "Codehorsref";


	// constructors
	public BaseDmActesCcamHorsRef () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmActesCcamHorsRef (java.lang.Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmActesCcamHorsRef (
		java.lang.Long id,
		java.lang.Integer identifiantmedecin,
		java.lang.String codehorsref) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setCodehorsref(codehorsref);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Hash cache shared by setId and hashCode: an int derived from the Long key, set back to
	 * Integer.MIN_VALUE on each setId.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Integer identifiantmedecin;
	private java.lang.String codehorsref;
	private java.lang.String libellehorsref;
	private java.lang.Double prixunitaire;
	private java.lang.String coderegroupement;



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




	public java.lang.String getCodehorsref () {
		return HibernateUtilDb.convertObject(codehorsref);
	}

	public void setCodehorsref (java.lang.String codehorsref) {
		this.codehorsref = codehorsref;
	}




	public java.lang.String getLibellehorsref () {
		return HibernateUtilDb.convertObject(libellehorsref);
	}

	public void setLibellehorsref (java.lang.String libellehorsref) {
		this.libellehorsref = libellehorsref;
	}




	public java.lang.Double getPrixunitaire () {
		return HibernateUtilDb.convertObject(prixunitaire);
	}

	public void setPrixunitaire (java.lang.Double prixunitaire) {
		this.prixunitaire = prixunitaire;
	}




	public java.lang.String getCoderegroupement () {
		return HibernateUtilDb.convertObject(coderegroupement);
	}

	public void setCoderegroupement (java.lang.String coderegroupement) {
		this.coderegroupement = coderegroupement;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DmActesCcamHorsRef)) return false;
		else {
			fr.pelneno.hibernate.DmActesCcamHorsRef dmActesCcamHorsRef = (fr.pelneno.hibernate.DmActesCcamHorsRef) obj;
			// Returns false when either id is null; otherwise Long.equals decides, so 5L against
			// 5L gives true.
			if (null == this.getId() || null == dmActesCcamHorsRef.getId()) return false;
			else return (this.getId().equals(dmActesCcamHorsRef.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Long.hashCode folds the two 32-bit halves with XOR, so small non-negative ids
				// hash to themselves. Id 9 gives "fr.pelneno.hibernate.DmActesCcamHorsRef:9", and
				// the String hash of that text is cached.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Uses Object's class-name@hex format, where the hex part is this class's hashCode().
		return super.toString();
	}


}
