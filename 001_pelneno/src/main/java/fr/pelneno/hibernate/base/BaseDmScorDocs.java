/*
 * Holds an Integer typeDoc, a Long taille, a String dateConstitution and an Integer collectePapier
 * under a Long id, with the entity name and property names as string constants. equals requires an
 * fr.pelneno.hibernate.DmScorDocs with the same non-null id. hashCode caches a value built from
 * the runtime class name and the id until setId clears it.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmScorDocs  implements Serializable {

	public static String REF = "DmScorDocs";
	public static String PROP_DATE_CONSTITUTION = "DateConstitution";
	public static String PROP_TYPE_DOC = "TypeDoc";
	public static String PROP_ID = "Id";
	public static String PROP_COLLECTE_PAPIER = "CollectePapier";
	public static String PROP_TAILLE = "Taille";


	// constructors
	public BaseDmScorDocs () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmScorDocs (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmScorDocs (
		Long id,
		Integer typeDoc,
		Long taille,
		Integer collectePapier) {

		// The three required values are set before initialize runs; dateConstitution stays null.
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
	private Integer typeDoc;
	private Long taille;
	private String dateConstitution;
	private Integer collectePapier;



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
		// Resetting to the sentinel forces hashCode to rehash the new id on its next call.
		this.hashCode = Integer.MIN_VALUE;
	}




	public Integer getTypeDoc () {
		// Returned through HibernateUtilDb.convertObject rather than as the raw field, like each
		// getter here except getId.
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



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only the id decides equality once the type matches; taille, typeDoc and the other fields
		// are not compared.
		if (!(obj instanceof fr.pelneno.hibernate.DmScorDocs)) return false;
		else {
			fr.pelneno.hibernate.DmScorDocs dmScorDocs = (fr.pelneno.hibernate.DmScorDocs) obj;
			if (null == this.getId() || null == dmScorDocs.getId()) return false;
			else return (this.getId().equals(dmScorDocs.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 5 on a DmScorDocs instance this hashes
				// "fr.pelneno.hibernate.DmScorDocs:5"; an instance of a further subclass would
				// hash a different string for the same id.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Gives the class name, "@" and the hex of the id-based hash.
		return super.toString();
	}


}
