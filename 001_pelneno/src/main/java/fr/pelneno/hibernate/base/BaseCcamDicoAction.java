package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Abstract base for the CcamDicoAction entity. equals accepts only
 * fr.pelneno.hibernate.CcamDicoAction and compares ids alone.
 */
public abstract class BaseCcamDicoAction  implements Serializable {

	public static String REF = "CcamDicoAction";
	public static String PROP_CODEARENDRE = "Codearendre";
	public static String PROP_CODEACTION = "Codeaction";
	public static String PROP_ID = "Id";
	public static String PROP_COMMENTAIRES = "Commentaires";
	public static String PROP_LIBELLE = "Libelle";


	public BaseCcamDicoAction() {
		initialize();
	}

	public BaseCcamDicoAction(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * The id and codeaction are assigned before the initialize hook runs.
	 */
	public BaseCcamDicoAction(java.lang.Integer id, java.lang.String codeaction) {
		this.setId(id);
		this.setCodeaction(codeaction);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the sentinel for "hash not computed yet".
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeaction;
	private java.lang.String libelle;
	private java.lang.String commentaires;
	private java.lang.String codearendre;


	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		// The hash is built from the id, so the cached value has to be discarded here.
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.String getCodeaction() {
		// Reads go through HibernateUtilDb.convertObject, and the stored field is left unchanged.
		return HibernateUtilDb.convertObject(codeaction);
	}

	/**
	 * Set the value related to the column: codeaction
	 * @param codeaction the codeaction value
	 */
	public void setCodeaction(java.lang.String codeaction) {
		this.codeaction = codeaction;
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



	public java.lang.String getCodearendre() {
		return HibernateUtilDb.convertObject(codearendre);
	}

	/**
	 * Set the value related to the column: codearendre
	 * @param codearendre the codearendre value
	 */
	public void setCodearendre(java.lang.String codearendre) {
		this.codearendre = codearendre;
	}



	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.CcamDicoAction)) return false;
		else {
			fr.pelneno.hibernate.CcamDicoAction ccamDicoAction = (fr.pelneno.hibernate.CcamDicoAction) obj;
			// Equality needs an id on both objects. Without one the result is false, even for the
			// same instance.
			if (null == this.getId() || null == ccamDicoAction.getId()) return false;
			else return (this.getId().equals(ccamDicoAction.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is used for an object without an id and is not stored in the
			// cache.
			if (null == this.getId()) return super.hashCode();
			else {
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
