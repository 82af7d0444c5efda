package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmRetoursPaiements;

import java.io.Serializable;

/**
 * This is an object that contains data related to the
 * DM_RETOURS_PAIEMENTS table.
 */

public abstract class BaseDmRetoursPaiements  implements Serializable {

    /**
     * Entity name string. Each PROP_ constant matches a getter and setter name without its get or
     * set prefix, for example "NoLot" for getNoLot. The constants are public static and not final,
     * so any code can reassign them.
     */
    public static String REF = "DmRetoursPaiements";
    public static String PROP_IDLOT = "Idlot";
    public static String PROP_PRENOMASSURE = "Prenomassure";
    public static String PROP_NONAFFECTE = "Nonaffecte";
    public static String PROP_DATEFLAG = "Dateflag";
    public static String PROP_ORGANISMECOMPLEMENTAIRE = "Organismecomplementaire";
    public static String PROP_DATECREATIONLOT = "Datecreationlot";
    public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
    public static String PROP_ORGANISMEPAYEUR = "Organismepayeur";
    public static String PROP_MONTANTPARTAMO = "Montantpartamo";
    public static String PROP_NO_LOT = "NoLot";
    public static String PROP_NOMBENEFICIAIRE = "Nombeneficiaire";
    public static String PROP_DATECOMPTABLE = "Datecomptable";
    public static String PROP_NODESTINATAIRE = "Nodestinataire";
    public static String PROP_MONTANTPAIEMENT = "Montantpaiement";
    public static String PROP_MONTANTPARTAMC = "Montantpartamc";
    public static String PROP_NOEMETTEUR = "Noemetteur";
    public static String PROP_NOFACTURE = "Nofacture";
    public static String PROP_NOMASSURE = "Nomassure";
    public static String PROP_NATUREASSURANCE = "Natureassurance";
    public static String PROP_LIENARCHIVAGE = "Lienarchivage";
    public static String PROP_FLAG = "Flag";
    public static String PROP_ORIGINERETOUR = "Origineretour";
    public static String PROP_DATENAISSANCEBENEFICIAIRE = "Datenaissancebeneficiaire";
    public static String PROP_ID_DM_FICHIERS_SMTP_ARL_RSP = "IdDmFichiersSmtpArlRsp";
    public static String PROP_MONTANTTOTAL = "Montanttotal";
    public static String PROP_NIR = "Nir";
    public static String PROP_NOMFICHIERRSP = "Nomfichierrsp";
    public static String PROP_LIBELLE1VIREMENT = "Libelle1virement";
    public static String PROP_DATEFACTURE = "Datefacture";
    public static String PROP_NOMANDATAIRE = "Nomandataire";
    public static String PROP_ID = "Id";
    public static String PROP_LIBELLE2VIREMENT = "Libelle2virement";
    public static String PROP_RANGNAISSANCE = "Rangnaissance";
    public static String PROP_TYPERETOUR = "Typeretour";
    public static String PROP_PRENOMBENEFICIAIRE = "Prenombeneficiaire";


    /**
     * Constructor for BaseDmRetoursPaiements.
     */
    public BaseDmRetoursPaiements () {
        // initialize() is called from the base constructor, before any subclass field initializers
        // run. An override sees subclass fields at their default values, and those initializers
        // can later overwrite whatever the override assigned.
        initialize();
    }

    /**
     * Constructor for BaseDmRetoursPaiements.
     *
     */
    public BaseDmRetoursPaiements (
        Long id
    ) {
        // Only the id is set here. Every column stays null until its setter is called.
        this.setId(id);
        initialize();
    }

    /**
     * Constructor for BaseDmRetoursPaiements.
     */
    public BaseDmRetoursPaiements (
        Long id,
        Integer identifiantmedecin,
        Long idDmFichiersSmtpArlRsp
    ) {
        // setId runs before the other setters and before initialize(), so an override of
        // initialize() can read the id, identifiantmedecin and idDmFichiersSmtpArlRsp. All
        // remaining fields stay null.
        this.setId(id);
        this.setIdentifiantmedecin(identifiantmedecin);
        this.setIdDmFichiersSmtpArlRsp(idDmFichiersSmtpArlRsp);
        initialize();
    }

    /**
     * Initiliazes the instance by default - Does nothing by default
     */
    protected void initialize () {}

