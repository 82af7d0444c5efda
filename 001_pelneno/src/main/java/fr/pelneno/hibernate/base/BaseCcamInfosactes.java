package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.CcamInfosactes;

import java.io.Serializable;

/**
 * Abstract base for the mapped columns of CcamInfosactes. Identity rests on id alone, so equals
 * and hashCode ignore every other column.
 */
public abstract class BaseCcamInfosactes
	implements Serializable {

	/**
	 * Runs the initialize hook while every field is still null.
	 */
	public BaseCcamInfosactes() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCcamInfosactes(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseCcamInfosactes(
		Integer id,
		String codeacte) {

		// The fields are set before initialize runs, so an overriding hook already sees id and
		// codeacte.
		this.setId(id);
		this.setCodeacte(codeacte);
		initialize();
	}

	/**
	 * Empty hook for subclasses. It runs from the constructor, before subclass field initialisers,
	 * so it must not rely on subclass state.
	 */
	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed. A real hash equal to MIN_VALUE
	 * is simply recomputed on every call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeacte;
	private Integer existeensrt;
	private Integer codetypeacte;
	private String datedebutvalidite;
	private String datefinvalidite;
	private String libellecourt;
	private String libellelong;
	private Integer typenote;
	private String libellenote;
	private String libellemajlexico; 
	private Integer codemenu;
	private Integer rang1;
	private Integer rang2;

	/**
	 * Each PROP_ name is the accessor name without get or set, for example "Codeacte" for
	 * getCodeacte.
	 */
	public static String REF = "CcamInfosactes";
	public static String PROP_CODETYPEACTE = "Codetypeacte";
	public static String PROP_CODEMENU = "Codemenu";
	public static String PROP_LIBELLENOTE = "Libellenote";
	public static String PROP_EXISTEENSRT = "Existeensrt";
	public static String PROP_DATEFINVALIDITE = "Datefinvalidite";
	public static String PROP_LIBELLELONG = "Libellelong";
	public static String PROP_RANG2 = "Rang2";
	public static String PROP_DATEDEBUTVALIDITE = "Datedebutvalidite";
	public static String PROP_RANG1 = "Rang1";
	public static String PROP_LIBELLECOURT = "Libellecourt";
	public static String PROP_CODEACTE = "Codeacte";
	public static String PROP_LIBELLEMAJLEXICO = "Libellemajlexico";
	public static String PROP_ID = "Id";
	public static String PROP_TYPENOTE = "Typenote";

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
		// A new id invalidates the cached hash, so the next hashCode call derives it from this id.
		this.hashCode = Integer.MIN_VALUE;
	}

	// fields

	/**
	 * Return the value associated with the column: codeacte
	 */
	public String getCodeacte () {
		// Only reads pass through HibernateUtilDb.convertObject; every setter stores its argument
		// unchanged.
		return HibernateUtilDb.convertObject(codeacte);
	}

	/**
	 * Set the value related to the column: codeacte
	 * @param codeacte the codeacte value
	 */
	public void setCodeacte (String codeacte) {
		this.codeacte = codeacte;
	}


	/**
	 * Return the value associated with the column: existeensrt
	 */
	public Integer getExisteensrt () {
		return HibernateUtilDb.convertObject(existeensrt);
	}

	/**
	 * Set the value related to the column: existeensrt
	 * @param existeensrt the existeensrt value
	 */
	public void setExisteensrt (Integer existeensrt) {
		this.existeensrt = existeensrt;
	}
	/**
	 * Return the value associated with the column: codetypeacte
	 */
	public Integer getCodetypeacte () {
		return HibernateUtilDb.convertObject(codetypeacte);
	}

	/**
	 * Set the value related to the column: codetypeacte
	 * @param codetypeacte the codetypeacte value
	 */
	public void setCodetypeacte (Integer codetypeacte) {
		this.codetypeacte = codetypeacte;
	}


	/**
	 * Return the value associated with the column: datedebutvalidite
	 */
	public String getDatedebutvalidite () {
		return HibernateUtilDb.convertObject(datedebutvalidite);
	}

	/**
	 * Set the value related to the column: datedebutvalidite
	 * @param datedebutvalidite the datedebutvalidite value
	 */
	public void setDatedebutvalidite (String datedebutvalidite) {
		this.datedebutvalidite = datedebutvalidite;
	}


	/**
	 * Return the value associated with the column: datefinvalidite
	 */
	public String getDatefinvalidite () {
		return HibernateUtilDb.convertObject(datefinvalidite);
	}

	/**
	 * Set the value related to the column: datefinvalidite
	 * @param datefinvalidite the datefinvalidite value
	 */
	public void setDatefinvalidite (String datefinvalidite) {
		this.datefinvalidite = datefinvalidite;
	}


	/**
	 * Return the value associated with the column: libellecourt
	 */
	public String getLibellecourt () {
		return HibernateUtilDb.convertObject(libellecourt);
	}

	/**
	 * Set the value related to the column: libellecourt
	 * @param libellecourt the libellecourt value
	 */
	public void setLibellecourt (String libellecourt) {
		this.libellecourt = libellecourt;
	}


	/**
	 * Return the value associated with the column: libellelong
	 */
	public String getLibellelong () {
		return HibernateUtilDb.convertObject(libellelong);
	}

	/**
	 * Set the value related to the column: libellelong
	 * @param libellelong the libellelong value
	 */
	public void setLibellelong (String libellelong) {
		this.libellelong = libellelong;
	}


	/**
	 * Return the value associated with the column: typenote
	 */
	public Integer getTypenote () {
		return HibernateUtilDb.convertObject(typenote);
	}

	/**
	 * Set the value related to the column: typenote
	 * @param typenote the typenote value
	 */
	public void setTypenote (Integer typenote) {
		this.typenote = typenote;
	}


	/**
	 * Return the value associated with the column: libellenote
	 */
	public String getLibellenote () {
		return HibernateUtilDb.convertObject(libellenote);
	}

	/**
	 * Set the value related to the column: libellenote
	 * @param libellenote the libellenote value
	 */
	public void setLibellenote (String libellenote) {
		this.libellenote = libellenote;
	}


	/**
	 * Return the value associated with the column: libellemajlexico
	 */
	public String getLibellemajlexico () {
		return HibernateUtilDb.convertObject(libellemajlexico);
	}

	/**
	 * Set the value related to the column: libellemajlexico
	 * @param libellemajlexico the libellemajlexico value
	 */
	public void setLibellemajlexico (String libellemajlexico) {
		this.libellemajlexico = libellemajlexico;
	}


	/**
	 * Return the value associated with the column: codemenu
	 */
	public Integer getCodemenu () {
		return HibernateUtilDb.convertObject(codemenu);
	}

	/**
	 * Set the value related to the column: codemenu
	 * @param codemenu the codemenu value
	 */
	public void setCodemenu (Integer codemenu) {
		this.codemenu = codemenu;
	}


	/**
	 * Return the value associated with the column: rang1
	 */
	public Integer getRang1 () {
		return HibernateUtilDb.convertObject(rang1);
	}

	/**
	 * Set the value related to the column: rang1
	 * @param rang1 the rang1 value
	 */
	public void setRang1 (Integer rang1) {
		this.rang1 = rang1;
	}


	/**
	 * Return the value associated with the column: rang2
	 */
	public Integer getRang2 () {
		return HibernateUtilDb.convertObject(rang2);
	}

	/**
	 * Set the value related to the column: rang2
	 * @param rang2 the rang2 value
	 */
	public void setRang2 (Integer rang2) {
		this.rang2 = rang2;
	}


	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// This uses instanceof rather than getClass, so any subclass instance of CcamInfosactes
		// with the same id compares equal.
		if (!(obj instanceof CcamInfosactes)) return false;
		else {
			CcamInfosactes ccamInfosactes = (CcamInfosactes) obj;
			// Without an id nothing is equal, not even this object to itself.
			if (null == this.getId() || null == ccamInfosactes.getId()) return false;
			else return (this.getId().equals(ccamInfosactes.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and not cached, so the hash changes once
			// an id is set. Such an object should not stay in a hashed collection across that
			// change.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: a CcamInfosactes with id 42 hashes the string
				// "fr.pelneno.hibernate.CcamInfosactes:42", since Integer 42 hashes to 42.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString prints the class name, "@" and hashCode() in hex, so the text follows the
	 * id-based hash once an id is set.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
