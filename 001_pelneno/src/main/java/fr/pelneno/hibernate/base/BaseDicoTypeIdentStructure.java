/*
 * Abstract Serializable base for the DicoTypeIdentStructure entity, holding an Integer id plus a
 * code and a label. Each constructor calls initialize() last, after any setters. Identity rests on
 * the id alone: equals compares the ids of fr.pelneno.hibernate.DicoTypeIdentStructure instances,
 * and hashCode hashes the runtime class name with the id, caching the result until setId clears
 * it.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoTypeIdentStructure  implements Serializable {

	public static String REF = "DicoTypeIdentStructure";
	public static String PROP_LIBELLE_TYPE_IDENT_STRUCTURE = "LibelleTypeIdentStructure";
	public static String PROP_CODE_TYPE_IDENT_STRUCTURE = "CodeTypeIdentStructure";
	public static String PROP_ID = "Id";


	// constructors
	public BaseDicoTypeIdentStructure () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoTypeIdentStructure (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoTypeIdentStructure (
		java.lang.Integer id,
		java.lang.String codeTypeIdentStructure) {

		this.setId(id);
		this.setCodeTypeIdentStructure(codeTypeIdentStructure);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash, with Integer.MIN_VALUE meaning not computed yet; a real hash that equals
	 * MIN_VALUE is simply recomputed on each call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String codeTypeIdentStructure;
	private java.lang.String libelleTypeIdentStructure;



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




	public java.lang.String getCodeTypeIdentStructure () {
		// The stored field is passed through HibernateUtilDb.convertObject on read, while the
		// setter stores its argument unchanged.
		return HibernateUtilDb.convertObject(codeTypeIdentStructure);
	}

	public void setCodeTypeIdentStructure (java.lang.String codeTypeIdentStructure) {
		this.codeTypeIdentStructure = codeTypeIdentStructure;
	}




	public java.lang.String getLibelleTypeIdentStructure () {
		return HibernateUtilDb.convertObject(libelleTypeIdentStructure);
	}

	public void setLibelleTypeIdentStructure (java.lang.String libelleTypeIdentStructure) {
		this.libelleTypeIdentStructure = libelleTypeIdentStructure;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoTypeIdentStructure)) return false;
		else {
			fr.pelneno.hibernate.DicoTypeIdentStructure dicoTypeIdentStructure = (fr.pelneno.hibernate.DicoTypeIdentStructure) obj;
			// False whenever either id is null, so two instances without ids never compare equal,
			// whatever their other fields hold.
			if (null == this.getId() || null == dicoTypeIdentStructure.getId()) return false;
			else return (this.getId().equals(dicoTypeIdentStructure.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id yet, this returns Object's identity hash without caching it, so the value
			// changes once setId assigns an id.
			if (null == this.getId()) return super.hashCode();
			else {
				// The class name keeps equal ids of different entities apart. For a
				// DicoTypeIdentStructure with id 5 the string is
				// "fr.pelneno.hibernate.DicoTypeIdentStructure:5".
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
