package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable1;

import java.io.Serializable;

/**
 * This is an object that contains data related to the dico_reglem_table1 table.
 */

public abstract class BaseDicoReglemTable1 implements Serializable {

	/**
	 * Property name constants, each the getter/setter name without its prefix. They are static but
	 * not final, so any code can reassign them.
	 */
	public static String REF = "DicoReglemTable1";
	public static String PROP_SUJETMAJORATION = "Sujetmajoration";
	public static String PROP_TYPENOMENCLATURE = "Typenomenclature";
	public static String PROP_ORIGINEPRESTATION = "Origineprestation";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_SUJETHORSCABINET = "Sujethorscabinet";
	public static String PROP_LIBELLEPRESTATION = "Libelleprestation";
	public static String PROP_CODEGROUPEFONCTIONNELDETAIL = "Codegroupefonctionneldetail";
	public static String PROP_SUJETENCABINET = "Sujetencabinet";
	public static String PROP_CODEGROUPEFONCTIONNEL = "Codegroupefonctionnel";
	public static String PROP_ID = "Id";
	public static String PROP_DATEFINVALIDITE = "Datefinvalidite";
	public static String PROP_TYPEPRESTATION = "Typeprestation";

	public BaseDicoReglemTable1() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable1(Short id) {
		// The id is set before initialize(), so an overriding hook already sees it.
		this.setId(id);
		initialize();
	}

    public BaseDicoReglemTable1(Short id,
    		 String codeprestation) {

        this.setId(id);

		// Only codeprestation is filled here. The remaining columns stay null until their setters
		// are called.
		this.setCodeprestation(codeprestation);
		initialize();
	}

	/**
	 * Empty hook for subclasses, called last by every constructor. It runs before a subclass's own
	 * field initializers.
	 */
	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE marks an uncomputed hash. hashCode() fills it in and setId() resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Short id;

	// fields
	private String codeprestation;
	private String libelleprestation;
	private String typeprestation;
	private String typenomenclature;
	/**
	 * The end-of-validity date is held as a String. No parsing or format check happens here.
	 */
	private String datefinvalidite;
	/**
	 * These columns are boxed Integers, so each can be null as well as any int value.
	 */
	private Integer sujetmajoration;
	private Integer sujethorscabinet;
	private Integer sujetencabinet;
	private Integer codegroupefonctionnel;
	private Integer codegroupefonctionneldetail;
	private String origineprestation;

	/**
	 * Return the unique identifier of this class
	 */
	public Short getId() {
		return this.id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Short id) {
		this.id = id;
		// Changing the id invalidates the cached hash.
		this.hashCode = Integer.MIN_VALUE;
	}



	/**
	 * Return the value associated with the column: codeprestation
	 */
	public String getCodeprestation() {
		// Setters store the argument as given. Only the getters pass the field through
		// HibernateUtilDb.convertObject.
		return HibernateUtilDb.convertObject(codeprestation);
	}

	/**
	 * Set the value related to the column: codeprestation
	 * @param codeprestation the codeprestation value
	 */
	public void setCodeprestation(String codeprestation) {
		this.codeprestation = codeprestation;
	}

	/**
	 * Return the value associated with the column: libelleprestation
	 */
	public String getLibelleprestation() {
		return HibernateUtilDb.convertObject(libelleprestation);
	}

	/**
	 * Set the value related to the column: libelleprestation
	 * @param libelleprestation the libelleprestation value
	 */
	public void setLibelleprestation(String libelleprestation) {
		this.libelleprestation = libelleprestation;
	}

	/**
	 * Return the value associated with the column: typeprestation
	 */
	public String getTypeprestation() {
		return HibernateUtilDb.convertObject(typeprestation);
	}

	/**
	 * Set the value related to the column: typeprestation
	 * @param typeprestation the typeprestation value
	 */
	public void setTypeprestation(String typeprestation) {
		this.typeprestation = typeprestation;
	}

	/**
	 * Return the value associated with the column: typenomenclature
	 */
	public String getTypenomenclature() {
		return HibernateUtilDb.convertObject(typenomenclature);
	}

