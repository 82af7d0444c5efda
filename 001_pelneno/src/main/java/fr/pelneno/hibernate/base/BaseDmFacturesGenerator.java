/*
 * Abstract base for a persisted entity with an Integer key and two string fields, ObjGenerator and
 * Date, whose identity depends only on the key. Setters store values as given, while getters pass
 * them through HibernateUtilDb.convertObject. equals compares the keys of DmFacturesGenerator
 * instances, and hashCode caches a value derived from the key, which setId clears.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmFacturesGenerator;

import java.io.Serializable;

public abstract class BaseDmFacturesGenerator implements Serializable {

	/**
	 * Entity name and capitalised property names kept as plain strings; they are static but not
	 * final.
	 */
	public static String REF = "DmFacturesGenerator";
	public static String PROP_OBJ_GENERATOR = "ObjGenerator";
	public static String PROP_ID = "Id";
	public static String PROP_DATE = "Date";


	// constructors
	public BaseDmFacturesGenerator () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmFacturesGenerator (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Empty hook that runs last in each constructor, after any id has been set, and before
	 * subclass field initialisers run.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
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
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		// Resetting the cache makes the next hashCode call derive its value from the new key.
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getObjGenerator () {
		return HibernateUtilDb.convertObject(objGenerator);
	}

	public void setObjGenerator (String objGenerator) {
		this.objGenerator = objGenerator;
	}



	public String getDate () {
		return HibernateUtilDb.convertObject(date);
	}

	public void setDate (String date) {
		this.date = date;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DmFacturesGenerator)) return false;
		else {
			DmFacturesGenerator dmFacturesGenerator = (DmFacturesGenerator) obj;
			// A missing key on either side gives false, so an object without an id is not equal
			// even to itself.
			if (null == this.getId() || null == dmFacturesGenerator.getId()) return false;
			else return (this.getId().equals(dmFacturesGenerator.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 42 the string is the runtime class name followed by ":42", since
				// Integer.hashCode returns the value itself; the String hash of that text is kept
				// for later calls.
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
