/*
 * Holds a two-part key, an establishment id and a code, and compares keys by the values of both
 * parts. Reads go through HibernateUtilDb.convertObject, and equals and hashCode read the parts
 * only through these getters. Once both parts are set, the hash is computed once and cached in the
 * hashCode field.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.SpecMutuellePK;

import java.io.Serializable;

public abstract class BaseSpecMutuellePK implements Serializable {

	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	protected int hashCode = Integer.MIN_VALUE;

	// fields
	private String idetablissement;
	private String code;

	// primary key methods
	public String getIdetablissement () {
		return HibernateUtilDb.convertObject(idetablissement);
	}
	public void setIdetablissement (String idetablissement) {
		this.idetablissement = idetablissement;
	}


	/**
	 * Return the value associated with the column: CODE
	 */
	public String getCode () {
		return HibernateUtilDb.convertObject(code);
	}

	/**
	 * Set the value related to the column: CODE
	 * @param code the CODE value
	 */
	public void setCode (String code) {
		this.code = code;
	}


	public BaseSpecMutuellePK () {}

	public BaseSpecMutuellePK (
		String idetablissement,
		String code) {

		this.setIdetablissement(idetablissement);
		this.setCode(code);
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof SpecMutuellePK)) return false;
		else {
			SpecMutuellePK mObj = (SpecMutuellePK) obj;
			// A null part on either side makes the keys unequal, even when an object is compared
			// with itself.
			if (null != this.getIdetablissement() && null != mObj.getIdetablissement()) {
				if (!this.getIdetablissement().equals(mObj.getIdetablissement())) {
					return false;
				}
			}
			else {
				return false;
			}
			if (null != this.getCode() && null != mObj.getCode()) {
				if (!this.getCode().equals(mObj.getCode())) {
					return false;
				}
			}
			else {
				return false;
			}
			return true;
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			StringBuilder sb = new StringBuilder();
			// If a part is null, the identity hash is returned and nothing is cached.
			if (null == this.getIdetablissement()) return super.hashCode();
			else sb.append(this.getIdetablissement().hashCode()).append(":");
			if (null == this.getCode()) return super.hashCode();
			else sb.append(this.getCode().hashCode()).append(":");
			// For parts "A" (hash 65) and "B" (hash 66), the hashed string is "65:66:".
			this.hashCode = sb.toString().hashCode();
		}
		return this.hashCode;
	}


}
