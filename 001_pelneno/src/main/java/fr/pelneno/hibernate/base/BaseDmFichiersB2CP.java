/*
 * Holds one mapped row keyed by a Long id with eighteen further fields, including a pair of Backup
 * strings alongside the Debutfichier and Finfichier strings. Getters hand back each field through
 * HibernateUtilDb.convertObject, and setters store the argument unchanged. Only the id and the
 * DmFichiersB2CP type decide equals and hashCode. The hash is cached in a field that setId resets,
 * and every constructor finishes by calling the overridable initialize hook.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFichiersB2CP;

import java.io.Serializable;

public abstract class BaseDmFichiersB2CP implements Serializable {

	public BaseDmFichiersB2CP () {
		// The hook runs here before any field is set.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFichiersB2CP (Long id) {
		// setId also resets the cached hash, so the cache starts in the not-computed state.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmFichiersB2CP (
		Long id,
		Integer identifiantmedecin,
		String dateemission,
		String heureemission) {

		// Only id, identifiantmedecin, dateemission and heureemission are set here, and the other
		// fifteen fields stay null.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setDateemission(dateemission);
		this.setHeureemission(heureemission);
		// The hook runs after the setters, so an override already sees the required values.
		initialize();
	}

	/**
	 * This empty hook is called from the constructors, so an override runs before the subclass's
	 * own field initializers.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash is cached yet. setId stores that value again whenever the id
	 * changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String dateemission;
	private String heureemission;
	private String nofichier;
	private String organismedestinataire;
	private String adressedestinataire;
	private Integer nombrefacture;
	private Long idfichier;
	private String infomessagerie;
	private Integer modefichier;
	private Integer supportteletrans;
	private String entetesujetmessage;
	private Integer typelotFse;
	private Integer fichieruniqueoct;
	private String type000Debutfichier;
	private String type999Finfichier;
	/**
	 * The two Backup strings are plain fields with no link in this class to the Debutfichier and
	 * Finfichier strings.
	 */
	private String type000Backup;
	private String type999Backup;

	public static String REF = "DmFichiersB2CP";
	/**
	 * The constant name inserts an underscore between 000 and Backup, while the string keeps the
	 * getter spelling Type000Backup.
	 */
	public static String PROP_TYPE000_BACKUP = "Type000Backup";
	public static String PROP_INFOMESSAGERIE = "Infomessagerie";
	public static String PROP_ENTETESUJETMESSAGE = "Entetesujetmessage";
	public static String PROP_TYPE000_DEBUTFICHIER = "Type000Debutfichier";
	public static String PROP_TYPE999_BACKUP = "Type999Backup";
	public static String PROP_NOFICHIER = "Nofichier";
	public static String PROP_TYPE999_FINFICHIER = "Type999Finfichier";
	public static String PROP_DATEEMISSION = "Dateemission";
	public static String PROP_TYPELOT_FSE = "TypelotFse";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_MODEFICHIER = "Modefichier";
	public static String PROP_HEUREEMISSION = "Heureemission";
	public static String PROP_SUPPORTTELETRANS = "Supportteletrans";
	public static String PROP_ORGANISMEDESTINATAIRE = "Organismedestinataire";
	public static String PROP_ADRESSEDESTINATAIRE = "Adressedestinataire";
	public static String PROP_IDFICHIER = "Idfichier";
	public static String PROP_FICHIERUNIQUEOCT = "Fichieruniqueoct";
	public static String PROP_NOMBREFACTURE = "Nombrefacture";
	/**
	 * Each PROP_ string is a getter name without its get prefix, for example Id for getId.
	 */
	public static String PROP_ID = "Id";


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		// The cached hash is dropped because it was built from the previous id.
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}



	public Integer getIdentifiantmedecin() {
	    return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin(Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}





	public String getDateemission() {
	    return HibernateUtilDb.convertObject(dateemission);
	}

	public void setDateemission(String dateemission) {
		this.dateemission = dateemission;
	}




	public String getHeureemission() {
	    return HibernateUtilDb.convertObject(heureemission);
	}

	public void setHeureemission(String heureemission) {
		this.heureemission = heureemission;
	}




	public String getNofichier() {
	    return HibernateUtilDb.convertObject(nofichier);
	}

	public void setNofichier(String nofichier) {
		this.nofichier = nofichier;
	}




	public String getOrganismedestinataire() {
	    return HibernateUtilDb.convertObject(organismedestinataire);
	}

	public void setOrganismedestinataire(String organismedestinataire) {
		this.organismedestinataire = organismedestinataire;
	}




	public String getAdressedestinataire() {
	    return HibernateUtilDb.convertObject(adressedestinataire);
	}

	public void setAdressedestinataire(String adressedestinataire) {
		this.adressedestinataire = adressedestinataire;
	}




	public Integer getNombrefacture() {
	    return HibernateUtilDb.convertObject(nombrefacture);
	}

	public void setNombrefacture(Integer nombrefacture) {
		this.nombrefacture = nombrefacture;
	}




	/**
	 * This Long is a separate field from the primary key and never affects equals or hashCode.
	 */
	public Long getIdfichier() {
	    return HibernateUtilDb.convertObject(idfichier);
	}

	public void setIdfichier(Long idfichier) {
		this.idfichier = idfichier;
	}




	public String getInfomessagerie() {
	    return HibernateUtilDb.convertObject(infomessagerie);
	}

	public void setInfomessagerie(String infomessagerie) {
		this.infomessagerie = infomessagerie;
	}




	public Integer getModefichier() {
	    return HibernateUtilDb.convertObject(modefichier);
	}

	public void setModefichier(Integer modefichier) {
		this.modefichier = modefichier;
	}




	public Integer getSupportteletrans() {
	    return HibernateUtilDb.convertObject(supportteletrans);
	}

	public void setSupportteletrans(Integer supportteletrans) {
		this.supportteletrans = supportteletrans;
	}




	public String getEntetesujetmessage() {
	    return HibernateUtilDb.convertObject(entetesujetmessage);
	}

	public void setEntetesujetmessage(String entetesujetmessage) {
		this.entetesujetmessage = entetesujetmessage;
	}




	public Integer getTypelotFse() {
	    return HibernateUtilDb.convertObject(typelotFse);
	}

	public void setTypelotFse(Integer typelotFse) {
		this.typelotFse = typelotFse;
	}




	public Integer getFichieruniqueoct() {
	    return HibernateUtilDb.convertObject(fichieruniqueoct);
	}

	public void setFichieruniqueoct(Integer fichieruniqueoct) {
		this.fichieruniqueoct = fichieruniqueoct;
	}




	public String getType000Debutfichier() {
	    return HibernateUtilDb.convertObject(type000Debutfichier);
	}

	public void setType000Debutfichier(String type000Debutfichier) {
		this.type000Debutfichier = type000Debutfichier;
	}




	public String getType999Finfichier() {
	    return HibernateUtilDb.convertObject(type999Finfichier);
	}

	public void setType999Finfichier(String type999Finfichier) {
		this.type999Finfichier = type999Finfichier;
	}




	public String getType000Backup() {
	    return HibernateUtilDb.convertObject(type000Backup);
	}

	public void setType000Backup(String type000Backup) {
		this.type000Backup = type000Backup;
	}




	public String getType999Backup() {
	    // This field uses the same getter conversion as every other field.
	    return HibernateUtilDb.convertObject(type999Backup);
	}

	public void setType999Backup(String type999Backup) {
		this.type999Backup = type999Backup;
	}








	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// An instanceof check accepts DmFichiersB2CP and any subclass of it.
		if (!(obj instanceof DmFichiersB2CP)) return false;
		else {
			DmFichiersB2CP dmFichiersB2CP = (DmFichiersB2CP) obj;
			// The result is false if either id is null, even when obj is this same object.
			if (null == this.getId() || null == dmFichiersB2CP.getId()) return false;
			else return (this.getId().equals(dmFichiersB2CP.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned without caching, so the value changes once
			// an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For a DmFichiersB2CP with id 42 this hashes
				// "fr.pelneno.hibernate.DmFichiersB2CP:42", since Long.hashCode(42) is 42.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString calls the overridden hashCode, so the printed hex suffix follows the
		// id-based hash whenever an id is set.
		return super.toString();
	}


}
