/*
 * Stores sector entries as an abstract serializable bean with an Integer id and two strings,
 * codeSecteur and libelleSecteur; DicoSecteurActivite is the concrete subclass. The constructors
 * set the id, and optionally the code, then call initialize. Reads go through
 * HibernateUtilDb.convertObject, while writes store the argument unchanged. The id alone drives
 * equals and a lazily cached hashCode, and setId invalidates that cache.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoSecteurActivite;

import java.io.Serializable;

public abstract class BaseDicoSecteurActivite implements Serializable {

	public static String REF = "DicoSecteurActivite";
	public static String PROP_CODE_SECTEUR = "CodeSecteur";
	public static String PROP_ID = "Id";
	public static String PROP_LIBELLE_SECTEUR = "LibelleSecteur";


	public BaseDicoSecteurActivite() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoSecteurActivite(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoSecteurActivite(
		Integer id,
		java.lang.String codeSecteur) {

		this.setId(id);
		this.setCodeSecteur(codeSecteur);
		initialize();
	}

	protected void initialize() {}



	/**
	 * This cache is not transient, so a serialized instance carries its computed hash along with
	 * the id and the two strings.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeSecteur;
	private String libelleSecteur;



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




	public String getCodeSecteur () {
		return HibernateUtilDb.convertObject(codeSecteur);
	}

	public void setCodeSecteur (String codeSecteur) {
		this.codeSecteur = codeSecteur;
	}



	public String getLibelleSecteur () {
		return HibernateUtilDb.convertObject(libelleSecteur);
	}

	public void setLibelleSecteur (String libelleSecteur) {
		this.libelleSecteur = libelleSecteur;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoSecteurActivite)) return false;
		else {
			DicoSecteurActivite dicoSecteurActivite = (DicoSecteurActivite)obj;
			if (null == this.getId() || null == dicoSecteurActivite.getId()) return false;
			else return (this.getId().equals(dicoSecteurActivite.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// While the id is null, the cache stays at its sentinel and each call returns Object's
			// identity hash instead.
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
