package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.VueListeTeletrans;
import fr.pelneno.hibernate.VueListeTeletransDPK;

import java.io.Serializable;

/**
 * Base class holding the data of a teletransmission list entry.
 */

public abstract class BaseVueListeTeletrans  implements Serializable {

	/**
	 * Property names, each being the getter name without its get prefix, e.g. getNolot gives
	 * "Nolot".
	 */
	public static String REF = "VueListeTeletrans";
	public static String PROP_IDFICHIER = "Idfichier";
	public static String PROP_FLAG = "Flag";
	public static String PROP_TYPESECURISATION = "Typesecurisation";
	public static String PROP_DATELOT = "Datelot";
	public static String PROP_DATEFACTURE = "Datefacture";
	public static String PROP_NOLOT = "Nolot";
	public static String PROP_ID = "Id";
	public static String PROP_DATETRANSMISSION = "Datetransmission";


	// constructors
	public BaseVueListeTeletrans () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseVueListeTeletrans (VueListeTeletransDPK id) {
		// The id is set before initialize() runs, so an override of initialize() already sees it.
		this.setId(id);
		initialize();
	}

	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private VueListeTeletransDPK id;

	// fields
	private String datelot;
	private String datefacture;
	private String nolot;
	private String datetransmission;
	private Integer idfichier;
	private Integer flag;
	private Integer typesecurisation;



	/**
	 * Return the unique identifier of this class
	 */
	public VueListeTeletransDPK getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (VueListeTeletransDPK id) {
		this.id = id;
		// Clears the cached hash so the next hashCode() is built from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: DATELOT
	 */
	public String getDatelot () {
		return datelot;
	}

	/**
	 * Set the value related to the column: DATELOT
	 * @param datelot the DATELOT value
	 */
	public void setDatelot (String datelot) {
		this.datelot = datelot;
	}



	/**
	 * Return the value associated with the column: DATEFACTURE
	 */
	public String getDatefacture () {
		return datefacture;
	}

	/**
	 * Set the value related to the column: DATEFACTURE
	 * @param datefacture the DATEFACTURE value
	 */
	public void setDatefacture (String datefacture) {
		this.datefacture = datefacture;
	}



	/**
	 * Return the value associated with the column: NOLOT
	 */
	public String getNolot () {
		return nolot;
	}

	/**
	 * Set the value related to the column: NOLOT
	 * @param nolot the NOLOT value
	 */
	public void setNolot (String nolot) {
		this.nolot = nolot;
	}



	/**
	 * Return the value associated with the column: DATETRANSMISSION
	 */
	public String getDatetransmission () {
		return datetransmission;
	}

	/**
	 * Set the value related to the column: DATETRANSMISSION
	 * @param datetransmission the DATETRANSMISSION value
	 */
	public void setDatetransmission (String datetransmission) {
		this.datetransmission = datetransmission;
	}



	/**
	 * Return the value associated with the column: IDFICHIER
	 */
	public Integer getIdfichier () {
		return idfichier;
	}

	/**
	 * Set the value related to the column: IDFICHIER
	 * @param idfichier the IDFICHIER value
	 */
	public void setIdfichier (Integer idfichier) {
		this.idfichier = idfichier;
	}



	/**
	 * Return the value associated with the column: FLAG
	 */
	public Integer getFlag () {
		return flag;
	}

	/**
	 * Set the value related to the column: FLAG
	 * @param flag the FLAG value
	 */
	public void setFlag (Integer flag) {
		this.flag = flag;
	}



	/**
	 * Return the value associated with the column: TYPESECURISATION
	 */
	public Integer getTypesecurisation () {
		return typesecurisation;
	}

	/**
	 * Set the value related to the column: TYPESECURISATION
	 * @param typesecurisation the TYPESECURISATION value
	 */
	public void setTypesecurisation (Integer typesecurisation) {
		this.typesecurisation = typesecurisation;
	}

	
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only instances of the concrete VueListeTeletrans class can compare equal, and only the
		// id is compared.
		if (!(obj instanceof fr.pelneno.hibernate.VueListeTeletrans)) return false;
		else {
			fr.pelneno.hibernate.VueListeTeletrans vueListeTeletrans = (fr.pelneno.hibernate.VueListeTeletrans) obj;
			// An entry with no id equals no other entry, not even itself.
			if (null == this.getId() || null == vueListeTeletrans.getId()) return false;
			else return (this.getId().equals(vueListeTeletrans.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and nothing is cached, so the value
			// changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// The runtime class name prefix keeps equal key hashes in different entity classes
				// apart.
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
