/*
 * Carries a DicoReglemTable18 row: an id, a String situationparcours, two Integers (codespecialite
 * and dureecontexteenmois) and a String donneesoriginales. Setters assign directly, while getters
 * other than getId return the result of HibernateUtilDb.convertObject on the field. equals and
 * hashCode both key on the id alone, and hashCode keeps its result until setId resets it.
 */
package fr.pelneno.hibernate.base;

public abstract class BaseDicoReglemTable18
    implements java.io.Serializable
{

	public static String REF = "DicoReglemTable18";
	public static String PROP_SITUATIONPARCOURS = "Situationparcours";
	public static String PROP_CODESPECIALITE = "Codespecialite";
	public static String PROP_ID = "Id";
	public static String PROP_DUREECONTEXTEENMOIS = "Dureecontexteenmois";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";


	public BaseDicoReglemTable18()
	{
		initialize();
	}



	public BaseDicoReglemTable18(Integer id)
	{
		this.setId(id);
		initialize();
	}


	/**
	 * Fills id, situationparcours and codespecialite, then runs initialize last so the hook can
	 * read all three.
	 */
	public BaseDicoReglemTable18(Integer id, String situationparcours, Integer codespecialite)
	{
		this.setId(id);
		this.setSituationparcours(situationparcours);
		this.setCodespecialite(codespecialite);
		initialize();
	}


	protected void initialize()
	{
	}

	/**
	 * Cached hash, where Integer.MIN_VALUE means not computed yet; setId puts that marker back
	 * whenever the id changes.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private Integer id;
	private String situationparcours;
	private Integer codespecialite;
	private Integer dureecontexteenmois;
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




	public String getSituationparcours()
	{
		return HibernateUtilDb.convertObject(situationparcours);
	}


	public void setSituationparcours(String situationparcours)
	{
		this.situationparcours = situationparcours;
	}




	public Integer getCodespecialite()
	{
		return HibernateUtilDb.convertObject(codespecialite);
	}


	public void setCodespecialite(Integer codespecialite)
	{
		this.codespecialite = codespecialite;
	}




	public Integer getDureecontexteenmois()
	{
		return HibernateUtilDb.convertObject(dureecontexteenmois);
	}


	public void setDureecontexteenmois(Integer dureecontexteenmois)
	{
		this.dureecontexteenmois = dureecontexteenmois;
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
		if (!(obj instanceof fr.pelneno.hibernate.DicoReglemTable18)) return false;
		else {
			fr.pelneno.hibernate.DicoReglemTable18 dicoReglemTable18 = (fr.pelneno.hibernate.DicoReglemTable18) obj;
			// Null on either side yields false. Two rows with id 3 are equal even when their other
			// columns differ.
			if (null == this.getId() || null == dicoReglemTable18.getId()) return false;
			else return (this.getId().equals(dicoReglemTable18.getId()));
		}
	}


	@Override
	public int hashCode()
	{
		if (Integer.MIN_VALUE == hashCode) {
			// While there is no id, this falls back to Object's identity hash without storing it.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 3, the cached value is String.hashCode of the runtime class name followed
				// by ":3", since Integer.hashCode(3) is 3.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				hashCode = hashStr.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Inherits Object's class@hexhash text, which calls the overridden hashCode.
		return super.toString();
	}


}
