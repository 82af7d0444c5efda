/*
 * Holds one mapped row keyed by a Long id plus four further fields. Each getter returns its field
 * after passing it through HibernateUtilDb.convertObject, while each setter stores its argument as
 * given. Equality and hashing rest only on the id and the DmFacturesTla type, and setId clears the
 * cached hash so that the next hashCode call rebuilds it from the new id.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFacturesTla;

import java.io.Serializable;

public abstract class BaseDmFacturesTla implements Serializable {

	public BaseDmFacturesTla () {
		// The hook runs here with every field still null.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFacturesTla (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmFacturesTla (
		Long id,
		Integer identifiantmedecin,
		String nofacture,
		String datetraitement,
		Integer codeerreur) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNofacture(nofacture);
		this.setDatetraitement(datetraitement);
		this.setCodeerreur(codeerreur);
		// The hook runs last, so an override sees the four required fields already set.
		initialize();
	}

	/**
	 * This empty hook is called from every constructor, so an override runs before the subclass's
	 * own field initializers.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed, and setId writes it back to force a
	 * rebuild.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String nofacture;
	private String datetraitement;
	private Integer codeerreur;

	/**
	 * Each PROP_ value is a getter name without the get prefix, for example Id for getId.
	 */
	public static String REF = "DmFacturesTla";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_CODEERREUR = "Codeerreur";
	public static String PROP_ID = "Id";
	public static String PROP_DATETRAITEMENT = "Datetraitement";
	public static String PROP_NOFACTURE = "Nofacture";


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}



	public Integer getIdentifiantmedecin() {
	    return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin(Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}





	public String getNofacture() {
	    return HibernateUtilDb.convertObject(nofacture);
	}

	public void setNofacture(String nofacture) {
		this.nofacture = nofacture;
	}




	public String getDatetraitement() {
	    return HibernateUtilDb.convertObject(datetraitement);
	}

	public void setDatetraitement(String datetraitement) {
		this.datetraitement = datetraitement;
	}




	public Integer getCodeerreur() {
	    return HibernateUtilDb.convertObject(codeerreur);
	}

	public void setCodeerreur(Integer codeerreur) {
		this.codeerreur = codeerreur;
	}








	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DmFacturesTla)) return false;
		else {
			DmFacturesTla dmFacturesTla = (DmFacturesTla) obj;
			// A missing id on either side gives false, even when obj is this same instance.
			if (null == this.getId() || null == dmFacturesTla.getId()) return false;
			else return (this.getId().equals(dmFacturesTla.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned without caching, so the value changes once
			// an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString calls the overridden hashCode, so once an id is set the printed hex
		// suffix comes from the id-based hash.
		return super.toString();
	}


}
