package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoCodeRegime;
import fr.pelneno.hibernate.DicoOrganismes;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_organismes table.
 */

public abstract class BaseDicoOrganismes implements Serializable {

	/**
	 * Property name constants, each the getter/setter name without its get/set prefix. They are
	 * static but not final, so any code can reassign them.
	 */
	public static String REF = "DicoOrganismes";
	public static String PROP_CODE_CENTRE = "CodeCentre";
	public static String PROP_LIEN_REGIME = "LienRegime";
	public static String PROP_TELEPHONE = "Telephone";
	public static String PROP_FAX = "Fax";
	public static String PROP_CODEPOSTAL = "Codepostal";
	public static String PROP_NOM_CAISSE = "NomCaisse";
	public static String PROP_CODE_CAISSE = "CodeCaisse";
	public static String PROP_CODE_REGIME = "CodeRegime";
	public static String PROP_ADRESSE2 = "Adresse2";
	public static String PROP_CODE_CENTRE_INFO = "CodeCentreInfo";
	public static String PROP_ADRESSE1 = "Adresse1";
	public static String PROP_ID = "Id";
	public static String PROP_CODE_DESTINATAIRE = "CodeDestinataire";
	public static String PROP_CEDEX = "Cedex";
	public static String PROP_COMMUNE = "Commune";

	public BaseDicoOrganismes() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoOrganismes(Integer id) {
		// The id is set before initialize() runs, so an overriding initialize() already sees it.
		this.setId(id);
		initialize();
	}

    public BaseDicoOrganismes(Integer id,
    		 String codeRegime, String codeCaisse, String codeCentre, String codeDestinataire, String codeCentreInfo) {

        this.setId(id);

		// Only the code columns are filled here. nomCaisse, the address fields, telephone, fax and
		// lienRegime stay null until their setters are called.
		this.setCodeRegime(codeRegime);
		this.setCodeCaisse(codeCaisse);
		this.setCodeCentre(codeCentre);
		this.setCodeDestinataire(codeDestinataire);
		this.setCodeCentreInfo(codeCentreInfo);
		initialize();
	}

	/**
	 * Empty hook for subclasses, called last by every constructor. It runs before a subclass's own
	 * field initializers.
	 */
	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE means "hash not computed yet". hashCode() fills it in and setId() puts the
	 * marker back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeRegime;
	private String codeCaisse;
	private String codeCentre;
	private String nomCaisse;
	private String codeDestinataire;
	private String codeCentreInfo;
	private String adresse1;
	private String adresse2;
	private String codepostal;
	private String commune;
	private String cedex;
	private String telephone;
	private String fax;

	// many to one
	private DicoCodeRegime lienRegime;

	/**
	 * Return the unique identifier of this class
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
		// A new id gives a new hash, so the cached value is dropped here.
		this.hashCode = Integer.MIN_VALUE;
	}



	/**
	 * Return the value associated with the column: code_regime
	 */
	public String getCodeRegime() {
		// Setters store the argument as given. Only the getters pass the field through
		// HibernateUtilDb.convertObject.
		return HibernateUtilDb.convertObject(codeRegime);
	}

	/**
	 * Set the value related to the column: code_regime
	 * @param codeRegime the code_regime value
	 */
	public void setCodeRegime(String codeRegime) {
		this.codeRegime = codeRegime;
	}

	/**
	 * Return the value associated with the column: code_caisse
	 */
	public String getCodeCaisse() {
		return HibernateUtilDb.convertObject(codeCaisse);
	}

	/**
	 * Set the value related to the column: code_caisse
	 * @param codeCaisse the code_caisse value
	 */
	public void setCodeCaisse(String codeCaisse) {
		this.codeCaisse = codeCaisse;
	}

	/**
	 * Return the value associated with the column: code_centre
	 */
	public String getCodeCentre() {
		return HibernateUtilDb.convertObject(codeCentre);
	}

	/**
	 * Set the value related to the column: code_centre
	 * @param codeCentre the code_centre value
	 */
	public void setCodeCentre(String codeCentre) {
		this.codeCentre = codeCentre;
	}

	/**
	 * Return the value associated with the column: nom_caisse
	 */
	public String getNomCaisse() {
		return HibernateUtilDb.convertObject(nomCaisse);
	}

	/**
	 * Set the value related to the column: nom_caisse
	 * @param nomCaisse the nom_caisse value
	 */
	public void setNomCaisse(String nomCaisse) {
		this.nomCaisse = nomCaisse;
	}

