/*
 * Abstract persisted record with a Long id and seven other columns, following the same pattern as
 * the other base entities: PROP_ constants hold property names, setters store values as given,
 * getters return them through HibernateUtilDb.convertObject, and equality and hashing rest on the
 * id alone. Constructors fill values through the setters and call initialize last.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgConventionsRegroupement;

import java.io.Serializable;

public abstract class BaseDgConventionsRegroupement  implements Serializable {

	/**
	 * REF is the entity name; PROP_LIBELLEORGANISMEAMC has no matching constructor parameter,
	 * being the one column the required-fields constructor leaves unset.
	 */
	public static String REF = "DgConventionsRegroupement";
	public static String PROP_LIBELLEORGANISMEAMC = "Libelleorganismeamc";
	public static String PROP_NUMEROAMC = "Numeroamc";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_NUMEROSIGNATAIRE = "Numerosignataire";
	public static String PROP_ID = "Id";
	public static String PROP_TYPECONVENTION = "Typeconvention";
	public static String PROP_ID_ETABLISSEMENT = "IdEtablissement";
	public static String PROP_CRITERESECONDAIRE = "Criteresecondaire";


	// constructors
	public BaseDgConventionsRegroupement () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgConventionsRegroupement (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDgConventionsRegroupement (
		Long id,
		String numeroamc,
		String typeconvention,
		String criteresecondaire,
		String numerosignataire,
		Integer idEtablissement,
		Integer identifiantmedecin) {

		// Sets every column except libelleorganismeamc, which stays null until
		// setLibelleorganismeamc is called.
		this.setId(id);
		this.setNumeroamc(numeroamc);
		this.setTypeconvention(typeconvention);
		this.setCriteresecondaire(criteresecondaire);
		this.setNumerosignataire(numerosignataire);
		this.setIdEtablissement(idEtablissement);
		this.setIdentifiantmedecin(identifiantmedecin);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Sentinel-cached hash; the field initializer gives Integer.MIN_VALUE before any constructor
	 * body runs, and setId resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private String numeroamc;
	private String typeconvention;
	private String criteresecondaire;
	private String libelleorganismeamc;
	private String numerosignataire;
	private Integer idEtablissement;
	private Integer identifiantmedecin;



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
		// Resetting here means the next hashCode call rebuilds the value from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getNumeroamc () {
		// Returns the converted value, not the raw field; setNumeroamc stores its argument without
		// conversion.
		return HibernateUtilDb.convertObject(numeroamc);
	}

	public void setNumeroamc (String numeroamc) {
		this.numeroamc = numeroamc;
	}




	public String getTypeconvention () {
		return HibernateUtilDb.convertObject(typeconvention);
	}

	public void setTypeconvention (String typeconvention) {
		this.typeconvention = typeconvention;
	}




	public String getCriteresecondaire () {
		return HibernateUtilDb.convertObject(criteresecondaire);
	}

	public void setCriteresecondaire (String criteresecondaire) {
		this.criteresecondaire = criteresecondaire;
	}




	public String getLibelleorganismeamc () {
		return HibernateUtilDb.convertObject(libelleorganismeamc);
	}

	public void setLibelleorganismeamc (String libelleorganismeamc) {
		this.libelleorganismeamc = libelleorganismeamc;
	}




	public String getNumerosignataire () {
		return HibernateUtilDb.convertObject(numerosignataire);
	}

	public void setNumerosignataire (String numerosignataire) {
		this.numerosignataire = numerosignataire;
	}




	public Integer getIdEtablissement () {
		return HibernateUtilDb.convertObject(idEtablissement);
	}

	public void setIdEtablissement (Integer idEtablissement) {
		this.idEtablissement = idEtablissement;
	}




	public Integer getIdentifiantmedecin () {
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}




	public boolean equals (Object obj) {
		// Only another DgConventionsRegroupement with an equal non-null id matches; a
		// DgConventions with the same id value does not, since the instanceof test rejects it.
		if (null == obj) return false;
		else if (!(obj instanceof DgConventionsRegroupement)) return false;
		else {
			DgConventionsRegroupement dgConventionsRegroupement = (DgConventionsRegroupement) obj;
			if ((null == this.getId()) || (null == dgConventionsRegroupement.getId())) return false;
			else return (this.getId().equals(dgConventionsRegroupement.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An instance without an id falls back to Object's identity hash, uncached, so two
			// id-less instances with equal columns hash apart, matching equals returning false for
			// them.
			if (null == this.getId()) return super.hashCode();
			else {
				// For example, id 7 gives the string
				// "fr.pelneno.hibernate.DgConventionsRegroupement:7" when the runtime class is
				// DgConventionsRegroupement.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Inherits Object's format, which uses the overridden hashCode.
		return super.toString();
	}


}
