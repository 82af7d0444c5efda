package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoRangGemellaire;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_rang_gemellaire table.
 */

public abstract class BaseDicoRangGemellaire implements Serializable {

	/**
	 * Property name constants matching the getter/setter names. They are static but not final.
	 */
	public static String REF = "DicoRangGemellaire";
	public static String PROP_LIBELLE_RANG = "LibelleRang";
	public static String PROP_ID = "Id";
	public static String PROP_CODE_RANG = "CodeRang";

	public BaseDicoRangGemellaire() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoRangGemellaire(Integer id) {
		// The id is set before initialize(), so an overriding hook already sees it.
		this.setId(id);
		initialize();
	}

    public BaseDicoRangGemellaire(Integer id,
    		 String codeRang) {

        this.setId(id);

		this.setCodeRang(codeRang);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE means "not computed". setId() resets it whenever the id changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeRang;
	private String libelleRang;

	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId() {
		return this.id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}



	/**
	 * Return the value associated with the column: code_rang
	 */
	public String getCodeRang() {
		return HibernateUtilDb.convertObject(codeRang);
	}

	/**
	 * Set the value related to the column: code_rang
	 * @param codeRang the code_rang value
	 */
	public void setCodeRang(String codeRang) {
		this.codeRang = codeRang;
	}

	/**
	 * Return the value associated with the column: libelle_rang
	 */
	public String getLibelleRang() {
		// Setters keep the raw argument. Only reads go through HibernateUtilDb.convertObject.
		return HibernateUtilDb.convertObject(libelleRang);
	}

	/**
	 * Set the value related to the column: libelle_rang
	 * @param libelleRang the libelle_rang value
	 */
	public void setLibelleRang(String libelleRang) {
		this.libelleRang = libelleRang;
	}




	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoRangGemellaire)) return false;
		else {
			fr.pelneno.hibernate.DicoRangGemellaire dicoRangGemellaire = (fr.pelneno.hibernate.DicoRangGemellaire) obj;
			// Objects without an id never compare equal, not even to themselves.
			if (null == this.getId() || null == dicoRangGemellaire.getId()) return false;
			else return (this.getId().equals(dicoRangGemellaire.getId()));
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Identity hash for a null id, uncached, so the value changes when an id is later set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 2 the string is the runtime class name plus ":2".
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
