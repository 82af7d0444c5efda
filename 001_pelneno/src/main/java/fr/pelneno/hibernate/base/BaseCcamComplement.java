package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Abstract base for the CcamComplement entity. Identity is the id only. The date-like fields are
 * plain Strings, so no date format is enforced here.
 */
public abstract class BaseCcamComplement  implements Serializable {

	public static String REF = "CcamComplement";
	public static String PROP_CODEACTE = "Codeacte";
	public static String PROP_DATEJO = "Datejo";
	public static String PROP_CODEEXOTM = "Codeexotm";
	public static String PROP_DATEEFFET = "Dateeffet";
	public static String PROP_ID = "Id";
	public static String PROP_ADMISSIONREMBOURSEMENT = "Admissionremboursement";
	public static String PROP_DATEARRETE = "Datearrete";
	public static String PROP_ENTENTEPREALABLE = "Ententeprealable";


	public BaseCcamComplement() {
		initialize();
	}

	public BaseCcamComplement(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * The id is set before codeacte, and initialize is always the final step.
	 */
	public BaseCcamComplement(java.lang.Integer id, java.lang.String codeacte) {
		this.setId(id);
		this.setCodeacte(codeacte);
		initialize();
	}

	/**
	 * Subclass hook invoked from each constructor, before the subclass's own field initializers
	 * have run.
	 */
	protected void initialize () {}



	/**
	 * This field is not transient, so the cached value is serialized. It stays valid because it
	 * depends only on the class name and id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeacte;
	private java.lang.String dateeffet;
	private java.lang.String admissionremboursement;
	private java.lang.String ententeprealable;
	private java.lang.String codeexotm;
	private java.lang.String datearrete;
	private java.lang.String datejo;


	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		// Invalidate the cached hash so it is rebuilt from the new id on the next call.
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.String getCodeacte() {
		return HibernateUtilDb.convertObject(codeacte);
	}

	/**
	 * Set the value related to the column: codeacte
	 * @param codeacte the codeacte value
	 */
	public void setCodeacte(java.lang.String codeacte) {
		this.codeacte = codeacte;
	}



	public java.lang.String getDateeffet() {
		// The getter returns HibernateUtilDb.convertObject of the field rather than the field
		// itself.
		return HibernateUtilDb.convertObject(dateeffet);
	}

	/**
	 * Set the value related to the column: dateeffet
	 * @param dateeffet the dateeffet value
	 */
	public void setDateeffet(java.lang.String dateeffet) {
		this.dateeffet = dateeffet;
	}



	public java.lang.String getAdmissionremboursement() {
		return HibernateUtilDb.convertObject(admissionremboursement);
	}

	/**
	 * Set the value related to the column: admissionremboursement
	 * @param admissionremboursement the admissionremboursement value
	 */
	public void setAdmissionremboursement(java.lang.String admissionremboursement) {
		this.admissionremboursement = admissionremboursement;
	}



	public java.lang.String getEntenteprealable() {
		return HibernateUtilDb.convertObject(ententeprealable);
	}

	/**
	 * Set the value related to the column: ententeprealable
	 * @param ententeprealable the ententeprealable value
	 */
	public void setEntenteprealable(java.lang.String ententeprealable) {
		this.ententeprealable = ententeprealable;
	}



	public java.lang.String getCodeexotm() {
		return HibernateUtilDb.convertObject(codeexotm);
	}

	/**
	 * Set the value related to the column: codeexotm
	 * @param codeexotm the codeexotm value
	 */
	public void setCodeexotm(java.lang.String codeexotm) {
		this.codeexotm = codeexotm;
	}



	public java.lang.String getDatearrete() {
		return HibernateUtilDb.convertObject(datearrete);
	}

	/**
	 * Set the value related to the column: datearrete
	 * @param datearrete the datearrete value
	 */
	public void setDatearrete(java.lang.String datearrete) {
		this.datearrete = datearrete;
	}



	public java.lang.String getDatejo() {
		return HibernateUtilDb.convertObject(datejo);
	}

	/**
	 * Set the value related to the column: datejo
	 * @param datejo the datejo value
	 */
	public void setDatejo(java.lang.String datejo) {
		this.datejo = datejo;
	}



	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.CcamComplement)) return false;
		else {
			fr.pelneno.hibernate.CcamComplement ccamComplement = (fr.pelneno.hibernate.CcamComplement) obj;
			// Both ids must be non-null to compare, otherwise the result is false.
			if (null == this.getId() || null == ccamComplement.getId()) return false;
			else return (this.getId().equals(ccamComplement.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: the identity hash is returned without caching, so the hash changes once an id
			// is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Class name plus id, for example "<class>:15", keeps equal ids in different
				// entity types from sharing a hash.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		// If the string hash itself is Integer.MIN_VALUE, it is simply recomputed on each call
		// with the same result.
		return this.hashCode;
	}


	@Override
	public String toString() {
		return super.toString();
	}


}
