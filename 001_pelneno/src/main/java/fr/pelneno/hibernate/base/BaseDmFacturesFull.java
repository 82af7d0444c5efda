/*
 * Holds the column values of one DmFacturesFull record as plain fields, with constructors that
 * fill the id and a few columns before calling an overridable initialize hook. Values go in
 * unchanged through the setters and come out through HibernateUtilDb.convertObject in every column
 * getter, but not in getId. Identity comes from the id alone: setId clears a cached hash so that
 * hashCode rebuilds it from the runtime class name and the new id, and equals compares ids against
 * the concrete DmFacturesFull type. The public string constants hold property names and are not
 * read anywhere inside this class.
 */
package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Abstract base holding the columns of a DmFacturesFull row. Identity (equals and hashCode) rests
 * only on the id, and equals accepts only fr.pelneno.hibernate.DmFacturesFull instances, so
 * instances of other subclasses of this base never compare equal.
 */
public abstract class BaseDmFacturesFull  implements Serializable {

	/**
	 * REF holds the entity name. Each PROP_ constant below holds the matching field name with its
	 * first letter upper-cased, for example PROP_NOMPS_EXECUTANT is "NompsExecutant" for the field
	 * nompsExecutant, so renaming a field also means changing its constant.
	 */
	public static String REF = "DmFacturesFull";
	public static String PROP_IDLOTFSE = "Idlotfse";
	public static String PROP_INDICATEURAME = "Indicateurame";
	public static String PROP_DRE_B2_PARTIEL = "DreB2Partiel";
	public static String PROP_PRENOMASSURE = "Prenomassure";
	public static String PROP_NOMDOMAINE = "Nomdomaine";
	public static String PROP_TYPESECURISATION = "Typesecurisation";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_DATEACCUSEDRE = "Dateaccusedre";
	public static String PROP_NOMBENEFICIAIRE = "Nombeneficiaire";
	public static String PROP_DRE_B2 = "DreB2";
	public static String PROP_ETATDRE = "Etatdre";
	public static String PROP_NOFACTURE = "Nofacture";
	public static String PROP_IDENTIFIANTHOTE = "Identifianthote";
	public static String PROP_NO_CONVENTION = "NoConvention";
	public static String PROP_ARCHIVEDRE = "Archivedre";
	public static String PROP_MONTANTAMO = "Montantamo";
	public static String PROP_COMPLEMENTFSE_DESYNCHRO = "ComplementfseDesynchro";
	public static String PROP_FLAG = "Flag";
	public static String PROP_NODREINITIALE = "Nodreinitiale";
	public static String PROP_MONTANTTOTAL = "Montanttotal";
	public static String PROP_DATEFACTURE = "Datefacture";
	public static String PROP_TIERSPAYANT = "Tierspayant";
	public static String PROP_ETATFSE = "Etatfse";
	/**
	 * PROP_ID names the id property. equals and hashCode reach the id through getId, not through
	 * this string.
	 */
	public static String PROP_ID = "Id";
	public static String PROP_NOORGANISMEAMC = "Noorganismeamc";
	public static String PROP_PRENOMBENEFICIAIRE = "Prenombeneficiaire";
	public static String PROP_ARCHIVEFSE = "Archivefse";
	public static String PROP_REGROUPEMENTDRE = "Regroupementdre";
	public static String PROP_DREANNULATION = "Dreannulation";
	public static String PROP_FSE_B2_PARTIEL = "FseB2Partiel";
	public static String PROP_TIERSPAYANTAMC = "Tierspayantamc";
	public static String PROP_NOLOTDRE = "Nolotdre";
	public static String PROP_MATRICULEASSURE = "Matriculeassure";
	public static String PROP_GARANTIESMUTUELLE = "Garantiesmutuelle";
	public static String PROP_MODEFSE = "Modefse";
	public static String PROP_FLAG_SCOR = "FlagScor";
	public static String PROP_INDICATEURTRAITEMENT = "Indicateurtraitement";
	public static String PROP_CRITERESECONDAIRE = "Criteresecondaire";
	public static String PROP_FSE_B2 = "FseB2";
	public static String PROP_MONTANTAMC = "Montantamc";
	public static String PROP_DIFFERERENVOI = "Differerenvoi";
	public static String PROP_NOMBREARLNEGATIFDRE = "Nombrearlnegatifdre";
	public static String PROP_DIVERS = "Divers";
	public static String PROP_TYPEFACTUREACREER = "Typefactureacreer";
	public static String PROP_IDLOTDRE = "Idlotdre";
	public static String PROP_REGROUPEMENTFSE = "Regroupementfse";
	public static String PROP_NOLOTFSE = "Nolotfse";
	public static String PROP_GROUPEINFOSSSV = "Groupeinfosssv";
	public static String PROP_NOMASSURE = "Nomassure";
	public static String PROP_COORDONNEESAMO = "Coordonneesamo";
	public static String PROP_RECAPXML = "Recapxml";
	public static String PROP_GROUPEINFOSSTS_ENTREE = "GroupeinfosstsEntree";
	public static String PROP_DATEACCUSEFSE = "Dateaccusefse";
	public static String PROP_CODEAIGUILLAGESTS = "Codeaiguillagests";
	public static String PROP_CODEROUTAGE = "Coderoutage";
	public static String PROP_INDICATEURDESACTIVATIONSTS = "Indicateurdesactivationsts";
	public static String PROP_GROUPEINFOSSTS_SORTIE = "GroupeinfosstsSortie";
	public static String PROP_DATENAISSANCEBENEFICIAIRE = "Datenaissancebeneficiaire";
	public static String PROP_NOMPATRONYMIQUEASS = "Nompatronymiqueass";
	public static String PROP_COMPLEMENTDRE_DESYNCHRO = "ComplementdreDesynchro";
	public static String PROP_TYPECONVENTION = "Typeconvention";
	public static String PROP_NOMPS_EXECUTANT = "NompsExecutant";
	public static String PROP_STATUTTLA = "Statuttla";
	public static String PROP_FACTURATIONPARTAMC = "Facturationpartamc";
	public static String PROP_NOMBREARLNEGATIFFSE = "Nombrearlnegatiffse";
	public static String PROP_NOMORGANISMEAMO = "Nomorganismeamo";


