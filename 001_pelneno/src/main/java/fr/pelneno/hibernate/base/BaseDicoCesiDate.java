package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_cesi_date table.
 */

public abstract class BaseDicoCesiDate implements Serializable {

	public static String REF = "DicoCesiDate";
	public static String PROP_CENTRESANTE = "Centresante";
	public static String PROP_ID = "Id";

	// constructors
	public BaseDicoCesiDate () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCesiDate (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCesiDate (
		java.lang.Integer id,
		java.lang.Integer centresante) {

		this.setId(id);
		this.setCentresante(centresante);
		initialize();
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer centresante;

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
	 * Return the value associated with the column: centresante
	 */
	public java.lang.Integer getCentresante () {
		return HibernateUtilDb.convertObject(centresante);
	}

	/**
	 * Set the value related to the column: centresante
	 * @param centresante the centresante value
	 */
	public void setCentresante (java.lang.Integer centresante) {
		this.centresante = centresante;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoCesiDate)) return false;
		else {
			fr.pelneno.hibernate.DicoCesiDate dicoCesiDate = (fr.pelneno.hibernate.DicoCesiDate) obj;
			if (null == this.getId() || null == dicoCesiDate.getId()) return false;
			else return (this.getId().equals(dicoCesiDate.getId()));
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
