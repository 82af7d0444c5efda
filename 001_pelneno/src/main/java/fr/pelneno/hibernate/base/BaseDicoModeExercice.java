/*
 * Abstract entity base pairing a required codeModeExercice with an optional libelleModeExercice
 * under an Integer id. The constants give the entity and property names. Getters pass stored
 * values through HibernateUtilDb.convertObject, and setters keep the argument unchanged. Identity
 * is the id: equals compares ids only, and hashCode caches a value built from the class name and
 * id until setId resets it.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoModeExercice implements Serializable {

	public static String REF = "DicoModeExercice";
	public static String PROP_LIBELLE_MODE_EXERCICE = "LibelleModeExercice";
	public static String PROP_ID = "Id";
	public static String PROP_CODE_MODE_EXERCICE = "CodeModeExercice";


	public BaseDicoModeExercice() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoModeExercice(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoModeExercice(
		java.lang.Integer id,
		java.lang.String codeModeExercice) {

		this.setId(id);
		this.setCodeModeExercice(codeModeExercice);
		// initialize runs after both id and code are set; libelleModeExercice remains null.
		initialize();
	}

	protected void initialize() {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeModeExercice;
	private java.lang.String libelleModeExercice;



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

	public java.lang.String getCodeModeExercice() {
		return HibernateUtilDb.convertObject(codeModeExercice);
	}

	public void setCodeModeExercice(java.lang.String codeModeExercice) {
		this.codeModeExercice = codeModeExercice;
	}

	public java.lang.String getLibelleModeExercice() {
		return HibernateUtilDb.convertObject(libelleModeExercice);
	}

	public void setLibelleModeExercice(java.lang.String libelleModeExercice) {
		this.libelleModeExercice = libelleModeExercice;
	}



	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoModeExercice)) return false;
		else {
			fr.pelneno.hibernate.DicoModeExercice dicoModeExercice = (fr.pelneno.hibernate.DicoModeExercice) obj;
			// Only ids decide equality, so two objects with the same code but different ids are
			// unequal, and objects without ids are never equal.
			if (null == this.getId() || null == dicoModeExercice.getId()) return false;
			else return (this.getId().equals(dicoModeExercice.getId()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 5 the hashed string is the runtime class name followed by ":5", since
				// Integer 5 hashes to 5.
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
