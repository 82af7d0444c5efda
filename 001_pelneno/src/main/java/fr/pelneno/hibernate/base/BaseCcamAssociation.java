package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Abstract base for the CcamAssociation entity, with equality by id only. It has no constructor
 * that takes codeacte.
 */
public abstract class BaseCcamAssociation  implements Serializable {

	public static String REF = "CcamAssociation";
	public static String PROP_CODEACTE = "Codeacte";
	public static String PROP_CODEACTEASSOCIE = "Codeacteassocie";
	public static String PROP_CODEACTIVITE = "Codeactivite";
	public static String PROP_ID = "Id";
	public static String PROP_DATEEFFET = "Dateeffet";


	public BaseCcamAssociation() {
		initialize();
	}

	/**
	 * setId comes before initialize, so the hook sees the id.
	 */
	public BaseCcamAssociation(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Only setId clears this cache. The other setters leave it alone because the hash does not use
	 * their fields.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeacte;
	private java.lang.Integer codeactivite;
	private java.lang.String dateeffet;
	private java.lang.String codeacteassocie;


	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.String getCodeacte() {
		// The value is passed through HibernateUtilDb.convertObject on every read.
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



	public java.lang.String getCodeacteassocie() {
		return HibernateUtilDb.convertObject(codeacteassocie);
	}

	/**
	 * Set the value related to the column: codeacteassocie
	 * @param codeacteassocie the codeacteassocie value
	 */
	public void setCodeacteassocie(java.lang.String codeacteassocie) {
		this.codeacteassocie = codeacteassocie;
	}



	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.CcamAssociation)) return false;
		else {
			fr.pelneno.hibernate.CcamAssociation ccamAssociation = (fr.pelneno.hibernate.CcamAssociation) obj;
			// If either id is null the result is false, so unsaved associations never match in
			// sets or maps.
			if (null == this.getId() || null == ccamAssociation.getId()) return false;
			else return (this.getId().equals(ccamAssociation.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// The runtime class name is part of the hashed string, for example "<class>:7" for
				// id 7.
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
