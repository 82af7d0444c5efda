/*
 * Holds the field values of one persistent entity in a serializable abstract base, with a Long id
 * as primary key and the other values kept as Strings or boxed Integers and Longs. Every field
 * getter except getId passes its stored value through HibernateUtilDb.convertObject before
 * returning it, while each setter stores its argument as given. Identity rests on the id alone:
 * equals compares ids of fr.pelneno.hibernate.DmFacturesLotsB2CP instances, and hashCode caches a
 * value built from the runtime class name and the id, a cache that setId clears. Each constructor
 * runs the overridable initialize hook last, after any fields it sets.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmFacturesLotsB2CP implements Serializable {

	/**
	 * REF holds the entity name and each PROP_ constant holds the capitalized name of one field,
	 * e.g. PROP_LOTFACTURE_BACKUP is "LotfactureBackup" for the field lotfactureBackup.
	 */
	public static String REF = "DmFacturesLotsB2CP";
	public static String PROP_DATELOT = "Datelot";
	public static String PROP_ARCHIVE = "Archive";
	public static String PROP_ENTETESUJETMESSAGE = "Entetesujetmessage";
	public static String PROP_IDLOT = "Idlot";
	public static String PROP_NOEMETTEURLOT = "Noemetteurlot";
	public static String PROP_LOTFACTURE = "Lotfacture";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_REGROUPEMENT = "Regroupement";
	public static String PROP_NOMDOMAINEAMC = "Nomdomaineamc";
	public static String PROP_IDFICHIER = "Idfichier";
	public static String PROP_NOMBREFACTURE = "Nombrefacture";
	public static String PROP_DATEDEPOTOCT = "Datedepotoct";
	public static String PROP_TYPEEMETTEURLOT = "Typeemetteurlot";
	public static String PROP_PREMIEREPARTIEADRESSE = "Premierepartieadresse";
	public static String PROP_NOFICHIER = "Nofichier";
	public static String PROP_COORDONNEES = "Coordonnees";
	public static String PROP_RECAPXML = "Recapxml";
	public static String PROP_DATEART = "Dateart";
	public static String PROP_NOLOT = "Nolot";
	public static String PROP_NOMBREEMISSIONS = "Nombreemissions";
	public static String PROP_DATEARL = "Datearl";
	public static String PROP_DATEARLPROVISOIRE = "Datearlprovisoire";
	public static String PROP_MODELOT = "Modelot";
	public static String PROP_NORME = "Norme";
	public static String PROP_DATETRANSMISSION = "Datetransmission";
	public static String PROP_LOTFACTURE_BACKUP = "LotfactureBackup";	
	public static String PROP_ID = "Id";
	public static String PROP_DESTINATAIRE = "Destinataire";




	/**
	 * Leaves every field null and the hash cache at its sentinel; only the initialize hook runs.
	 */
	public BaseDmFacturesLotsB2CP() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFacturesLotsB2CP(java.lang.Long id) {
		// setId also writes the sentinel into the hash cache, which already holds it at this
		// point.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmFacturesLotsB2CP(
			java.lang.Long id,
			java.lang.Integer identifiantmedecin,
			java.lang.String nolot,
			java.lang.String datelot,
			java.lang.Long idlot,
			java.lang.Long idfichier,
			java.lang.String regroupement) {

		// The seven required values are set before initialize runs, so an override of the hook can
		// read them; every other field stays null until its setter is called.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setNolot(nolot);
		this.setDatelot(datelot);
		this.setIdlot(idlot);
		this.setIdfichier(idfichier);
		this.setRegroupement(regroupement);
		initialize();
	}

	/**
	 * Empty hook for subclasses, called at the end of every constructor. Because it runs inside
	 * this superclass constructor, a subclass override executes before that subclass's own field
	 * initializers have run.
	 */
	protected void initialize() {}



	/**
	 * Cached hash code, where Integer.MIN_VALUE means not yet computed; setId writes the sentinel
	 * back so that a changed id leads to a new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;
	// primary key
	private java.lang.Long id;
	// fields
	private java.lang.Integer identifiantmedecin;
	private java.lang.String nolot;
	/**
	 * Date-like values such as datelot, datearl and dateart are stored as Strings, and this class
	 * performs no parsing or format check on them.
	 */
	private java.lang.String datelot;
	private java.lang.Long idlot;
	private java.lang.Long idfichier;
	private java.lang.String norme;
	private java.lang.String coordonnees;
	private java.lang.String destinataire;
	private java.lang.String typeemetteurlot;
	private java.lang.String noemetteurlot;
	private java.lang.String regroupement;
	private java.lang.String lotfacture;
	/**
	 * lotfactureBackup has its own getter and setter; nothing in this class copies lotfacture into
	 * it.
	 */
	private java.lang.String lotfactureBackup;
	private java.lang.Integer modelot;
	private java.lang.Integer nombrefacture;
	private java.lang.String datetransmission;
	private java.lang.String datedepotoct;
	private java.lang.String datearl;
	private java.lang.String dateart;
	private java.lang.String datearlprovisoire;
	private java.lang.String nofichier;
	private java.lang.Integer nombreemissions;
	private java.lang.Integer archive;
	private java.lang.String entetesujetmessage;
	private java.lang.String premierepartieadresse;
	private java.lang.String nomdomaineamc;
	private java.lang.String recapxml;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Long getId() {
		// Returned directly, unlike every other getter, which goes through
		// HibernateUtilDb.convertObject.
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 */
	public void setId(java.lang.Long id) {
		this.id = id;
		// Resetting the cache keeps hashCode in step with equals after the id changes; without it
		// the object would keep the hash computed from its old id.
		this.hashCode = Integer.MIN_VALUE;
	}






	public java.lang.Integer getIdentifiantmedecin() {
		// Each field getter returns its stored value passed through HibernateUtilDb.convertObject,
		// with the same declared type as the field, while the matching setter stores its argument
		// without any conversion.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin (java.lang.Integer identifiantmedecin) {
		// Setters other than setId leave the hash cache untouched, since hashCode depends only on
		// the id and the runtime class.
		this.identifiantmedecin = identifiantmedecin;
	}

	public java.lang.String getNolot() {
		return HibernateUtilDb.convertObject(nolot);
	}

	public void setNolot (java.lang.String nolot) {
		this.nolot = nolot;
	}

	public java.lang.String getDatelot() {
		return HibernateUtilDb.convertObject(datelot);
	}

	public void setDatelot (java.lang.String datelot) {
		this.datelot = datelot;
	}

	public java.lang.Long getIdlot() {
		return HibernateUtilDb.convertObject(idlot);
	}

	public void setIdlot (java.lang.Long idlot) {
		this.idlot = idlot;
	}

	public java.lang.Long getIdfichier() {
		return HibernateUtilDb.convertObject(idfichier);
	}

	public void setIdfichier (java.lang.Long idfichier) {
		this.idfichier = idfichier;
	}

	public java.lang.String getNorme() {
		return HibernateUtilDb.convertObject(norme);
	}

	public void setNorme (java.lang.String norme) {
		this.norme = norme;
	}

	public java.lang.String getCoordonnees() {
		return HibernateUtilDb.convertObject(coordonnees);
	}

	public void setCoordonnees (java.lang.String coordonnees) {
		this.coordonnees = coordonnees;
	}

	public java.lang.String getDestinataire() {
		return HibernateUtilDb.convertObject(destinataire);
	}

	public void setDestinataire (java.lang.String destinataire) {
		this.destinataire = destinataire;
	}

	public java.lang.String getTypeemetteurlot() {
		return HibernateUtilDb.convertObject(typeemetteurlot);
	}

	public void setTypeemetteurlot (java.lang.String typeemetteurlot) {
		this.typeemetteurlot = typeemetteurlot;
	}

	public java.lang.String getNoemetteurlot() {
		return HibernateUtilDb.convertObject(noemetteurlot);
	}

	public void setNoemetteurlot (java.lang.String noemetteurlot) {
		this.noemetteurlot = noemetteurlot;
	}

	public java.lang.String getRegroupement() {
		return HibernateUtilDb.convertObject(regroupement);
	}

	public void setRegroupement (java.lang.String regroupement) {
		this.regroupement = regroupement;
	}

	public java.lang.String getLotfacture() {
		return HibernateUtilDb.convertObject(lotfacture);
	}

	public void setLotfacture (java.lang.String lotfacture) {
		this.lotfacture = lotfacture;
	}

	public java.lang.String getLotfactureBackup() {
		return HibernateUtilDb.convertObject(lotfactureBackup);
	}

	public void setLotfactureBackup (java.lang.String lotfactureBackup) {
		this.lotfactureBackup = lotfactureBackup;
	}

	public java.lang.Integer getModelot() {
		return HibernateUtilDb.convertObject(modelot);
	}

	public void setModelot (java.lang.Integer modelot) {
		this.modelot = modelot;
	}

	public java.lang.Integer getNombrefacture() {
		return HibernateUtilDb.convertObject(nombrefacture);
	}

	public void setNombrefacture (java.lang.Integer nombrefacture) {
		this.nombrefacture = nombrefacture;
	}

	public java.lang.String getDatetransmission() {
		return HibernateUtilDb.convertObject(datetransmission);
	}

	public void setDatetransmission (java.lang.String datetransmission) {
		this.datetransmission = datetransmission;
	}

	public java.lang.String getDatedepotoct() {
		return HibernateUtilDb.convertObject(datedepotoct);
	}

	public void setDatedepotoct (java.lang.String datedepotoct) {
		this.datedepotoct = datedepotoct;
	}

	public java.lang.String getDatearl() {
		return HibernateUtilDb.convertObject(datearl);
	}

	public void setDatearl (java.lang.String datearl) {
		this.datearl = datearl;
	}

	public java.lang.String getDateart() {
		return HibernateUtilDb.convertObject(dateart);
	}

	public void setDateart (java.lang.String dateart) {
		this.dateart = dateart;
	}

	public java.lang.String getDatearlprovisoire() {
		return HibernateUtilDb.convertObject(datearlprovisoire);
	}

	public void setDatearlprovisoire (java.lang.String datearlprovisoire) {
		this.datearlprovisoire = datearlprovisoire;
	}

	public java.lang.String getNofichier() {
		return HibernateUtilDb.convertObject(nofichier);
	}

	public void setNofichier (java.lang.String nofichier) {
		this.nofichier = nofichier;
	}

	public java.lang.Integer getNombreemissions() {
		return HibernateUtilDb.convertObject(nombreemissions);
	}

	public void setNombreemissions (java.lang.Integer nombreemissions) {
		this.nombreemissions = nombreemissions;
	}

	public java.lang.Integer getArchive() {
		return HibernateUtilDb.convertObject(archive);
	}

	public void setArchive (java.lang.Integer archive) {
		this.archive = archive;
	}



	public java.lang.String getEntetesujetmessage() {
		return HibernateUtilDb.convertObject(entetesujetmessage);
	}

	public void setEntetesujetmessage (java.lang.String entetesujetmessage) {
		this.entetesujetmessage = entetesujetmessage;
	}



	public java.lang.String getPremierepartieadresse() {
		return HibernateUtilDb.convertObject(premierepartieadresse);
	}

	public void setPremierepartieadresse (java.lang.String premierepartieadresse) {
		this.premierepartieadresse = premierepartieadresse;
	}


	public java.lang.String getNomdomaineamc() {
		return HibernateUtilDb.convertObject(nomdomaineamc);
	}

	public void setNomdomaineamc (java.lang.String nomdomaineamc) {
		this.nomdomaineamc = nomdomaineamc;
	}


	public java.lang.String getRecapxml() {
		return HibernateUtilDb.convertObject(recapxml);
	}

	public void setRecapxml (java.lang.String recapxml) {
		this.recapxml = recapxml;
	}






	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Only instances of fr.pelneno.hibernate.DmFacturesLotsB2CP pass this check, so an object
		// of another subclass of this base never compares equal.
		if (!(obj instanceof fr.pelneno.hibernate.DmFacturesLotsB2CP)) return false;
		else {
			fr.pelneno.hibernate.DmFacturesLotsB2CP dmFacturesLotsB2CP = (fr.pelneno.hibernate.DmFacturesLotsB2CP) obj;
			// A null id on either side gives false, so an object without an id is not equal even
			// to itself. Two objects whose ids are both 5L are equal whatever their other fields
			// hold.
			if (null == this.getId() || null == dmFacturesLotsB2CP.getId()) return false;
			else return (this.getId().equals(dmFacturesLotsB2CP.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and nothing is cached, so once an id is
			// assigned the object reports a different, id-based hash.
			if (null == this.getId()) return super.hashCode();
			else {
				// For runtime class fr.pelneno.hibernate.DmFacturesLotsB2CP and id 42
				// (Long.hashCode(42) is 42), the string is
				// "fr.pelneno.hibernate.DmFacturesLotsB2CP:42". The runtime class name is used, not
				// this base's name.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// If the string's hash happens to equal Integer.MIN_VALUE, the cache still reads
				// as empty, so the value is recomputed on every call and comes out the same each
				// time.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Yields Object's class-name-at-hex-hash form, and that hex part comes from the hashCode
		// above, which is id-based once an id is set.
		return super.toString();
	}


}
