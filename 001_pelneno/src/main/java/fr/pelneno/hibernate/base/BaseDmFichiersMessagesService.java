/*
 * Holds one mapped row keyed by a Long id with twelve further fields, some String and some Integer
 * or Long. Each getter passes its field through HibernateUtilDb.convertObject, and each setter
 * stores the value as given. Only the id and the DmFichiersMessagesService type decide equals and
 * hashCode. setId resets the lazily cached hash, and the initialize hook closes every constructor.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFichiersMessagesService;

import java.io.Serializable;

public abstract class BaseDmFichiersMessagesService implements Serializable {

	public BaseDmFichiersMessagesService () {
		// The hook runs here with all fields null.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFichiersMessagesService (Long id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmFichiersMessagesService (
		Long id,
		Integer identifiantmedecin,
		String dateheurereception,
		Integer noordre) {

		// Only id, identifiantmedecin, dateheurereception and noordre are set here, and the other
		// nine fields stay null.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setDateheurereception(dateheurereception);
		this.setNoordre(noordre);
		// The hook runs after the setters, so an override can read these values.
		initialize();
	}

	/**
	 * This empty hook is called from the constructors, so an override executes before the
	 * subclass's own field initializers.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks a hash that has not been computed. The field is serialized with the
	 * row, since it is not transient.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String dateheurereception;
	private Integer noordre;
	private String emailEmetteur;
	private String contenufichier;
	/**
	 * coderejet is stored as a String, while typerejet below is an Integer.
	 */
	private String coderejet;
	private String message;
	private Long idfichierconcerne;
	private String nomsauvegarde;
	private String dateretraitement;
	private Integer typerejet;
	private Integer ismessageoct;

	public static String REF = "DmFichiersMessagesService";
	public static String PROP_TYPEREJET = "Typerejet";
	public static String PROP_MESSAGE = "Message";
	/**
	 * The constant name gains an underscore at the inner capital, while the string EmailEmetteur
	 * keeps the getter spelling.
	 */
	public static String PROP_EMAIL_EMETTEUR = "EmailEmetteur";
	public static String PROP_DATERETRAITEMENT = "Dateretraitement";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_NOORDRE = "Noordre";
	public static String PROP_CODEREJET = "Coderejet";
	public static String PROP_DATEHEURERECEPTION = "Dateheurereception";
	public static String PROP_NOMSAUVEGARDE = "Nomsauvegarde";
	public static String PROP_ID = "Id";
	public static String PROP_CONTENUFICHIER = "Contenufichier";
	public static String PROP_IDFICHIERCONCERNE = "Idfichierconcerne";
	public static String PROP_ISMESSAGEOCT = "Ismessageoct";


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		// The cached hash is cleared because it derives from the id.
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}



	public Integer getIdentifiantmedecin() {
	    return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	public void setIdentifiantmedecin(Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}





	public String getDateheurereception() {
	    return HibernateUtilDb.convertObject(dateheurereception);
	}

	public void setDateheurereception(String dateheurereception) {
		this.dateheurereception = dateheurereception;
	}




	public Integer getNoordre() {
	    return HibernateUtilDb.convertObject(noordre);
	}

	public void setNoordre(Integer noordre) {
		this.noordre = noordre;
	}




	public String getEmailEmetteur() {
	    return HibernateUtilDb.convertObject(emailEmetteur);
	}

	public void setEmailEmetteur(String emailEmetteur) {
		this.emailEmetteur = emailEmetteur;
	}




	public String getContenufichier() {
	    return HibernateUtilDb.convertObject(contenufichier);
	}

	public void setContenufichier(String contenufichier) {
		this.contenufichier = contenufichier;
	}




	public String getCoderejet() {
	    return HibernateUtilDb.convertObject(coderejet);
	}

	public void setCoderejet(String coderejet) {
		this.coderejet = coderejet;
	}




	public String getMessage() {
	    return HibernateUtilDb.convertObject(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}




	public Long getIdfichierconcerne() {
	    // Like every getter, this one returns the converted field and not necessarily the object
	    // passed to the setter.
	    return HibernateUtilDb.convertObject(idfichierconcerne);
	}

	public void setIdfichierconcerne(Long idfichierconcerne) {
		this.idfichierconcerne = idfichierconcerne;
	}




	public String getNomsauvegarde() {
	    return HibernateUtilDb.convertObject(nomsauvegarde);
	}

	public void setNomsauvegarde(String nomsauvegarde) {
		this.nomsauvegarde = nomsauvegarde;
	}




	public String getDateretraitement() {
	    return HibernateUtilDb.convertObject(dateretraitement);
	}

	public void setDateretraitement(String dateretraitement) {
		this.dateretraitement = dateretraitement;
	}




	public Integer getTyperejet() {
	    return HibernateUtilDb.convertObject(typerejet);
	}

	public void setTyperejet(Integer typerejet) {
		this.typerejet = typerejet;
	}




	public Integer getIsmessageoct() {
	    return HibernateUtilDb.convertObject(ismessageoct);
	}

	public void setIsmessageoct(Integer ismessageoct) {
		this.ismessageoct = ismessageoct;
	}








	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Any instance of DmFichiersMessagesService, including a subclass, passes this check.
		if (!(obj instanceof DmFichiersMessagesService)) return false;
		else {
			DmFichiersMessagesService dmFichiersMessagesService = (DmFichiersMessagesService) obj;
			// A null id on either side makes the objects unequal, even when an instance is
			// compared with itself.
			if (null == this.getId() || null == dmFichiersMessagesService.getId()) return false;
			else return (this.getId().equals(dmFichiersMessagesService.getId()));
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and left uncached, so the result
			// changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 7 this hashes "fr.pelneno.hibernate.DmFichiersMessagesService:7", since
				// Long.hashCode(7) is 7.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// getClass gives the runtime class, so subclasses with equal ids hash differently.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString uses the overridden hashCode, so with an id set the hex suffix is the
		// id-based hash.
		return super.toString();
	}


}
