package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmRapportReclamation;

import java.io.Serializable;

/**
 * This is an object that contains data related to the
 * DM_RAPPORT_RECLAMATION table.
 */

public abstract class BaseDmRapportReclamation  implements Serializable {

    /**
     * Entity name string. The PROP_ constants are public static and not final, so they can be
     * reassigned by any code.
     */
    public static String REF = "DmRapportReclamation";
    public static String PROP_OBJET = "Objet";
    public static String PROP_INREPLYTO = "Inreplyto";
    public static String PROP_DATERETOUR = "Dateretour";
    public static String PROP_DATERAPPORT = "Daterapport";
    public static String PROP_IDFACTURE = "Idfacture";
    public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
    public static String PROP_RAPPORTXML = "Rapportxml";
    public static String PROP_CONTENTDESCRIPTION = "Contentdescription";
    public static String PROP_CODEREJET = "coderejet";
    public static String PROP_NOFACTURATIONPS = "Nofacturationps";
    public static String PROP_PARTCONCERNEE = "Partconcernee";
    public static String PROP_MAILPS = "Mailps";
    public static String PROP_DATEENVOI = "Dateenvoi";
    public static String PROP_LIBREJET = "librejet";
    public static String PROP_ID = "Id";
    public static String PROP_NOFACTURE = "Nofacture";
    public static String PROP_TELEPHONEPS = "Telephoneps";
    public static String PROP_TYPERECLAMATION = "Typereclamation";


    /**
     * Constructor for BaseDmRapportReclamation.
     */
    public BaseDmRapportReclamation () {
        // initialize() is called from the base constructor, before any subclass field initializers
        // run. An override sees subclass fields at their defaults, and those initializers may then
        // overwrite what it set.
        initialize();
    }

    /**
     * Constructor for BaseDmRapportReclamation.
     *
     */
    public BaseDmRapportReclamation (
        Long id
    ) {
        this.setId(id);
        initialize();
    }

    /**
     * Constructor for BaseDmRapportReclamation.
     */
    public BaseDmRapportReclamation (
        Long id,
        Integer identifiantmedecin
    ) {
        // The id and identifiantmedecin are set before initialize(), so an override can read them.
        // Every other field stays null until its setter is called.
        this.setId(id);
        this.setIdentifiantmedecin(identifiantmedecin);
        initialize();
    }

    /**
     * Initiliazes the instance by default - Does nothing by default
     */
    protected void initialize () {}

