/*
 * Abstract Serializable base for the DicoValeursReferentielles entity: an Integer id with a string
 * typeparam, an Integer valeur, a description, and a datedebut kept as a String. The
 * required-fields constructor sets id, typeparam, valeur and datedebut through the setters before
 * calling initialize(), and leaves description null. Identity comes from the id alone, through
 * equals and a cached hashCode.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoValeursReferentielles  implements Serializable {

	public static String REF = "DicoValeursReferentielles";
	public static String PROP_DESCRIPTION = "Description";
	public static String PROP_VALEUR = "Valeur";
	public static String PROP_ID = "Id";
	public static String PROP_TYPEPARAM = "Typeparam";
	public static String PROP_DATEDEBUT = "Datedebut";


	// constructors
	public BaseDicoValeursReferentielles () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoValeursReferentielles (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoValeursReferentielles (
		java.lang.Integer id,
		java.lang.String typeparam,
		java.lang.Integer valeur,
		java.lang.String datedebut) {

		this.setId(id);
		this.setTypeparam(typeparam);
		this.setValeur(valeur);
		this.setDatedebut(datedebut);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Memoised hashCode result, with Integer.MIN_VALUE marking it empty. The field is not
	 * transient, so a serialized instance carries its cached value along.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String typeparam;
	private java.lang.Integer valeur;
	private java.lang.String description;
	/**
	 * datedebut is held as a String; this class neither parses nor checks its content.
	 */
	private java.lang.String datedebut;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getTypeparam () {
		return HibernateUtilDb.convertObject(typeparam);
	}

	public void setTypeparam (java.lang.String typeparam) {
		this.typeparam = typeparam;
	}




	public java.lang.Integer getValeur () {
		// valeur goes through HibernateUtilDb.convertObject like the string fields, here with an
		// Integer argument and result.
		return HibernateUtilDb.convertObject(valeur);
	}

	public void setValeur (java.lang.Integer valeur) {
		this.valeur = valeur;
	}




	public java.lang.String getDescription () {
		return HibernateUtilDb.convertObject(description);
	}

	public void setDescription (java.lang.String description) {
		this.description = description;
	}




	public java.lang.String getDatedebut () {
		return HibernateUtilDb.convertObject(datedebut);
	}

	public void setDatedebut (java.lang.String datedebut) {
		this.datedebut = datedebut;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoValeursReferentielles)) return false;
		else {
			fr.pelneno.hibernate.DicoValeursReferentielles dicoValeursReferentielles = (fr.pelneno.hibernate.DicoValeursReferentielles) obj;
			// A null id on either side yields false, so equality needs both ids set and equal, for
			// example 12 and 12.
			if (null == this.getId() || null == dicoValeursReferentielles.getId()) return false;
			else return (this.getId().equals(dicoValeursReferentielles.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Identity hash fallback while the id is null; it is not cached, so assigning an id
			// later changes the result.
			if (null == this.getId()) return super.hashCode();
			else {
				// Integer.hashCode is the value itself, so id 12 gives the string
				// "fr.pelneno.hibernate.DicoValeursReferentielles:12".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object's format is the class name, "@" and the hex of hashCode(), so the text follows
		// the id-based hash once an id exists.
		return super.toString();
	}


}
