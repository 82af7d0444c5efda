/*
 * Stores a DicoReglemTable19 row: an id, a String actereferenceplafond, a BigDecimal
 * montantplafond and a String donneesoriginales. Writes keep the value as passed. Reads of every
 * non-id field go through HibernateUtilDb.convertObject. Equality and the lazily cached hash
 * depend only on the id, and setId invalidates that cache.
 */
package fr.pelneno.hibernate.base;

public abstract class BaseDicoReglemTable19
    implements java.io.Serializable
{

	public static String REF = "DicoReglemTable19";
	public static String PROP_ACTEREFERENCEPLAFOND = "Actereferenceplafond";
	public static String PROP_ID = "Id";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
	public static String PROP_MONTANTPLAFOND = "Montantplafond";


	public BaseDicoReglemTable19()
	{
		initialize();
	}



	/**
	 * Sets only the id; the other three fields stay null until their setters run.
	 */
	public BaseDicoReglemTable19(Integer id)
	{
		this.setId(id);
		initialize();
	}


	protected void initialize()
	{
	}

	private int hashCode = Integer.MIN_VALUE;
	private Integer id;
	private String actereferenceplafond;
	private java.math.BigDecimal montantplafond;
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




	public String getActereferenceplafond()
	{
		return HibernateUtilDb.convertObject(actereferenceplafond);
	}


	public void setActereferenceplafond(String actereferenceplafond)
	{
		this.actereferenceplafond = actereferenceplafond;
	}




	public java.math.BigDecimal getMontantplafond()
	{
		// Like the String fields, the BigDecimal is returned via HibernateUtilDb.convertObject
		// rather than read straight from the field, unlike getId.
		return HibernateUtilDb.convertObject(montantplafond);
	}


	public void setMontantplafond(java.math.BigDecimal montantplafond)
	{
		this.montantplafond = montantplafond;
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
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable19)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable19 dicoReglemTable19 = (fr.pelneno.hibernate.DicoReglemTable19) obj;
			// Both ids must be non-null, and equal Integer values make the objects equal
			// regardless of montantplafond or the other fields.
			if (null == this.getId() || null == dicoReglemTable19.getId()) return false;
			else return (this.getId().equals(dicoReglemTable19.getId()));
		}
	}


	@Override
	public int hashCode()
	{
		if (Integer.MIN_VALUE == hashCode) {
			// Without an id, the identity hash is returned and the marker stays, so a later setId
			// followed by a call computes a new value.
			if (null == this.getId()) return super.hashCode();
			else {
				// Runtime class name, a colon and the id's hash form the key string; its
				// String.hashCode becomes the cached result.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				hashCode = hashStr.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Defers to Object, whose text embeds the id-based hashCode once an id exists.
		return super.toString();
	}


}
