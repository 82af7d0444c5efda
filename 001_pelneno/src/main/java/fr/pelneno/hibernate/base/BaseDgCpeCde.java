/*
 * Abstract persisted record with a Long id, noIdentFacturation, nomPrenom and idEtablissement,
 * built on the same pattern as the other base entities: setters store values, getters return them
 * through HibernateUtilDb.convertObject, and equals and hashCode depend on the id alone.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DgCpeCde;

import java.io.Serializable;

public abstract class BaseDgCpeCde  implements Serializable {

	public static String REF = "DgCpeCde";
	public static String PROP_NOM_PRENOM = "NomPrenom";
	public static String PROP_ID = "Id";
	public static String PROP_NO_IDENT_FACTURATION = "NoIdentFacturation";
	public static String PROP_ID_ETABLISSEMENT = "IdEtablissement";


	// constructors
	public BaseDgCpeCde () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDgCpeCde (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDgCpeCde (
		Long id,
		String noIdentFacturation,
		String nomPrenom,
		Integer idEtablissement) {

		// The id and all three columns are set before initialize runs, so an override sees them
		// filled.
		this.setId(id);
		this.setNoIdentFacturation(noIdentFacturation);
		this.setNomPrenom(nomPrenom);
		this.setIdEtablissement(idEtablissement);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Not transient, so a serialized instance carries its cached hash along with the id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private String noIdentFacturation;
	private String nomPrenom;
	private Integer idEtablissement;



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
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getNoIdentFacturation () {
		return HibernateUtilDb.convertObject(noIdentFacturation);
	}

	public void setNoIdentFacturation (String noIdentFacturation) {
		this.noIdentFacturation = noIdentFacturation;
	}




	public String getNomPrenom () {
		return HibernateUtilDb.convertObject(nomPrenom);
	}

	public void setNomPrenom (String nomPrenom) {
		this.nomPrenom = nomPrenom;
	}




	public Integer getIdEtablissement () {
		return HibernateUtilDb.convertObject(idEtablissement);
	}

	public void setIdEtablissement (Integer idEtablissement) {
		this.idEtablissement = idEtablissement;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		else if (!(obj instanceof DgCpeCde)) return false;
		else {
			DgCpeCde dgCpeCde = (DgCpeCde) obj;
			// Two instances with identical noIdentFacturation and nomPrenom but different or
			// missing ids are not equal.
			if ((null == this.getId()) || (null == dgCpeCde.getId())) return false;
			else return (this.getId().equals(dgCpeCde.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 100 gives a string ending in ':100', whose String.hashCode becomes
				// the cached value until setId changes the id.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Goes through Object.toString, which prints the class name and the hex form of this
		// class's hashCode.
		return super.toString();
	}


}
