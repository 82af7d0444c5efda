package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Abstract base for the CcamDicoVoiesAcces entity. equals checks against
 * fr.pelneno.hibernate.CcamDicoVoiesAcces and compares only ids.
 */
public abstract class BaseCcamDicoVoiesAcces  implements Serializable {

	public static String REF = "CcamDicoVoiesAcces";
	public static String PROP_ID = "Id";
	public static String PROP_COMMENTAIRES = "Commentaires";
	public static String PROP_CODEVOIEACCES = "Codevoieacces";
	public static String PROP_LIBELLE = "Libelle";


	public BaseCcamDicoVoiesAcces() {
		initialize();
	}

	public BaseCcamDicoVoiesAcces(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * The id and codevoieacces are set before the initialize hook is called.
	 */
	public BaseCcamDicoVoiesAcces(java.lang.Integer id, java.lang.String codevoieacces) {
		this.setId(id);
		this.setCodevoieacces(codevoieacces);
		initialize();
	}

	/**
	 * The hook is called from every constructor, so an override must not rely on subclass fields
	 * being initialized yet.
	 */
	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codevoieacces;
	private java.lang.String libelle;
	private java.lang.String commentaires;


	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		// Drop the cached hash, since it was computed from the previous id.
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.String getCodevoieacces() {
		// The value is returned through HibernateUtilDb.convertObject on every call.
		return HibernateUtilDb.convertObject(codevoieacces);
	}

	/**
	 * Set the value related to the column: codevoieacces
	 * @param codevoieacces the codevoieacces value
	 */
	public void setCodevoieacces(java.lang.String codevoieacces) {
		this.codevoieacces = codevoieacces;
	}



	public java.lang.String getLibelle() {
		return HibernateUtilDb.convertObject(libelle);
	}

	/**
	 * Set the value related to the column: libelle
	 * @param libelle the libelle value
	 */
	public void setLibelle(java.lang.String libelle) {
		this.libelle = libelle;
	}



	public java.lang.String getCommentaires() {
		return HibernateUtilDb.convertObject(commentaires);
	}

	/**
	 * Set the value related to the column: commentaires
	 * @param commentaires the commentaires value
	 */
	public void setCommentaires(java.lang.String commentaires) {
		this.commentaires = commentaires;
	}



	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.CcamDicoVoiesAcces)) return false;
		else {
			fr.pelneno.hibernate.CcamDicoVoiesAcces ccamDicoVoiesAcces = (fr.pelneno.hibernate.CcamDicoVoiesAcces) obj;
			// If either id is missing the objects are never equal, whatever their other fields
			// hold.
			if (null == this.getId() || null == ccamDicoVoiesAcces.getId()) return false;
			else return (this.getId().equals(ccamDicoVoiesAcces.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 3 the string hashed is "<runtime class name>:3", and the result is cached
				// until setId runs again.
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
