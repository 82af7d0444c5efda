package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoQualite;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_qualite table.
 */

public abstract class BaseDicoQualite implements Serializable {

	/**
	 * Property name constants matching the getter/setter names. They are static but not final.
	 */
	public static String REF = "DicoQualite";
	public static String PROP_LIBELLE_QUALITE = "LibelleQualite";
	public static String PROP_ID = "Id";
	public static String PROP_CODE_QUALITE = "CodeQualite";

	public BaseDicoQualite() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoQualite(Integer id) {
		// The id is set before initialize(), so an overriding hook already sees it.
		this.setId(id);
		initialize();
	}

    public BaseDicoQualite(Integer id,
    		 String codeQualite) {

        this.setId(id);

		this.setCodeQualite(codeQualite);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE marks an uncomputed hash. setId() restores it so the next hashCode() call
	 * recomputes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeQualite;
	private String libelleQualite;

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
	 * Return the value associated with the column: code_qualite
	 */
	public String getCodeQualite() {
		return HibernateUtilDb.convertObject(codeQualite);
	}

	/**
	 * Set the value related to the column: code_qualite
	 * @param codeQualite the code_qualite value
	 */
	public void setCodeQualite(String codeQualite) {
		this.codeQualite = codeQualite;
	}

	/**
	 * Return the value associated with the column: libelle_qualite
	 */
	public String getLibelleQualite() {
		return HibernateUtilDb.convertObject(libelleQualite);
	}

	/**
	 * Set the value related to the column: libelle_qualite
	 * @param libelleQualite the libelle_qualite value
	 */
	public void setLibelleQualite(String libelleQualite) {
		this.libelleQualite = libelleQualite;
	}




	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoQualite)) return false;
		else {
			fr.pelneno.hibernate.DicoQualite dicoQualite = (fr.pelneno.hibernate.DicoQualite) obj;
			// Equality rests on the id alone. A null id on either side gives false, even when
			// comparing an object with itself.
			if (null == this.getId() || null == dicoQualite.getId()) return false;
			else return (this.getId().equals(dicoQualite.getId()));
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A null id falls back to the identity hash, which is not cached. The hash therefore
			// changes once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 3 the string is the runtime class name plus ":3".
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