	/**
	 * Leaves every column null and the hash cache at its Integer.MIN_VALUE sentinel. Only the
	 * initialize hook runs.
	 */
	public BaseDmFacturesFull() {
		initialize();
	}
	
	/**
	 * The explicit super() only calls Object's constructor, which the other constructors also do
	 * implicitly.
	 */
	public BaseDmFacturesFull(Long id) {
		super();
		// setId runs before initialize, so an override of the hook can already read the id. It
		// also resets the hash cache, which at this point still holds the sentinel.
		setId(id);
		initialize();
	}
	
	/**
	 * Sets the id and the three given columns, each through its public setter, and only then calls
	 * initialize; no other column is filled. Because the setters are public and not final, a
	 * subclass override of any of them runs here during construction.
	 */
	public BaseDmFacturesFull(
			Long id,
			 Integer Identifiantmedecin,
			 String Nofacture,
			 Integer Dreannulation
			) {
		setId(id);
		setIdentifiantmedecin(Identifiantmedecin);
		setNofacture(Nofacture);
		setDreannulation(Dreannulation );		
		initialize();
	}

	/**
	 * Empty hook that each constructor calls last. It runs inside the base constructor, so an
	 * override in a subclass executes before that subclass's own field initializers and
	 * constructor body and must not rely on them.
	 */
	protected void initialize() {}


