/*
 * Abstract base for a persisted entity with an Integer key plus ObjGenerator and Date strings,
 * where identity rests on the key alone. Values go in through plain setters and come out through
 * HibernateUtilDb.convertObject. equals accepts only DmFacturesGeneratorCs instances that have
 * keys. hashCode lazily computes a key-based value and keeps it in a field, and setId invalidates
 * that field.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFacturesGeneratorCs;

import java.io.Serializable;

public abstract class BaseDmFacturesGeneratorCs implements Serializable {

    /**
     * Static, non-final strings naming the entity and its properties in capitalised form.
     */
    public static String REF = "DmFacturesGeneratorCs";
    public static String PROP_OBJ_GENERATOR = "ObjGenerator";
    public static String PROP_ID = "Id";
    public static String PROP_DATE = "Date";

    // constructors
    public BaseDmFacturesGeneratorCs() {
        initialize();
    }

    /**
     * Constructor for primary key
     */
    public BaseDmFacturesGeneratorCs(Integer id) {
        this.setId(id);
        initialize();
    }

    /**
     * No-op hook, called as the final step of both constructors so that an override sees the id
     * already set.
     */
    protected void initialize() {
    }

    /**
     * Cache for the hash code; Integer.MIN_VALUE means nothing is cached yet.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private Integer id;

    // fields
    private String objGenerator;
    private String date;

    /**
     * Return the unique identifier of this class
     */
    public Integer getId() {
        return id;
    }

    /**
     * Set the unique identifier of this class
     * 
     * @param id
     *            the new ID
     */
    public void setId(Integer id) {
        this.id = id;
        // The key feeds the cached hash, so changing it must clear the cache.
        this.hashCode = Integer.MIN_VALUE;
    }

    public String getObjGenerator() {
        // The caller gets whatever HibernateUtilDb.convertObject yields for the stored value, not
        // the field itself.
        return HibernateUtilDb.convertObject(objGenerator);
    }

    public void setObjGenerator(String objGenerator) {
        this.objGenerator = objGenerator;
    }

    public String getDate() {
        return HibernateUtilDb.convertObject(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean equals(Object obj) {
        if (null == obj)
            return false;
        // Only instances of DmFacturesGeneratorCs or its subtypes can compare equal.
        if (!(obj instanceof DmFacturesGeneratorCs))
            return false;
        else {
            DmFacturesGeneratorCs dmFacturesGeneratorCs = (DmFacturesGeneratorCs) obj;
            // Objects lacking a key are never equal to anything, including themselves.
            if (null == this.getId() || null == dmFacturesGeneratorCs.getId())
                return false;
            else
                return (this.getId().equals(dmFacturesGeneratorCs.getId()));
        }
    }

    public int hashCode() {
        if (Integer.MIN_VALUE == this.hashCode) {
            // Without a key the identity hash is returned and nothing is cached, so the result
            // changes once setId is called.
            if (null == this.getId())
                return super.hashCode();
            else {
                // For id 7 the text is the runtime class name plus ":7"; its String hash is stored
                // and returned from then on.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }

    public String toString() {
        // Delegates to Object.toString, giving the class name and identity hash, not the key.
        return super.toString();
    }

}
