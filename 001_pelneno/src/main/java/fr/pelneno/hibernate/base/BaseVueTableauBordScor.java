/*
 * Holds one row of VueTableauBordScor as plain bean properties, with string constants naming each
 * property and identity based on Id alone. Each constructor assigns what it receives and then
 * calls the initialize hook, so subclass setup already sees those values. equals and hashCode both
 * use only Id. The hash is cached in a field that setId clears; the other setters leave it alone
 * because they never affect it.
 */
package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.VueTableauBordScor;

import java.io.Serializable;

public abstract class BaseVueTableauBordScor
    implements Serializable
{

	/**
	 * REF is the entity's class name, and each PROP_ constant is a getter name without its get
	 * prefix, e.g. PROP_DATE_ENVOI for getDateEnvoi.
	 */
	public static String REF = "VueTableauBordScor";
	public static String PROP_STATUT = "Statut";
	public static String PROP_DATE_FACTURE = "DateFacture";
	public static String PROP_FLAG_SCOR = "FlagScor";
	public static String PROP_TYPESECURISATION = "Typesecurisation";
	public static String PROP_ID_SCOR_LOT = "IdScorLot";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_TYPE_DOC = "TypeDoc";
	public static String PROP_ID = "Id";
	public static String PROP_COLLECTE_PAPIER = "CollectePapier";
	public static String PROP_DATE_ENVOI = "DateEnvoi";
	public static String PROP_NOFACTURE = "Nofacture";
	public static String PROP_DATE_TRANS_FSE = "DateTransFse";
	public static String PROP_ID_SCOR_DOC = "IdScorDoc";

	
	public BaseVueTableauBordScor()
	{
		initialize();
	}

	
	public BaseVueTableauBordScor(Long id)
	{
		setId(id);
		initialize();
	}

	
	public BaseVueTableauBordScor(Long id, Integer identifiantmedecin, String nofacture)
	{
		setId(id);
		setIdentifiantmedecin(identifiantmedecin);
		setNofacture(nofacture);
		initialize();
	}

	/**
	 * Empty hook that every constructor runs last, after its setters; subclasses override it for
	 * extra setup.
	 */
	protected void initialize()
	{
	}

	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; a real hash equal to it
	 * is simply recomputed on each call.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private Long id;
	private Integer identifiantmedecin;
	private String nofacture;
	private String dateFacture;
	private Integer typesecurisation;
	private String dateTransFse;
	private Long idScorLot;
	private Long idScorDoc;
	private Integer typeDoc;
	private String dateEnvoi;
	private Integer statut;
	private Integer flagScor;
	private Integer collectePapier;

	public Long getId()
	{
		return id;
	}

	
	/**
	 * Clears the cached hash so the next hashCode call rebuilds it from the new Id.
	 */
	public void setId(Long id)
	{
		this.id = id;
		hashCode = Integer.MIN_VALUE;
	}

	
	public Integer getIdentifiantmedecin()
	{
		return identifiantmedecin;
	}

	
	public void setIdentifiantmedecin(Integer identifiantmedecin)
	{
		this.identifiantmedecin = identifiantmedecin;
	}

	
	public String getNofacture()
	{
		return nofacture;
	}

	
	public void setNofacture(String nofacture)
	{
		this.nofacture = nofacture;
	}

	public String getDateFacture()
	{
		return dateFacture;
	}

	public void setDateFacture(String dateFacture)
	{
		this.dateFacture = dateFacture;
	}

	
	public Integer getTypesecurisation()
	{
		return typesecurisation;
	}

	
	public void setTypesecurisation(Integer typesecurisation)
	{
		this.typesecurisation = typesecurisation;
	}

	public String getDateTransFse()
	{
		return dateTransFse;
	}

	public void setDateTransFse(String dateTransFse)
	{
		this.dateTransFse = dateTransFse;
	}

	public Long getIdScorLot()
	{
		return idScorLot;
	}

	public void setIdScorLot(Long idScorLot)
	{
		this.idScorLot = idScorLot;
	}

	public Long getIdScorDoc()
	{
		return idScorDoc;
	}

	public void setIdScorDoc(Long idScorDoc)
	{
		this.idScorDoc = idScorDoc;
	}

	public Integer getTypeDoc()
	{
		return typeDoc;
	}

	public void setTypeDoc(Integer typeDoc)
	{
		this.typeDoc = typeDoc;
	}

	public String getDateEnvoi()
	{
		return dateEnvoi;
	}

	public void setDateEnvoi(String dateEnvoi)
	{
		this.dateEnvoi = dateEnvoi;
	}

	public Integer getStatut()
	{
		return statut;
	}

	public void setStatut(Integer statut)
	{
		this.statut = statut;
	}

	
	public Integer getFlagScor()
	{
		return flagScor;
	}

	
	public void setFlagScor(Integer flagScor)
	{
		this.flagScor = flagScor;
	}

	public Integer getCollectePapier()
	{
		return collectePapier;
	}

	public void setCollectePapier(Integer collectePapier)
	{
		this.collectePapier = collectePapier;
	}

	/**
	 * Anything that is not a VueTableauBordScor, null included, is unequal before Ids are looked
	 * at.
	 */
	public boolean equals(Object obj)
	{
		if(null == obj)
			return false;
		if(!(obj instanceof VueTableauBordScor))
		{
			return false;
		} else
		{
			VueTableauBordScor vueTableauBordScor = (VueTableauBordScor)obj;
			// Two instances are equal only when both Ids are non-null and equal; if either Id is
			// null the result is false, even when obj is this same instance.
			if(null == getId() || null == vueTableauBordScor.getId())
				return false;
			else return (getId().equals(vueTableauBordScor.getId()));
		}
	}

	/**
	 * Builds the hash from the runtime class name and the Id's hash, then caches it; e.g. Id 5L
	 * hashes to 5, so the result is the hash of the string "<class name>:5".
	 */
	public int hashCode()
	{
		if(Integer.MIN_VALUE == hashCode)
			if(null == getId())
			{
				// With no Id yet, returns the identity hash without caching it, so the value
				// changes once setId gives the object an Id.
				return super.hashCode();
			} else
			{
				String hashStr = (new StringBuilder(String.valueOf(getClass().getName()))).append(":").append(getId().hashCode()).toString();
				hashCode = hashStr.hashCode();
			}
		return hashCode;
	}

	public String toString()
	{
		return super.toString();
	}
}
