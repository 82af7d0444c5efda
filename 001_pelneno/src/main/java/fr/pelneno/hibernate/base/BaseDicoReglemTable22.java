/*
 * Describes a DicoReglemTable22 row made of three Integers: id, codetable and codespecialite.
 * Setters store values directly, while getCodetable and getCodespecialite return
 * HibernateUtilDb.convertObject of their field. equals and hashCode consider the id alone, and
 * hashCode caches its result until setId clears it.
 */
package fr.pelneno.hibernate.base;

public abstract class BaseDicoReglemTable22
    implements java.io.Serializable
{

	public static String REF = "DicoReglemTable22";
	public static String PROP_CODETABLE = "Codetable";
	public static String PROP_CODESPECIALITE = "Codespecialite";
	public static String PROP_ID = "Id";


	public BaseDicoReglemTable22()
	{
		initialize();
	}



	public BaseDicoReglemTable22(Integer id)
	{
		this.setId(id);
		initialize();
	}


	/**
	 * Fills all three columns, then runs initialize, so no field is left unset by this form.
	 */
	public BaseDicoReglemTable22(Integer id, Integer codetable, Integer codespecialite)
	{
		this.setId(id);
		this.setCodetable(codetable);
		this.setCodespecialite(codespecialite);
		initialize();
	}


	protected void initialize()
	{
	}

	/**
	 * Integer.MIN_VALUE signals no cached hash yet; setId writes it back to force a recompute.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private Integer id;
	private Integer codetable;
	private Integer codespecialite;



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




	@Override
	public boolean equals(Object obj)
	{
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable22)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable22 dicoReglemTable22 = (fr.pelneno.hibernate.DicoReglemTable22) obj;
			// A null id on either side returns false. Ids 4 and 4 compare equal even if codetable
			// differs.
			if (null == this.getId() || null == dicoReglemTable22.getId()) return false;
			else return (this.getId().equals(dicoReglemTable22.getId()));
		}
	}


	@Override
	public int hashCode()
	{
		if (Integer.MIN_VALUE == hashCode) {
			// Without an id, Object's identity hash is used and not stored, so it may differ from
			// the value produced after setId.
			if (null == this.getId()) return super.hashCode();
			else {
				// Joins the runtime class name, ":" and the id's hash, then caches String.hashCode
				// of that text.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				hashCode = hashStr.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Object's default text, which includes hashCode.
		return super.toString();
	}


}
