/*
 * Abstract entity base linking two code strings, codeAmcMutuelle and codeIndicateur, and an
 * optional libelle to an Integer id, with public constants naming each property. Setters store
 * values as given, while getters return them through HibernateUtilDb.convertObject. Equality and
 * hashing use only the id, and the hash is cached until setId changes the id.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoIndicateurTraitement implements Serializable {

	public static String REF = "DicoIndicateurTraitement";
	/**
	 * Each constant's value is the accessor suffix, e.g. "CodeAmcMutuelle" for getCodeAmcMutuelle.
	 */
	public static String PROP_CODE_INDICATEUR = "CodeIndicateur";
	public static String PROP_ID = "Id";
	public static String PROP_CODE_AMC_MUTUELLE = "CodeAmcMutuelle";
	public static String PROP_LIBELLE = "Libelle";


	public BaseDicoIndicateurTraitement() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoIndicateurTraitement(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoIndicateurTraitement(
		java.lang.Integer id,
		java.lang.String codeAmcMutuelle,
		java.lang.String codeIndicateur) {

		this.setId(id);
		this.setCodeAmcMutuelle(codeAmcMutuelle);
		this.setCodeIndicateur(codeIndicateur);
		// Both codes are required and libelle is left null; initialize sees the values already
		// stored.
		initialize();
	}

	protected void initialize() {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeAmcMutuelle;
	private java.lang.String codeIndicateur;
	private java.lang.String libelle;



	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	public java.lang.String getCodeAmcMutuelle() {
		return HibernateUtilDb.convertObject(codeAmcMutuelle);
	}

	public void setCodeAmcMutuelle(java.lang.String codeAmcMutuelle) {
		this.codeAmcMutuelle = codeAmcMutuelle;
	}

	public java.lang.String getCodeIndicateur() {
		return HibernateUtilDb.convertObject(codeIndicateur);
	}

	public void setCodeIndicateur(java.lang.String codeIndicateur) {
		this.codeIndicateur = codeIndicateur;
	}

	public java.lang.String getLibelle() {
		return HibernateUtilDb.convertObject(libelle);
	}

	public void setLibelle(java.lang.String libelle) {
		this.libelle = libelle;
	}



	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoIndicateurTraitement)) return false;
		else {
			fr.pelneno.hibernate.DicoIndicateurTraitement dicoIndicateurTraitement = (fr.pelneno.hibernate.DicoIndicateurTraitement) obj;
			// Equality ignores both codes and libelle, so two objects with ids 3 and 3 are equal
			// even if their codes differ.
			if (null == this.getId() || null == dicoIndicateurTraitement.getId()) return false;
			else return (this.getId().equals(dicoIndicateurTraitement.getId()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A null id bypasses the cache and returns Object's identity hash.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Delegates to Object, whose text embeds this object's id-based hashCode in hex.
	 */
	public String toString() {
		return super.toString();
	}


}
