/*
 * Holds one mapped row keyed by a Long id with sixteen further fields. Each getter returns its
 * field passed through HibernateUtilDb.convertObject, and each setter stores its argument
 * unchanged. Only the id and the DmFichiers type decide equals and hashCode. setId resets the
 * cached hash so that it is recomputed lazily from the new id, and the initialize hook runs at the
 * end of every constructor.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFichiers;

import java.io.Serializable;

public abstract class BaseDmFichiers implements Serializable {

	public BaseDmFichiers () {
		// The hook runs here with all seventeen fields null.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFichiers (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmFichiers (
		Long id,
		Integer identifiantmedecin,
		String dateemission,
		String heureemission) {

		// Only id, identifiantmedecin, dateemission and heureemission are set here, and the other
		// thirteen fields stay null.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setDateemission(dateemission);
		this.setHeureemission(heureemission);
		// Calling the hook after the setters lets an override read the required fields.
		initialize();
	}

	/**
	 * This empty hook is called from the constructors, so an override executes before the
	 * subclass's own field initializers have run.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the sentinel for a hash not yet computed. The field is not transient,
	 * so a computed value is serialized along with the row.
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
	/**
	 * This Long is separate from the primary key id and plays no part in equals or hashCode.
	 */
	private Long idfichier;
	private String infomessagerie;
	private Integer modefichier;
	private Integer supportteletrans;
	private String entetesujetmessage;
	private Integer typelotFse;
	private Integer fichieruniqueoct;
	private String type000Debutfichier;
	private String type999Finfichier;

	public static String REF = "DmFichiers";
	public static String PROP_INFOMESSAGERIE = "Infomessagerie";
	public static String PROP_ENTETESUJETMESSAGE = "Entetesujetmessage";
	/**
	 * Constant names put an underscore where the property name has a digit-to-letter or inner
	 * capital boundary, as in PROP_TYPELOT_FSE for TypelotFse, while the string keeps the getter's
	 * spelling.
	 */
	public static String PROP_TYPE000_DEBUTFICHIER = "Type000Debutfichier";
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
	public static String PROP_ID = "Id";


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		// Assigning the id invalidates the cached hash, because the hash is derived from the id.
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
	 * The value comes back through the same conversion as every other getter, so it may not be the
	 * exact object given to setIdfichier.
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








	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Only DmFichiers instances qualify, including subclasses, because the check uses
		// instanceof.
		if (!(obj instanceof DmFichiers)) return false;
		else {
			DmFichiers dmFichiers = (DmFichiers) obj;
			// Two instances without ids are never equal, not even a single instance compared with
			// itself.
			if (null == this.getId() || null == dmFichiers.getId()) return false;
			else return (this.getId().equals(dmFichiers.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and left uncached, so hashCode changes
			// after setId is called.
			if (null == this.getId()) return super.hashCode();
			else {
				// For a DmFichiers with id 42 this hashes "fr.pelneno.hibernate.DmFichiers:42",
				// since Long.hashCode(42) is 42.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// Because getClass is the runtime class, subclasses sharing an id produce
				// different hashes.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString calls the overridden hashCode, so the printed hex suffix reflects the
		// id-based hash when an id exists.
		return super.toString();
	}


}
