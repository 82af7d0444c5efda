/*
 * Abstract Serializable base for the DmActesFavoris entity: a Long id, a Long idMedecin, a
 * codeActe string and a Long compteur. The required-fields constructor sets all four before
 * initialize() runs. Getters other than getId pass values through HibernateUtilDb.convertObject.
 * equals and hashCode depend on the id only, and the hash stays cached until setId.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmActesFavoris  implements Serializable {

	public static String REF = "DmActesFavoris";
	public static String PROP_COMPTEUR = "Compteur";
	public static String PROP_CODE_ACTE = "CodeActe";
	public static String PROP_ID = "Id";
	public static String PROP_ID_MEDECIN = "IdMedecin";


	// constructors
	public BaseDmActesFavoris () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmActesFavoris (java.lang.Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmActesFavoris (
		java.lang.Long id,
		java.lang.Long idMedecin,
		java.lang.String codeActe,
		java.lang.Long compteur) {

		this.setId(id);
		this.setIdMedecin(idMedecin);
		this.setCodeActe(codeActe);
		this.setCompteur(compteur);
		initialize();
	}

	protected void initialize () {}



	/**
	 * MIN_VALUE sentinel for the lazily computed hash; setId writes it back to force
	 * recomputation.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long id;

	// fields
	private java.lang.Long idMedecin;
	private java.lang.String codeActe;
	/**
	 * compteur holds a Long that this class never changes on its own; callers replace it through
	 * setCompteur.
	 */
	private java.lang.Long compteur;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Long id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Long getIdMedecin () {
		return HibernateUtilDb.convertObject(idMedecin);
	}

	public void setIdMedecin (java.lang.Long idMedecin) {
		this.idMedecin = idMedecin;
	}




	public java.lang.String getCodeActe () {
		return HibernateUtilDb.convertObject(codeActe);
	}

	public void setCodeActe (java.lang.String codeActe) {
		this.codeActe = codeActe;
	}




	public java.lang.Long getCompteur () {
		return HibernateUtilDb.convertObject(compteur);
	}

	public void setCompteur (java.lang.Long compteur) {
		this.compteur = compteur;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DmActesFavoris)) return false;
		else {
			fr.pelneno.hibernate.DmActesFavoris dmActesFavoris = (fr.pelneno.hibernate.DmActesFavoris) obj;
			// Two DmActesFavoris with the same id are equal whatever their codeActe or compteur,
			// and a null id on either side gives false.
			if (null == this.getId() || null == dmActesFavoris.getId()) return false;
			else return (this.getId().equals(dmActesFavoris.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// While there is no id, this falls back to the identity hash and does not cache it.
			if (null == this.getId()) return super.hashCode();
			else {
				// For a Long id, Long.hashCode applies, so id 7 gives the string
				// "fr.pelneno.hibernate.DmActesFavoris:7".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Delegates to Object.toString, whose hex part comes from the hashCode() above.
	 */
	public String toString () {
		return super.toString();
	}


}