    /**
     * Cache for hashCode(), where Integer.MIN_VALUE means empty. The field is not transient, so a
     * computed value travels with serialization.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private Long id;

    // fields
    private Integer identifiantmedecin;
    private String nofacture;
    private String origineretour;
    private String noLot;
    /**
     * Dates are held as plain strings. No format is checked, parsed or converted in this class.
     */
    private String datecreationlot;
    private Long idlot;
    private String noemetteur;
    private String nodestinataire;
    private String nomandataire;
    private String datecomptable;
    private String nombeneficiaire;
    private String prenombeneficiaire;
    private String datenaissancebeneficiaire;
    private String nomassure;
    private String prenomassure;
    private String lienarchivage;
    /**
     * Amounts are binary floating point. For example, 0.1 + 0.2 gives 0.30000000000000004, so sums
     * of these amounts should not be compared with ==.
     */
    private Double montantpaiement;
    private String natureassurance;
    private String organismecomplementaire;
    private String libelle1virement;
    private String libelle2virement;
    private String organismepayeur;
    private String datefacture;
    private String nir;
    /**
     * rangnaissance, nonaffecte and flag are boxed Integer and start null. Unboxing a null result
     * to int throws NullPointerException.
     */
    private Integer rangnaissance;
    private Double montantpartamo;
    private Double montantpartamc;
    private Double montanttotal;
    private String typeretour;
    private Integer nonaffecte;
    private String nomfichierrsp;
    private Integer flag;
    private String dateflag;
    /**
     * This is a plain Long key value. This class neither loads nor checks the row it refers to.
     */
    private Long idDmFichiersSmtpArlRsp;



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
        // Resetting the cache makes the next hashCode() reflect the new id instead of the old one.
        this.hashCode = Integer.MIN_VALUE;
    }


    /**
     * Return the value associated with the column: IDENTIFIANTMEDECIN
     */
    public Integer getIdentifiantmedecin () {
        // Every getter except getId returns the field through HibernateUtilDb.convertObject rather
        // than as stored. equals and hashCode call getId, so they always work on the raw key.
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
     * Return the value associated with the column: ORIGINERETOUR
     */
    public String getOrigineretour () {
        return HibernateUtilDb.convertObject(origineretour);
    }

    /**
     * Set the value related to the column: ORIGINERETOUR
     * @param origineretour the ORIGINERETOUR value
     */
    public void setOrigineretour (String origineretour) {
        this.origineretour = origineretour;
    }



    /**
     * Return the value associated with the column: NO_LOT
     */
    public String getNoLot () {
        return HibernateUtilDb.convertObject(noLot);
    }

    /**
     * Set the value related to the column: NO_LOT
     * @param noLot the NO_LOT value
     */
    public void setNoLot (String noLot) {
        this.noLot = noLot;
    }



    /**
     * Return the value associated with the column: DATECREATIONLOT
     */
    public String getDatecreationlot () {
        return HibernateUtilDb.convertObject(datecreationlot);
    }

    /**
     * Set the value related to the column: DATECREATIONLOT
     * @param datecreationlot the DATECREATIONLOT value
     */
    public void setDatecreationlot (String datecreationlot) {
        this.datecreationlot = datecreationlot;
    }



    /**
     * Return the value associated with the column: IDLOT
     */
    public Long getIdlot () {
        return HibernateUtilDb.convertObject(idlot);
    }

    /**
     * Set the value related to the column: IDLOT
     * @param idlot the IDLOT value
     */
    public void setIdlot (Long idlot) {
        this.idlot = idlot;
    }



    /**
     * Return the value associated with the column: NOEMETTEUR
     */
    public String getNoemetteur () {
        return HibernateUtilDb.convertObject(noemetteur);
    }

    /**
     * Set the value related to the column: NOEMETTEUR
     * @param noemetteur the NOEMETTEUR value
     */
    public void setNoemetteur (String noemetteur) {
        this.noemetteur = noemetteur;
    }



    /**
     * Return the value associated with the column: NODESTINATAIRE
     */
    public String getNodestinataire () {
        return HibernateUtilDb.convertObject(nodestinataire);
    }

    /**
     * Set the value related to the column: NODESTINATAIRE
     * @param nodestinataire the NODESTINATAIRE value
     */
    public void setNodestinataire (String nodestinataire) {
        this.nodestinataire = nodestinataire;
    }



    /**
     * Return the value associated with the column: NOMANDATAIRE
     */
    public String getNomandataire () {
        return HibernateUtilDb.convertObject(nomandataire);
    }

    /**
     * Set the value related to the column: NOMANDATAIRE
     * @param nomandataire the NOMANDATAIRE value
     */
    public void setNomandataire (String nomandataire) {
        this.nomandataire = nomandataire;
    }



    /**
     * Return the value associated with the column: DATECOMPTABLE
     */
    public String getDatecomptable () {
        return HibernateUtilDb.convertObject(datecomptable);
    }

    /**
     * Set the value related to the column: DATECOMPTABLE
     * @param datecomptable the DATECOMPTABLE value
     */
    public void setDatecomptable (String datecomptable) {
        this.datecomptable = datecomptable;
    }



    /**
     * Return the value associated with the column: NOMBENEFICIAIRE
     */
    public String getNombeneficiaire () {
        return HibernateUtilDb.convertObject(nombeneficiaire);
    }

    /**
     * Set the value related to the column: NOMBENEFICIAIRE
     * @param nombeneficiaire the NOMBENEFICIAIRE value
     */
    public void setNombeneficiaire (String nombeneficiaire) {
        this.nombeneficiaire = nombeneficiaire;
    }



    /**
     * Return the value associated with the column: PRENOMBENEFICIAIRE
     */
    public String getPrenombeneficiaire () {
        return HibernateUtilDb.convertObject(prenombeneficiaire);
    }

    /**
     * Set the value related to the column: PRENOMBENEFICIAIRE
     * @param prenombeneficiaire the PRENOMBENEFICIAIRE value
     */
    public void setPrenombeneficiaire (String prenombeneficiaire) {
        this.prenombeneficiaire = prenombeneficiaire;
    }



    /**
     * Return the value associated with the column: DATENAISSANCEBENEFICIAIRE
     */
    public String getDatenaissancebeneficiaire () {
        return HibernateUtilDb.convertObject(datenaissancebeneficiaire);
    }

    /**
     * Set the value related to the column: DATENAISSANCEBENEFICIAIRE
     * @param datenaissancebeneficiaire the DATENAISSANCEBENEFICIAIRE value
     */
    public void setDatenaissancebeneficiaire (String datenaissancebeneficiaire) {
        this.datenaissancebeneficiaire = datenaissancebeneficiaire;
    }



    /**
     * Return the value associated with the column: NOMASSURE
     */
    public String getNomassure () {
        return HibernateUtilDb.convertObject(nomassure);
    }

    /**
     * Set the value related to the column: NOMASSURE
     * @param nomassure the NOMASSURE value
     */
    public void setNomassure (String nomassure) {
        this.nomassure = nomassure;
    }



    /**
     * Return the value associated with the column: PRENOMASSURE
     */
    public String getPrenomassure () {
        return HibernateUtilDb.convertObject(prenomassure);
    }

    /**
     * Set the value related to the column: PRENOMASSURE
     * @param prenomassure the PRENOMASSURE value
     */
    public void setPrenomassure (String prenomassure) {
        this.prenomassure = prenomassure;
    }



    /**
     * Return the value associated with the column: LIENARCHIVAGE
     */
    public String getLienarchivage () {
        return HibernateUtilDb.convertObject(lienarchivage);
    }

    /**
     * Set the value related to the column: LIENARCHIVAGE
     * @param lienarchivage the LIENARCHIVAGE value
     */
    public void setLienarchivage (String lienarchivage) {
        this.lienarchivage = lienarchivage;
    }



    /**
     * Return the value associated with the column: MONTANTPAIEMENT
     */
    public Double getMontantpaiement () {
        return HibernateUtilDb.convertObject(montantpaiement);
    }

    /**
     * Set the value related to the column: MONTANTPAIEMENT
     * @param montantpaiement the MONTANTPAIEMENT value
     */
    public void setMontantpaiement (Double montantpaiement) {
        this.montantpaiement = montantpaiement;
    }



    /**
     * Return the value associated with the column: NATUREASSURANCE
     */
    public String getNatureassurance () {
        return HibernateUtilDb.convertObject(natureassurance);
    }

    /**
     * Set the value related to the column: NATUREASSURANCE
     * @param natureassurance the NATUREASSURANCE value
     */
    public void setNatureassurance (String natureassurance) {
        this.natureassurance = natureassurance;
    }



    /**
     * Return the value associated with the column: ORGANISMECOMPLEMENTAIRE
     */
    public String getOrganismecomplementaire () {
        return HibernateUtilDb.convertObject(organismecomplementaire);
    }

    /**
     * Set the value related to the column: ORGANISMECOMPLEMENTAIRE
     * @param organismecomplementaire the ORGANISMECOMPLEMENTAIRE value
     */
    public void setOrganismecomplementaire (String organismecomplementaire) {
        this.organismecomplementaire = organismecomplementaire;
    }



    /**
     * Return the value associated with the column: LIBELLE1VIREMENT
     */
    public String getLibelle1virement () {
        return HibernateUtilDb.convertObject(libelle1virement);
    }

    /**
     * Set the value related to the column: LIBELLE1VIREMENT
     * @param libelle1virement the LIBELLE1VIREMENT value
     */
    public void setLibelle1virement (String libelle1virement) {
        this.libelle1virement = libelle1virement;
    }



    /**
     * Return the value associated with the column: LIBELLE2VIREMENT
     */
    public String getLibelle2virement () {
        return HibernateUtilDb.convertObject(libelle2virement);
    }

    /**
     * Set the value related to the column: LIBELLE2VIREMENT
     * @param libelle2virement the LIBELLE2VIREMENT value
     */
    public void setLibelle2virement (String libelle2virement) {
        this.libelle2virement = libelle2virement;
    }



    /**
     * Return the value associated with the column: ORGANISMEPAYEUR
     */
    public String getOrganismepayeur () {
        return HibernateUtilDb.convertObject(organismepayeur);
    }

    /**
     * Set the value related to the column: ORGANISMEPAYEUR
     * @param organismepayeur the ORGANISMEPAYEUR value
     */
    public void setOrganismepayeur (String organismepayeur) {
        this.organismepayeur = organismepayeur;
    }



    /**
     * Return the value associated with the column: DATEFACTURE
     */
    public String getDatefacture () {
        return HibernateUtilDb.convertObject(datefacture);
    }

    /**
     * Set the value related to the column: DATEFACTURE
     * @param datefacture the DATEFACTURE value
     */
    public void setDatefacture (String datefacture) {
        this.datefacture = datefacture;
    }



    /**
     * Return the value associated with the column: NIR
     */
    public String getNir () {
        return HibernateUtilDb.convertObject(nir);
    }

    /**
     * Set the value related to the column: NIR
     * @param nir the NIR value
     */
    public void setNir (String nir) {
        this.nir = nir;
    }



    /**
     * Return the value associated with the column: RANGNAISSANCE
     */
    public Integer getRangnaissance () {
        return HibernateUtilDb.convertObject(rangnaissance);
    }

    /**
     * Set the value related to the column: RANGNAISSANCE
     * @param rangnaissance the RANGNAISSANCE value
     */
    public void setRangnaissance (Integer rangnaissance) {
        this.rangnaissance = rangnaissance;
    }



    /**
     * Return the value associated with the column: MONTANTPARTAMO
     */
    public Double getMontantpartamo () {
        return HibernateUtilDb.convertObject(montantpartamo);
    }

    /**
     * Set the value related to the column: MONTANTPARTAMO
     * @param montantpartamo the MONTANTPARTAMO value
     */
    public void setMontantpartamo (Double montantpartamo) {
        this.montantpartamo = montantpartamo;
    }



    /**
     * Return the value associated with the column: MONTANTPARTAMC
     */
    public Double getMontantpartamc () {
        return HibernateUtilDb.convertObject(montantpartamc);
    }

    /**
     * Set the value related to the column: MONTANTPARTAMC
     * @param montantpartamc the MONTANTPARTAMC value
     */
    public void setMontantpartamc (Double montantpartamc) {
        this.montantpartamc = montantpartamc;
    }



    /**
     * Return the value associated with the column: MONTANTTOTAL
     */
    public Double getMontanttotal () {
        return HibernateUtilDb.convertObject(montanttotal);
    }

    /**
     * Set the value related to the column: MONTANTTOTAL
     * @param montanttotal the MONTANTTOTAL value
     */
    public void setMontanttotal (Double montanttotal) {
        this.montanttotal = montanttotal;
    }



    /**
     * Return the value associated with the column: TYPERETOUR
     */
    public String getTyperetour () {
        return HibernateUtilDb.convertObject(typeretour);
    }

    /**
     * Set the value related to the column: TYPERETOUR
     * @param typeretour the TYPERETOUR value
     */
    public void setTyperetour (String typeretour) {
        this.typeretour = typeretour;
    }



    /**
     * Return the value associated with the column: NONAFFECTE
     */
    public Integer getNonaffecte () {
        return HibernateUtilDb.convertObject(nonaffecte);
    }

    /**
     * Set the value related to the column: NONAFFECTE
     * @param nonaffecte the NONAFFECTE value
     */
    public void setNonaffecte (Integer nonaffecte) {
        this.nonaffecte = nonaffecte;
    }



    /**
     * Return the value associated with the column: NOMFICHIERRSP
     */
    public String getNomfichierrsp () {
        return HibernateUtilDb.convertObject(nomfichierrsp);
    }

    /**
     * Set the value related to the column: NOMFICHIERRSP
     * @param nomfichierrsp the NOMFICHIERRSP value
     */
    public void setNomfichierrsp (String nomfichierrsp) {
        this.nomfichierrsp = nomfichierrsp;
    }



    /**
     * Return the value associated with the column: FLAG
     */
    public Integer getFlag () {
        return HibernateUtilDb.convertObject(flag);
    }

    /**
     * Set the value related to the column: FLAG
     * @param flag the FLAG value
     */
    public void setFlag (Integer flag) {
        this.flag = flag;
    }



    /**
     * Return the value associated with the column: DATEFLAG
     */
    public String getDateflag () {
        return HibernateUtilDb.convertObject(dateflag);
    }

    /**
     * Set the value related to the column: DATEFLAG
     * @param dateflag the DATEFLAG value
     */
    public void setDateflag (String dateflag) {
        this.dateflag = dateflag;
    }



    /**
     * Return the value associated with the column: ID_DM_FICHIERS_SMTP_ARL_RSP
     */
    public Long getIdDmFichiersSmtpArlRsp () {
        return HibernateUtilDb.convertObject(idDmFichiersSmtpArlRsp);
    }

    /**
     * Set the value related to the column: ID_DM_FICHIERS_SMTP_ARL_RSP
     * @param idDmFichiersSmtpArlRsp the ID_DM_FICHIERS_SMTP_ARL_RSP value
     */
    public void setIdDmFichiersSmtpArlRsp (Long idDmFichiersSmtpArlRsp) {
        this.idDmFichiersSmtpArlRsp = idDmFichiersSmtpArlRsp;
    }



    /**
     * Two instances are equal only when both carry a non-null id and the ids are equal; none of
     * the other columns takes part. The argument must be a DmRetoursPaiements, so an instance of
     * this base that is not one is never equal.
     */
    public boolean equals (Object obj) {
        if (null == obj) return false;
        if (!(obj instanceof DmRetoursPaiements)) return false;
        else {
            DmRetoursPaiements dmRetoursPaiements = (DmRetoursPaiements) obj;
            // A null id on either side gives false, so an instance with a null id is unequal to
            // every object, itself included.
            if ((null == this.getId()) || (null == dmRetoursPaiements.getId())) return false;
            else return (this.getId().equals(dmRetoursPaiements.getId()));
        }
    }

    /**
     * The hash is cached once the id is known and depends only on the runtime class name and the
     * id. While the id is null, Object's identity hash is returned and nothing is cached. An
     * instance put in a HashSet or used as a HashMap key before its id is assigned may therefore
     * hash differently afterwards, and lookups can then miss it.
     */
    public int hashCode () {
        // Integer.MIN_VALUE doubles as "not computed". If the string hash itself equals that
        // value, it is simply recomputed on every call.
        if (Integer.MIN_VALUE == this.hashCode) {
            if (null == this.getId()) return super.hashCode();
            else {
                // For example, a subclass instance with id 7 hashes the string "<class name>:7",
                // because Long.hashCode(7) is 7. Two different subclasses with the same id produce
                // different strings.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Object.toString prints the class name and the hex of hashCode(). Once an id is set the
     * suffix is the id-based hash, and before that it is the identity hash.
     */
    public String toString () {
        return super.toString();
    }

}