	/**
	 * Cached result of hashCode, where Integer.MIN_VALUE means not computed yet. A computed hash
	 * that happens to equal that value is simply rebuilt on each call. The field is not transient,
	 * so a serialized instance carries its cached hash with it.
	 */
	private int hashCode = Integer.MIN_VALUE; 
	/**
	 * The only field that equals and hashCode read.
	 */
	private Long id; 
	private Integer identifiantmedecin; 
	private String nofacture; 
	private String datefacture; 
	private String nolotfse; 
	private String nolotdre; 
	private Long idlotfse; 
	private Long idlotdre; 
	private Integer typefactureacreer; 
	private Integer typesecurisation; 
	private String coordonneesamo; 
	private String matriculeassure; 
	private String nombeneficiaire; 
	private String prenombeneficiaire; 
	private String datenaissancebeneficiaire; 
	private String nomassure; 
	private String nompatronymiqueass; 
	private String prenomassure; 
	private Double montanttotal; 
	private Double montantamo; 
	private Double montantamc; 
	private Integer tierspayant; 
	private Integer tierspayantamc; 
	private String regroupementfse; 
	private String regroupementdre; 
	private String fseB2; 
	private String dreB2; 
	private String groupeinfosssv; 
	private String groupeinfosstsEntree; 
	private String groupeinfosstsSortie; 
	private String dateaccusefse; 
	private String dateaccusedre; 
	private String etatfse; 
	private String etatdre; 
	private Integer modefse; 
	private Integer differerenvoi; 
	private Integer archivefse; 
	private Integer archivedre; 
	private Integer nombrearlnegatiffse; 
	private Integer nombrearlnegatifdre; 
	private Integer statuttla; 
	private String complementfseDesynchro; 
	private String complementdreDesynchro; 
	private String fseB2Partiel; 
	private String dreB2Partiel; 
	private String codeaiguillagests; 
	private String coderoutage; 
	private String identifianthote; 
	private String nomdomaine; 
	private Integer indicateurtraitement; 
	private String garantiesmutuelle; 
	private String typeconvention; 
	private String criteresecondaire; 
	private String nodreinitiale; 
	private String noorganismeamc; 
	private String nomorganismeamo; 
	private Integer indicateurdesactivationsts; 
	private Integer indicateurame; 
	private Integer facturationpartamc; 
	private Integer noConvention; 
	private String nompsExecutant; 
	private String recapxml; 
	private Integer dreannulation; 
	private Integer flag; 
	private Integer flagScor; 
	private String divers; 


	/**
	 * Returns the raw field, unlike the column getters, so equals and hashCode work on the id
	 * exactly as it was stored.
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
		// Resetting to the sentinel makes the next hashCode call rebuild the value from the new
		// id; without it, the instance would keep the hash of its previous id. An instance already
		// held in a hash-based set or map should not have its id changed, since it would stay
		// filed under the old hash.
		this.hashCode = Integer.MIN_VALUE;
	}
	/**
	 * Every getter passes the stored value through HibernateUtilDb.convertObject, whose overload
	 * for the field's declared type returns that same type. Setters store the raw value, so
	 * conversion happens on every read, never on write.
	 */
	public  Integer getIdentifiantmedecin()
	{
		// Which convertObject overload runs is fixed at compile time by the field's declared type.
		// Changing a field's type therefore changes which conversion its getter applies.
		return HibernateUtilDb.convertObject(identifiantmedecin );
	} 
	
	/**
	 * Setters touch only their own field and never the hash cache, because identity does not
	 * depend on them. Changing any column of an instance held in a hash-based collection leaves
	 * its lookup position valid.
	 */
	public  void setIdentifiantmedecin(Integer val)
	{
		this.identifiantmedecin = val;
	}  
	public  String getNofacture()
	{
		return HibernateUtilDb.convertObject(nofacture );
	} 
	
	public  void setNofacture(String val)
	{
		this.nofacture = val;
	}  
	public  String getDatefacture()
	{
		return HibernateUtilDb.convertObject(datefacture );
	} 
	
	public  void setDatefacture(String val)
	{
		this.datefacture = val;
	}  
	public  String getNolotfse()
	{
		return HibernateUtilDb.convertObject(nolotfse );
	} 
	
	public  void setNolotfse(String val)
	{
		this.nolotfse = val;
	}  
	public  String getNolotdre()
	{
		return HibernateUtilDb.convertObject(nolotdre );
	} 
	
