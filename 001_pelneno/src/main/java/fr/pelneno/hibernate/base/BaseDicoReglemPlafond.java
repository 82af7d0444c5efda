package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemPlafond;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_reglem_plafond table.
 */

public abstract class BaseDicoReglemPlafond implements Serializable {

	/**
	 * Property name constants matching the getter/setter names. They are static but not final.
	 */
	public static String REF = "DicoReglemPlafond";
	public static String PROP_PLAFOND = "Plafond";
	public static String PROP_DATEFIN = "Datefin";
	public static String PROP_PANIER = "Panier";
	public static String PROP_FORFAITCMUC = "Forfaitcmuc";
	public static String PROP_ID = "Id";
	public static String PROP_ACTE = "Acte";
	public static String PROP_DATEEFFET = "Dateeffet";

	public BaseDicoReglemPlafond() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemPlafond(Short id) {
		// Only the id can be given at construction. Every other column stays null until set.
		this.setId(id);
		initialize();
	}



	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE means "hash not computed yet". setId() restores it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Short id;

	// fields
	private String acte;
	private Integer panier;
	private String forfaitcmuc;
	/**
	 * Both dates are plain Strings. Nothing here parses them or checks that dateeffet comes before
	 * datefin.
	 */
	private String dateeffet;
	private String datefin;
	private Double plafond;

	/**
	 * Return the unique identifier of this class
	 */
	public Short getId() {
		return this.id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Short id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}



	/**
	 * Return the value associated with the column: acte
	 */
	public String getActe() {
		return HibernateUtilDb.convertObject(acte);
	}

	/**
	 * Set the value related to the column: acte
	 * @param acte the acte value
	 */
	public void setActe(String acte) {
		this.acte = acte;
	}

	/**
	 * Return the value associated with the column: panier
	 */
	public Integer getPanier() {
		// panier and plafond are boxed types, so a null column reaches the getter as null before
		// HibernateUtilDb.convertObject sees it.
		return HibernateUtilDb.convertObject(panier);
	}

	/**
	 * Set the value related to the column: panier
	 * @param panier the panier value
	 */
	public void setPanier(Integer panier) {
		this.panier = panier;
	}

	/**
	 * Return the value associated with the column: forfaitcmuc
	 */
	public String getForfaitcmuc() {
		return HibernateUtilDb.convertObject(forfaitcmuc);
	}

	/**
	 * Set the value related to the column: forfaitcmuc
	 * @param forfaitcmuc the forfaitcmuc value
	 */
	public void setForfaitcmuc(String forfaitcmuc) {
		this.forfaitcmuc = forfaitcmuc;
	}

	/**
	 * Return the value associated with the column: dateeffet
	 */
	public String getDateeffet() {
		return HibernateUtilDb.convertObject(dateeffet);
	}

	/**
	 * Set the value related to the column: dateeffet
	 * @param dateeffet the dateeffet value
	 */
	public void setDateeffet(String dateeffet) {
		this.dateeffet = dateeffet;
	}

	/**
	 * Return the value associated with the column: datefin
	 */
	public String getDatefin() {
		return HibernateUtilDb.convertObject(datefin);
	}

	/**
	 * Set the value related to the column: datefin
	 * @param datefin the datefin value
	 */
	public void setDatefin(String datefin) {
		this.datefin = datefin;
	}

	/**
	 * Return the value associated with the column: plafond
	 */
	public Double getPlafond() {
		return HibernateUtilDb.convertObject(plafond);
	}

	/**
	 * Set the value related to the column: plafond
	 * @param plafond the plafond value
	 */
	public void setPlafond(Double plafond) {
		this.plafond = plafond;
	}


	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemPlafond)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemPlafond dicoReglemPlafond = (fr.pelneno.hibernate.DicoReglemPlafond) obj;
			// Equality rests on the Short id only. Objects without an id are unequal to
			// everything, themselves included.
			if (null == this.getId() || null == dicoReglemPlafond.getId()) return false;
			else return (this.getId().equals(dicoReglemPlafond.getId()));
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is used while the id is null and is not cached. The hash shifts
			// once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 12 the string is the runtime class name plus ":12", since
				// Short.hashCode() returns the value.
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