    /**
     * Cached result of hashCode(). It is not transient, so a computed value is carried through
     * serialization.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private Long id;

    // fields
    private Integer identifiantmedecin;
    private String nofacture;
    private String nofacturationps;
    /**
     * This is a plain Long value. This class neither loads nor checks the row it may refer to.
     */
    private Long idfacture;
    /**
     * Dates are kept as plain strings; no format is checked or parsed in this class.
     */
    private String daterapport;
    private String typereclamation;
    private String objet;
    private String partconcernee;
    private String telephoneps;
    private String mailps;
    private String rapportxml;
    private String dateenvoi;
    private String inreplyto;
    private String contentdescription;
    private String dateretour;
    private String coderejet;
    private String librejet;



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
        // Clearing the cache makes the next hashCode() follow the new id.
        this.hashCode = Integer.MIN_VALUE;
    }


    /**
     * Return the value associated with the column: IDENTIFIANTMEDECIN
     */
    public Integer getIdentifiantmedecin () {
        // Getters other than getId return the value through HibernateUtilDb.convertObject, not the
        // raw field. equals and hashCode go through getId, so they use the stored key.
        return HibernateUtilDb.convertObject(identifiantmedecin);
    }

    /**
     * Set the value related to the column: IDENTIFIANTMEDECIN
     * @param identifiantmedecin the IDENTIFIANTMEDECIN value
     */
    public void setIdentifiantmedecin (Integer identifiantmedecin) {
        this.identifiantmedecin = identifiantmedecin;
    }



    /**
     * Return the value associated with the column: NOFACTURE
     */
    public String getNofacture () {
        return HibernateUtilDb.convertObject(nofacture);
    }

    /**
     * Set the value related to the column: NOFACTURE
     * @param nofacture the NOFACTURE value
     */
    public void setNofacture (String nofacture) {
        this.nofacture = nofacture;
    }



    /**
     * Return the value associated with the column: NOFACTURATIONPS
     */
    public String getNofacturationps () {
        return HibernateUtilDb.convertObject(nofacturationps);
    }

    /**
     * Set the value related to the column: NOFACTURATIONPS
     * @param nofacturationps the NOFACTURATIONPS value
     */
    public void setNofacturationps (String nofacturationps) {
        this.nofacturationps = nofacturationps;
    }



    /**
     * Return the value associated with the column: IDFACTURE
     */
    public Long getIdfacture () {
        return HibernateUtilDb.convertObject(idfacture);
    }

    /**
     * Set the value related to the column: IDFACTURE
     * @param idfacture the IDFACTURE value
     */
    public void setIdfacture (Long idfacture) {
        this.idfacture = idfacture;
    }



    /**
     * Return the value associated with the column: DATERAPPORT
     */
    public String getDaterapport () {
        return HibernateUtilDb.convertObject(daterapport);
    }

    /**
     * Set the value related to the column: DATERAPPORT
     * @param daterapport the DATERAPPORT value
     */
    public void setDaterapport (String daterapport) {
        this.daterapport = daterapport;
    }



    /**
     * Return the value associated with the column: TYPERECLAMATION
     */
    public String getTypereclamation () {
        return HibernateUtilDb.convertObject(typereclamation);
    }

    /**
     * Set the value related to the column: TYPERECLAMATION
     * @param typereclamation the TYPERECLAMATION value
     */
    public void setTypereclamation (String typereclamation) {
        this.typereclamation = typereclamation;
    }



    /**
     * Return the value associated with the column: OBJET
     */
    public String getObjet () {
        return HibernateUtilDb.convertObject(objet);
    }

    /**
     * Set the value related to the column: OBJET
     * @param objet the OBJET value
     */
    public void setObjet (String objet) {
        this.objet = objet;
    }



    /**
     * Return the value associated with the column: PARTCONCERNEE
     */
    public String getPartconcernee () {
        return HibernateUtilDb.convertObject(partconcernee);
    }

    /**
     * Set the value related to the column: PARTCONCERNEE
     * @param partconcernee the PARTCONCERNEE value
     */
    public void setPartconcernee (String partconcernee) {
        this.partconcernee = partconcernee;
    }



    /**
     * Return the value associated with the column: TELEPHONEPS
     */
    public String getTelephoneps () {
        return HibernateUtilDb.convertObject(telephoneps);
    }

    /**
     * Set the value related to the column: TELEPHONEPS
     * @param telephoneps the TELEPHONEPS value
     */
    public void setTelephoneps (String telephoneps) {
        this.telephoneps = telephoneps;
    }



    /**
     * Return the value associated with the column: MAILPS
     */
    public String getMailps () {
        return HibernateUtilDb.convertObject(mailps);
    }

    /**
     * Set the value related to the column: MAILPS
     * @param mailps the MAILPS value
     */
    public void setMailps (String mailps) {
        this.mailps = mailps;
    }



    /**
     * Return the value associated with the column: RAPPORTXML
     */
    public String getRapportxml () {
        return HibernateUtilDb.convertObject(rapportxml);
    }

    /**
     * Set the value related to the column: RAPPORTXML
     * @param rapportxml the RAPPORTXML value
     */
    public void setRapportxml (String rapportxml) {
        this.rapportxml = rapportxml;
    }



    /**
     * Return the value associated with the column: DATEENVOI
     */
    public String getDateenvoi () {
        return HibernateUtilDb.convertObject(dateenvoi);
    }

    /**
     * Set the value related to the column: DATEENVOI
     * @param dateenvoi the DATEENVOI value
     */
    public void setDateenvoi (String dateenvoi) {
        this.dateenvoi = dateenvoi;
    }



    /**
     * Return the value associated with the column: INREPLYTO
     */
    public String getInreplyto () {
        return HibernateUtilDb.convertObject(inreplyto);
    }

    /**
     * Set the value related to the column: INREPLYTO
     * @param inreplyto the INREPLYTO value
     */
    public void setInreplyto (String inreplyto) {
        this.inreplyto = inreplyto;
    }



    /**
     * Return the value associated with the column: CONTENTDESCRIPTION
     */
    public String getContentdescription () {
        return HibernateUtilDb.convertObject(contentdescription);
    }

    /**
     * Set the value related to the column: CONTENTDESCRIPTION
     * @param contentdescription the CONTENTDESCRIPTION value
     */
    public void setContentdescription (String contentdescription) {
        this.contentdescription = contentdescription;
    }



    /**
     * Return the value associated with the column: DATERETOUR
     */
    public String getDateretour () {
        return HibernateUtilDb.convertObject(dateretour);
    }

    /**
     * Set the value related to the column: DATERETOUR
     * @param dateretour the DATERETOUR value
     */
    public void setDateretour (String dateretour) {
        this.dateretour = dateretour;
    }



    /**
     * Return the value associated with the column: CODEREJET
     */
    public String getCoderejet () {
        return HibernateUtilDb.convertObject(coderejet);
    }

    /**
     * Set the value related to the column: CODEREJET
     * @param coderejet the CODEREJET value
     */
    public void setCoderejet (String coderejet) {
        this.coderejet = coderejet;
    }



    /**
     * Return the value associated with the column: LIBREJET
     */
    public String getLibrejet () {
        return HibernateUtilDb.convertObject(librejet);
    }

    /**
     * Set the value related to the column: LIBREJET
     * @param librejet the LIBREJET value
     */
    public void setLibrejet (String librejet) {
        this.librejet = librejet;
    }



    /**
     * Two instances are equal only when both have a non-null id and the ids match. The argument
     * must be a DmRapportReclamation, so any other object is never equal.
     */
    public boolean equals (Object obj) {
        if (null == obj) return false;
        if (!(obj instanceof DmRapportReclamation)) return false;
        else {
            DmRapportReclamation dmRapportReclamation = (DmRapportReclamation) obj;
            // With a null id on either side the result is false, even when an object is compared
            // with itself.
            if ((null == this.getId()) || (null == dmRapportReclamation.getId())) return false;
            else return (this.getId().equals(dmRapportReclamation.getId()));
        }
    }

    /**
     * The hash is cached once an id exists and depends only on the runtime class name and the id;
     * no other column takes part. While the id is null, Object's identity hash is returned
     * uncached, so an instance added to a HashSet before its id is assigned may no longer be found
     * there afterwards.
     */
    public int hashCode () {
        // Integer.MIN_VALUE marks an empty cache. If the string hash itself equals that value, it
        // is simply recomputed on each call.
        if (Integer.MIN_VALUE == this.hashCode) {
            if (null == this.getId()) return super.hashCode();
            else {
                // For example, a subclass instance with id 5 hashes the string "<class name>:5",
                // since Long.hashCode(5) is 5.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Object.toString appends the hex of hashCode(). Once an id is set this shows the id-based
     * hash rather than the identity hash.
     */
    public String toString () {
        return super.toString();
    }

}
