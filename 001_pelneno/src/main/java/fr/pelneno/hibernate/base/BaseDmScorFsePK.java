package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmScorFsePK;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_SCOR_FSE table.
 */

public abstract class BaseDmScorFsePK implements Serializable {

	/**
	 * MIN_VALUE marks the hash as not computed. No setter resets it, so set all three fields
	 * before the key is hashed or put in a hash-based collection.
	 */
	protected int hashCode = Integer.MIN_VALUE;

	// fields
	private Integer			idMedecin;
	private String			nofacture;
	private Long			idScorDoc;


	// constructors
	public BaseDmScorFsePK () {}
	
	public BaseDmScorFsePK (
			Integer			idMedecin,
			String			nofacture,
			Long			idScorDoc) {

		this.setIdMedecin(idMedecin);
		this.setNofacture(nofacture);
		this.setIdScorDoc(idScorDoc);
	}



	/**
	 * Return the value associated with the column: ID_MEDECIN
	 */
	public Integer getIdMedecin () {
		return HibernateUtilDb.convertObject(idMedecin);
	}

	/**
	 * Set the value related to the column: ID_MEDECIN
	 * @param idMedecin the ID_MEDECIN value
	 */
	public void setIdMedecin (Integer idMedecin) {
		this.idMedecin = idMedecin;
	}



	/**
	 * Return the value associated with the column: NOFACTURE
	 */
	public String getNofacture () {
		return HibernateUtilDb.convertObject(nofacture);
	}

	/**
	 * Set the value related to the column: NOFACTURE
	 * @param nofacture the NOFACTURE value
	 */
	public void setNofacture (String nofacture) {
		this.nofacture = nofacture;
	}



	/**
	 * Return the value associated with the column: ID_SCOR_DOC
	 */
	public Long getIdScorDoc () {
		return HibernateUtilDb.convertObject(idScorDoc);
	}

	/**
	 * Set the value related to the column: ID_SCOR_DOC
	 * @param idScorDoc the ID_SCOR_DOC value
	 */
	public void setIdScorDoc (Long idScorDoc) {
		this.idScorDoc = idScorDoc;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DmScorFsePK)) return false;
		else {
			DmScorFsePK mObj = (DmScorFsePK) obj;
			// All three fields must be non-null on both sides and equal. A null on either side,
			// even on both, makes the keys unequal.
			if (null != this.getIdMedecin() && null != mObj.getIdMedecin()) {
				if (!this.getIdMedecin().equals(mObj.getIdMedecin())) {
					return false;
				}
			}
			else {
				return false;
			}
			if (null != this.getNofacture() && null != mObj.getNofacture()) {
				if (!this.getNofacture().equals(mObj.getNofacture())) {
					return false;
				}
			}
			else {
				return false;
			}
			if (null != this.getIdScorDoc() && null != mObj.getIdScorDoc()) {
				if (!this.getIdScorDoc().equals(mObj.getIdScorDoc())) {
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
			// Each part adds its hash and a colon. For example, idMedecin 7, nofacture "A1" (hash
			// 65*31+49 = 2064) and idScorDoc 3 give "7:2064:3:", and that string's hash is cached.
			if (null != this.getIdMedecin()) {
				sb.append(this.getIdMedecin().hashCode());
				sb.append(":");
			}
			else {
				// If any field is null, the identity hash is returned without caching, so a partly
				// filled key hashes by instance.
				return super.hashCode();
			}
			if (null != this.getNofacture()) {
				sb.append(this.getNofacture().hashCode());
				sb.append(":");
			}
			else {
				return super.hashCode();
			}
			if (null != this.getIdScorDoc()) {
				sb.append(this.getIdScorDoc().hashCode());
				sb.append(":");
			}
			else {
				return super.hashCode();
			}
			this.hashCode = sb.toString().hashCode();
		}
		return this.hashCode;
	}


}
