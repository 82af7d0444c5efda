/*
 * Represents a DicoReglemTable2 row with an id, an Integer codespecialite and a String
 * codesprestations. Each setter assigns its field, and the two non-id getters return
 * HibernateUtilDb.convertObject of the field. Identity and the cached hash come from the id alone.
 */
package fr.pelneno.hibernate.base;

public abstract class BaseDicoReglemTable2
    implements java.io.Serializable
{

	public static String REF = "DicoReglemTable2";
	public static String PROP_CODESPRESTATIONS = "Codesprestations";
	public static String PROP_CODESPECIALITE = "Codespecialite";
	public static String PROP_ID = "Id";


	public BaseDicoReglemTable2()
	{
		initialize();
	}



	public BaseDicoReglemTable2(Integer id)
	{
		this.setId(id);
		initialize();
	}


	/**
	 * Stores id then codespecialite, leaving codesprestations null, and calls initialize after
	 * both.
	 */
	public BaseDicoReglemTable2(Integer id, Integer codespecialite)
	{
		this.setId(id);
		this.setCodespecialite(codespecialite);
		initialize();
	}


	protected void initialize()
	{
	}

	/**
	 * Integer.MIN_VALUE marks the hash as absent; setId writes it back so a changed id cannot keep
	 * a stale hash.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private Integer id;
	private Integer codespecialite;
	private String codesprestations;



	public Integer getId()
	{
		return id;
	}


	public void setId(Integer id)
	{
		this.id = id;
		hashCode = Integer.MIN_VALUE;
	}




	public Integer getCodespecialite()
	{
		return HibernateUtilDb.convertObject(codespecialite);
	}


	public void setCodespecialite(Integer codespecialite)
	{
		this.codespecialite = codespecialite;
	}




	public String getCodesprestations()
	{
		return HibernateUtilDb.convertObject(codesprestations);
	}


	public void setCodesprestations(String codesprestations)
	{
		this.codesprestations = codesprestations;
	}




	@Override
	public boolean equals(Object obj)
	{
		if (null == obj) return false;
		// Only fr.pelneno.hibernate.DicoReglemTable2 instances, including its subclasses, can be
		// equal.
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable2)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable2 dicoReglemTable2 = (fr.pelneno.hibernate.DicoReglemTable2) obj;
			// A missing id on either object returns false; otherwise equal Integer ids mean equal
			// rows.
			if (null == this.getId() || null == dicoReglemTable2.getId()) return false;
			else return (this.getId().equals(dicoReglemTable2.getId()));
		}
	}


	@Override
	public int hashCode()
	{
		if (Integer.MIN_VALUE == hashCode) {
			// No id: Object's identity hash is used for this call only, and nothing is cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 10, the string is the runtime class name plus ":10", and its String hash
				// is stored for later calls.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				hashCode = hashStr.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Object's default, which includes the overridden hashCode in hex.
		return super.toString();
	}


}
