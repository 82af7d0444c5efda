/*
 * Abstract persisted record mapping a Long id to mutnum, coderegime, numeroamc, libelleamc and
 * idEtablissement, with PROP_ constants naming each property. Setters store values unchanged and
 * getters return them through HibernateUtilDb.convertObject. Identity comes from the id only:
 * equals requires two DgCorrespondance objects with equal non-null ids, and hashCode caches a
 * value derived from the class name and id until setId clears it.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgCorrespondance;

import java.io.Serializable;

public abstract class BaseDgCorrespondance  implements Serializable {

	public static String REF = "DgCorrespondance";
	public static String PROP_NUMEROAMC = "Numeroamc";
	public static String PROP_MUTNUM = "Mutnum";
	public static String PROP_CODEREGIME = "Coderegime";
	public static String PROP_ID = "Id";
	public static String PROP_ID_ETABLISSEMENT = "IdEtablissement";
	public static String PROP_LIBELLEAMC = "Libelleamc";


	// constructors
	public BaseDgCorrespondance () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgCorrespondance (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDgCorrespondance (
		Long id,
		String mutnum,
		String coderegime,
		String numeroamc,
		String libelleamc,
		Integer idEtablissement) {

		// Every column is set here, so this constructor leaves no field null unless a null is
		// passed; initialize follows the last setter.
		this.setId(id);
		this.setMutnum(mutnum);
		this.setCoderegime(coderegime);
		this.setNumeroamc(numeroamc);
		this.setLibelleamc(libelleamc);
		this.setIdEtablissement(idEtablissement);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Holds Integer.MIN_VALUE until hashCode computes a value for the current id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private String mutnum;
	private String coderegime;
	private String numeroamc;
	private String libelleamc;
	private Integer idEtablissement;



	/**
	 * Return the unique identifier of this class
	 */
	public Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Long id) {
		this.id = id;
		// Without this reset, hashCode would keep returning the value derived from the previous
		// id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getMutnum () {
		return HibernateUtilDb.convertObject(mutnum);
	}

	public void setMutnum (String mutnum) {
		this.mutnum = mutnum;
	}




	public String getCoderegime () {
		return HibernateUtilDb.convertObject(coderegime);
	}

	public void setCoderegime (String coderegime) {
		this.coderegime = coderegime;
	}




	public String getNumeroamc () {
		return HibernateUtilDb.convertObject(numeroamc);
	}

	public void setNumeroamc (String numeroamc) {
		this.numeroamc = numeroamc;
	}




	public String getLibelleamc () {
		return HibernateUtilDb.convertObject(libelleamc);
	}

	public void setLibelleamc (String libelleamc) {
		this.libelleamc = libelleamc;
	}




	public Integer getIdEtablissement () {
		// idEtablissement is an Integer, not an int, so a null stored value is what convertObject
		// receives.
		return HibernateUtilDb.convertObject(idEtablissement);
	}

	public void setIdEtablissement (Integer idEtablissement) {
		this.idEtablissement = idEtablissement;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		else if (!(obj instanceof DgCorrespondance)) return false;
		else {
			DgCorrespondance dgCorrespondance = (DgCorrespondance) obj;
			// A null id on either side returns false before equals is called on the Long, which
			// also keeps this.getId().equals from being reached with a null receiver.
			if ((null == this.getId()) || (null == dgCorrespondance.getId())) return false;
			else return (this.getId().equals(dgCorrespondance.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Long.hashCode folds the 64-bit id into an int. For example, id 5 hashes the
				// string "fr.pelneno.hibernate.DgCorrespondance:5".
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
