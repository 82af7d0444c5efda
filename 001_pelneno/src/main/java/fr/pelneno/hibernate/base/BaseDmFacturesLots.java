/*
 * Abstract base for a persisted entity with a Long key and twenty-six further fields, mostly
 * strings, with some Integer and Long values. Setters assign fields directly, while every getter
 * except getId returns the stored value passed through HibernateUtilDb.convertObject. A
 * seven-argument constructor sets the key and six other values, then calls the overridable
 * initialize hook. Identity depends only on the key: equals compares keys of DmFacturesLots
 * instances, and hashCode caches a key-derived value that setId resets. Non-key fields play no
 * part in equality or hashing.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFacturesLots;

import java.io.Serializable;

public abstract class BaseDmFacturesLots implements Serializable {

    /**
     * Static, non-final strings: REF names the entity, and there is one PROP_ constant for each of
     * the 27 properties, including Id, listed in a different order from the fields.
     */
    public static String REF = "DmFacturesLots";
    public static String PROP_DATELOT = "Datelot";
    public static String PROP_ARCHIVE = "Archive";
    public static String PROP_ENTETESUJETMESSAGE = "Entetesujetmessage";
    public static String PROP_IDLOT = "Idlot";
    public static String PROP_NOEMETTEURLOT = "Noemetteurlot";
    public static String PROP_LOTFACTURE = "Lotfacture";
    public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
    public static String PROP_REGROUPEMENT = "Regroupement";
    public static String PROP_NOMDOMAINEAMC = "Nomdomaineamc";
    public static String PROP_IDFICHIER = "Idfichier";
    public static String PROP_NOMBREFACTURE = "Nombrefacture";
    public static String PROP_DATEDEPOTOCT = "Datedepotoct";
    public static String PROP_TYPEEMETTEURLOT = "Typeemetteurlot";
    public static String PROP_PREMIEREPARTIEADRESSE = "Premierepartieadresse";
    public static String PROP_NOFICHIER = "Nofichier";
    public static String PROP_COORDONNEES = "Coordonnees";
    public static String PROP_RECAPXML = "Recapxml";
    public static String PROP_DATEART = "Dateart";
    public static String PROP_NOLOT = "Nolot";
    public static String PROP_NOMBREEMISSIONS = "Nombreemissions";
    public static String PROP_DATEARL = "Datearl";
    public static String PROP_DATEARLPROVISOIRE = "Datearlprovisoire";
    public static String PROP_MODELOT = "Modelot";
    public static String PROP_NORME = "Norme";
    public static String PROP_DATETRANSMISSION = "Datetransmission";
    public static String PROP_ID = "Id";
    public static String PROP_DESTINATAIRE = "Destinataire";

    // constructors
    public BaseDmFacturesLots() {
        // Leaves every field null, including the key, so equals returns false and hashCode is
        // identity-based until setId is called.
        initialize();
    }

    /**
     * Constructor for primary key
     */
    public BaseDmFacturesLots(Long id) {
        // Sets only the key, through setId, so the hash cache is cleared before initialize runs.
        this.setId(id);
        initialize();
    }

    /**
     * Constructor for required fields
     */
    public BaseDmFacturesLots(
            Long id,
            Integer identifiantmedecin,
            String nolot,
            String datelot,
            Long idlot,
            Long idfichier,
            String regroupement) {

        // The key goes first, then the six other values passed in, and initialize runs only after
        // all seven are assigned; the setters perform no checks, so a null argument simply leaves
        // that field null.
        this.setId(id);
        this.setIdentifiantmedecin(identifiantmedecin);
        this.setNolot(nolot);
        this.setDatelot(datelot);
        this.setIdlot(idlot);
        this.setIdfichier(idfichier);
        this.setRegroupement(regroupement);
        initialize();
    }

    /**
     * No-op hook called as the last step of every constructor; an override sees the values
     * assigned just before it but runs ahead of any subclass field initialisers.
     */
    protected void initialize() {
    }

    /**
     * Holds the cached hash, with Integer.MIN_VALUE meaning it has not been computed for the
     * current key.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private Long id;

    // fields
    private Integer identifiantmedecin;
    private String nolot;
    /**
     * Date-named fields here and further down, such as datelot, datetransmission, datearl and
     * dateart, are held as String, so their format is whatever the caller stores.
     */
    private String datelot;
    /**
     * idlot and idfichier are Long values distinct from the key id, and equals and hashCode ignore
     * them.
     */
    private Long idlot;
    private Long idfichier;
    private String norme;
    private String coordonnees;
    private String destinataire;
    private String typeemetteurlot;
    private String noemetteurlot;
    private String regroupement;
    private String lotfacture;
    /**
     * modelot, nombrefacture, nombreemissions and archive are Integer wrappers that start null,
     * and archive is an Integer rather than a boolean.
     */
    private Integer modelot;
    private Integer nombrefacture;
    private String datetransmission;
    private String datedepotoct;
    private String datearl;
    private String dateart;
    private String datearlprovisoire;
    private String nofichier;
    private Integer nombreemissions;
    private Integer archive;
    private String entetesujetmessage;
    private String premierepartieadresse;
    private String nomdomaineamc;
    /**
     * recapxml is stored as a String like the other text fields, and nothing in this class reads
     * or parses its content.
     */
    private String recapxml;

    /**
     * Return the unique identifier of this class
     */
    public Long getId() {
        return id;
    }

    /**
     * Set the unique identifier of this class
     * 
     * @param id
     *            the new ID
     */
    public void setId(Long id) {
        this.id = id;
        // The hash depends on the key, so replacing the key must force hashCode to recompute.
        this.hashCode = Integer.MIN_VALUE;
    }

    public Integer getIdentifiantmedecin() {
        // Getters here and below return the result of HibernateUtilDb.convertObject for their
        // field; only getId returns the raw key, which equals and hashCode use.
        return HibernateUtilDb.convertObject(identifiantmedecin);
    }

    public void setIdentifiantmedecin(Integer identifiantmedecin) {
        // Setters other than setId only assign their field and leave the cached hash alone,
        // because the hash depends on the key alone.
        this.identifiantmedecin = identifiantmedecin;
    }

    public String getNolot() {
        return HibernateUtilDb.convertObject(nolot);
    }

    public void setNolot(String nolot) {
        this.nolot = nolot;
    }

    public String getDatelot() {
        return HibernateUtilDb.convertObject(datelot);
    }

    public void setDatelot(String datelot) {
        this.datelot = datelot;
    }

    public Long getIdlot() {
        return HibernateUtilDb.convertObject(idlot);
    }

    public void setIdlot(Long idlot) {
        this.idlot = idlot;
    }

    public Long getIdfichier() {
        return HibernateUtilDb.convertObject(idfichier);
    }

    public void setIdfichier(Long idfichier) {
        this.idfichier = idfichier;
    }

    public String getNorme() {
        return HibernateUtilDb.convertObject(norme);
    }

    public void setNorme(String norme) {
        this.norme = norme;
    }

    public String getCoordonnees() {
        return HibernateUtilDb.convertObject(coordonnees);
    }

    public void setCoordonnees(String coordonnees) {
        this.coordonnees = coordonnees;
    }

    public String getDestinataire() {
        return HibernateUtilDb.convertObject(destinataire);
    }

    public void setDestinataire(String destinataire) {
        this.destinataire = destinataire;
    }

    public String getTypeemetteurlot() {
        return HibernateUtilDb.convertObject(typeemetteurlot);
    }

    public void setTypeemetteurlot(String typeemetteurlot) {
        this.typeemetteurlot = typeemetteurlot;
    }

    public String getNoemetteurlot() {
        return HibernateUtilDb.convertObject(noemetteurlot);
    }

    public void setNoemetteurlot(String noemetteurlot) {
        this.noemetteurlot = noemetteurlot;
    }

    public String getRegroupement() {
        return HibernateUtilDb.convertObject(regroupement);
    }

    public void setRegroupement(String regroupement) {
        this.regroupement = regroupement;
    }

    public String getLotfacture() {
        return HibernateUtilDb.convertObject(lotfacture);
    }

    public void setLotfacture(String lotfacture) {
        this.lotfacture = lotfacture;
    }

    public Integer getModelot() {
        return HibernateUtilDb.convertObject(modelot);
    }

    public void setModelot(Integer modelot) {
        this.modelot = modelot;
    }

    public Integer getNombrefacture() {
        return HibernateUtilDb.convertObject(nombrefacture);
    }

    public void setNombrefacture(Integer nombrefacture) {
        this.nombrefacture = nombrefacture;
    }

    public String getDatetransmission() {
        return HibernateUtilDb.convertObject(datetransmission);
    }

    public void setDatetransmission(String datetransmission) {
        this.datetransmission = datetransmission;
    }

    public String getDatedepotoct() {
        return HibernateUtilDb.convertObject(datedepotoct);
    }

    public void setDatedepotoct(String datedepotoct) {
        this.datedepotoct = datedepotoct;
    }

    public String getDatearl() {
        return HibernateUtilDb.convertObject(datearl);
    }

    public void setDatearl(String datearl) {
        this.datearl = datearl;
    }

    public String getDateart() {
        return HibernateUtilDb.convertObject(dateart);
    }

    public void setDateart(String dateart) {
        this.dateart = dateart;
    }

    public String getDatearlprovisoire() {
        return HibernateUtilDb.convertObject(datearlprovisoire);
    }

    public void setDatearlprovisoire(String datearlprovisoire) {
        this.datearlprovisoire = datearlprovisoire;
    }

    public String getNofichier() {
        return HibernateUtilDb.convertObject(nofichier);
    }

    public void setNofichier(String nofichier) {
        this.nofichier = nofichier;
    }

    public Integer getNombreemissions() {
        return HibernateUtilDb.convertObject(nombreemissions);
    }

    public void setNombreemissions(Integer nombreemissions) {
        this.nombreemissions = nombreemissions;
    }

    public Integer getArchive() {
        // Like the other Integer getters, the result comes from HibernateUtilDb.convertObject, not
        // directly from the field.
        return HibernateUtilDb.convertObject(archive);
    }

    public void setArchive(Integer archive) {
        this.archive = archive;
    }

    public String getEntetesujetmessage() {
        return HibernateUtilDb.convertObject(entetesujetmessage);
    }

    public void setEntetesujetmessage(String entetesujetmessage) {
        this.entetesujetmessage = entetesujetmessage;
    }

    public String getPremierepartieadresse() {
        return HibernateUtilDb.convertObject(premierepartieadresse);
    }

    public void setPremierepartieadresse(String premierepartieadresse) {
        this.premierepartieadresse = premierepartieadresse;
    }

    public String getNomdomaineamc() {
        return HibernateUtilDb.convertObject(nomdomaineamc);
    }

    public void setNomdomaineamc(String nomdomaineamc) {
        this.nomdomaineamc = nomdomaineamc;
    }

    public String getRecapxml() {
        return HibernateUtilDb.convertObject(recapxml);
    }

    public void setRecapxml(String recapxml) {
        this.recapxml = recapxml;
    }

    public boolean equals(Object obj) {
        if (null == obj)
            return false;
        // Only instances of DmFacturesLots or its subtypes can compare equal.
        if (!(obj instanceof DmFacturesLots))
            return false;
        else {
            DmFacturesLots dmFacturesLots = (DmFacturesLots) obj;
            // A null key on either side returns false, even when obj is this same object.
            if (null == this.getId() || null == dmFacturesLots.getId())
                return false;
            else
                return (this.getId().equals(dmFacturesLots.getId()));
        }
    }

    public int hashCode() {
        // The value is computed once per key and reused; with no key, the identity hash is
        // returned each time and nothing is stored.
        if (Integer.MIN_VALUE == this.hashCode) {
            if (null == this.getId())
                return super.hashCode();
            else {
                // Long.hashCode is (int)(value ^ (value >>> 32)), so id 3000000000 gives
                // ":-1294967296" after the cast wraps past the int range; that text's String hash
                // is what gets cached.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }

    public String toString() {
        // Delegates to Object.toString, so the output shows the class name and identity hash
        // rather than the key or any field.
        return super.toString();
    }

}
