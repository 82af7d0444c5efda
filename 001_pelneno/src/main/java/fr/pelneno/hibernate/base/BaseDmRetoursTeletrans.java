/*
 * Holds one record's values as mutable fields under a Long id, with the entity name and property
 * names kept as string constants. Every constructor ends by calling the initialize hook. Identity
 * rests on the id alone. equals compares the ids of fr.pelneno.hibernate.DmRetoursTeletrans
 * instances. hashCode derives a value from the id and caches it in a field that setId clears.
 * Every getter except getId passes its field through HibernateUtilDb.convertObject, while setters
 * store their argument as given.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmRetoursTeletrans  implements Serializable {

	/**
	 * REF is the entity name, and each PROP_ value is a property name spelled like the getter
	 * suffix, for example PROP_IDLOT "Idlot" for getIdlot; none is final, so any code can reassign
	 * them.
	 */
	public static String REF = "DmRetoursTeletrans";
	public static String PROP_DATECREATIONARL = "Datecreationarl";
	public static String PROP_IDLOT = "Idlot";
	public static String PROP_NOARL = "Noarl";
	public static String PROP_REFERENCENOEMIE = "Referencenoemie";
	/**
	 * Multi-word names get underscores in the constant but not in the value: PROP_NO_LOT_NOEMIE
	 * holds "NoLotNoemie", matching getNoLotNoemie.
	 */
	public static String PROP_NO_LOT_NOEMIE = "NoLotNoemie";
	public static String PROP_DATEFLAG = "Dateflag";
	public static String PROP_DATERETOUROK = "Dateretourok";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_TYPEEMETTEUR = "Typeemetteur";
	public static String PROP_FLAG = "Flag";
	public static String PROP_TYPECODETRAITEMENT = "Typecodetraitement";
	public static String PROP_ORIGINERETOUR = "Origineretour";
	public static String PROP_DATERECEPTIONLOT = "Datereceptionlot";
	public static String PROP_CODETRAITEMENT = "Codetraitement";
	public static String PROP_ID_DM_FICHIERS_SMTP_ARL_RSP = "IdDmFichiersSmtpArlRsp";
	public static String PROP_NODESTINATAIRE = "Nodestinataire";
	public static String PROP_NOFACTUREREJETEE = "Nofacturerejetee";
	public static String PROP_LIBELLERETOUR = "Libelleretour";
	public static String PROP_NOEMETTEUR = "Noemetteur";
	public static String PROP_ID = "Id";


	// constructors
	public BaseDmRetoursTeletrans () {
		// initialize is called last in each constructor, so an override sees the id and required
		// fields already set.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmRetoursTeletrans (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmRetoursTeletrans (
		Long id,
		Integer identifiantmedecin,
		Integer flag,
		Long idDmFichiersSmtpArlRsp) {

		// Only these four fields are set; every other field stays null until its setter runs.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setFlag(flag);
		this.setIdDmFichiersSmtpArlRsp(idDmFichiersSmtpArlRsp);
		initialize();
	}

	/**
	 * Empty hook for subclasses; because the base constructor calls it, an override runs before
	 * the subclass's own field initializers and constructor body.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks "not computed yet"; hashCode fills it from the id and setId puts the
	 * sentinel back. The field is not transient, so a cached value is serialized with the object.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String noLotNoemie;
	private Long idlot;
	private String nofacturerejetee;
	private String libelleretour;
	private String datecreationarl;
	private String noarl;
	private String typeemetteur;
	private String noemetteur;
	private String nodestinataire;
	private String datereceptionlot;
	private String codetraitement;
	private String typecodetraitement;
	private String dateretourok;
	private String referencenoemie;
	private String origineretour;
	private Integer flag;
	private String dateflag;
	private Long idDmFichiersSmtpArlRsp;



	/**
	 * Return the unique identifier of this class
	 */
	public Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 */
	public void setId (Long id) {
		this.id = id;
		// Clearing the cache makes the next hashCode call rehash the new id instead of returning a
		// value computed from the old one.
		this.hashCode = Integer.MIN_VALUE;
	}




	public Integer getIdentifiantmedecin () {
		// Getters return the field after HibernateUtilDb.convertObject rather than the raw field;
		// the setters store their argument unchanged.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	public String getNoLotNoemie () {
		return HibernateUtilDb.convertObject(noLotNoemie);
	}

	public void setNoLotNoemie (String noLotNoemie) {
		this.noLotNoemie = noLotNoemie;
	}



	public Long getIdlot () {
		return HibernateUtilDb.convertObject(idlot);
	}

	public void setIdlot (Long idlot) {
		this.idlot = idlot;
	}



	public String getNofacturerejetee () {
		return HibernateUtilDb.convertObject(nofacturerejetee);
	}

	public void setNofacturerejetee (String nofacturerejetee) {
		this.nofacturerejetee = nofacturerejetee;
	}



	public String getLibelleretour () {
		return HibernateUtilDb.convertObject(libelleretour);
	}

	public void setLibelleretour (String libelleretour) {
		this.libelleretour = libelleretour;
	}



	public String getDatecreationarl () {
		return HibernateUtilDb.convertObject(datecreationarl);
	}

	public void setDatecreationarl (String datecreationarl) {
		this.datecreationarl = datecreationarl;
	}



	public String getNoarl () {
		return HibernateUtilDb.convertObject(noarl);
	}

	public void setNoarl (String noarl) {
		this.noarl = noarl;
	}



	public String getTypeemetteur () {
		return HibernateUtilDb.convertObject(typeemetteur);
	}

	public void setTypeemetteur (String typeemetteur) {
		this.typeemetteur = typeemetteur;
	}



	public String getNoemetteur () {
		return HibernateUtilDb.convertObject(noemetteur);
	}

	public void setNoemetteur (String noemetteur) {
		this.noemetteur = noemetteur;
	}



	public String getNodestinataire () {
		return HibernateUtilDb.convertObject(nodestinataire);
	}

	public void setNodestinataire (String nodestinataire) {
		this.nodestinataire = nodestinataire;
	}



	public String getDatereceptionlot () {
		return HibernateUtilDb.convertObject(datereceptionlot);
	}

	public void setDatereceptionlot (String datereceptionlot) {
		this.datereceptionlot = datereceptionlot;
	}



	public String getCodetraitement () {
		return HibernateUtilDb.convertObject(codetraitement);
	}

	public void setCodetraitement (String codetraitement) {
		this.codetraitement = codetraitement;
	}



	public String getTypecodetraitement () {
		return HibernateUtilDb.convertObject(typecodetraitement);
	}

	public void setTypecodetraitement (String typecodetraitement) {
		this.typecodetraitement = typecodetraitement;
	}



	public String getDateretourok () {
		return HibernateUtilDb.convertObject(dateretourok);
	}

	public void setDateretourok (String dateretourok) {
		this.dateretourok = dateretourok;
	}



	public String getReferencenoemie () {
		return HibernateUtilDb.convertObject(referencenoemie);
	}

	public void setReferencenoemie (String referencenoemie) {
		this.referencenoemie = referencenoemie;
	}



	public String getOrigineretour () {
		return HibernateUtilDb.convertObject(origineretour);
	}

	public void setOrigineretour (String origineretour) {
		this.origineretour = origineretour;
	}



	public Integer getFlag () {
		return HibernateUtilDb.convertObject(flag);
	}

	public void setFlag (Integer flag) {
		this.flag = flag;
	}



	public String getDateflag () {
		return HibernateUtilDb.convertObject(dateflag);
	}

	public void setDateflag (String dateflag) {
		this.dateflag = dateflag;
	}



	public Long getIdDmFichiersSmtpArlRsp () {
		return HibernateUtilDb.convertObject(idDmFichiersSmtpArlRsp);
	}

	public void setIdDmFichiersSmtpArlRsp (Long idDmFichiersSmtpArlRsp) {
		this.idDmFichiersSmtpArlRsp = idDmFichiersSmtpArlRsp;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (this == obj) return true;
		// Only instances of the subclass DmRetoursTeletrans qualify, so an object of another
		// subclass of this base with the same id compares unequal.
		if (!(obj instanceof fr.pelneno.hibernate.DmRetoursTeletrans)) return false;
		else {
			fr.pelneno.hibernate.DmRetoursTeletrans dmRetoursTeletrans = (fr.pelneno.hibernate.DmRetoursTeletrans) obj;
			// A null id on either side gives false, so an object without an id is equal only
			// to itself.
			if (null == this.getId() || null == dmRetoursTeletrans.getId()) return false;
			else return (this.getId().equals(dmRetoursTeletrans.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, Object's identity hash is returned and nothing is cached, so the hash
			// changes once an id is set: an object added to a hash set before getting its id is
			// then looked up under a different hash.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42L this hashes the string "<DmRetoursTeletrans class name>:42", because
				// Long.hashCode of 42 is 42. Subclasses and proxies with equal ids hash alike.
				String hashStr = fr.pelneno.hibernate.DmRetoursTeletrans.class.getName() + ":" + this.getId().hashCode();
				// Saved for later calls; if the string hash happens to equal Integer.MIN_VALUE it
				// reads as not computed and is rebuilt on each call, giving the same value.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString prints the runtime class name, "@" and the hex of hashCode(), so once an
		// id is set the suffix comes from the id-based hash.
		return super.toString();
	}


}
