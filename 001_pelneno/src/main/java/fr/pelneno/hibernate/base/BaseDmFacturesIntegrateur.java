/*
 * Abstract base for a persisted entity with a Long key and two other values: a Long IdIntegrateur
 * and an Integer Identifiantmedecin. Fields are set directly by setters and read back through
 * HibernateUtilDb.convertObject. A three-argument constructor fills every field at once. Equality
 * and hashing depend only on the key, with a hash cached lazily and invalidated by setId.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFacturesIntegrateur;

import java.io.Serializable;

public abstract class BaseDmFacturesIntegrateur implements Serializable {

    /**
     * Static, non-final strings holding the entity name and its capitalised property names.
     */
    public static String REF = "DmFacturesIntegrateur";
    public static String PROP_ID_INTEGRATEUR = "IdIntegrateur";
    public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
    public static String PROP_ID = "Id";

    // constructors
    public BaseDmFacturesIntegrateur() {
        initialize();
    }

    /**
     * Constructor for primary key
     */
    public BaseDmFacturesIntegrateur(Long id) {
        // Sets the key through setId, so the hash cache starts cleared.
        this.setId(id);
        initialize();
    }

    /**
     * Constructor for required fields
     */
    public BaseDmFacturesIntegrateur(Long id, Long idIntegrateur, Integer identifiantmedecin) {

        // The key is set first, then the two other values, and initialize runs only after all
        // three are in place; the setters accept null, so null arguments leave fields null.
        this.setId(id);
        this.setIdIntegrateur(idIntegrateur);
        this.setIdentifiantmedecin(identifiantmedecin);
        initialize();
    }

    /**
     * Empty hook run last by every constructor; an override runs before subclass field
     * initialisers.
     */
    protected void initialize() {
    }

    /**
     * Integer.MIN_VALUE is the marker for a hash not yet computed.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private Long id;

    // fields
    private Long idIntegrateur;
    private Integer identifiantmedecin;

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
        // Clears the cached hash because it was derived from the old key.
        this.hashCode = Integer.MIN_VALUE;
    }

    public Long getIdIntegrateur() {
        // The two non-key getters return the result of HibernateUtilDb.convertObject on the stored
        // field, not the raw field.
        return HibernateUtilDb.convertObject(idIntegrateur);
    }

    public void setIdIntegrateur(Long idIntegrateur) {
        this.idIntegrateur = idIntegrateur;
    }

    public Integer getIdentifiantmedecin() {
        return HibernateUtilDb.convertObject(identifiantmedecin);
    }

    public void setIdentifiantmedecin(Integer identifiantmedecin) {
        this.identifiantmedecin = identifiantmedecin;
    }

    public boolean equals(Object obj) {
        if (null == obj)
            return false;
        // Only DmFacturesIntegrateur instances or subtypes can be equal to this object.
        if (!(obj instanceof DmFacturesIntegrateur))
            return false;
        else {
            DmFacturesIntegrateur dmFacturesIntegrateur = (DmFacturesIntegrateur) obj;
            // If either key is null the result is false, even when obj is this.
            if (null == this.getId() || null == dmFacturesIntegrateur.getId())
                return false;
            else
                return (this.getId().equals(dmFacturesIntegrateur.getId()));
        }
    }

    public int hashCode() {
        if (Integer.MIN_VALUE == this.hashCode) {
            if (null == this.getId())
                return super.hashCode();
            else {
                // Long.hashCode folds the high 32 bits into the low ones, so id 5 gives ":5", and
                // id 4294967296 also gives ":1" like id 1 does.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }

    public String toString() {
        // Uses Object.toString, so the output shows the class and identity hash rather than field
        // values.
        return super.toString();
    }

}
