/*
 * Holds card-type entries as an abstract serializable bean with an Integer id and two strings,
 * codeTypeDeCarte and libelleTypeDeCarte; DicoTypeDeCarte is the concrete subclass. Constructors
 * store the id, and optionally the code, before calling initialize. Getters route values through
 * HibernateUtilDb.convertObject, and setters assign them directly. The id is the only input to
 * equals and to the cached hashCode, which setId invalidates.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoTypeDeCarte;

import java.io.Serializable;

public abstract class BaseDicoTypeDeCarte implements Serializable {

	public static String REF = "DicoTypeDeCarte";
	public static String PROP_LIBELLE_TYPE_DE_CARTE = "LibelleTypeDeCarte";
	public static String PROP_ID = "Id";
	public static String PROP_CODE_TYPE_DE_CARTE = "CodeTypeDeCarte";


	public BaseDicoTypeDeCarte() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoTypeDeCarte(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoTypeDeCarte(
		Integer id,
		java.lang.String codeTypeDeCarte) {

		this.setId(id);
		this.setCodeTypeDeCarte(codeTypeDeCarte);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE means "not computed"; if a computed String hash happened to equal that
	 * value, it would simply be recomputed on each call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeTypeDeCarte;
	private String libelleTypeDeCarte;



	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getCodeTypeDeCarte () {
		return HibernateUtilDb.convertObject(codeTypeDeCarte);
	}

	public void setCodeTypeDeCarte (String codeTypeDeCarte) {
		this.codeTypeDeCarte = codeTypeDeCarte;
	}



	public String getLibelleTypeDeCarte () {
		return HibernateUtilDb.convertObject(libelleTypeDeCarte);
	}

	public void setLibelleTypeDeCarte (String libelleTypeDeCarte) {
		this.libelleTypeDeCarte = libelleTypeDeCarte;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoTypeDeCarte)) return false;
		else {
			DicoTypeDeCarte dicoTypeDeCarte = (DicoTypeDeCarte)obj;
			// Both ids must be non-null, and they are compared with Integer.equals, so ids 3 and 3
			// match even when they are distinct Integer objects.
			if (null == this.getId() || null == dicoTypeDeCarte.getId()) return false;
			else return (this.getId().equals(dicoTypeDeCarte.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
