/*
 * Holds one DicoReglemTable17b row: an Integer id, an Integer codeconvention and six String
 * columns, each with a getter and a setter. Setters store the argument as given. Every getter
 * except getId passes the stored field through HibernateUtilDb.convertObject and returns what that
 * call gives back. setId also clears the hash cache that hashCode fills lazily, so the hash always
 * follows the current id.
 */
package fr.pelneno.hibernate.base;

/**
 * Persistent fields of DicoReglemTable17b. Identity rests on the id alone, and equals accepts only
 * fr.pelneno.hibernate.DicoReglemTable17b instances.
 */
public abstract class BaseDicoReglemTable17b
    implements java.io.Serializable
{

	/**
	 * REF is the entity name, and each PROP_ value is the matching getter's name without the get
	 * prefix; for example PROP_MAJORATION_CMUC matches getMajorationCmuc.
	 */
	public static String REF = "DicoReglemTable17b";
	public static String PROP_MAJORATION_CMUC = "MajorationCmuc";
	public static String PROP_MAJORATION_CMUC_HORSPARC = "MajorationCmucHorsparc";
	public static String PROP_MAJORATION_HORSCMU_HORSPARC = "MajorationHorscmuHorsparc";
	public static String PROP_OPTIONCOORDINATION = "Optioncoordination";
	public static String PROP_ID = "Id";
	public static String PROP_CODECONVENTION = "Codeconvention";
	public static String PROP_MAJORATION_HORSCMU = "MajorationHorscmu";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";


	public BaseDicoReglemTable17b()
	{
		initialize();
	}



	public BaseDicoReglemTable17b(Integer id)
	{
		this.setId(id);
		initialize();
	}


	/**
	 * Assigns id and codeconvention before calling initialize, so an override of the hook already
	 * sees both values.
	 */
	public BaseDicoReglemTable17b(Integer id, Integer codeconvention)
	{
		this.setId(id);
		this.setCodeconvention(codeconvention);
		initialize();
	}


	/**
	 * Every constructor calls this hook last, and it does nothing here. Under Java's construction
	 * order, a subclass override runs before that subclass's own field initializers, which can
	 * then overwrite what it assigned.
	 */
	protected void initialize()
	{
	}

	/**
	 * Integer.MIN_VALUE is the marker for a hash not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private Integer id;
	private Integer codeconvention;
	private String optioncoordination;
	private String majorationHorscmu;
	private String donneesoriginales;
	private String majorationCmuc;
	private String majorationCmucHorsparc;
	private String majorationHorscmuHorsparc;



	public Integer getId()
	{
		return id;
	}


	public void setId(Integer id)
	{
		this.id = id;
		// Restoring the marker makes the next hashCode call rebuild the hash from the new id. An
		// object already stored in a hash-based collection should therefore keep its id unchanged.
		hashCode = Integer.MIN_VALUE;
	}




	public Integer getCodeconvention()
	{
		return HibernateUtilDb.convertObject(codeconvention);
	}


	public void setCodeconvention(Integer codeconvention)
	{
		this.codeconvention = codeconvention;
	}




	public String getOptioncoordination()
	{
		return HibernateUtilDb.convertObject(optioncoordination);
	}


	public void setOptioncoordination(String optioncoordination)
	{
		this.optioncoordination = optioncoordination;
	}




	public String getMajorationHorscmu()
	{
		return HibernateUtilDb.convertObject(majorationHorscmu);
	}


	public void setMajorationHorscmu(String majorationHorscmu)
	{
		this.majorationHorscmu = majorationHorscmu;
	}




	public String getDonneesoriginales()
	{
		return HibernateUtilDb.convertObject(donneesoriginales);
	}


	public void setDonneesoriginales(String donneesoriginales)
	{
		this.donneesoriginales = donneesoriginales;
	}




	public String getMajorationCmuc()
	{
		return HibernateUtilDb.convertObject(majorationCmuc);
	}


	public void setMajorationCmuc(String majorationCmuc)
	{
		this.majorationCmuc = majorationCmuc;
	}




	public String getMajorationCmucHorsparc()
	{
		return HibernateUtilDb.convertObject(majorationCmucHorsparc);
	}


	public void setMajorationCmucHorsparc(String majorationCmucHorsparc)
	{
		this.majorationCmucHorsparc = majorationCmucHorsparc;
	}




	public String getMajorationHorscmuHorsparc()
	{
		return HibernateUtilDb.convertObject(majorationHorscmuHorsparc);
	}


	public void setMajorationHorscmuHorsparc(String majorationHorscmuHorsparc)
	{
		this.majorationHorscmuHorsparc = majorationHorscmuHorsparc;
	}




	@Override
	public boolean equals(Object obj)
	{
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable17b)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable17b dicoReglemTable17b = (fr.pelneno.hibernate.DicoReglemTable17b) obj;
			// A null id on either side gives false, so two objects without ids are never equal.
			// Otherwise the Integer values decide: ids 7 and 7 give true whatever the other
			// columns hold.
			if (null == this.getId() || null == dicoReglemTable17b.getId()) return false;
			else return (this.getId().equals(dicoReglemTable17b.getId()));
		}
	}


	@Override
	public int hashCode()
	{
		if (Integer.MIN_VALUE == hashCode) {
			// With no id, Object's identity hash is returned and nothing is cached, so the value
			// can change once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: for id 42 and runtime class C, the string "C:42" is hashed with
				// String.hashCode and cached. If that hash happens to equal Integer.MIN_VALUE, it
				// is recomputed on every call, but the same value comes back each time.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				hashCode = hashStr.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Object's default form is class name, "@" and hex hashCode(). It therefore shows the
		// id-based hash once an id is set.
		return super.toString();
	}


}
