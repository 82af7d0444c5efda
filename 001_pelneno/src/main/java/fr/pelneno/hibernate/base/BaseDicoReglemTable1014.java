/*
 * Abstract serializable base for a record keyed by an Integer id, holding two code strings, a rate
 * string and an Integer. Setters store values as given, while getters pass each non-id field
 * through HibernateUtilDb.convertObject before returning it. Equality and hashing depend on the id
 * alone, and setId invalidates the cached hash so both stay in step with the current id.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

public abstract class BaseDicoReglemTable1014  implements Serializable {

    public static String REF = "DicoReglemTable1014";
    public static String PROP_TAUXAMO = "Tauxamo";
    public static String PROP_CODECONTRAT = "Codecontrat";
    public static String PROP_ID = "Id";
    public static String PROP_TMF = "Tmf";
    public static String PROP_CODEREGIME = "Coderegime";


    // constructors
	public BaseDicoReglemTable1014() {
		initialize();
	}

    /**
     * Constructor for primary key
     */
	public BaseDicoReglemTable1014(Integer id) {
		this.setId(id);
		// initialize() runs after the setters, so an override of this hook sees the values passed
		// in.
		initialize();
	}

	/**
	 * Sets only the id and the two code fields; tauxamo and tmf stay null until their own setters
	 * are called.
	 */
	public BaseDicoReglemTable1014(
		Integer id,
		String coderegime,
		String codecontrat) {

		this.setId(id);
		this.setCoderegime(coderegime);
		this.setCodecontrat(codecontrat);
		initialize();
	}

	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String coderegime;
	private String codecontrat;
	private String tauxamo;
	private Integer tmf;

	// Primary key

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
		// Back to the not-computed marker so the next hashCode reflects the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	// Fields

	public String getCoderegime() {
		return HibernateUtilDb.convertObject(coderegime);
	}

	
	public void setCoderegime(String _coderegime) {
		this.coderegime = _coderegime;
	}

	public String getCodecontrat() {
		return HibernateUtilDb.convertObject(codecontrat);
	}

	
	public void setCodecontrat(String _codecontrat) {
		this.codecontrat = _codecontrat;
	}

	public String getTauxamo() {
		return HibernateUtilDb.convertObject(tauxamo);
	}

	
	public void setTauxamo(String _tauxamo) {
		this.tauxamo = _tauxamo;
	}

	public Integer getTmf() {
		return HibernateUtilDb.convertObject(tmf);
	}

	
	public void setTmf(Integer _tmf) {
		this.tmf = _tmf;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable1014)) return false;
		else {
	
            fr.pelneno.hibernate.DicoReglemTable1014 dicoReglemTable1014 = (fr.pelneno.hibernate.DicoReglemTable1014) obj;
			// Returns false whenever either id is null, so two objects without ids, even the same
			// instance, never compare equal.
			if (null == this.getId() || null == dicoReglemTable1014.getId()) return false;
			else return (this.getId().equals(dicoReglemTable1014.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and nothing is cached, so the value
			// changes once an id is set; with id 5 it becomes the hash of the class name followed
			// by ":5".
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
		return super.toString();
	}


}
