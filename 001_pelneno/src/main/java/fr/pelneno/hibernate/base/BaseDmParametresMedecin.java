package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmParametresMedecin;

import java.io.Serializable;

/**
 * This is an object that contains data related to the
 * DM_PARAMETRES_MEDECIN table.
 */

public abstract class BaseDmParametresMedecin  implements Serializable {

    /**
     * Entity name string. The PROP_ constants hold property names as strings. They are public
     * static but not final, so any code can reassign them.
     */
    public static String REF = "DmParametresMedecin";
    public static String PROP_IDENTIFIANT = "Identifiant";
    public static String PROP_VALEUR = "Valeur";
    public static String PROP_ID = "Id";
    public static String PROP_COMMENTAIRES = "Commentaires";
    public static String PROP_CODE = "Code";


    /**
     * Constructor for BaseDmParametresMedecin.
     */
    public BaseDmParametresMedecin () {
        // initialize() runs inside the base constructor, before subclass field initializers. An
        // override sees subclass fields at their defaults.
        initialize();
    }

    /**
     * Constructor for BaseDmParametresMedecin.
     *
     */
    public BaseDmParametresMedecin (
        Long id
    ) {
        this.setId(id);
        initialize();
    }

    /**
     * Constructor for BaseDmParametresMedecin.
     */
    public BaseDmParametresMedecin (
        Long id,
        Integer identifiant,
        Integer code
    ) {
        this.setId(id);
        this.setIdentifiant(identifiant);
        this.setCode(code);
        initialize();
    }

    /**
     * Initiliazes the instance by default - Does nothing by default
     */
    protected void initialize () {}

    /**
     * Cache for hashCode(). Integer.MIN_VALUE means nothing has been computed yet, and setId puts
     * it back so the cached value always follows the key.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private Long id;

    // fields
    private Integer identifiant;
    private Integer code;
    private String commentaires;
    private String valeur;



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


    /**
     * Return the value associated with the column: IDENTIFIANT
     */
    public Integer getIdentifiant () {
        // Every getter except getId returns the field through HibernateUtilDb.convertObject rather
        // than as stored.
        return HibernateUtilDb.convertObject(identifiant);
    }

    /**
     * Set the value related to the column: IDENTIFIANT
     * @param identifiant the IDENTIFIANT value
     */
    public void setIdentifiant (Integer identifiant) {
        this.identifiant = identifiant;
    }



    /**
     * Return the value associated with the column: CODE
     */
    public Integer getCode () {
        return HibernateUtilDb.convertObject(code);
    }

    /**
     * Set the value related to the column: CODE
     * @param code the CODE value
     */
    public void setCode (Integer code) {
        this.code = code;
    }



    /**
     * Return the value associated with the column: COMMENTAIRES
     */
    public String getCommentaires () {
        return HibernateUtilDb.convertObject(commentaires);
    }

    /**
     * Set the value related to the column: COMMENTAIRES
     * @param commentaires the COMMENTAIRES value
     */
    public void setCommentaires (String commentaires) {
        this.commentaires = commentaires;
    }



    /**
     * Return the value associated with the column: valeur
     */
    public String getValeur () {
        return HibernateUtilDb.convertObject(valeur);
    }

    /**
     * Set the value related to the column: valeur
     * @param valeur the valeur value
     */
    public void setValeur (String valeur) {
        this.valeur = valeur;
    }



    /**
     * Equality is by id alone. An instance with a null id is unequal to every object, itself
     * included.
     */
    public boolean equals (Object obj) {
        if (null == obj) return false;
        if (!(obj instanceof DmParametresMedecin)) return false;
        else {
            DmParametresMedecin dmParametresMedecin = (DmParametresMedecin) obj;
            if ((null == this.getId()) || (null == dmParametresMedecin.getId())) return false;
            else return (this.getId().equals(dmParametresMedecin.getId()));
        }
    }

    /**
     * The hash depends only on the runtime class name and the id. With a null id, Object's
     * identity hash is returned and not cached, so the value changes once an id is set.
     */
    public int hashCode () {
        if (Integer.MIN_VALUE == this.hashCode) {
            if (null == this.getId()) return super.hashCode();
            else {
                // For example, a subclass instance with id 42 hashes the string "<class name>:42",
                // because Long.hashCode(42) is 42.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Object.toString prints the hex of hashCode(), so the suffix is the id-based hash once an id
     * is set.
     */
    public String toString () {
        return super.toString();
    }

}
