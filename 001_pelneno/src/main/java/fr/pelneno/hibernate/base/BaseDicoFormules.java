/*
 * Abstract entity base storing an Integer id, a numero, a libelle, eight integer parameters and a
 * calcul string, with a public constant naming each property. The full constructor requires every
 * value, stores them through the setters in declaration order and then calls the initialize hook.
 * Getters return each non-id field through HibernateUtilDb.convertObject. Equality and the cached
 * hash derive from the id alone.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoFormules implements Serializable {

	public static String REF = "DicoFormules";
	/**
	 * The constants are not listed in field order, but each value is the accessor suffix, e.g.
	 * PROP_PARAM4 "Param4" for getParam4 and setParam4.
	 */
	public static String PROP_NUMERO = "Numero";
	public static String PROP_PARAM4 = "Param4";
	public static String PROP_CALCUL = "Calcul";
	public static String PROP_PARAM3 = "Param3";
	public static String PROP_PARAM2 = "Param2";
	public static String PROP_PARAM1 = "Param1";
	public static String PROP_PARAM8 = "Param8";
	public static String PROP_PARAM7 = "Param7";
	public static String PROP_ID = "Id";
	public static String PROP_PARAM6 = "Param6";
	public static String PROP_PARAM5 = "Param5";
	public static String PROP_LIBELLE = "Libelle";


	public BaseDicoFormules() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoFormules(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoFormules(
		java.lang.Integer id,
		java.lang.String numero,
		java.lang.String libelle,
		java.lang.Integer param1,
		java.lang.Integer param2,
		java.lang.Integer param3,
		java.lang.Integer param4,
		java.lang.Integer param5,
		java.lang.Integer param6,
		java.lang.Integer param7,
		java.lang.Integer param8,
		java.lang.String calcul) {
		
		this.setId(id);
		this.setNumero(numero);
		this.setLibelle(libelle);
		this.setParam1(param1);
		this.setParam2(param2);
		this.setParam3(param3);
		this.setParam4(param4);
		this.setParam5(param5);
		this.setParam6(param6);
		this.setParam7(param7);
		this.setParam8(param8);
		this.setCalcul(calcul);
		// Called only after all twelve fields are stored, so an override can read any of them; as
		// with any method called from a superclass constructor, the subclass's own field
		// initializers have not run yet.
		initialize();
	}

	protected void initialize() {}

	/**
	 * Cache for hashCode; Integer.MIN_VALUE is the not-yet-computed marker that setId writes back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String numero;
	private java.lang.String libelle;
	/**
	 * param1 to param8 are separate nullable Integer fields, each with its own getter and setter
	 * of identical shape.
	 */
	private java.lang.Integer param1;
	private java.lang.Integer param2;
	private java.lang.Integer param3;
	private java.lang.Integer param4;
	private java.lang.Integer param5;
	private java.lang.Integer param6;
	private java.lang.Integer param7;
	private java.lang.Integer param8;
	private java.lang.String calcul;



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

	public java.lang.String getNumero() {
		return HibernateUtilDb.convertObject(numero);
	}

	public void setNumero(java.lang.String numero) {
		this.numero = numero;
	}

	public java.lang.String getLibelle() {
		return HibernateUtilDb.convertObject(libelle);
	}

	public void setLibelle(java.lang.String libelle) {
		this.libelle = libelle;
	}

	public java.lang.Integer getParam1() {
		return HibernateUtilDb.convertObject(param1);
	}

	public void setParam1(java.lang.Integer param1) {
		this.param1 = param1;
	}

	public java.lang.Integer getParam2() {
		return HibernateUtilDb.convertObject(param2);
	}

	public void setParam2(java.lang.Integer param2) {
		this.param2 = param2;
	}

	public java.lang.Integer getParam3() {
		return HibernateUtilDb.convertObject(param3);
	}

	public void setParam3(java.lang.Integer param3) {
		this.param3 = param3;
	}

	public java.lang.Integer getParam4() {
		return HibernateUtilDb.convertObject(param4);
	}

	public void setParam4(java.lang.Integer param4) {
		this.param4 = param4;
	}

	public java.lang.Integer getParam5() {
		return HibernateUtilDb.convertObject(param5);
	}

	public void setParam5(java.lang.Integer param5) {
		this.param5 = param5;
	}

	public java.lang.Integer getParam6() {
		return HibernateUtilDb.convertObject(param6);
	}

	public void setParam6(java.lang.Integer param6) {
		this.param6 = param6;
	}

	public java.lang.Integer getParam7() {
		return HibernateUtilDb.convertObject(param7);
	}

	public void setParam7(java.lang.Integer param7) {
		this.param7 = param7;
	}

	public java.lang.Integer getParam8() {
		return HibernateUtilDb.convertObject(param8);
	}

	public void setParam8(java.lang.Integer param8) {
		this.param8 = param8;
	}

	public java.lang.String getCalcul() {
		return HibernateUtilDb.convertObject(calcul);
	}

	public void setCalcul(java.lang.String calcul) {
		this.calcul = calcul;
	}



	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoFormules)) return false;
		else {
			fr.pelneno.hibernate.DicoFormules dicoFormules = (fr.pelneno.hibernate.DicoFormules) obj;
			// A null id on either side yields false before any comparison, so unsaved formulas are
			// never equal to one another.
			if (null == this.getId() || null == dicoFormules.getId()) return false;
			else return (this.getId().equals(dicoFormules.getId()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id there is no stable key, so the Object identity hash is returned
			// uncached, and a later setId yields a different value.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// Cached so later calls skip building the string; if the computed hash is itself
				// Integer.MIN_VALUE, it is rebuilt on each call with the same result.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Output is the class name, "@" and the hex of hashCode(), so once an id is set the text
	 * varies only with the id.
	 */
	public String toString() {
		return super.toString();
	}


}