	/**
	 * Return the value associated with the column: code_destinataire
	 */
	public String getCodeDestinataire() {
		return HibernateUtilDb.convertObject(codeDestinataire);
	}

	/**
	 * Set the value related to the column: code_destinataire
	 * @param codeDestinataire the code_destinataire value
	 */
	public void setCodeDestinataire(String codeDestinataire) {
		this.codeDestinataire = codeDestinataire;
	}

	/**
	 * Return the value associated with the column: code_centre_info
	 */
	public String getCodeCentreInfo() {
		return HibernateUtilDb.convertObject(codeCentreInfo);
	}

	/**
	 * Set the value related to the column: code_centre_info
	 * @param codeCentreInfo the code_centre_info value
	 */
	public void setCodeCentreInfo(String codeCentreInfo) {
		this.codeCentreInfo = codeCentreInfo;
	}

	/**
	 * Return the value associated with the column: adresse1
	 */
	public String getAdresse1() {
		return HibernateUtilDb.convertObject(adresse1);
	}

	/**
	 * Set the value related to the column: adresse1
	 * @param adresse1 the adresse1 value
	 */
	public void setAdresse1(String adresse1) {
		this.adresse1 = adresse1;
	}

	/**
	 * Return the value associated with the column: adresse2
	 */
	public String getAdresse2() {
		return HibernateUtilDb.convertObject(adresse2);
	}

	/**
	 * Set the value related to the column: adresse2
	 * @param adresse2 the adresse2 value
	 */
	public void setAdresse2(String adresse2) {
		this.adresse2 = adresse2;
	}

	/**
	 * Return the value associated with the column: codepostal
	 */
	public String getCodepostal() {
		return HibernateUtilDb.convertObject(codepostal);
	}

	/**
	 * Set the value related to the column: codepostal
	 * @param codepostal the codepostal value
	 */
	public void setCodepostal(String codepostal) {
		this.codepostal = codepostal;
	}

	/**
	 * Return the value associated with the column: commune
	 */
	public String getCommune() {
		return HibernateUtilDb.convertObject(commune);
	}

	/**
	 * Set the value related to the column: commune
	 * @param commune the commune value
	 */
	public void setCommune(String commune) {
		this.commune = commune;
	}

	/**
	 * Return the value associated with the column: cedex
	 */
	public String getCedex() {
		return HibernateUtilDb.convertObject(cedex);
	}

	/**
	 * Set the value related to the column: cedex
	 * @param cedex the cedex value
	 */
	public void setCedex(String cedex) {
		this.cedex = cedex;
	}

	/**
	 * Return the value associated with the column: telephone
	 */
	public String getTelephone() {
		return HibernateUtilDb.convertObject(telephone);
	}

	/**
	 * Set the value related to the column: telephone
	 * @param telephone the telephone value
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * Return the value associated with the column: fax
	 */
	public String getFax() {
		return HibernateUtilDb.convertObject(fax);
	}

	/**
	 * Set the value related to the column: fax
	 * @param fax the fax value
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}



	/**
	 * Return the value associated with the column: lienRegime
	 */
	public DicoCodeRegime getLienRegime () {
		// Unlike the column getters, the associated DicoCodeRegime is returned exactly as stored.
		return lienRegime;
	}

	/**
	 * Set the value related to the column: lienRegime
	 * @param lienRegime the lienRegime value
	 */
	public void setLienRegime (DicoCodeRegime lienRegime) {
		this.lienRegime = lienRegime;
	}




	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// The match is on the DicoOrganismes subclass, not on this base class.
		if (!(obj instanceof fr.pelneno.hibernate.DicoOrganismes)) return false;
		else {
			fr.pelneno.hibernate.DicoOrganismes dicoOrganismes = (fr.pelneno.hibernate.DicoOrganismes) obj;
			// Equality rests on the id alone. An object with a null id is unequal to every object,
			// itself included.
			if (null == this.getId() || null == dicoOrganismes.getId()) return false;
			else return (this.getId().equals(dicoOrganismes.getId()));
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// With a null id the identity hash is returned and not cached, so the hash changes once an
		// id is set. Keep unsaved objects out of hash-based collections until then.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 the string is the runtime class name plus ":42", because
				// Integer.hashCode() is the value itself. A result equal to Integer.MIN_VALUE is
				// never cached and is recomputed on each call.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		// Object.toString() calls hashCode(), so this prints the class name and, once the id is
		// set, the id-based hash in hex.
		return super.toString();
	}


}
