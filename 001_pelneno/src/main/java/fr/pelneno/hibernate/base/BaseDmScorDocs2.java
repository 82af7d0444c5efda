/*
 * Holds typeDoc, taille, dateConstitution and collectePapier plus the String fields bin, md5 and
 * nom under a Long id, with the entity name and property names as string constants. Constructors
 * end with the initialize hook. equals accepts only fr.pelneno.hibernate.DmScorDocs2 instances
 * with the same non-null id. hashCode caches a hash of the runtime class name and the id, which
 * setId clears. Most getters pass through HibernateUtilDb.convertObject, while getMd5 and getNom
 * return their fields directly.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmScorDocs2  implements Serializable {

	public static String REF = "DmScorDocs2";
	public static String PROP_TYPE_DOC = "TypeDoc";
	public static String PROP_COLLECTE_PAPIER = "CollectePapier";
	public static String PROP_BIN = "Bin";
	public static String PROP_TAILLE = "Taille";
	public static String PROP_ID = "Id";
	public static String PROP_NOM = "Nom";
	public static String PROP_DATE_CONSTITUTION = "DateConstitution";
	public static String PROP_MD5 = "Md5";


	// constructors
	public BaseDmScorDocs2 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmScorDocs2 (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmScorDocs2 (
		Long id,
		Integer typeDoc,
		Long taille,
		Integer collectePapier) {

		// Only id, typeDoc, taille and collectePapier are set here; bin, dateConstitution, md5 and
		// nom stay null until their setters run.
		this.setId(id);
		this.setTypeDoc(typeDoc);
		this.setTaille(taille);
		this.setCollectePapier(collectePapier);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private String bin;
	private Integer typeDoc;
	private Long taille;
	private String dateConstitution;
	private Integer collectePapier;
	private String md5;
	private String nom;



	/**
	 * Return the unique identifier of this class
	 */
	public Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Long id) {
		this.id = id;
		// Clearing the cached hash here means the next hashCode call uses the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getBin () {
		// bin is held as a String and returned through HibernateUtilDb.convertObject, like the
		// other converted getters.
		return HibernateUtilDb.convertObject(bin);
	}

	public void setBin (String bin) {
		this.bin = bin;
	}



	public Integer getTypeDoc () {
		return HibernateUtilDb.convertObject(typeDoc);
	}

	public void setTypeDoc (Integer typeDoc) {
		this.typeDoc = typeDoc;
	}



	public Long getTaille () {
		return HibernateUtilDb.convertObject(taille);
	}

	public void setTaille (Long taille) {
		this.taille = taille;
	}



	public String getDateConstitution () {
		return HibernateUtilDb.convertObject(dateConstitution);
	}

	public void setDateConstitution (String dateConstitution) {
		this.dateConstitution = dateConstitution;
	}



	public Integer getCollectePapier () {
		return HibernateUtilDb.convertObject(collectePapier);
	}

	public void setCollectePapier (Integer collectePapier) {
		this.collectePapier = collectePapier;
	}



	public String getMd5 () {
		// Returned as stored, without HibernateUtilDb.convertObject, as is nom below, so whatever
		// was set comes back unchanged.
		return md5;
	}

	public void setMd5 (String md5) {
		this.md5 = md5;
	}



	public String getNom () {
		return nom;
	}

	public void setNom (String nom) {
		this.nom = nom;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Matching is by id alone, so two records with the same md5 but different ids compare
		// unequal.
		if (!(obj instanceof fr.pelneno.hibernate.DmScorDocs2)) return false;
		else {
			fr.pelneno.hibernate.DmScorDocs2 dmScorDocs2 = (fr.pelneno.hibernate.DmScorDocs2) obj;
			if (null == this.getId() || null == dmScorDocs2.getId()) return false;
			else return (this.getId().equals(dmScorDocs2.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Long.hashCode folds the high half into the low, so id 3 and id 3 + 2^32 produce
				// the same string and hash, yet equals keeps them apart.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Shows the class name and the hex hash, not nom or md5.
		return super.toString();
	}


}
