/*
 * Keeps a DicoReglemTable21 row: an id, an Integer codetable and a String codeprestation. Setters
 * assign plainly, while getCodetable and getCodeprestation hand their field to
 * HibernateUtilDb.convertObject and return its result. Equality and hashing rely on the id only,
 * and the hash is cached per id.
 */
package fr.pelneno.hibernate.base;

public abstract class BaseDicoReglemTable21
    implements java.io.Serializable
{

	public static String REF = "DicoReglemTable21";
	public static String PROP_CODETABLE = "Codetable";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_ID = "Id";


	public BaseDicoReglemTable21()
	{
		initialize();
	}



	public BaseDicoReglemTable21(Integer id)
	{
		this.setId(id);
		initialize();
	}


	/**
	 * Takes the id and codetable, leaves codeprestation null, then calls initialize.
	 */
	public BaseDicoReglemTable21(Integer id, Integer codetable)
	{
		this.setId(id);
		this.setCodetable(codetable);
		initialize();
	}


	protected void initialize()
	{
	}

	/**
	 * Holds the computed hash; the Integer.MIN_VALUE marker tells hashCode to rebuild it, and
	 * setId restores the marker.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private Integer id;
	private Integer codetable;
	private String codeprestation;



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




	public String getCodeprestation()
	{
		return HibernateUtilDb.convertObject(codeprestation);
	}


	public void setCodeprestation(String codeprestation)
	{
		this.codeprestation = codeprestation;
	}




	@Override
	public boolean equals(Object obj)
	{
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable21)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable21 dicoReglemTable21 = (fr.pelneno.hibernate.DicoReglemTable21) obj;
			// Either id null means false. Matching non-null ids mean true, whatever codeprestation
			// holds.
			if (null == this.getId() || null == dicoReglemTable21.getId()) return false;
			else return (this.getId().equals(dicoReglemTable21.getId()));
		}
	}


	@Override
	public int hashCode()
	{
		if (Integer.MIN_VALUE == hashCode) {
			// While the id is null, the identity hash is returned uncached.
			if (null == this.getId()) return super.hashCode();
			else {
				// The cached hash is String.hashCode of "<runtime class name>:<id>"; for id 1 that
				// is the class name followed by ":1".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				hashCode = hashStr.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Object's default text, built from the overridden hashCode.
		return super.toString();
	}


}