	/**
	 * Set the value related to the column: typenomenclature
	 * @param typenomenclature the typenomenclature value
	 */
	public void setTypenomenclature(String typenomenclature) {
		this.typenomenclature = typenomenclature;
	}

	/**
	 * Return the value associated with the column: datefinvalidite
	 */
	public String getDatefinvalidite() {
		return HibernateUtilDb.convertObject(datefinvalidite);
	}

	/**
	 * Set the value related to the column: datefinvalidite
	 * @param datefinvalidite the datefinvalidite value
	 */
	public void setDatefinvalidite(String datefinvalidite) {
		this.datefinvalidite = datefinvalidite;
	}

	/**
	 * Return the value associated with the column: sujetmajoration
	 */
	public Integer getSujetmajoration() {
		return HibernateUtilDb.convertObject(sujetmajoration);
	}

	/**
	 * Set the value related to the column: sujetmajoration
	 * @param sujetmajoration the sujetmajoration value
	 */
	public void setSujetmajoration(Integer sujetmajoration) {
		this.sujetmajoration = sujetmajoration;
	}

	/**
	 * Return the value associated with the column: sujethorscabinet
	 */
	public Integer getSujethorscabinet() {
		return HibernateUtilDb.convertObject(sujethorscabinet);
	}

	/**
	 * Set the value related to the column: sujethorscabinet
	 * @param sujethorscabinet the sujethorscabinet value
	 */
	public void setSujethorscabinet(Integer sujethorscabinet) {
		this.sujethorscabinet = sujethorscabinet;
	}

	/**
	 * Return the value associated with the column: sujetencabinet
	 */
	public Integer getSujetencabinet() {
		return HibernateUtilDb.convertObject(sujetencabinet);
	}

	/**
	 * Set the value related to the column: sujetencabinet
	 * @param sujetencabinet the sujetencabinet value
	 */
	public void setSujetencabinet(Integer sujetencabinet) {
		this.sujetencabinet = sujetencabinet;
	}

	/**
	 * Return the value associated with the column: codegroupefonctionnel
	 */
	public Integer getCodegroupefonctionnel() {
		return HibernateUtilDb.convertObject(codegroupefonctionnel);
	}

	/**
	 * Set the value related to the column: codegroupefonctionnel
	 * @param codegroupefonctionnel the codegroupefonctionnel value
	 */
	public void setCodegroupefonctionnel(Integer codegroupefonctionnel) {
		this.codegroupefonctionnel = codegroupefonctionnel;
	}

	/**
	 * Return the value associated with the column: codegroupefonctionneldetail
	 */
	public Integer getCodegroupefonctionneldetail() {
		return HibernateUtilDb.convertObject(codegroupefonctionneldetail);
	}

	/**
	 * Set the value related to the column: codegroupefonctionneldetail
	 * @param codegroupefonctionneldetail the codegroupefonctionneldetail value
	 */
	public void setCodegroupefonctionneldetail(Integer codegroupefonctionneldetail) {
		this.codegroupefonctionneldetail = codegroupefonctionneldetail;
	}

	/**
	 * Return the value associated with the column: origineprestation
	 */
	public String getOrigineprestation() {
		return HibernateUtilDb.convertObject(origineprestation);
	}

	/**
	 * Set the value related to the column: origineprestation
	 * @param origineprestation the origineprestation value
	 */
	public void setOrigineprestation(String origineprestation) {
		this.origineprestation = origineprestation;
	}


	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// The match is on the DicoReglemTable1 subclass, not on this base class.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable1)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable1 dicoReglemTable1 = (fr.pelneno.hibernate.DicoReglemTable1) obj;
			// Equality uses the Short id only. A null id on either side gives false, even for the
			// same instance.
			if (null == this.getId() || null == dicoReglemTable1.getId()) return false;
			else return (this.getId().equals(dicoReglemTable1.getId()));
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With a null id the identity hash is returned and not cached. Keep unsaved objects
			// out of hash-based collections until the id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 9 the string is the runtime class name plus ":9", because
				// Short.hashCode() is the value itself. A result equal to Integer.MIN_VALUE is
				// recomputed on every call.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		// Object.toString() calls hashCode(), so the printed hex follows the id once it is set.
		return super.toString();
	}


}
