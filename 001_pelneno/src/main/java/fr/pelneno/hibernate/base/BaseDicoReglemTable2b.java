/*
 * Holds a DicoReglemTable2b row: an id, Strings acte, typebeneficiaire and compatibilite, and
 * Integers codeconventionnel and contrattarifaire. Each setter stores its argument unchanged.
 * Every getter but getId returns the field after passing it through HibernateUtilDb.convertObject.
 * Object identity depends only on the id: equals needs two non-null ids and hashCode caches a
 * value derived from the id until setId resets it.
 */
package fr.pelneno.hibernate.base;

public abstract class BaseDicoReglemTable2b
    implements java.io.Serializable
{

	/**
	 * REF is the entity name, and each PROP_ string is the property name used in the matching
	 * getter; for example PROP_CODECONVENTIONNEL goes with getCodeconventionnel.
	 */
	public static String REF = "DicoReglemTable2b";
	public static String PROP_COMPATIBILITE = "Compatibilite";
	public static String PROP_CONTRATTARIFAIRE = "Contrattarifaire";
	public static String PROP_TYPEBENEFICIAIRE = "Typebeneficiaire";
	public static String PROP_CODECONVENTIONNEL = "Codeconventionnel";
	public static String PROP_ID = "Id";
	public static String PROP_ACTE = "Acte";


	public BaseDicoReglemTable2b()
	{
		initialize();
	}



	public BaseDicoReglemTable2b(Integer id)
	{
		this.setId(id);
		initialize();
	}


	/**
	 * Sets id, codeconventionnel and contrattarifaire, leaving the three String fields null, and
	 * calls initialize after them.
	 */
	public BaseDicoReglemTable2b(Integer id, Integer codeconventionnel, Integer contrattarifaire)
	{
		this.setId(id);
		this.setCodeconventionnel(codeconventionnel);
		this.setContrattarifaire(contrattarifaire);
		initialize();
	}


	protected void initialize()
	{
	}

	/**
	 * Cached hash that hashCode computes on first use with an id; Integer.MIN_VALUE marks it
	 * empty.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private Integer id;
	private String acte;
	private Integer codeconventionnel;
	private Integer contrattarifaire;
	private String typebeneficiaire;
	private String compatibilite;



	public Integer getId()
	{
		return id;
	}


	public void setId(Integer id)
	{
		// Clearing the cache right after the assignment ties the next hash to the new id. The id
		// should stay fixed while the object sits in a hash-based collection.
		this.id = id;
		hashCode = Integer.MIN_VALUE;
	}




	public String getActe()
	{
		return HibernateUtilDb.convertObject(acte);
	}


	public void setActe(String acte)
	{
		this.acte = acte;
	}




	public Integer getCodeconventionnel()
	{
		return HibernateUtilDb.convertObject(codeconventionnel);
	}


	public void setCodeconventionnel(Integer codeconventionnel)
	{
		this.codeconventionnel = codeconventionnel;
	}




	public Integer getContrattarifaire()
	{
		return HibernateUtilDb.convertObject(contrattarifaire);
	}


	public void setContrattarifaire(Integer contrattarifaire)
	{
		this.contrattarifaire = contrattarifaire;
	}




	public String getTypebeneficiaire()
	{
		return HibernateUtilDb.convertObject(typebeneficiaire);
	}


	public void setTypebeneficiaire(String typebeneficiaire)
	{
		this.typebeneficiaire = typebeneficiaire;
	}




	public String getCompatibilite()
	{
		return HibernateUtilDb.convertObject(compatibilite);
	}


	public void setCompatibilite(String compatibilite)
	{
		this.compatibilite = compatibilite;
	}




	@Override
	public boolean equals(Object obj)
	{
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable2b)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable2b dicoReglemTable2b = (fr.pelneno.hibernate.DicoReglemTable2b) obj;
			// Null on either side gives false. Otherwise ids 12 and 12 make two rows equal even
			// when acte or compatibilite differ.
			if (null == this.getId() || null == dicoReglemTable2b.getId()) return false;
			else return (this.getId().equals(dicoReglemTable2b.getId()));
		}
	}


	@Override
	public int hashCode()
	{
		if (Integer.MIN_VALUE == hashCode) {
			// With no id, the identity hash from Object is returned and nothing is cached, so the
			// value can shift after setId.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 12 on runtime class C hashes "C:12" and stores the result. A hash
				// equal to Integer.MIN_VALUE is simply recomputed on each call and comes out the
				// same.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				hashCode = hashStr.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Object's default form, class name plus hex hashCode, becomes id-based once an id is set.
		return super.toString();
	}


}