	public  void setNolotdre(String val)
	{
		this.nolotdre = val;
	}  
	/**
	 * idlotfse and idlotdre are Long like the id, yet unlike getId they are read through
	 * convertObject's Long overload.
	 */
	public  Long getIdlotfse()
	{
		return HibernateUtilDb.convertObject(idlotfse );
	} 
	
	public  void setIdlotfse(Long val)
	{
		this.idlotfse = val;
	}  
	public  Long getIdlotdre()
	{
		return HibernateUtilDb.convertObject(idlotdre );
	} 
	
	public  void setIdlotdre(Long val)
	{
		this.idlotdre = val;
	}  
	public  Integer getTypefactureacreer()
	{
		return HibernateUtilDb.convertObject(typefactureacreer );
	} 
	
	public  void setTypefactureacreer(Integer val)
	{
		this.typefactureacreer = val;
	}  
	public  Integer getTypesecurisation()
	{
		return HibernateUtilDb.convertObject(typesecurisation );
	} 
	
	public  void setTypesecurisation(Integer val)
	{
		this.typesecurisation = val;
	}  
	public  String getCoordonneesamo()
	{
		return HibernateUtilDb.convertObject(coordonneesamo );
	} 
	
	public  void setCoordonneesamo(String val)
	{
		this.coordonneesamo = val;
	}  
	public  String getMatriculeassure()
	{
		return HibernateUtilDb.convertObject(matriculeassure );
	} 
	
	public  void setMatriculeassure(String val)
	{
		this.matriculeassure = val;
	}  
	public  String getNombeneficiaire()
	{
		return HibernateUtilDb.convertObject(nombeneficiaire );
	} 
	
	public  void setNombeneficiaire(String val)
	{
		this.nombeneficiaire = val;
	}  
	public  String getPrenombeneficiaire()
	{
		return HibernateUtilDb.convertObject(prenombeneficiaire );
	} 
	
	public  void setPrenombeneficiaire(String val)
	{
		this.prenombeneficiaire = val;
	}  
	public  String getDatenaissancebeneficiaire()
	{
		return HibernateUtilDb.convertObject(datenaissancebeneficiaire );
	} 
	
	public  void setDatenaissancebeneficiaire(String val)
	{
		this.datenaissancebeneficiaire = val;
	}  
	public  String getNomassure()
	{
		return HibernateUtilDb.convertObject(nomassure );
	} 
	
	public  void setNomassure(String val)
	{
		this.nomassure = val;
	}  
	public  String getNompatronymiqueass()
	{
		return HibernateUtilDb.convertObject(nompatronymiqueass );
	} 
	
	public  void setNompatronymiqueass(String val)
	{
		this.nompatronymiqueass = val;
	}  
	public  String getPrenomassure()
	{
		return HibernateUtilDb.convertObject(prenomassure );
	} 
	
	public  void setPrenomassure(String val)
	{
		this.prenomassure = val;
	}  
	public  Double getMontanttotal()
	{
		return HibernateUtilDb.convertObject(montanttotal );
	} 
	
	public  void setMontanttotal(Double val)
	{
		this.montanttotal = val;
	}  
	public  Double getMontantamo()
	{
		return HibernateUtilDb.convertObject(montantamo );
	} 
	
	public  void setMontantamo(Double val)
	{
		this.montantamo = val;
	}  
	public  Double getMontantamc()
	{
		return HibernateUtilDb.convertObject(montantamc );
	} 
	
	public  void setMontantamc(Double val)
	{
		this.montantamc = val;
	}  
	public  Integer getTierspayant()
	{
		return HibernateUtilDb.convertObject(tierspayant );
	} 
	
	public  void setTierspayant(Integer val)
	{
		this.tierspayant = val;
	}  
	public  Integer getTierspayantamc()
	{
		return HibernateUtilDb.convertObject(tierspayantamc );
	} 
	
