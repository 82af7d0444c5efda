package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dg_compteurs table.
 */

public abstract class BaseDgCompteurs implements Serializable {

	public static String REF = "DgCompteurs";
	public static String PROP_DESCRIPTION = "Description";
	public static String PROP_VALUE = "Value";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDgCompteurs () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgCompteurs (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String description;
	private java.lang.Long value;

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

	/**
	 * Return the value associated with the column: description
	 */
	public java.lang.String getDescription () {
		return HibernateUtilDb.convertObject(description);
	}

	/**
	 * Set the value related to the column: description
	 * @param description the description value
	 */
	public void setDescription (java.lang.String description) {
		this.description = description;
	}

	/**
	 * Return the value associated with the column: value
	 */
	public java.lang.Long getValue () {
		return HibernateUtilDb.convertObject(value);
	}

	/**
	 * Set the value related to the column: value
	 * @param value the value value
	 */
	public void setValue (java.lang.Long value) {
		this.value = value;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DgCompteurs)) return false;
		else {
			fr.pelneno.hibernate.DgCompteurs dgCompteurs = (fr.pelneno.hibernate.DgCompteurs) obj;
			if (null == this.getId() || null == dgCompteurs.getId()) return false;
			else return (this.getId().equals(dgCompteurs.getId()));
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
