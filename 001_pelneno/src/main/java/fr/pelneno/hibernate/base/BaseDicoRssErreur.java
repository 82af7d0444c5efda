/*
 * Holds error entries as an abstract serializable bean with an Integer id, an Integer error code
 * and two strings, libelleErreur and indicateurC; DicoRssErreur is the concrete subclass.
 * Constructors set the id, and optionally the code, before the initialize hook runs. Every getter
 * passes its stored value through HibernateUtilDb.convertObject, and every setter stores its
 * argument directly. equals and hashCode look only at the id, with the hash cached until setId
 * resets it.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoRssErreur;

import java.io.Serializable;

public abstract class BaseDicoRssErreur implements Serializable {

	public static String REF = "DicoRssErreur";
	public static String PROP_INDICATEUR_C = "IndicateurC";
	public static String PROP_CODE_ERREUR_RSS = "CodeErreurRss";
	public static String PROP_LIBELLE_ERREUR = "LibelleErreur";
	public static String PROP_ID = "Id";


	public BaseDicoRssErreur() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoRssErreur(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoRssErreur(
		Integer id,
		java.lang.Integer codeErreurRss) {

		// Here the required field is the Integer error code rather than a string, and it is set
		// after the id but before initialize runs.
		this.setId(id);
		this.setCodeErreurRss(codeErreurRss);
		initialize();
	}

	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private Integer codeErreurRss;
	private String libelleErreur;
	private String indicateurC;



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




	/**
	 * Unlike the string getters in this file, this one hands an Integer to
	 * HibernateUtilDb.convertObject, so that helper is called here with both Integer and String
	 * values.
	 */
	public Integer getCodeErreurRss () {
		return HibernateUtilDb.convertObject(codeErreurRss);
	}

	public void setCodeErreurRss (Integer codeErreurRss) {
		this.codeErreurRss = codeErreurRss;
	}



	public String getLibelleErreur () {
		return HibernateUtilDb.convertObject(libelleErreur);
	}

	public void setLibelleErreur (String libelleErreur) {
		this.libelleErreur = libelleErreur;
	}



	public String getIndicateurC () {
		return HibernateUtilDb.convertObject(indicateurC);
	}

	public void setIndicateurC (String indicateurC) {
		this.indicateurC = indicateurC;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoRssErreur)) return false;
		else {
			DicoRssErreur dicoRssErreur = (DicoRssErreur)obj;
			// Only ids are compared, so two entries with the same id but different codes or labels
			// count as equal, and an entry with a null id matches nothing.
			if (null == this.getId() || null == dicoRssErreur.getId()) return false;
			else return (this.getId().equals(dicoRssErreur.getId()));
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
