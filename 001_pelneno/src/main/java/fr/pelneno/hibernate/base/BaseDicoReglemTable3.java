/*
 * Holds one persisted record keyed by a Short id, as an abstract Serializable base for
 * DicoReglemTable3. The record carries a codeprestation string, ten numbered Integer beneficiaire
 * values and four Integer age bounds. Each PROP_ string spells a property the way its getter does
 * after "get", and REF names the entity. Every getter except getId returns its field through
 * HibernateUtilDb.convertObject, while setters store the argument as given. Identity rests on the
 * id alone: equals compares ids, and hashCode caches a string-based hash that setId resets.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable3;

import java.io.Serializable;

public abstract class BaseDicoReglemTable3  implements Serializable {

	/**
	 * REF is "DicoReglemTable3", the simple name of the class that equals checks against.
	 */
	public static String REF = "DicoReglemTable3";
	public static String PROP_AGEMINIMUMANNEE = "Ageminimumannee";
	public static String PROP_AGEMINIMUNMOIS = "Ageminimunmois";
	public static String PROP_BENEFICIAIRE5 = "Beneficiaire5";
	public static String PROP_BENEFICIAIRE4 = "Beneficiaire4";
	public static String PROP_AGEMAXIMUMANNEE = "Agemaximumannee";
	public static String PROP_BENEFICIAIRE3 = "Beneficiaire3";
	public static String PROP_BENEFICIAIRE2 = "Beneficiaire2";
	public static String PROP_BENEFICIAIRE1 = "Beneficiaire1";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_AGEMAXIMUNMOIS = "Agemaximunmois";
	public static String PROP_ID = "Id";
	public static String PROP_BENEFICIAIRE10 = "Beneficiaire10";
	public static String PROP_BENEFICIAIRE9 = "Beneficiaire9";
	public static String PROP_BENEFICIAIRE8 = "Beneficiaire8";
	public static String PROP_BENEFICIAIRE7 = "Beneficiaire7";
	public static String PROP_BENEFICIAIRE6 = "Beneficiaire6";


	/**
	 * Leaves every field null, including the id, so until setId runs equals returns false and
	 * hashCode falls back to the identity hash.
	 */
	public BaseDicoReglemTable3() {
		initialize();
	}

	public BaseDicoReglemTable3(Short id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets only the id and codeprestation, so the beneficiaire and age fields stay null.
	 * initialize() runs last, so a subclass override sees both values already stored.
	 */
	public BaseDicoReglemTable3(Short id, String codeprestation) {
		this.setId(id);
		this.setCodeprestation(codeprestation);
		initialize();
	}

	/**
	 * Empty hook called at the end of each constructor; a subclass may override it.
	 */
	protected void initialize() {}

	/**
	 * Cached hash that starts at Integer.MIN_VALUE, the not-computed mark, which setId restores.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Short id;
	private String codeprestation;
	/**
	 * Ten numbered slots with identical accessors: each getter wraps its field in
	 * HibernateUtilDb.convertObject, and each setter assigns the argument directly.
	 */
	private Integer beneficiaire1;
	private Integer beneficiaire2;
	private Integer beneficiaire3;
	private Integer beneficiaire4;
	private Integer beneficiaire5;
	private Integer beneficiaire6;
	private Integer beneficiaire7;
	private Integer beneficiaire8;
	private Integer beneficiaire9;
	private Integer beneficiaire10;
	/**
	 * The "minimun"/"maximun" spelling is the same in the field, the accessors and the PROP_
	 * strings.
	 */
	private Integer ageminimunmois;
	private Integer agemaximunmois;
	private Integer ageminimumannee;
	private Integer agemaximumannee;

	/**
	 * Get the unique identifier of this class
	 * @return the ID
	 */
	public Short getId() {
		return this.id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Short id) {
		this.id = id;
		// Clears the cached hash so hashCode recomputes from the new id on its next call.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getCodeprestation() {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	public void setCodeprestation(String codeprestation) {
		this.codeprestation = codeprestation;
	}

	public Integer getBeneficiaire1() {
		return HibernateUtilDb.convertObject(beneficiaire1);
	}

	public void setBeneficiaire1(Integer beneficiaire1) {
		this.beneficiaire1 = beneficiaire1;
	}

	public Integer getBeneficiaire2() {
		return HibernateUtilDb.convertObject(beneficiaire2);
	}

	public void setBeneficiaire2(Integer beneficiaire2) {
		this.beneficiaire2 = beneficiaire2;
	}

	public Integer getBeneficiaire3() {
		return HibernateUtilDb.convertObject(beneficiaire3);
	}

	public void setBeneficiaire3(Integer beneficiaire3) {
		this.beneficiaire3 = beneficiaire3;
	}

	public Integer getBeneficiaire4() {
		return HibernateUtilDb.convertObject(beneficiaire4);
	}

	public void setBeneficiaire4(Integer beneficiaire4) {
		this.beneficiaire4 = beneficiaire4;
	}

	public Integer getBeneficiaire5() {
		return HibernateUtilDb.convertObject(beneficiaire5);
	}

	public void setBeneficiaire5(Integer beneficiaire5) {
		this.beneficiaire5 = beneficiaire5;
	}

	public Integer getBeneficiaire6() {
		return HibernateUtilDb.convertObject(beneficiaire6);
	}

	public void setBeneficiaire6(Integer beneficiaire6) {
		this.beneficiaire6 = beneficiaire6;
	}

	public Integer getBeneficiaire7() {
		return HibernateUtilDb.convertObject(beneficiaire7);
	}

	public void setBeneficiaire7(Integer beneficiaire7) {
		this.beneficiaire7 = beneficiaire7;
	}

	public Integer getBeneficiaire8() {
		return HibernateUtilDb.convertObject(beneficiaire8);
	}

	public void setBeneficiaire8(Integer beneficiaire8) {
		this.beneficiaire8 = beneficiaire8;
	}

	public Integer getBeneficiaire9() {
		return HibernateUtilDb.convertObject(beneficiaire9);
	}

	public void setBeneficiaire9(Integer beneficiaire9) {
		this.beneficiaire9 = beneficiaire9;
	}

	public Integer getBeneficiaire10() {
		return HibernateUtilDb.convertObject(beneficiaire10);
	}

	public void setBeneficiaire10(Integer beneficiaire10) {
		this.beneficiaire10 = beneficiaire10;
	}

	public Integer getAgeminimunmois() {
		return HibernateUtilDb.convertObject(ageminimunmois);
	}

	public void setAgeminimunmois(Integer ageminimunmois) {
		this.ageminimunmois = ageminimunmois;
	}

	public Integer getAgemaximunmois() {
		return HibernateUtilDb.convertObject(agemaximunmois);
	}

	public void setAgemaximunmois(Integer agemaximunmois) {
		this.agemaximunmois = agemaximunmois;
	}

	public Integer getAgeminimumannee() {
		return HibernateUtilDb.convertObject(ageminimumannee);
	}

	public void setAgeminimumannee(Integer ageminimumannee) {
		this.ageminimumannee = ageminimumannee;
	}

	public Integer getAgemaximumannee() {
		return HibernateUtilDb.convertObject(agemaximumannee);
	}

	public void setAgemaximumannee(Integer agemaximumannee) {
		this.agemaximumannee = agemaximumannee;
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// The check is against DicoReglemTable3, so objects of other entity classes that hold the
		// same id value are never equal to this one.
		if (!(obj instanceof DicoReglemTable3)) return false;
		else {
			DicoReglemTable3 dicoReglemTable3 = (DicoReglemTable3) obj;
			// A null id on either side gives false, which makes an instance without an id unequal
			// even to itself.
			if (null == this.getId() || null == dicoReglemTable3.getId()) return false;
			else return (this.getId().equals(dicoReglemTable3.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For a DicoReglemTable3 with id 7, this hashes
				// "fr.pelneno.hibernate.DicoReglemTable3:7". The class name keeps equal ids of other
				// entity types apart.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// If this string's hash happens to be Integer.MIN_VALUE, the cache still reads as
				// empty, so the same value is recomputed on each call.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString prints the class name, "@" and the hex of hashCode(). For id 7 the
		// suffix therefore comes from the cached id-based hash, not the identity hash.
		return super.toString();
	}


}
