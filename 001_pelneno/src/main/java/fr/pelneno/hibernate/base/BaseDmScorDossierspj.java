/*
 * Holds an Integer idmedecin and a String indexSeh under a Long id, with the entity name and
 * property names as string constants. equals matches fr.pelneno.hibernate.DmScorDossierspj
 * instances by non-null id only. hashCode caches a hash of the runtime class name and the id until
 * setId clears it.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDmScorDossierspj  implements Serializable {

	public static String REF = "DmScorDossierspj";
	public static String PROP_IDMEDECIN = "Idmedecin";
	public static String PROP_ID = "Id";
	public static String PROP_INDEX_SEH = "IndexSeh";


	// constructors
	public BaseDmScorDossierspj () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmScorDossierspj (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmScorDossierspj (
		Long id,
		Integer idmedecin) {

		// Sets id and idmedecin before initialize; indexSeh stays null.
		this.setId(id);
		this.setIdmedecin(idmedecin);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer idmedecin;
	private String indexSeh;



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
		// The sentinel makes the next hashCode call rebuild the hash from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public Integer getIdmedecin () {
		// Both getters return their field through HibernateUtilDb.convertObject.
		return HibernateUtilDb.convertObject(idmedecin);
	}

	public void setIdmedecin (Integer idmedecin) {
		this.idmedecin = idmedecin;
	}



	public String getIndexSeh () {
		return HibernateUtilDb.convertObject(indexSeh);
	}

	public void setIndexSeh (String indexSeh) {
		this.indexSeh = indexSeh;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Objects of other classes, including other subclasses of this base, compare unequal
		// whatever their id.
		if (!(obj instanceof fr.pelneno.hibernate.DmScorDossierspj)) return false;
		else {
			fr.pelneno.hibernate.DmScorDossierspj dmScorDossierspj = (fr.pelneno.hibernate.DmScorDossierspj) obj;
			if (null == this.getId() || null == dmScorDossierspj.getId()) return false;
			else return (this.getId().equals(dmScorDossierspj.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, Object's identity hash is returned and not cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 12 this hashes the runtime class name followed by ":12".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
