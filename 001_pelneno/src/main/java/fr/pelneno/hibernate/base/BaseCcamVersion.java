package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.CcamVersion;

import java.io.Serializable;

/**
 * Abstract base for CcamVersion. It has only no-arg and id constructors, since no column besides
 * id is required.
 */
public abstract class BaseCcamVersion
	implements Serializable {

	public BaseCcamVersion() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCcamVersion(Integer id) {
		this.setId(id);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet cached.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String libelle;
	private String valeur;

	public static String REF = "CcamVersion";
	public static String PROP_VALEUR = "Valeur";
	public static String PROP_ID = "Id";
	public static String PROP_LIBELLE = "Libelle";
	// primary key
	public Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(Integer id) {
		this.id = id;
		// Resets the cached hash so it follows the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	// fields

	/**
	 * Return the value associated with the column: libelle
	 */
	public String getLibelle () {
		return HibernateUtilDb.convertObject(libelle);
	}

	/**
	 * Set the value related to the column: libelle
	 * @param libelle the libelle value
	 */
	public void setLibelle (String libelle) {
		this.libelle = libelle;
	}


	/**
	 * Return the value associated with the column: valeur
	 */
	public String getValeur () {
		return HibernateUtilDb.convertObject(valeur);
	}

	/**
	 * Set the value related to the column: valeur
	 * @param valeur the valeur value
	 */
	public void setValeur (String valeur) {
		this.valeur = valeur;
	}


	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof CcamVersion)) return false;
		else {
			CcamVersion ccamVersion = (CcamVersion) obj;
			// With a null id on either side the objects are unequal, even to themselves.
			if (null == this.getId() || null == ccamVersion.getId()) return false;
			else return (this.getId().equals(ccamVersion.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is used uncached until an id is set, so the hash changes then.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 1 hashes "fr.pelneno.hibernate.CcamVersion:1".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		return super.toString();
	}


}
