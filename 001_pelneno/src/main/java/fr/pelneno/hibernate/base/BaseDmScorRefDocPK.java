package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmScorRefDocPK;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DM_SCOR_REF_DOC table.
 */

public abstract class BaseDmScorRefDocPK implements Serializable {

	/**
	 * MIN_VALUE marks the hash as not computed. No setter resets it, so set both fields before the
	 * key is hashed or put in a hash-based collection.
	 */
	protected int hashCode = Integer.MIN_VALUE;

	// fields
	private Long			idRefDoc;
	private Long			idDmScorDocs;


	// constructors
	public BaseDmScorRefDocPK () {}
	
	public BaseDmScorRefDocPK (
			Long			idRefDoc,
			Long			idDmScorDocs) {

		this.setIdRefDoc(idRefDoc);
		this.setIdDmScorDocs(idDmScorDocs);
	}



	/**
	 * Return the value associated with the column: id_ref_doc
	 */
	public Long getIdRefDoc () {
		return HibernateUtilDb.convertObject(idRefDoc);
	}

	/**
	 * Set the value related to the column: id_ref_doc
	 * @param idRefDoc the id_ref_doc value
	 */
	public void setIdRefDoc (Long idRefDoc) {
		this.idRefDoc = idRefDoc;
	}



	/**
	 * Return the value associated with the column: id_dm_scor_docs
	 */
	public Long getIdDmScorDocs () {
		return HibernateUtilDb.convertObject(idDmScorDocs);
	}

	/**
	 * Set the value related to the column: id_dm_scor_docs
	 * @param idDmScorDocs the id_dm_scor_docs value
	 */
	public void setIdDmScorDocs (Long idDmScorDocs) {
		this.idDmScorDocs = idDmScorDocs;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DmScorRefDocPK)) return false;
		else {
			DmScorRefDocPK mObj = (DmScorRefDocPK) obj;
			// Both parts must be non-null on both sides and equal. A null on either side, even on
			// both, makes the keys unequal.
			if (null != this.getIdRefDoc() && null != mObj.getIdRefDoc()) {
				if (!this.getIdRefDoc().equals(mObj.getIdRefDoc())) {
					return false;
				}
			}
			else {
				return false;
			}
			if (null != this.getIdDmScorDocs() && null != mObj.getIdDmScorDocs()) {
				if (!this.getIdDmScorDocs().equals(mObj.getIdDmScorDocs())) {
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
			// For example, idRefDoc 5 and idDmScorDocs 9 give "5:9:", and that string's hash is
			// cached.
			if (null != this.getIdRefDoc()) {
				sb.append(this.getIdRefDoc().hashCode());
				sb.append(":");
			}
			else {
				// If either part is null, the identity hash is returned without caching, so a
				// partly filled key hashes by instance.
				return super.hashCode();
			}
			if (null != this.getIdDmScorDocs()) {
				sb.append(this.getIdDmScorDocs().hashCode());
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
