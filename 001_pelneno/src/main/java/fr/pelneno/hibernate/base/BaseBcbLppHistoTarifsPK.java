/*
 * Abstract serializable composite key of a code string and a start-date string; equality and
 * hashing use both, read through the getters and so through HibernateUtilDb.convertObject.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseBcbLppHistoTarifsPK  implements Serializable {

	protected int hashCode = Integer.MIN_VALUE;


	// fields
	private java.lang.String codeLpp;
	private java.lang.String dateDebut;



	public BaseBcbLppHistoTarifsPK () {}

	public BaseBcbLppHistoTarifsPK (
		java.lang.String codeLpp,
		java.lang.String dateDebut) {

		this.setCodeLpp(codeLpp);
		this.setDateDebut(dateDebut);
	}



	public java.lang.String getCodeLpp () {
		return HibernateUtilDb.convertObject(codeLpp);
	}

	public void setCodeLpp (java.lang.String codeLpp) {
		this.codeLpp = codeLpp;
	}



	public java.lang.String getDateDebut () {
		return HibernateUtilDb.convertObject(dateDebut);
	}

	public void setDateDebut (java.lang.String dateDebut) {
		this.dateDebut = dateDebut;
	}



	/**
	 * Equal only to a BcbLppHistoTarifsPK whose two fields are non-null on both sides and pairwise
	 * equal; any null field gives false.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.BcbLppHistoTarifsPK)) return false;
		else {
			fr.pelneno.hibernate.BcbLppHistoTarifsPK mObj = (fr.pelneno.hibernate.BcbLppHistoTarifsPK) obj;
			if (null != this.getCodeLpp() && null != mObj.getCodeLpp()) {
				if (!this.getCodeLpp().equals(mObj.getCodeLpp())) {
					return false;
				}
			}
			else {
				return false;
			}
			if (null != this.getDateDebut() && null != mObj.getDateDebut()) {
				if (!this.getDateDebut().equals(mObj.getDateDebut())) {
					return false;
				}
			}
			else {
				return false;
			}
			return true;
		}
	}

	/**
	 * Hashes the text '<code hash>:<date hash>:', e.g. field hashes 5 and 9 give '5:9:'; a null
	 * field falls back to the identity hash, uncached. The setters leave the cache alone, so set
	 * both fields before the first call.
	 */
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			StringBuilder sb = new StringBuilder();
			if (null == this.getCodeLpp()) return super.hashCode();
			else {
				sb.append(this.getCodeLpp().hashCode());
				sb.append(":");
			}
			if (null == this.getDateDebut()) return super.hashCode();
			else {
				sb.append(this.getDateDebut().hashCode());
				sb.append(":");
			}
			this.hashCode = sb.toString().hashCode();
		}
		return this.hashCode;
	}


}
