/*
 * Abstract persistent-entity base holding an Integer id and five values, with public constants
 * that name the entity and each property. The constructors store any given values through the
 * setters and then call the initialize hook. Getters pass the stored field through
 * HibernateUtilDb.convertObject, while setters store the argument unchanged. Identity rests on id
 * alone: equals and hashCode both read getId, and setId clears the cached hash so the next
 * hashCode call rebuilds it.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoCodeSpecialites implements Serializable {

	/**
	 * Each PROP_ string is the accessor suffix of its property, e.g. PROP_GROUPESPETARIF
	 * "Groupespetarif" pairs with getGroupespetarif and setGroupespetarif.
	 */
	public static String REF = "DicoCodeSpecialites";
	public static String PROP_GROUPE = "Groupe";
	public static String PROP_GROUPESPETARIF = "Groupespetarif";
	public static String PROP_FAMILLE = "Famille";
	public static String PROP_ID = "Id";
	public static String PROP_CODE = "Code";
	public static String PROP_LIBELLE = "Libelle";


	public BaseDicoCodeSpecialites() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeSpecialites(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeSpecialites(
		java.lang.Integer id,
		java.lang.Integer code,
		java.lang.String famille,
		java.lang.String groupe,
		java.lang.String groupespetarif) {
		
		this.setId(id);
		this.setCode(code);
		this.setFamille(famille);
		this.setGroupe(groupe);
		this.setGroupespetarif(groupespetarif);
		// initialize runs after every setter, so an override sees the given values already stored;
		// libelle is not a parameter here and stays null.
		initialize();
	}

	protected void initialize() {}

	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; setId writes it back to force a
	 * rebuild.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer code;
	private java.lang.String libelle;
	private java.lang.String famille;
	private java.lang.String groupe;
	private java.lang.String groupespetarif;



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

	public java.lang.Integer getCode() {
		return HibernateUtilDb.convertObject(code);
	}

	public void setCode(java.lang.Integer code) {
		this.code = code;
	}

	public java.lang.String getLibelle() {
		return HibernateUtilDb.convertObject(libelle);
	}

	public void setLibelle(java.lang.String libelle) {
		this.libelle = libelle;
	}

	public java.lang.String getFamille() {
		return HibernateUtilDb.convertObject(famille);
	}

	public void setFamille(java.lang.String famille) {
		this.famille = famille;
	}

	public java.lang.String getGroupe() {
		return HibernateUtilDb.convertObject(groupe);
	}

	public void setGroupe(java.lang.String groupe) {
		this.groupe = groupe;
	}

	public java.lang.String getGroupespetarif() {
		return HibernateUtilDb.convertObject(groupespetarif);
	}

	public void setGroupespetarif(java.lang.String groupespetarif) {
		this.groupespetarif = groupespetarif;
	}



	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeSpecialites)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeSpecialites dicoCodeSpecialites = (fr.pelneno.hibernate.DicoCodeSpecialites) obj;
			if (null == this.getId() || null == dicoCodeSpecialites.getId()) return false;
			else return (this.getId().equals(dicoCodeSpecialites.getId()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the Object identity hash is returned and nothing is cached, so assigning
			// an id later gives a different hash.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		return super.toString();
	}


}
