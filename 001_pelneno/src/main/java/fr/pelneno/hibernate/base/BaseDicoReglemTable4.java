/*
 * Holds one persisted record keyed by an Integer id, as an abstract Serializable base for
 * DicoReglemTable4. The record carries a codeprestation string, compatible* and necessite*
 * strings, three BigDecimal coefficient values, two tauxremboursement strings, a dateeffettaux
 * string and a forcageInfosReglementaires string. Each PROP_ constant gives a property name as its
 * getter spells it after "get", and REF gives the entity name. Setters store arguments unchanged,
 * and every getter except getId hands its field to HibernateUtilDb.convertObject before returning.
 * equals and hashCode use the id alone, and the hash stays cached until setId resets it.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable4;

import java.io.Serializable;
import java.math.BigDecimal;

public abstract class BaseDicoReglemTable4  implements Serializable {

	public static String REF = "DicoReglemTable4";
	/**
	 * Each value is the getter name without "get"; for example, PROP_COMPATIBLE_MAJ_FERIE is
	 * "CompatibleMajFerie" for getCompatibleMajFerie.
	 */
	public static String PROP_COMPATIBLEAT = "Compatibleat";
	public static String PROP_NECESSITEPRESCRIPTION = "Necessiteprescription";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_COMPATIBLE_ID = "CompatibleId";
	public static String PROP_COMPATIBLEMATERNITE = "Compatiblematernite";
	public static String PROP_DATEEFFETTAUX = "Dateeffettaux";
	public static String PROP_COMPATIBLESMG = "Compatiblesmg";
	public static String PROP_VALEURCOEFPARDEFAUT = "Valeurcoefpardefaut";
	public static String PROP_TAUXREMBOURSEMENT4 = "Tauxremboursement4";
	public static String PROP_VALEURCOEFDEBUT = "Valeurcoefdebut";
	public static String PROP_COMPATIBLE_MAJ_FERIE = "CompatibleMajFerie";
	public static String PROP_TAUXREMBOURSEMENT1 = "Tauxremboursement1";
	public static String PROP_FORCAGE_INFOS_REGLEMENTAIRES = "ForcageInfosReglementaires";
	public static String PROP_COMPATIBLEMALADIE = "Compatiblemaladie";
	public static String PROP_VALEURCOEFFIN = "Valeurcoeffin";
	public static String PROP_COMPATIBLE_MAJ_NUIT = "CompatibleMajNuit";
	public static String PROP_ID = "Id";
	public static String PROP_NECESSITECOEFFICIENT = "Necessitecoefficient";
	public static String PROP_COMPATIBLE_MAJ_URG = "CompatibleMajUrg";


	/**
	 * Leaves all fields null, so until an id is set, equals returns false and hashCode uses the
	 * identity hash.
	 */
	public BaseDicoReglemTable4() {
		initialize();
	}

	public BaseDicoReglemTable4(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Only the id and codeprestation are set here, so the seventeen other properties start null;
	 * initialize() runs after both are stored.
	 */
	public BaseDicoReglemTable4(Integer id, String codeprestation) {
		this.setId(id);
		this.setCodeprestation(codeprestation);
		initialize();
	}

	/**
	 * Empty hook run as the last step of every constructor, after the setters, so a subclass
	 * override can rely on the constructor's arguments being stored.
	 */
	protected void initialize() {}

	/**
	 * Starts at Integer.MIN_VALUE, the not-computed mark that setId also restores.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;
	private String codeprestation;
	private String compatiblemaladie;
	private String compatiblematernite;
	private String compatibleat;
	private String compatiblesmg;
	private String necessiteprescription;
	private String necessitecoefficient;
	/**
	 * The three coefficient values are BigDecimal, which holds decimal values such as 0.1 exactly
	 * where a double could not. Their getters go through the same convertObject call as the
	 * strings.
	 */
	private BigDecimal valeurcoefpardefaut;
	private BigDecimal valeurcoefdebut;
	private BigDecimal valeurcoeffin;
	private String compatibleId;
	private String compatibleMajFerie;
	private String compatibleMajNuit;
	private String compatibleMajUrg;
	/**
	 * The rates and the effective date are held as strings rather than numbers or dates, so no
	 * parsing or formatting happens in this class.
	 */
	private String tauxremboursement1;
	private String tauxremboursement4;
	private String dateeffettaux;
	private String forcageInfosReglementaires;

	/**
	 * Get the unique identifier of this class
	 * @return the ID
	 */
	public Integer getId() {
		return this.id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Integer id) {
		this.id = id;
		// Clearing the cache lets hashCode rebuild from the new id; without it, an id change would
		// keep returning the old hash.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getCodeprestation() {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	public void setCodeprestation(String codeprestation) {
		this.codeprestation = codeprestation;
	}

	/**
	 * Each compatible* and necessite* property follows the same pattern: the setter stores the
	 * string as given, and the getter returns HibernateUtilDb.convertObject of it.
	 */
	public String getCompatiblemaladie() {
		return HibernateUtilDb.convertObject(compatiblemaladie);
	}

	public void setCompatiblemaladie(String compatiblemaladie) {
		this.compatiblemaladie = compatiblemaladie;
	}

	public String getCompatiblematernite() {
		return HibernateUtilDb.convertObject(compatiblematernite);
	}

	public void setCompatiblematernite(String compatiblematernite) {
		this.compatiblematernite = compatiblematernite;
	}

	public String getCompatibleat() {
		return HibernateUtilDb.convertObject(compatibleat);
	}

	public void setCompatibleat(String compatibleat) {
		this.compatibleat = compatibleat;
	}

	public String getCompatiblesmg() {
		return HibernateUtilDb.convertObject(compatiblesmg);
	}

	public void setCompatiblesmg(String compatiblesmg) {
		this.compatiblesmg = compatiblesmg;
	}

	public String getNecessiteprescription() {
		return HibernateUtilDb.convertObject(necessiteprescription);
	}

	public void setNecessiteprescription(String necessiteprescription) {
		this.necessiteprescription = necessiteprescription;
	}

	public String getNecessitecoefficient() {
		return HibernateUtilDb.convertObject(necessitecoefficient);
	}

	public void setNecessitecoefficient(String necessitecoefficient) {
		this.necessitecoefficient = necessitecoefficient;
	}

	public BigDecimal getValeurcoefpardefaut() {
		return HibernateUtilDb.convertObject(valeurcoefpardefaut);
	}

	public void setValeurcoefpardefaut(BigDecimal valeurcoefpardefaut) {
		this.valeurcoefpardefaut = valeurcoefpardefaut;
	}

	public BigDecimal getValeurcoefdebut() {
		return HibernateUtilDb.convertObject(valeurcoefdebut);
	}

	public void setValeurcoefdebut(BigDecimal valeurcoefdebut) {
		this.valeurcoefdebut = valeurcoefdebut;
	}

	public BigDecimal getValeurcoeffin() {
		return HibernateUtilDb.convertObject(valeurcoeffin);
	}

	public void setValeurcoeffin(BigDecimal valeurcoeffin) {
		this.valeurcoeffin = valeurcoeffin;
	}

	public String getCompatibleId() {
		return HibernateUtilDb.convertObject(compatibleId);
	}

	public void setCompatibleId(String compatibleId) {
		this.compatibleId = compatibleId;
	}

	public String getCompatibleMajFerie() {
		return HibernateUtilDb.convertObject(compatibleMajFerie);
	}

	public void setCompatibleMajFerie(String compatibleMajFerie) {
		this.compatibleMajFerie = compatibleMajFerie;
	}

	public String getCompatibleMajNuit() {
		return HibernateUtilDb.convertObject(compatibleMajNuit);
	}

	public void setCompatibleMajNuit(String compatibleMajNuit) {
		this.compatibleMajNuit = compatibleMajNuit;
	}

	public String getCompatibleMajUrg() {
		return HibernateUtilDb.convertObject(compatibleMajUrg);
	}

	public void setCompatibleMajUrg(String compatibleMajUrg) {
		this.compatibleMajUrg = compatibleMajUrg;
	}

	public String getTauxremboursement1() {
		return HibernateUtilDb.convertObject(tauxremboursement1);
	}

	public void setTauxremboursement1(String tauxremboursement1) {
		this.tauxremboursement1 = tauxremboursement1;
	}

	public String getTauxremboursement4() {
		return HibernateUtilDb.convertObject(tauxremboursement4);
	}

	public void setTauxremboursement4(String tauxremboursement4) {
		this.tauxremboursement4 = tauxremboursement4;
	}

	public String getDateeffettaux() {
		return HibernateUtilDb.convertObject(dateeffettaux);
	}

	public void setDateeffettaux(String dateeffettaux) {
		this.dateeffettaux = dateeffettaux;
	}

	public String getForcageInfosReglementaires() {
		return HibernateUtilDb.convertObject(forcageInfosReglementaires);
	}

	public void setForcageInfosReglementaires(String forcageInfosReglementaires) {
		this.forcageInfosReglementaires = forcageInfosReglementaires;
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Accepts any DicoReglemTable4 instance; null and other types give false.
		if (!(obj instanceof DicoReglemTable4)) return false;
		else {
			DicoReglemTable4 dicoReglemTable4 = (DicoReglemTable4) obj;
			// Equality is by id alone, so two records with id 42 match even if every other field
			// differs. A null id on either side gives false, even when obj is this.
			if (null == this.getId() || null == dicoReglemTable4.getId()) return false;
			else return (this.getId().equals(dicoReglemTable4.getId()));
		}
	}

	@Override
	public int hashCode() {
		// MIN_VALUE is the "not computed" mark, and a null id returns the identity hash without
		// caching it. For a DicoReglemTable4 with id 42, the cached value is the hash of
		// "fr.pelneno.hibernate.DicoReglemTable4:42".
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// If the string hash equals Integer.MIN_VALUE, the cache still reads as empty, so
				// the same value is recomputed on each call.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString builds the class name, "@" and Integer.toHexString(hashCode()), so once
		// an id is set this prints the id-based hash.
		return super.toString();
	}


}
