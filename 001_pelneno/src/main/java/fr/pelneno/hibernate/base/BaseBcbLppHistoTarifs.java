/*
 * Abstract serializable base for a historised tariff record keyed by a BcbLppHistoTarifsPK
 * composite id, holding date, code and flag values as strings alongside Double, BigDecimal and
 * Integer amounts. Setters store their argument unchanged, while every getter except getId returns
 * its field through HibernateUtilDb.convertObject, so what a getter hands back is that call's
 * result rather than necessarily the stored object. Equality and hashing delegate to the composite
 * id: equals compares keys with the key's own equals, and hashCode caches a value built from the
 * runtime class name and the key's hash, a cache that setId clears.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseBcbLppHistoTarifs  implements Serializable {

	/**
	 * Entity and property name strings; each PROP_ value is the matching getter name without get,
	 * e.g. getCoeffDom1 gives CoeffDom1.
	 */
	public static String REF = "BcbLppHistoTarifs";
	public static String PROP_INDICATION_PU_SUR_FACTURE = "IndicationPuSurFacture";
	public static String PROP_COEFF_DOM2 = "CoeffDom2";
	public static String PROP_COEFF_DOM1 = "CoeffDom1";
	public static String PROP_COEFF_DOM4 = "CoeffDom4";
	public static String PROP_NATURE_PRESTATION = "NaturePrestation";
	public static String PROP_DATE_PUBLICATION_JO = "DatePublicationJo";
	public static String PROP_COEFF_DOM3 = "CoeffDom3";
	public static String PROP_PRISE_EN_CHARGE_PART3 = "PriseEnChargePart3";
	public static String PROP_DATE_ARRETE_MINISTERIEL = "DateArreteMinisteriel";
	public static String PROP_PRISE_EN_CHARGE_PART1 = "PriseEnChargePart1";
	public static String PROP_MONTANT_MAX = "MontantMax";
	public static String PROP_PRISE_EN_CHARGE_PART2 = "PriseEnChargePart2";
	public static String PROP_TARIF_LPP = "TarifLpp";
	public static String PROP_QTE_MAX = "QteMax";
	public static String PROP_TOP_ENTENTE_PREALABLE = "TopEntentePrealable";
	public static String PROP_CODE_ACTE = "CodeActe";
	public static String PROP_CODE_SUSPENSION = "CodeSuspension";
	public static String PROP_ID = "Id";
	public static String PROP_DATE_FIN_HISTO = "DateFinHisto";
	public static String PROP_DATE_ENVOI_TELETRANS = "DateEnvoiTeletrans";
	public static String PROP_PU_REGLEMENTE = "PuReglemente";


	public BaseBcbLppHistoTarifs() {
		initialize();
	}

	/**
	 * The key is stored before the initialize hook runs, so an override can already read getId.
	 */
	public BaseBcbLppHistoTarifs(fr.pelneno.hibernate.BcbLppHistoTarifsPK id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Empty hook run last in each constructor; an override executes before the subclass's own
	 * field initializers and constructor body.
	 */
	protected void initialize() {}

	/**
	 * Cached hashCode result; Integer.MIN_VALUE marks it as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private fr.pelneno.hibernate.BcbLppHistoTarifsPK id;

	// fields
	private java.lang.String dateFinHisto;
	private java.lang.String naturePrestation;
	private java.lang.String topEntentePrealable;
	/**
	 * The date-named fields here and below are plain strings, so any date format or ordering comes
	 * from whatever text is stored, not from this class.
	 */
	private java.lang.String dateArreteMinisteriel;
	private java.lang.String datePublicationJo;
	private java.lang.String indicationPuSurFacture;
	/**
	 * Numeric values use Double here and for montantMax, BigDecimal for puReglemente and Integer
	 * for codeSuspension, while qteMax is kept as a String.
	 */
	private Double tarifLpp;
	private Double coeffDom1;
	private Double coeffDom2;
	private Double coeffDom3;
	private Double coeffDom4;
	private java.lang.String qteMax;
	private java.lang.Double montantMax;
	private java.math.BigDecimal puReglemente;
	private java.lang.String priseEnChargePart1;
	private java.lang.String priseEnChargePart2;
	private java.lang.String priseEnChargePart3;
	private java.lang.String codeActe;
	private Integer codeSuspension;
	private java.lang.String dateEnvoiTeletrans;

	/**
	 * Return the unique identifier of this class
	 */
	public fr.pelneno.hibernate.BcbLppHistoTarifsPK getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(fr.pelneno.hibernate.BcbLppHistoTarifsPK id) {
		this.id = id;
		// Clearing the cached hash makes the next hashCode use the new key; because the hash
		// follows the key, change it only while the object is outside hash-based collections.
		this.hashCode = Integer.MIN_VALUE;
	}



	public java.lang.String getDateFinHisto () {
		// Returns the stored value passed through HibernateUtilDb.convertObject, as every field
		// getter below does; getId alone returns its field directly.
		return HibernateUtilDb.convertObject(dateFinHisto);
	}

	public void setDateFinHisto (java.lang.String dateFinHisto) {
		this.dateFinHisto = dateFinHisto;
	}



	public java.lang.String getNaturePrestation () {
		return HibernateUtilDb.convertObject(naturePrestation);
	}

	public void setNaturePrestation (java.lang.String naturePrestation) {
		this.naturePrestation = naturePrestation;
	}



	public java.lang.String getTopEntentePrealable () {
		return HibernateUtilDb.convertObject(topEntentePrealable);
	}

	public void setTopEntentePrealable (java.lang.String topEntentePrealable) {
		this.topEntentePrealable = topEntentePrealable;
	}



	public java.lang.String getDateArreteMinisteriel () {
		return HibernateUtilDb.convertObject(dateArreteMinisteriel);
	}

	public void setDateArreteMinisteriel (java.lang.String dateArreteMinisteriel) {
		this.dateArreteMinisteriel = dateArreteMinisteriel;
	}



	public java.lang.String getDatePublicationJo () {
		return HibernateUtilDb.convertObject(datePublicationJo);
	}

	public void setDatePublicationJo (java.lang.String datePublicationJo) {
		this.datePublicationJo = datePublicationJo;
	}



	public java.lang.String getIndicationPuSurFacture () {
		return HibernateUtilDb.convertObject(indicationPuSurFacture);
	}

	public void setIndicationPuSurFacture (java.lang.String indicationPuSurFacture) {
		this.indicationPuSurFacture = indicationPuSurFacture;
	}



	public Double getTarifLpp () {
		return HibernateUtilDb.convertObject(tarifLpp);
	}

	public void setTarifLpp (Double tarifLpp) {
		this.tarifLpp = tarifLpp;
	}



	public Double getCoeffDom1 () {
		return HibernateUtilDb.convertObject(coeffDom1);
	}

	public void setCoeffDom1 (Double coeffDom1) {
		this.coeffDom1 = coeffDom1;
	}



	public Double getCoeffDom2 () {
		return HibernateUtilDb.convertObject(coeffDom2);
	}

	public void setCoeffDom2 (Double coeffDom2) {
		this.coeffDom2 = coeffDom2;
	}



	public Double getCoeffDom3 () {
		return HibernateUtilDb.convertObject(coeffDom3);
	}

	public void setCoeffDom3 (Double coeffDom3) {
		this.coeffDom3 = coeffDom3;
	}



	public Double getCoeffDom4 () {
		return HibernateUtilDb.convertObject(coeffDom4);
	}

	public void setCoeffDom4 (Double coeffDom4) {
		this.coeffDom4 = coeffDom4;
	}



	public java.lang.String getQteMax () {
		return HibernateUtilDb.convertObject(qteMax);
	}

	public void setQteMax (java.lang.String qteMax) {
		this.qteMax = qteMax;
	}



	public java.lang.Double getMontantMax () {
		return HibernateUtilDb.convertObject(montantMax);
	}

	public void setMontantMax (java.lang.Double montantMax) {
		this.montantMax = montantMax;
	}



	public java.math.BigDecimal getPuReglemente () {
		// BigDecimal keeps decimal digits exactly, unlike the Double amounts above, so arithmetic
		// on this value needs BigDecimal methods rather than operators.
		return HibernateUtilDb.convertObject(puReglemente);
	}

	public void setPuReglemente (java.math.BigDecimal puReglemente) {
		this.puReglemente = puReglemente;
	}



	public java.lang.String getPriseEnChargePart1 () {
		return HibernateUtilDb.convertObject(priseEnChargePart1);
	}

	public void setPriseEnChargePart1 (java.lang.String priseEnChargePart1) {
		this.priseEnChargePart1 = priseEnChargePart1;
	}



	public java.lang.String getPriseEnChargePart2 () {
		return HibernateUtilDb.convertObject(priseEnChargePart2);
	}

	public void setPriseEnChargePart2 (java.lang.String priseEnChargePart2) {
		this.priseEnChargePart2 = priseEnChargePart2;
	}



	public java.lang.String getPriseEnChargePart3 () {
		return HibernateUtilDb.convertObject(priseEnChargePart3);
	}

	public void setPriseEnChargePart3 (java.lang.String priseEnChargePart3) {
		this.priseEnChargePart3 = priseEnChargePart3;
	}



	public java.lang.String getCodeActe () {
		return HibernateUtilDb.convertObject(codeActe);
	}

	public void setCodeActe (java.lang.String codeActe) {
		this.codeActe = codeActe;
	}



	public Integer getCodeSuspension () {
		// The result is an Integer wrapper; unboxing it when it is null throws
		// NullPointerException.
		return HibernateUtilDb.convertObject(codeSuspension);
	}

	public void setCodeSuspension (Integer codeSuspension) {
		this.codeSuspension = codeSuspension;
	}



	public java.lang.String getDateEnvoiTeletrans () {
		return HibernateUtilDb.convertObject(dateEnvoiTeletrans);
	}

	public void setDateEnvoiTeletrans (java.lang.String dateEnvoiTeletrans) {
		this.dateEnvoiTeletrans = dateEnvoiTeletrans;
	}



	/**
	 * Equality rests only on the composite key, compared with BcbLppHistoTarifsPK.equals; a
	 * missing key on either side, or an object that is not a BcbLppHistoTarifs, gives false
	 * whatever the other fields hold.
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.BcbLppHistoTarifs)) return false;
		else {
			fr.pelneno.hibernate.BcbLppHistoTarifs bcbLppHistoTarifs = (fr.pelneno.hibernate.BcbLppHistoTarifs) obj;
			if (null == this.getId() || null == bcbLppHistoTarifs.getId()) return false;
			else return (this.getId().equals(bcbLppHistoTarifs.getId()));
		}
	}

	/**
	 * Without a key it returns the identity hash and caches nothing. With one it hashes '<runtime
	 * class name>:<key hash>', e.g. a key hashing to 42 gives '<class name>:42', and keeps the
	 * result until setId. A result equal to Integer.MIN_VALUE would be recomputed on every call.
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
	 * Object's format, class name, '@' and the hex of hashCode(), so the output shows the
	 * key-based hash rather than any field values.
	 */
	public String toString() {
		return super.toString();
	}


}
