/*
 * Models a DicoReglemTable20 row: an id, Integer codetable and codespecialite, and a String
 * donneesoriginales. Setters hold values as given, and the three non-id getters return them
 * through HibernateUtilDb.convertObject. equals compares non-null ids only. hashCode derives a
 * value from the runtime class name and the id, caching it until setId clears it.
 */
package fr.pelneno.hibernate.base;

public abstract class BaseDicoReglemTable20
    implements java.io.Serializable
{

	public static String REF = "DicoReglemTable20";
	public static String PROP_CODESPECIALITE = "Codespecialite";
	public static String PROP_CODETABLE = "Codetable";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
	public static String PROP_ID = "Id";


	public BaseDicoReglemTable20()
	{
		initialize();
	}



	public BaseDicoReglemTable20(Integer id)
	{
		this.setId(id);
		initialize();
	}


	/**
	 * Sets id and codetable, the two values this form requires, before the initialize hook runs.
	 */
	public BaseDicoReglemTable20(Integer id, Integer codetable)
	{
		this.setId(id);
		this.setCodetable(codetable);
		initialize();
	}


	protected void initialize()
	{
	}

	/**
	 * Lazily filled hash, where Integer.MIN_VALUE stands for not yet computed; only setId and a
	 * successful hashCode call write it.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private Integer id;
	private Integer codetable;
	private Integer codespecialite;
	private String donneesoriginales;



	public Integer getId()
	{
		return id;
	}


	public void setId(Integer id)
	{
		this.id = id;
		hashCode = Integer.MIN_VALUE;
	}




	public Integer getCodetable()
	{
		return HibernateUtilDb.convertObject(codetable);
	}


	public void setCodetable(Integer codetable)
	{
		this.codetable = codetable;
	}




	public Integer getCodespecialite()
	{
		return HibernateUtilDb.convertObject(codespecialite);
	}


	public void setCodespecialite(Integer codespecialite)
	{
		this.codespecialite = codespecialite;
	}




	public String getDonneesoriginales()
	{
		return HibernateUtilDb.convertObject(donneesoriginales);
	}


	public void setDonneesoriginales(String donneesoriginales)
	{
		this.donneesoriginales = donneesoriginales;
	}




	@Override
	public boolean equals(Object obj)
	{
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable20)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable20 dicoReglemTable20 = (fr.pelneno.hibernate.DicoReglemTable20) obj;
			// False whenever either id is null. For ids 8 and 8 the result is true even if
			// codetable or codespecialite differ.
			if (null == this.getId() || null == dicoReglemTable20.getId()) return false;
			else return (this.getId().equals(dicoReglemTable20.getId()));
		}
	}


	@Override
	public int hashCode()
	{
		if (Integer.MIN_VALUE == hashCode) {
			// An object without an id gets Object's identity hash, recomputed each call because it
			// is not stored.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 8 on runtime class C hashes the string "C:8". The result is cached
				// unless it equals the marker value itself.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				hashCode = hashStr.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Prints Object's class name and hex hashCode, which is id-derived once an id is present.
		return super.toString();
	}


}
