package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.VueListeTeletransFse;
import fr.pelneno.hibernate.VueListeTeletransFsePK;

import java.io.Serializable;

/**
 * Base class holding the data of a teletransmitted FSE list entry.
 */

public abstract class BaseVueListeTeletransFse implements Serializable {

	/**
	 * Property names, each being the getter name without its get prefix, e.g. getFlagScor gives
	 * "FlagScor".
	 */
	public static String REF = "VueListeTeletransFse";
	public static String PROP_FLAG_SCOR = "FlagScor";
	public static String PROP_IDFICHIER = "Idfichier";
	public static String PROP_DATETRANSMISSION = "Datetransmission";
	public static String PROP_TYPESECURISATION = "Typesecurisation";
	public static String PROP_DATEFACTURE = "Datefacture";
	public static String PROP_ETATFSE = "Etatfse";
	public static String PROP_MATRICULEASSURE = "Matriculeassure";
	public static String PROP_ID = "Id";
	public static String PROP_NOMBENEFICIAIRE = "Nombeneficiaire";
	public static String PROP_PRENOMBENEFICIAIRE = "Prenombeneficiaire";

	public static String PROP_NOLOT = "Nolot";

	// constructors
	public BaseVueListeTeletransFse () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseVueListeTeletransFse (VueListeTeletransFsePK id) {
		// The id is set before initialize() runs, so an override of initialize() already sees it.
		this.setId(id);
		initialize();
	}

	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void initialize () {
	}

	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private VueListeTeletransFsePK id;

	// fields
	private String datefacture;
	private String nolot;
	private String datetransmission;
	private Integer idfichier;
	private Integer flagScor;
	private Integer typesecurisation;
	private String etatfse;
	private String matriculeassure;
	private String nombeneficiaire;
	private String prenombeneficiaire;

	/**
	 * Return the unique identifier of this class
	 */
	public VueListeTeletransFsePK getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * 
	 * @param id
	 *            the new ID
	 */
	public void setId (VueListeTeletransFsePK id) {
		this.id = id;
		// Clears the cached hash so the next hashCode() is built from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getDatefacture () {
		// Every getter in this class returns its field through HibernateUtilDb.convertObject
		// rather than directly, and the result keeps the field's type. The setters store the value
		// exactly as given.
		return HibernateUtilDb.convertObject(datefacture);
	}

	/**
	 * Set the value related to the column: DATEFACTURE
	 * 
	 * @param datefacture
	 *            the DATEFACTURE value
	 */
	public void setDatefacture (String datefacture) {
		this.datefacture = datefacture;
	}

	public String getNolot () {
		return HibernateUtilDb.convertObject(nolot);
	}

	/**
	 * Set the value related to the column: NOLOT
	 * 
	 * @param nolot
	 *            the NOLOT value
	 */
	public void setNolot (String nolot) {
		this.nolot = nolot;
	}

	public String getDatetransmission () {
		return HibernateUtilDb.convertObject(datetransmission);
	}

	/**
	 * Set the value related to the column: DATETRANSMISSION
	 * 
	 * @param datetransmission
	 *            the DATETRANSMISSION value
	 */
	public void setDatetransmission (String datetransmission) {
		this.datetransmission = datetransmission;
	}

	public Integer getIdfichier () {
		return HibernateUtilDb.convertObject(idfichier);
	}

	/**
	 * Set the value related to the column: IDFICHIER
	 * 
	 * @param idfichier
	 *            the IDFICHIER value
	 */
	public void setIdfichier (Integer idfichier) {
		this.idfichier = idfichier;
	}

	public Integer getFlagScor () {
		return HibernateUtilDb.convertObject(flagScor);
	}

	/**
	 * Set the value related to the column: FLAG_SCOR
	 * 
	 * @param flagScor
	 *            the FLAG_SCOR value
	 */
	public void setFlagScor (Integer flagScor) {
		this.flagScor = flagScor;
	}

	public Integer getTypesecurisation () {
		return HibernateUtilDb.convertObject(typesecurisation);
	}

	/**
	 * Set the value related to the column: TYPESECURISATION
	 * 
	 * @param typesecurisation
	 *            the TYPESECURISATION value
	 */
	public void setTypesecurisation (Integer typesecurisation) {
		this.typesecurisation = typesecurisation;
	}

	public String getEtatfse () {
		return HibernateUtilDb.convertObject(etatfse);
	}

	/**
	 * Set the value related to the column: ETATFSE
	 * 
	 * @param etatfse
	 *            the ETATFSE value
	 */
	public void setEtatfse (String etatfse) {
		this.etatfse = etatfse;
	}

	public String getMatriculeassure () {
		return HibernateUtilDb.convertObject(matriculeassure);
	}

	/**
	 * Set the value related to the column: MATRICULEASSURE
	 * 
	 * @param matriculeassure
	 *            the MATRICULEASSURE value
	 */
	public void setMatriculeassure (String matriculeassure) {
		this.matriculeassure = matriculeassure;
	}

	public String getNombeneficiaire () {
		return HibernateUtilDb.convertObject(nombeneficiaire);
	}

	/**
	 * Set the value related to the column: NOMBENEFICIAIRE
	 * 
	 * @param nombeneficiaire
	 *            the NOMBENEFICIAIRE value
	 */
	public void setNombeneficiaire (String nombeneficiaire) {
		this.nombeneficiaire = nombeneficiaire;
	}

	public String getPrenombeneficiaire () {
		return HibernateUtilDb.convertObject(prenombeneficiaire);
	}

	/**
	 * Set the value related to the column: PRENOMBENEFICIAIRE
	 * 
	 * @param prenombeneficiaire
	 *            the PRENOMBENEFICIAIRE value
	 */
	public void setPrenombeneficiaire (String prenombeneficiaire) {
		this.prenombeneficiaire = prenombeneficiaire;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only instances of the concrete VueListeTeletransFse class can compare equal. The other
		// fields play no part, only the id.
		if (!(obj instanceof fr.pelneno.hibernate.VueListeTeletransFse)) return false;
		else {
			fr.pelneno.hibernate.VueListeTeletransFse vueListeTeletransFse =
			    (fr.pelneno.hibernate.VueListeTeletransFse) obj;
			// An entry with no id equals no other entry, not even itself.
			if (null == this.getId() || null == vueListeTeletransFse.getId()) return false;
			else return (this.getId().equals(vueListeTeletransFse.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned uncached, so the value changes once an
			// id is set.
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
