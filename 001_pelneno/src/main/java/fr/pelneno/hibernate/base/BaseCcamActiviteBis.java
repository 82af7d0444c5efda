package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Abstract base for the CcamActiviteBis entity. Identity rests on id alone, and equals accepts
 * only fr.pelneno.hibernate.CcamActiviteBis instances.
 */
public abstract class BaseCcamActiviteBis  implements Serializable {

	public static String REF = "CcamActiviteBis";
	public static String PROP_CODEACTE = "Codeacte";
	public static String PROP_MODIFICATEURS = "Modificateurs";
	public static String PROP_CODEACTIVITE = "Codeactivite";
	public static String PROP_DATEEFFET = "Dateeffet";
	public static String PROP_ID = "Id";
	public static String PROP_CODEREGROUPEMENT = "Coderegroupement";


	/**
	 * Every constructor calls initialize last, so an override already sees the id and any other
	 * constructor argument.
	 */
	public BaseCcamActiviteBis() {
		initialize();
	}

	public BaseCcamActiviteBis(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	public BaseCcamActiviteBis(java.lang.Integer id, java.lang.String codeacte) {
		this.setId(id);
		this.setCodeacte(codeacte);
		initialize();
	}

	/**
	 * Hook for subclasses. It runs inside the constructor, before any subclass field initializers
	 * have run.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeacte;
	private java.lang.Integer codeactivite;
	private java.lang.String dateeffet;
	private java.lang.String modificateurs;
	private java.lang.String coderegroupement;


	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		// The cached hash is derived from the id, so it must be cleared here.
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.String getCodeacte() {
		// Callers get the value after HibernateUtilDb.convertObject, not the raw field.
		return HibernateUtilDb.convertObject(codeacte);
	}

	/**
	 * Set the value related to the column: codeacte
	 * @param codeacte the codeacte value
	 */
	public void setCodeacte(java.lang.String codeacte) {
		this.codeacte = codeacte;
	}



	public java.lang.Integer getCodeactivite() {
		return HibernateUtilDb.convertObject(codeactivite);
	}

	/**
	 * Set the value related to the column: codeactivite
	 * @param codeactivite the codeactivite value
	 */
	public void setCodeactivite(java.lang.Integer codeactivite) {
		this.codeactivite = codeactivite;
	}



	public java.lang.String getDateeffet() {
		return HibernateUtilDb.convertObject(dateeffet);
	}

	/**
	 * Set the value related to the column: dateeffet
	 * @param dateeffet the dateeffet value
	 */
	public void setDateeffet(java.lang.String dateeffet) {
		this.dateeffet = dateeffet;
	}



	public java.lang.String getModificateurs() {
		return HibernateUtilDb.convertObject(modificateurs);
	}

	/**
	 * Set the value related to the column: modificateurs
	 * @param modificateurs the modificateurs value
	 */
	public void setModificateurs(java.lang.String modificateurs) {
		this.modificateurs = modificateurs;
	}



	public java.lang.String getCoderegroupement() {
		return HibernateUtilDb.convertObject(coderegroupement);
	}

	/**
	 * Set the value related to the column: coderegroupement
	 * @param coderegroupement the coderegroupement value
	 */
	public void setCoderegroupement(java.lang.String coderegroupement) {
		this.coderegroupement = coderegroupement;
	}



	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.CcamActiviteBis)) return false;
		else {
			fr.pelneno.hibernate.CcamActiviteBis ccamActiviteBis = (fr.pelneno.hibernate.CcamActiviteBis) obj;
			// Without an id on both sides, two objects never compare equal, even when they are the
			// same instance.
			if (null == this.getId() || null == ccamActiviteBis.getId()) return false;
			else return (this.getId().equals(ccamActiviteBis.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned and nothing is cached, so assigning an id
			// later changes the hash.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 this hashes "<runtime class name>:42", so equal ids of different
				// classes hash apart.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		return super.toString();
	}


}
