package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.SpecMutuelle;
import fr.pelneno.hibernate.SpecMutuellePK;

import java.io.Serializable;

/**
 * Base for SpecMutuelle, keyed by the composite SpecMutuellePK. Identity comes from that key
 * alone.
 */
public abstract class BaseSpecMutuelle  implements Serializable {

	public static String REF = "SpecMutuelle";
	public static String PROP_NOM = "Nom";
	public static String PROP_ID = "Id";


	// constructors
	public BaseSpecMutuelle () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSpecMutuelle (SpecMutuellePK id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseSpecMutuelle (
		SpecMutuellePK id,
		String nom) {

		this.setId(id);
		this.setNom(nom);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private SpecMutuellePK id;

	// fields
	private String nom;



	/**
	 * Return the unique identifier of this class
	 */
	public SpecMutuellePK getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (SpecMutuellePK id) {
		this.id = id;
		// Clear the cached hash so it is rebuilt from the new key.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: NOM
	 */
	public String getNom () {
		return HibernateUtilDb.convertObject(nom);
	}

	/**
	 * Set the value related to the column: NOM
	 * @param nom the NOM value
	 */
	public void setNom (String nom) {
		this.nom = nom;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof SpecMutuelle)) return false;
		else {
			SpecMutuelle specMutuelle = (SpecMutuelle) obj;
			// Delegates to SpecMutuellePK.equals, which is false when either key part is null.
			if (null == this.getId() || null == specMutuelle.getId()) return false;
			else return (this.getId().equals(specMutuelle.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// The key's own hashCode feeds the string, so a key with a null part yields an
				// identity-based value here, which is then cached.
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
