/*
 * Composite key of four columns for a teletransmitted FSE list entry, compared value by value and
 * hashed from the joined value hashes. Each getter passes its field through
 * HibernateUtilDb.convertObject, and equals and hashCode read only through those getters. The hash
 * is computed on first call and then cached in the hashCode field.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.VueListeTeletransFsePK;

import java.io.Serializable;

/**
 * Base class of the composite key of a teletransmitted FSE list entry.
 */

public abstract class BaseVueListeTeletransFsePK implements Serializable {

	// fields
	protected int hashCode = Integer.MIN_VALUE;

	/**
	 * All four fields together form the key; equals returns true only when every one is non-null
	 * on both sides.
	 */
	private Integer identifiantmedecin;
	private String nofacture;
	private Integer idlot;
	private Long idDmFactures;

	public BaseVueListeTeletransFsePK () {
	}

	public BaseVueListeTeletransFsePK (Integer identifiantmedecin, String nofacture, Integer idlot,
	    Long idDmFactures) {

		// Values go through the setters, which store them unchanged.
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNofacture(nofacture);
		this.setIdlot(idlot);
		this.setIdDmFactures(idDmFactures);
	}

	public Integer getIdentifiantmedecin () {
		// Since equals and hashCode call these getters, they work on the converted values and not
		// on the raw fields.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	/**
	 * Set the value related to the column: IDENTIFIANTMEDECIN
	 * 
	 * @param identifiantmedecin
	 *            the IDENTIFIANTMEDECIN value
	 */
	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}

	public String getNofacture () {
		return HibernateUtilDb.convertObject(nofacture);
	}

	/**
	 * Set the value related to the column: NOFACTURE
	 * 
	 * @param nofacture
	 *            the NOFACTURE value
	 */
	public void setNofacture (String nofacture) {
		this.nofacture = nofacture;
	}

	public Integer getIdlot () {
		return HibernateUtilDb.convertObject(idlot);
	}

	/**
	 * Set the value related to the column: IDLOT
	 * 
	 * @param idlot
	 *            the IDLOT value
	 */
	public void setIdlot (Integer idlot) {
		this.idlot = idlot;
	}

	public Long getIdDmFactures () {
		return HibernateUtilDb.convertObject(idDmFactures);
	}

	/**
	 * Set the value related to the column: ID_DM_FACTURES
	 * 
	 * @param idDmFactures
	 *            the ID_DM_FACTURES value
	 */
	public void setIdDmFactures (Long idDmFactures) {
		this.idDmFactures = idDmFactures;
	}

	/**
	 * Even a key compared with itself returns false when any of its four values is null.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// A null argument has already returned false; only VueListeTeletransFsePK instances get
		// past this check.
		if (!(obj instanceof fr.pelneno.hibernate.VueListeTeletransFsePK)) return false;
		else {
			fr.pelneno.hibernate.VueListeTeletransFsePK mObj =
			    (fr.pelneno.hibernate.VueListeTeletransFsePK) obj;
			if (null == this.getIdentifiantmedecin() || null == mObj.getIdentifiantmedecin()) return false;
			else if (!this.getIdentifiantmedecin().equals(mObj.getIdentifiantmedecin())) { return false; }
			if (null == this.getNofacture() || null == mObj.getNofacture()) return false;
			else if (!this.getNofacture().equals(mObj.getNofacture())) { return false; }
			if (null == this.getIdlot() || null == mObj.getIdlot()) return false;
			else if (!this.getIdlot().equals(mObj.getIdlot())) { return false; }
			if (null == this.getIdDmFactures() || null == mObj.getIdDmFactures()) return false;
			else if (!this.getIdDmFactures().equals(mObj.getIdDmFactures())) { return false; }
			return true;
		}
	}

	public int hashCode () {
		// Integer.MIN_VALUE means not yet computed; a key with any null value returns the identity
		// hash and caches nothing.
		if (Integer.MIN_VALUE == this.hashCode) {
			StringBuilder sb = new StringBuilder();
			if (null == this.getIdentifiantmedecin()) return super.hashCode();
			else sb.append(this.getIdentifiantmedecin().hashCode());
			// For example, values 5, "A" (hash 65), 7 and 9L (hash 9) build "5:65:7:9:", and the
			// String hash of that text is cached.
			sb.append(":");
			if (null == this.getNofacture()) return super.hashCode();
			else sb.append(this.getNofacture().hashCode());
			sb.append(":");
			if (null == this.getIdlot()) return super.hashCode();
			else sb.append(this.getIdlot().hashCode());
			sb.append(":");
			if (null == this.getIdDmFactures()) return super.hashCode();
			else sb.append(this.getIdDmFactures().hashCode());
			sb.append(":");
			// Later calls return this stored value.
			this.hashCode = sb.toString().hashCode();
		}
		return this.hashCode;
	}

}
