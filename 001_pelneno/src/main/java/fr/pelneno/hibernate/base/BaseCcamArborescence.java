package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Abstract base for the CcamArborescence entity. equals and hashCode depend only on id; codemenu,
 * codepere, rang and the labels play no part.
 */
public abstract class BaseCcamArborescence  implements Serializable {

	public static String REF = "CcamArborescence";
	public static String PROP_RANG = "Rang";
	public static String PROP_CODEMENU = "Codemenu";
	public static String PROP_LIBELLENOTE = "Libellenote";
	public static String PROP_CODEPERE = "Codepere";
	public static String PROP_LIBELLENOEUD = "Libellenoeud";
	public static String PROP_ID = "Id";


	public BaseCcamArborescence() {
		initialize();
	}

	public BaseCcamArborescence(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * setId runs before setCodemenu, and initialize runs after both.
	 */
	public BaseCcamArborescence(java.lang.Integer id, java.lang.Integer codemenu) {
		this.setId(id);
		this.setCodemenu(codemenu);
		initialize();
	}

	/**
	 * Empty hook called from every constructor. An override runs before subclass field
	 * initializers.
	 */
	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer codemenu;
	private java.lang.Integer codepere;
	private java.lang.Integer rang;
	private java.lang.String libellenoeud;
	private java.lang.String libellenote;


	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this object
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		// Reset the cached hash, because the next hashCode call must reflect the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.Integer getCodemenu() {
		// The getters return the field through HibernateUtilDb.convertObject, so reading the field
		// directly can differ from the getter.
		return HibernateUtilDb.convertObject(codemenu);
	}

	/**
	 * Set the value related to the column: codemenu
	 * @param codemenu the codemenu value
	 */
	public void setCodemenu(java.lang.Integer codemenu) {
		this.codemenu = codemenu;
	}



	public java.lang.Integer getCodepere() {
		return HibernateUtilDb.convertObject(codepere);
	}

	/**
	 * Set the value related to the column: codepere
	 * @param codepere the codepere value
	 */
	public void setCodepere(java.lang.Integer codepere) {
		this.codepere = codepere;
	}



	public java.lang.Integer getRang() {
		return HibernateUtilDb.convertObject(rang);
	}

	/**
	 * Set the value related to the column: rang
	 * @param rang the rang value
	 */
	public void setRang(java.lang.Integer rang) {
		this.rang = rang;
	}



	public java.lang.String getLibellenoeud() {
		return HibernateUtilDb.convertObject(libellenoeud);
	}

	/**
	 * Set the value related to the column: libellenoeud
	 * @param libellenoeud the libellenoeud value
	 */
	public void setLibellenoeud(java.lang.String libellenoeud) {
		this.libellenoeud = libellenoeud;
	}



	public java.lang.String getLibellenote() {
		return HibernateUtilDb.convertObject(libellenote);
	}

	/**
	 * Set the value related to the column: libellenote
	 * @param libellenote the libellenote value
	 */
	public void setLibellenote(java.lang.String libellenote) {
		this.libellenote = libellenote;
	}



	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.CcamArborescence)) return false;
		else {
			fr.pelneno.hibernate.CcamArborescence ccamArborescence = (fr.pelneno.hibernate.CcamArborescence) obj;
			// An object with no id never equals anything, not even itself.
			if (null == this.getId() || null == ccamArborescence.getId()) return false;
			else return (this.getId().equals(ccamArborescence.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is not cached, so it is recomputed until an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Only Object's default text is produced, so no field values appear.
		return super.toString();
	}


}