	public  void setTierspayantamc(Integer val)
	{
		this.tierspayantamc = val;
	}  
	public  String getRegroupementfse()
	{
		return HibernateUtilDb.convertObject(regroupementfse );
	} 
	
	public  void setRegroupementfse(String val)
	{
		this.regroupementfse = val;
	}  
	public  String getRegroupementdre()
	{
		return HibernateUtilDb.convertObject(regroupementdre );
	} 
	
	public  void setRegroupementdre(String val)
	{
		this.regroupementdre = val;
	}  
	public  String getFseB2()
	{
		return HibernateUtilDb.convertObject(fseB2 );
	} 
	
	public  void setFseB2(String val)
	{
		this.fseB2 = val;
	}  
	public  String getDreB2()
	{
		return HibernateUtilDb.convertObject(dreB2 );
	} 
	
	public  void setDreB2(String val)
	{
		this.dreB2 = val;
	}  
	public  String getGroupeinfosssv()
	{
		return HibernateUtilDb.convertObject(groupeinfosssv );
	} 
	
	public  void setGroupeinfosssv(String val)
	{
		this.groupeinfosssv = val;
	}  
	public  String getGroupeinfosstsEntree()
	{
		return HibernateUtilDb.convertObject(groupeinfosstsEntree );
	} 
	
	public  void setGroupeinfosstsEntree(String val)
	{
		this.groupeinfosstsEntree = val;
	}  
	public  String getGroupeinfosstsSortie()
	{
		return HibernateUtilDb.convertObject(groupeinfosstsSortie );
	} 
	
	public  void setGroupeinfosstsSortie(String val)
	{
		this.groupeinfosstsSortie = val;
	}  
	public  String getDateaccusefse()
	{
		return HibernateUtilDb.convertObject(dateaccusefse );
	} 
	
	public  void setDateaccusefse(String val)
	{
		this.dateaccusefse = val;
	}  
	public  String getDateaccusedre()
	{
		return HibernateUtilDb.convertObject(dateaccusedre );
	} 
	
	public  void setDateaccusedre(String val)
	{
		this.dateaccusedre = val;
	}  
	public  String getEtatfse()
	{
		return HibernateUtilDb.convertObject(etatfse );
	} 
	
	public  void setEtatfse(String val)
	{
		this.etatfse = val;
	}  
	public  String getEtatdre()
	{
		return HibernateUtilDb.convertObject(etatdre );
	} 
	
	public  void setEtatdre(String val)
	{
		this.etatdre = val;
	}  
	public  Integer getModefse()
	{
		return HibernateUtilDb.convertObject(modefse );
	} 
	
	public  void setModefse(Integer val)
	{
		this.modefse = val;
	}  
	public  Integer getDiffererenvoi()
	{
		return HibernateUtilDb.convertObject(differerenvoi );
	} 
	
	public  void setDiffererenvoi(Integer val)
	{
		this.differerenvoi = val;
	}  
	public  Integer getArchivefse()
	{
		return HibernateUtilDb.convertObject(archivefse );
	} 
	
	public  void setArchivefse(Integer val)
	{
		this.archivefse = val;
	}  
	public  Integer getArchivedre()
	{
		return HibernateUtilDb.convertObject(archivedre );
	} 
	
	public  void setArchivedre(Integer val)
	{
		this.archivedre = val;
	}  
	public  Integer getNombrearlnegatiffse()
	{
		return HibernateUtilDb.convertObject(nombrearlnegatiffse );
	} 
	
	public  void setNombrearlnegatiffse(Integer val)
	{
		this.nombrearlnegatiffse = val;
	}  
	public  Integer getNombrearlnegatifdre()
	{
		return HibernateUtilDb.convertObject(nombrearlnegatifdre );
	} 
	
	public  void setNombrearlnegatifdre(Integer val)
	{
		this.nombrearlnegatifdre = val;
	}  
	public  Integer getStatuttla()
	{
		return HibernateUtilDb.convertObject(statuttla );
	} 
	
