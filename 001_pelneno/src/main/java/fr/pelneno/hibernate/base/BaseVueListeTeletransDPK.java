package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.VueListeTeletransDPK;

import java.io.Serializable;

/**
 * Base class of the composite key of a teletransmission list entry.
 */

public abstract class BaseVueListeTeletransDPK implements Serializable {


	//fields
	protected int hashCode = Integer.MIN_VALUE;

	/**
	 * These four fields form the key, and their order fixes the string built in hashCode().
	 */
	private Integer identifiantmedecin;
	private String nofacture;
	private Integer idlot;
	private Long idDmFactures;

	public BaseVueListeTeletransDPK () {}
	
	public BaseVueListeTeletransDPK (
		Integer identifiantmedecin,
		String nofacture,
		Integer idlot,
		Long idDmFactures) {

		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNofacture(nofacture);
		this.setIdlot(idlot);
		this.setIdDmFactures(idDmFactures);
	}




	public Integer getIdentifiantmedecin () {
		return identifiantmedecin;
	}

	/**
	 * Set the value related to the column: IDENTIFIANTMEDECIN
	 * @param identifiantmedecin the IDENTIFIANTMEDECIN value
	 */
	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	public String getNofacture () {
		return nofacture;
	}

	/**
	 * Set the value related to the column: NOFACTURE
	 * @param nofacture the NOFACTURE value
	 */
	public void setNofacture (String nofacture) {
		this.nofacture = nofacture;
	}



	public Integer getIdlot () {
		return idlot;
	}

	/**
	 * Set the value related to the column: IDLOT
	 * @param idlot the IDLOT value
	 */
	public void setIdlot (Integer idlot) {
		this.idlot = idlot;
	}

	

	public Long getIdDmFactures () {
		return idDmFactures;
	}

	/**
	 * Set the value related to the column: ID_DM_FACTURES
	 * @param idDmFactures the ID_DM_FACTURES value
	 */
	public void setIdDmFactures (Long idDmFactures) {
		this.idDmFactures = idDmFactures;
	}
	

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.VueListeTeletransDPK)) return false;
		else {
			fr.pelneno.hibernate.VueListeTeletransDPK mObj = (fr.pelneno.hibernate.VueListeTeletransDPK) obj;
			// All four parts must be non-null and equal, so a key with any null part equals
			// nothing, not even itself.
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

	/**
	 * Joins the part hashes with ':' and hashes the result. For example, 12, "A", 3 and 7L give
	 * "12:65:3:7:". The setters do not clear the cached value, so it keeps the parts seen at the
	 * first call.
	 */
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			StringBuilder sb = new StringBuilder();
			// Any null part returns the identity hash without caching it, so the value changes
			// once all parts are set.
			if (null == this.getIdentifiantmedecin()) return super.hashCode();
			else sb.append(this.getIdentifiantmedecin().hashCode());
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
			this.hashCode = sb.toString().hashCode();
		}
		return this.hashCode;
	}


}
