/*
 * Abstract entity base with an Integer id, six required values and two optional integers, plus
 * string constants naming the entity and every property. Values enter through the setters, either
 * directly or from the constructors. They leave through getters that pass each field except id
 * through HibernateUtilDb.convertObject. equals and hashCode depend on id only, and hashCode
 * caches its result until setId clears it.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoCodeZoneTarifaire implements Serializable {

	public static String REF = "DicoCodeZoneTarifaire";
	/**
	 * Constant values equal the accessor suffix, so PROP_ID_IF "IdIf" matches getIdIf and setIdIf,
	 * and PROP_FAMILLE_PS "FamillePs" matches getFamillePs.
	 */
	public static String PROP_ID_IF = "IdIf";
	public static String PROP_IK = "Ik";
	public static String PROP_CODE_CONVENTION = "CodeConvention";
	public static String PROP_ORDRE_AFF = "OrdreAff";
	public static String PROP_ID = "Id";
	public static String PROP_ZONE = "Zone";
	public static String PROP_CODE_ZONE_TARIF = "CodeZoneTarif";
	public static String PROP_LIBELLE_ZONE_TARIF = "LibelleZoneTarif";
	public static String PROP_FAMILLE_PS = "FamillePs";


	public BaseDicoCodeZoneTarifaire() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCodeZoneTarifaire(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCodeZoneTarifaire(
		java.lang.Integer id,
		java.lang.String famillePs,
		java.lang.String codeConvention,
		java.lang.String codeZoneTarif,
		java.lang.String zone,
		java.lang.String libelleZoneTarif,
		java.lang.Integer ordreAff) {
		
		this.setId(id);
		this.setFamillePs(famillePs);
		this.setCodeConvention(codeConvention);
		this.setCodeZoneTarif(codeZoneTarif);
		this.setZone(zone);
		this.setLibelleZoneTarif(libelleZoneTarif);
		this.setOrdreAff(ordreAff);
		// Runs after the id and all six required values are stored; idIf and ik are not parameters
		// here and start as null.
		initialize();
	}

	protected void initialize() {}

	/**
	 * Holds the cached hash, and Integer.MIN_VALUE means not computed; because the field is not
	 * transient, a serialized object carries its cached value with it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String famillePs;
	private java.lang.String codeConvention;
	private java.lang.String codeZoneTarif;
	private java.lang.String zone;
	private java.lang.String libelleZoneTarif;
	private java.lang.Integer ordreAff;
	private java.lang.Integer idIf;
	private java.lang.Integer ik;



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

	public java.lang.String getFamillePs() {
		return HibernateUtilDb.convertObject(famillePs);
	}

	public void setFamillePs(java.lang.String famillePs) {
		this.famillePs = famillePs;
	}

	public java.lang.String getCodeConvention() {
		return HibernateUtilDb.convertObject(codeConvention);
	}

	public void setCodeConvention(java.lang.String codeConvention) {
		this.codeConvention = codeConvention;
	}

	public java.lang.String getCodeZoneTarif() {
		return HibernateUtilDb.convertObject(codeZoneTarif);
	}

	public void setCodeZoneTarif(java.lang.String codeZoneTarif) {
		this.codeZoneTarif = codeZoneTarif;
	}

	public java.lang.String getZone() {
		return HibernateUtilDb.convertObject(zone);
	}

	public void setZone(java.lang.String zone) {
		this.zone = zone;
	}

	public java.lang.String getLibelleZoneTarif() {
		return HibernateUtilDb.convertObject(libelleZoneTarif);
	}

	public void setLibelleZoneTarif(java.lang.String libelleZoneTarif) {
		this.libelleZoneTarif = libelleZoneTarif;
	}

	public java.lang.Integer getOrdreAff() {
		return HibernateUtilDb.convertObject(ordreAff);
	}

	public void setOrdreAff(java.lang.Integer ordreAff) {
		this.ordreAff = ordreAff;
	}

	public java.lang.Integer getIdIf() {
		return HibernateUtilDb.convertObject(idIf);
	}

	public void setIdIf(java.lang.Integer idIf) {
		this.idIf = idIf;
	}

	public java.lang.Integer getIk() {
		return HibernateUtilDb.convertObject(ik);
	}

	public void setIk(java.lang.Integer ik) {
		this.ik = ik;
	}



	public boolean equals(Object obj) {
		if (null == obj) return false;
		// The check is against the concrete subclass type, so any object not of that type returns
		// false before ids are looked at.
		if (!(obj instanceof fr.pelneno.hibernate.DicoCodeZoneTarifaire)) return false;
		else {
			fr.pelneno.hibernate.DicoCodeZoneTarifaire dicoCodeZoneTarifaire = (fr.pelneno.hibernate.DicoCodeZoneTarifaire) obj;
			if (null == this.getId() || null == dicoCodeZoneTarifaire.getId()) return false;
			else return (this.getId().equals(dicoCodeZoneTarifaire.getId()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// The string uses the runtime class name, so for a class named X with id 42 the
				// hashed text is "X:42"; two entity classes sharing id 42 therefore get different
				// hashes.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Delegates to Object.toString, which prints the runtime class name, "@" and the hex of the
	 * id-based hashCode.
	 */
	public String toString() {
		return super.toString();
	}


}