	public  void setStatuttla(Integer val)
	{
		this.statuttla = val;
	}  
	public  String getComplementfseDesynchro()
	{
		return HibernateUtilDb.convertObject(complementfseDesynchro );
	} 
	
	public  void setComplementfseDesynchro(String val)
	{
		this.complementfseDesynchro = val;
	}  
	public  String getComplementdreDesynchro()
	{
		return HibernateUtilDb.convertObject(complementdreDesynchro );
	} 
	
	public  void setComplementdreDesynchro(String val)
	{
		this.complementdreDesynchro = val;
	}  
	public  String getFseB2Partiel()
	{
		return HibernateUtilDb.convertObject(fseB2Partiel );
	} 
	
	public  void setFseB2Partiel(String val)
	{
		this.fseB2Partiel = val;
	}  
	public  String getDreB2Partiel()
	{
		return HibernateUtilDb.convertObject(dreB2Partiel );
	} 
	
	public  void setDreB2Partiel(String val)
	{
		this.dreB2Partiel = val;
	}  
	public  String getCodeaiguillagests()
	{
		return HibernateUtilDb.convertObject(codeaiguillagests );
	} 
	
	public  void setCodeaiguillagests(String val)
	{
		this.codeaiguillagests = val;
	}  
	public  String getCoderoutage()
	{
		return HibernateUtilDb.convertObject(coderoutage );
	} 
	
	public  void setCoderoutage(String val)
	{
		this.coderoutage = val;
	}  
	public  String getIdentifianthote()
	{
		return HibernateUtilDb.convertObject(identifianthote );
	} 
	
	public  void setIdentifianthote(String val)
	{
		this.identifianthote = val;
	}  
	public  String getNomdomaine()
	{
		return HibernateUtilDb.convertObject(nomdomaine );
	} 
	
	public  void setNomdomaine(String val)
	{
		this.nomdomaine = val;
	}  
	public  Integer getIndicateurtraitement()
	{
		return HibernateUtilDb.convertObject(indicateurtraitement );
	} 
	
	public  void setIndicateurtraitement(Integer val)
	{
		this.indicateurtraitement = val;
	}  
	public  String getGarantiesmutuelle()
	{
		return HibernateUtilDb.convertObject(garantiesmutuelle );
	} 
	
	public  void setGarantiesmutuelle(String val)
	{
		this.garantiesmutuelle = val;
	}  
	public  String getTypeconvention()
	{
		return HibernateUtilDb.convertObject(typeconvention );
	} 
	
	public  void setTypeconvention(String val)
	{
		this.typeconvention = val;
	}  
	public  String getCriteresecondaire()
	{
		return HibernateUtilDb.convertObject(criteresecondaire );
	} 
	
	public  void setCriteresecondaire(String val)
	{
		this.criteresecondaire = val;
	}  
	public  String getNodreinitiale()
	{
		return HibernateUtilDb.convertObject(nodreinitiale );
	} 
	
	public  void setNodreinitiale(String val)
	{
		this.nodreinitiale = val;
	}  
	public  String getNoorganismeamc()
	{
		return HibernateUtilDb.convertObject(noorganismeamc );
	} 
	
	public  void setNoorganismeamc(String val)
	{
		this.noorganismeamc = val;
	}  
	public  String getNomorganismeamo()
	{
		return HibernateUtilDb.convertObject(nomorganismeamo );
	} 
	
	public  void setNomorganismeamo(String val)
	{
		this.nomorganismeamo = val;
	}  
	public  Integer getIndicateurdesactivationsts()
	{
		return HibernateUtilDb.convertObject(indicateurdesactivationsts );
	} 
	
	public  void setIndicateurdesactivationsts(Integer val)
	{
		this.indicateurdesactivationsts = val;
	}  
	public  Integer getIndicateurame()
	{
		return HibernateUtilDb.convertObject(indicateurame );
	} 
	
	public  void setIndicateurame(Integer val)
	{
		this.indicateurame = val;
	}  
	public  Integer getFacturationpartamc()
	{
		return HibernateUtilDb.convertObject(facturationpartamc );
	} 
	
