/*
 * Abstract serializable base for a record keyed by an Integer id, holding two code strings and an
 * Integer. Setters store raw values and the non-id getters return them through
 * HibernateUtilDb.convertObject. equals and the cached hashCode use the id alone.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoReglemTable114  implements Serializable {

    public static String REF = "DicoReglemTable114";
    public static String PROP_AUTORISATIONFSE = "Autorisationfse";
    public static String PROP_CODECAISSE = "Codecaisse";
    public static String PROP_CODEREGIME = "Coderegime";
    public static String PROP_ID = "Id";


    // constructors
	public BaseDicoReglemTable114() {
		initialize();
	}

    /**
     * Constructor for primary key
     */
	public BaseDicoReglemTable114(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets the id and coderegime, then runs initialize; codecaisse and autorisationfse are left
	 * null for their own setters.
	 */
	public BaseDicoReglemTable114(
		Integer id,
		String coderegime) {

		this.setId(id);
		this.setCoderegime(coderegime);
		initialize();
	}

	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String coderegime;
	private String codecaisse;
	private Integer autorisationfse;

	// Primary key

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
		// Resets the cached hash so the next hashCode recomputes it from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	// Fields

	public String getCoderegime() {
		return HibernateUtilDb.convertObject(coderegime);
	}

	
	public void setCoderegime(String _coderegime) {
		this.coderegime = _coderegime;
	}

	public String getCodecaisse() {
		return HibernateUtilDb.convertObject(codecaisse);
	}

	
	public void setCodecaisse(String _codecaisse) {
		this.codecaisse = _codecaisse;
	}

	public Integer getAutorisationfse() {
		return HibernateUtilDb.convertObject(autorisationfse);
	}

	
	public void setAutorisationfse(Integer _autorisationfse) {
		this.autorisationfse = _autorisationfse;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Anything that is not an instance of fr.pelneno.hibernate.DicoReglemTable114 is unequal,
		// whatever its id.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable114)) return false;
		else {
	
            fr.pelneno.hibernate.DicoReglemTable114 dicoReglemTable114 = (fr.pelneno.hibernate.DicoReglemTable114) obj;
			if (null == this.getId() || null == dicoReglemTable114.getId()) return false;
			else return (this.getId().equals(dicoReglemTable114.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 12 the cached value is the String hash of the runtime class name
				// followed by ":12"; subclasses with the same id thus hash differently.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * The default text includes the hex of the overridden hashCode, so it changes when the id is
	 * set.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
