/*
 * Abstract serializable base for a reference record keyed by a String id, carrying labels, five
 * rmo values, ten numbered arbo levels, dates and other codes, nearly all as strings with two
 * Integer fields. Setters store values as given; every getter except getId passes its field
 * through HibernateUtilDb.convertObject before returning it. Identity is the id alone: equals
 * compares ids, and hashCode caches a value built from the runtime class name and the id's hash
 * until setId clears it.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseBcbLppReferences  implements Serializable {

	/**
	 * Name strings for the entity and each property; a PROP_ value is its getter name minus get,
	 * e.g. getArbo01 gives Arbo01, and PROP_ARBO10 gives Arbo10 with its two-digit suffix.
	 */
	public static String REF = "BcbLppReferences";
	public static String PROP_RMO4 = "Rmo4";
	public static String PROP_RMO5 = "Rmo5";
	public static String PROP_ARBO01 = "Arbo01";
	public static String PROP_INDICATION_MEDICALE = "IndicationMedicale";
	public static String PROP_AGE_MAXI = "AgeMaxi";
	public static String PROP_LIBELLE_LPP_MAJ = "LibelleLppMaj";
	public static String PROP_LIBELLE_LPP = "LibelleLpp";
	public static String PROP_TYPE_LPP = "TypeLpp";
	public static String PROP_CODE_IDENTIFIANT_PROTHESE = "CodeIdentifiantProthese";
	public static String PROP_ARBO10 = "Arbo10";
	public static String PROP_DATE_FIN = "DateFin";
	public static String PROP_UTILISE_PAR_PELNENO = "UtiliseParPelneno";
	public static String PROP_TYPE_PRESTATION_FOURNIE = "TypePrestationFournie";
	public static String PROP_NIVEAU_ARBO_MIN = "NiveauArboMin";
	public static String PROP_RMO3 = "Rmo3";
	public static String PROP_ARBO05 = "Arbo05";
	public static String PROP_RMO2 = "Rmo2";
	public static String PROP_ARBO04 = "Arbo04";
	public static String PROP_ID = "Id";
	public static String PROP_ARBO03 = "Arbo03";
	public static String PROP_RMO1 = "Rmo1";
	public static String PROP_ARBO02 = "Arbo02";
	public static String PROP_ARBO09 = "Arbo09";
	public static String PROP_ARBO08 = "Arbo08";
	public static String PROP_ARBO07 = "Arbo07";
	public static String PROP_ARBO06 = "Arbo06";
	public static String PROP_CODE_ARBO = "CodeArbo";


	public BaseBcbLppReferences() {
		initialize();
	}

	/**
	 * Besides the empty constructor only this id constructor exists; all other fields are filled
	 * through setters afterwards, so the initialize hook runs before any of them are set.
	 */
	public BaseBcbLppReferences(java.lang.String id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Empty hook run last in both constructors, after the id is set; an override executes before
	 * subclass field initializers.
	 */
	protected void initialize() {}

	/**
	 * Cached hashCode; Integer.MIN_VALUE means not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String id;

	// fields
	private java.lang.String libelleLpp;
	/**
	 * Each field here has a PROP_ constant above carrying its name in capitalised form.
	 */
	private java.lang.String rmo1;
	private java.lang.String rmo2;
	private java.lang.String rmo3;
	private java.lang.String rmo4;
	private java.lang.String rmo5;
	private java.lang.String dateFin;
	/**
	 * ageMaxi is a String, so compareTo on it orders text: '9' sorts after '10'.
	 */
	private java.lang.String ageMaxi;
	private java.lang.String typePrestationFournie;
	private java.lang.String indicationMedicale;
	/**
	 * The ten arbo fields are separate columns, not a collection; code that walks the levels must
	 * call each getter from getArbo01 to getArbo10 by name.
	 */
	private java.lang.String arbo01;
	private java.lang.String arbo02;
	private java.lang.String arbo03;
	private java.lang.String arbo04;
	private java.lang.String arbo05;
	private java.lang.String arbo06;
	private java.lang.String arbo07;
	private java.lang.String arbo08;
	private java.lang.String arbo09;
	private java.lang.String arbo10;
	private java.lang.String niveauArboMin;
	private java.lang.String codeIdentifiantProthese;
	private java.lang.String typeLpp;
	/**
	 * utiliseParPelneno and codeArbo are the only Integer fields; the rest, id included, are
	 * Strings.
	 */
	private Integer utiliseParPelneno;
	private Integer codeArbo;
	private java.lang.String libelleLppMaj;

	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(java.lang.String id) {
		this.id = id;
		// Clearing the cached hash lets the next hashCode reflect the new id; since the hash
		// follows the id, change it only while the object is outside hash-based collections.
		this.hashCode = Integer.MIN_VALUE;
	}



	public java.lang.String getLibelleLpp () {
		// Returns the field through HibernateUtilDb.convertObject, like every getter below;
		// setters store their argument unchanged, so a getter returns that call's result, not
		// necessarily what the setter received.
		return HibernateUtilDb.convertObject(libelleLpp);
	}

	public void setLibelleLpp (java.lang.String libelleLpp) {
		this.libelleLpp = libelleLpp;
	}



	public java.lang.String getRmo1 () {
		return HibernateUtilDb.convertObject(rmo1);
	}

	public void setRmo1 (java.lang.String rmo1) {
		this.rmo1 = rmo1;
	}



	public java.lang.String getRmo2 () {
		return HibernateUtilDb.convertObject(rmo2);
	}

	public void setRmo2 (java.lang.String rmo2) {
		this.rmo2 = rmo2;
	}



	public java.lang.String getRmo3 () {
		return HibernateUtilDb.convertObject(rmo3);
	}

	public void setRmo3 (java.lang.String rmo3) {
		this.rmo3 = rmo3;
	}



	public java.lang.String getRmo4 () {
		return HibernateUtilDb.convertObject(rmo4);
	}

	public void setRmo4 (java.lang.String rmo4) {
		this.rmo4 = rmo4;
	}



	public java.lang.String getRmo5 () {
		return HibernateUtilDb.convertObject(rmo5);
	}

	public void setRmo5 (java.lang.String rmo5) {
		this.rmo5 = rmo5;
	}



	public java.lang.String getDateFin () {
		return HibernateUtilDb.convertObject(dateFin);
	}

	public void setDateFin (java.lang.String dateFin) {
		this.dateFin = dateFin;
	}



	public java.lang.String getAgeMaxi () {
		return HibernateUtilDb.convertObject(ageMaxi);
	}

	public void setAgeMaxi (java.lang.String ageMaxi) {
		this.ageMaxi = ageMaxi;
	}



	public java.lang.String getTypePrestationFournie () {
		return HibernateUtilDb.convertObject(typePrestationFournie);
	}

	public void setTypePrestationFournie (java.lang.String typePrestationFournie) {
		this.typePrestationFournie = typePrestationFournie;
	}



	public java.lang.String getIndicationMedicale () {
		return HibernateUtilDb.convertObject(indicationMedicale);
	}

	public void setIndicationMedicale (java.lang.String indicationMedicale) {
		this.indicationMedicale = indicationMedicale;
	}



	public java.lang.String getArbo01 () {
		return HibernateUtilDb.convertObject(arbo01);
	}

	public void setArbo01 (java.lang.String arbo01) {
		this.arbo01 = arbo01;
	}



	public java.lang.String getArbo02 () {
		return HibernateUtilDb.convertObject(arbo02);
	}

	public void setArbo02 (java.lang.String arbo02) {
		this.arbo02 = arbo02;
	}



	public java.lang.String getArbo03 () {
		return HibernateUtilDb.convertObject(arbo03);
	}

	public void setArbo03 (java.lang.String arbo03) {
		this.arbo03 = arbo03;
	}



	public java.lang.String getArbo04 () {
		return HibernateUtilDb.convertObject(arbo04);
	}

	public void setArbo04 (java.lang.String arbo04) {
		this.arbo04 = arbo04;
	}



	public java.lang.String getArbo05 () {
		return HibernateUtilDb.convertObject(arbo05);
	}

	public void setArbo05 (java.lang.String arbo05) {
		this.arbo05 = arbo05;
	}



	public java.lang.String getArbo06 () {
		return HibernateUtilDb.convertObject(arbo06);
	}

	public void setArbo06 (java.lang.String arbo06) {
		this.arbo06 = arbo06;
	}



	public java.lang.String getArbo07 () {
		return HibernateUtilDb.convertObject(arbo07);
	}

	public void setArbo07 (java.lang.String arbo07) {
		this.arbo07 = arbo07;
	}



	public java.lang.String getArbo08 () {
		return HibernateUtilDb.convertObject(arbo08);
	}

	public void setArbo08 (java.lang.String arbo08) {
		this.arbo08 = arbo08;
	}



	public java.lang.String getArbo09 () {
		return HibernateUtilDb.convertObject(arbo09);
	}

	public void setArbo09 (java.lang.String arbo09) {
		this.arbo09 = arbo09;
	}



	public java.lang.String getArbo10 () {
		return HibernateUtilDb.convertObject(arbo10);
	}

	public void setArbo10 (java.lang.String arbo10) {
		this.arbo10 = arbo10;
	}



	public java.lang.String getNiveauArboMin () {
		return HibernateUtilDb.convertObject(niveauArboMin);
	}

	public void setNiveauArboMin (java.lang.String niveauArboMin) {
		this.niveauArboMin = niveauArboMin;
	}



	public java.lang.String getCodeIdentifiantProthese () {
		return HibernateUtilDb.convertObject(codeIdentifiantProthese);
	}

	public void setCodeIdentifiantProthese (java.lang.String codeIdentifiantProthese) {
		this.codeIdentifiantProthese = codeIdentifiantProthese;
	}



	public java.lang.String getTypeLpp () {
		return HibernateUtilDb.convertObject(typeLpp);
	}

	public void setTypeLpp (java.lang.String typeLpp) {
		this.typeLpp = typeLpp;
	}



	public Integer getUtiliseParPelneno () {
		// Integer result; unboxing it when it is null throws NullPointerException.
		return HibernateUtilDb.convertObject(utiliseParPelneno);
	}

	public void setUtiliseParPelneno (Integer utiliseParPelneno) {
		this.utiliseParPelneno = utiliseParPelneno;
	}



	public Integer getCodeArbo () {
		return HibernateUtilDb.convertObject(codeArbo);
	}

	public void setCodeArbo (Integer codeArbo) {
		this.codeArbo = codeArbo;
	}



	public java.lang.String getLibelleLppMaj () {
		return HibernateUtilDb.convertObject(libelleLppMaj);
	}

	public void setLibelleLppMaj (java.lang.String libelleLppMaj) {
		this.libelleLppMaj = libelleLppMaj;
	}



	/**
	 * Equal only to a BcbLppReferences whose id is non-null and equal to this one's non-null id;
	 * the other fields take no part, and a missing id on either side gives false.
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.BcbLppReferences)) return false;
		else {
			fr.pelneno.hibernate.BcbLppReferences bcbLppReferences = (fr.pelneno.hibernate.BcbLppReferences) obj;
			if (null == this.getId() || null == bcbLppReferences.getId()) return false;
			else return (this.getId().equals(bcbLppReferences.getId()));
		}
	}

	/**
	 * Without an id it returns the identity hash, uncached. With one it hashes '<runtime class
	 * name>:<id.hashCode()>'; for id "A", whose String hash is 65, that is '<class name>:65', kept
	 * until setId. A result equal to Integer.MIN_VALUE is recomputed each call.
	 */
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Inherits Object's format, class name, '@' and the hex of hashCode(), so two objects of the
	 * same class with equal ids print the same suffix.
	 */
	public String toString() {
		return super.toString();
	}


}