	public  void setFacturationpartamc(Integer val)
	{
		this.facturationpartamc = val;
	}  
	public  Integer getNoConvention()
	{
		return HibernateUtilDb.convertObject(noConvention );
	} 
	
	public  void setNoConvention(Integer val)
	{
		this.noConvention = val;
	}  
	public  String getNompsExecutant()
	{
		return HibernateUtilDb.convertObject(nompsExecutant );
	} 
	
	public  void setNompsExecutant(String val)
	{
		this.nompsExecutant = val;
	}  
	public  String getRecapxml()
	{
		return HibernateUtilDb.convertObject(recapxml );
	} 
	
	public  void setRecapxml(String val)
	{
		this.recapxml = val;
	}  
	/**
	 * dreannulation is one of the three columns the four-value constructor can fill, along with
	 * identifiantmedecin and nofacture. Its getter still converts on read like the rest.
	 */
	public  Integer getDreannulation()
	{
		return HibernateUtilDb.convertObject(dreannulation );
	} 
	
	public  void setDreannulation(Integer val)
	{
		this.dreannulation = val;
	}  
	public  Integer getFlag()
	{
		return HibernateUtilDb.convertObject(flag );
	} 
	
	public  void setFlag(Integer val)
	{
		this.flag = val;
	}  
	public  Integer getFlagScor()
	{
		return HibernateUtilDb.convertObject(flagScor );
	} 
	
	public  void setFlagScor(Integer val)
	{
		this.flagScor = val;
	}  
	/**
	 * divers ends the column accessors. Adding a column means adding a field, a getter through
	 * convertObject, a plain setter and a PROP_ constant, following the same pattern.
	 */
	public  String getDivers()
	{
		return HibernateUtilDb.convertObject(divers );
	} 
	
	public  void setDivers(String val)
	{
		this.divers = val;
	}  


	
	
	
	
	@Override
	public boolean equals(Object obj) {
		// A null argument is never equal.
		if (null == obj) return false;
		// The check is against the concrete subclass, not this base. An instance of some other
		// subclass of this base fails here, while subclasses of DmFacturesFull pass.
		if (!(obj instanceof fr.pelneno.hibernate.DmFacturesFull)) return false;
		else {
			// The cast cannot fail after the instanceof check. The other object's id is read
			// through its getId, which a subclass could override.
			fr.pelneno.hibernate.DmFacturesFull dmFacturesFull= (fr.pelneno.hibernate.DmFacturesFull) obj;
			// If either id is null the result is false, even when obj is this same instance, so
			// two instances with no id are never equal. With both ids set, 5L and 5L compare equal
			// through Long.equals, whatever the other columns hold.
			if (null == this.getId() || null == dmFacturesFull.getId()) return false;
			else return (this.getId().equals(dmFacturesFull.getId()));
		}
	}

	
	@Override
	public int hashCode() {
		// Computes only on the first call after construction or setId; later calls return the
		// cached value.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, Object's identity hash is returned and nothing is cached, so the value
			// changes once an id is set. An instance put into a HashSet before its id is assigned
			// will afterwards be looked up under a different hash.
			if (null == this.getId()) return super.hashCode();
			else {
				// Joins the runtime class name, a colon and the id's hash. For a DmFacturesFull
				// with id 42L, Long.hashCode gives 42, so the string is
				// "fr.pelneno.hibernate.DmFacturesFull:42", and that string's hash is what gets
				// cached. Because the class name is part of the string, instances of different
				// subclasses with the same id get different hashes.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// Stored so that later calls skip rebuilding the string, until setId resets the
				// cache.
				this.hashCode = hashStr.hashCode();
			}
		}
		// Returns either the value just cached or one computed on an earlier call.
		return this.hashCode;
	}
	
	
	@Override
	public String toString() {
		// Object.toString prints the runtime class name, "@" and the hex form of hashCode(), and
		// that call reaches the override above. Once an id is set, the printed suffix therefore
		// comes from the class name and id, not from the identity hash.
		return super.toString();
	}


}
