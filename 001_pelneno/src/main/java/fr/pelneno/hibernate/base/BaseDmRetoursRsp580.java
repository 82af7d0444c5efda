package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DmRetoursRsp580;

import java.io.Serializable;

/**
 * Abstract base for the DmRetoursRsp580 entity. It holds one field per column, with getters and
 * setters, and defines identity by the Id property alone. The PROP_ constants carry the property
 * names, capitalised as in the accessor names: PROP_NOFACTURE is "Nofacture" for getNofacture and
 * setNofacture.
 */
public  abstract class BaseDmRetoursRsp580  implements Serializable {

	/**
	 * Entity name. It is the simple name of the concrete subclass, not of this base class.
	 */
	public static String REF = "DmRetoursRsp580";
	public static String PROP_DATELOTNOEMIE = "Datelotnoemie";
	public static String PROP_REFDETTE = "Refdette";
	public static String PROP_ENTITE198 = "Entite198";
	public static String PROP_PRENOMASSURE = "Prenomassure";
	public static String PROP_ENTITE199 = "Entite199";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_ORGANISMEPAYEUR = "Organismepayeur";
	public static String PROP_MONTANTAMOPAYE = "Montantamopaye";
	public static String PROP_NOMBENEFICIAIRE = "Nombeneficiaire";
	public static String PROP_NOLOTNOEMIE = "Nolotnoemie";
	public static String PROP_CODEREJETAMO = "Coderejetamo";
	public static String PROP_TYPEFACTURE = "Typefacture";
	public static String PROP_MONTANTAMCPAYE = "Montantamcpaye";
	public static String PROP_DATECOMPTABLE = "Datecomptable";
	public static String PROP_LIBREJETAMO = "Librejetamo";
	public static String PROP_DATEDEBUTPERIODE = "Datedebutperiode";
	public static String PROP_NOFACTURE = "Nofacture";
	public static String PROP_NBREFACTURES = "Nbrefactures";
	public static String PROP_NIVEAUREJETAMC = "Niveaurejetamc";
	public static String PROP_SSTYPERSP = "Sstypersp";
	public static String PROP_LIBREJETAMC = "Librejetamc";
	public static String PROP_NIVEAUREJETAMO = "Niveaurejetamo";
	public static String PROP_RANGNAISSANCEBENEF = "Rangnaissancebenef";
	public static String PROP_DATEFACTURE = "Datefacture";
	public static String PROP_MONTANTAMCDEMANDE = "Montantamcdemande";
	public static String PROP_ID = "Id";
	public static String PROP_PRENOMBENEFICIAIRE = "Prenombeneficiaire";
	public static String PROP_MONTANTAMODEMANDE = "Montantamodemande";
	public static String PROP_CODEPAIEMENT = "Codepaiement";
	public static String PROP_COMMENTAIRE = "Commentaire";
	public static String PROP_DATEFINPERIODE = "Datefinperiode";
	public static String PROP_NOMPATRONYMIQUEASSURE = "Nompatronymiqueassure";
	public static String PROP_MONTANTVIREMENT = "Montantvirement";
	public static String PROP_CODETYPERETOUR = "Codetyperetour";
	public static String PROP_NATUREOPERECUP = "Natureoperecup";
	public static String PROP_ID_VIREMENT = "IdVirement";
	public static String PROP_DESTINATAIRERGL = "Destinatairergl";
	public static String PROP_MONTANTPAIEMENT = "Montantpaiement";
	public static String PROP_DATENAISSANCEBENEF = "Datenaissancebenef";
	public static String PROP_ORGANISMEAMC = "Organismeamc";
	public static String PROP_CODEREJETAMC = "Coderejetamc";
	public static String PROP_PERIODE = "Periode";
	public static String PROP_NOMASSURE = "Nomassure";
	public static String PROP_TYPERSP = "Typersp";
	public static String PROP_MONTANTRETENUE = "Montantretenue";
	public static String PROP_ETATPARTAMO = "Etatpartamo";
	public static String PROP_ORGANISMEAMO = "Organismeamo";
	public static String PROP_ID_DM_FICHIERS_SMTP_ARL_RSP = "IdDmFichiersSmtpArlRsp";
	public static String PROP_LIBVIREMENT2 = "Libvirement2";
	public static String PROP_ORGANISMEEMETTEUR = "Organismeemetteur";
	public static String PROP_LIBVIREMENT1 = "Libvirement1";
	public static String PROP_LIBPAIEMENT = "Libpaiement";
	public static String PROP_NIR = "Nir";
	public static String PROP_ETATPARTAMC = "Etatpartamc";


	// constructors
	public BaseDmRetoursRsp580() {
		// initialize() runs from every constructor, so a subclass override executes before the
		// subclass's own field initializers have run. It must not rely on fields declared in the
		// subclass.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDmRetoursRsp580(Long id) {
		this.setId(id);
		// The id is set before initialize(), so an override already sees it.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDmRetoursRsp580(
		Long id,
		Integer identifiantmedecin,
		Integer typersp,
		Integer entite198,
		Integer entite199,
		Long idDmFichiersSmtpArlRsp,
		Long idVirement) {

		// No null check is made on any of these required values; they are stored as given.
		// initialize() is called only after all of them are assigned.
		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setTypersp(typersp);
		this.setEntite198(entite198);
		this.setEntite199(entite199);
		this.setIdDmFichiersSmtpArlRsp(idDmFichiersSmtpArlRsp);
		this.setIdVirement(idVirement);
		initialize();
	}

	/**
	 * Empty hook for subclasses. It is invoked at the end of each constructor.
	 */
	protected void initialize() {}



	/**
	 * Cached hash. Integer.MIN_VALUE marks "not computed yet", because the int default 0 could be
	 * a real hash. If a computed hash happens to equal Integer.MIN_VALUE, it is simply recomputed
	 * on each call with the same result.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	private String nofacture;
	private String codetyperetour;
	private Integer typersp;
	private String sstypersp;
	/**
	 * Dates are held as plain Strings. No format or range is checked anywhere in this class.
	 */
	private String datefacture;
	private String typefacture;
	private String etatpartamo;
	private String etatpartamc;
	/**
	 * Amounts are boxed Doubles, so they can be null and are binary floating point values.
	 */
	private Double montantamopaye;
	private Double montantamcpaye;
	private Double montantamodemande;
	private Double montantamcdemande;
	private String organismeamo;
	private String organismeamc;
	private String libvirement1;
	private String libvirement2;
	private String datecomptable;
	private String organismepayeur;
	private Double montantvirement;
	private String destinatairergl;
	private String commentaire;
	private String coderejetamo;
	private String librejetamo;
	private String niveaurejetamo;
	private String coderejetamc;
	private String librejetamc;
	private String niveaurejetamc;
	private String codepaiement;
	private String libpaiement;
	private Double montantpaiement;
	private String periode;
	private String datedebutperiode;
	private String datefinperiode;
	private Integer nbrefactures;
	private String organismeemetteur;
	private String nir;
	private String nombeneficiaire;
	private String prenombeneficiaire;
	private String datenaissancebenef;
	private Integer rangnaissancebenef;
	private String nomassure;
	private String prenomassure;
	private String nompatronymiqueassure;
	private String refdette;
	private Double montantretenue;
	private String natureoperecup;
	private String nolotnoemie;
	private String datelotnoemie;
	private Integer entite198;
	private Integer entite199;
	private Long idDmFichiersSmtpArlRsp;
	private Long idVirement;


	/**
	 * Return the unique identifier of this class
     */
	public Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * 
     */
	public void setId (Long id) {
		this.id = id;
		// Clearing the cache makes the next hashCode() call reflect the new id. An instance
		// already stored in a hashed collection stays in the bucket for its old hash. Changing the
		// id while it is held there leaves it unreachable by lookup.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: IDENTIFIANTMEDECIN
	 */
	public Integer getIdentifiantmedecin () {
		// Like every getter in this class, this returns the field passed through
		// HibernateUtilDb.convertObject. The matching setter stores its argument unchanged. Code
		// that wants exactly what was set should not assume the getter returns the same object.
		return HibernateUtilDb.convertObject(identifiantmedecin);
	}

	/**
	 * Set the value related to the column: IDENTIFIANTMEDECIN
	 * @param identifiantmedecin the IDENTIFIANTMEDECIN value
	 */
	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	/**
	 * Return the value associated with the column: NOFACTURE
	 */
	public String getNofacture () {
		return HibernateUtilDb.convertObject(nofacture);
	}

	/**
	 * Set the value related to the column: NOFACTURE
	 * @param nofacture the NOFACTURE value
	 */
	public void setNofacture (String nofacture) {
		this.nofacture = nofacture;
	}



	/**
	 * Return the value associated with the column: CODETYPERETOUR
	 */
	public String getCodetyperetour () {
		return HibernateUtilDb.convertObject(codetyperetour);
	}

	/**
	 * Set the value related to the column: CODETYPERETOUR
	 * @param codetyperetour the CODETYPERETOUR value
	 */
	public void setCodetyperetour (String codetyperetour) {
		this.codetyperetour = codetyperetour;
	}



	/**
	 * Return the value associated with the column: TYPERSP
	 */
	public Integer getTypersp () {
		return HibernateUtilDb.convertObject(typersp);
	}

	/**
	 * Set the value related to the column: TYPERSP
	 * @param typersp the TYPERSP value
	 */
	public void setTypersp (Integer typersp) {
		this.typersp = typersp;
	}



	/**
	 * Return the value associated with the column: SSTYPERSP
	 */
	public String getSstypersp () {
		return HibernateUtilDb.convertObject(sstypersp);
	}

	/**
	 * Set the value related to the column: SSTYPERSP
	 * @param sstypersp the SSTYPERSP value
	 */
	public void setSstypersp (String sstypersp) {
		this.sstypersp = sstypersp;
	}



	/**
	 * Return the value associated with the column: DATEFACTURE
	 */
	public String getDatefacture () {
		return HibernateUtilDb.convertObject(datefacture);
	}

	/**
	 * Set the value related to the column: DATEFACTURE
	 * @param datefacture the DATEFACTURE value
	 */
	public void setDatefacture (String datefacture) {
		this.datefacture = datefacture;
	}



	/**
	 * Return the value associated with the column: TYPEFACTURE
	 */
	public String getTypefacture () {
		return HibernateUtilDb.convertObject(typefacture);
	}

	/**
	 * Set the value related to the column: TYPEFACTURE
	 * @param typefacture the TYPEFACTURE value
	 */
	public void setTypefacture (String typefacture) {
		this.typefacture = typefacture;
	}



	/**
	 * Return the value associated with the column: ETATPARTAMO
	 */
	public String getEtatpartamo () {
		return HibernateUtilDb.convertObject(etatpartamo);
	}

	/**
	 * Set the value related to the column: ETATPARTAMO
	 * @param etatpartamo the ETATPARTAMO value
	 */
	public void setEtatpartamo (String etatpartamo) {
		this.etatpartamo = etatpartamo;
	}



	/**
	 * Return the value associated with the column: ETATPARTAMC
	 */
	public String getEtatpartamc () {
		return HibernateUtilDb.convertObject(etatpartamc);
	}

	/**
	 * Set the value related to the column: ETATPARTAMC
	 * @param etatpartamc the ETATPARTAMC value
	 */
	public void setEtatpartamc (String etatpartamc) {
		this.etatpartamc = etatpartamc;
	}



	/**
	 * Return the value associated with the column: MONTANTAMOPAYE
	 */
	public Double getMontantamopaye () {
		return HibernateUtilDb.convertObject(montantamopaye);
	}

	/**
	 * Set the value related to the column: MONTANTAMOPAYE
	 * @param montantamopaye the MONTANTAMOPAYE value
	 */
	public void setMontantamopaye (Double montantamopaye) {
		this.montantamopaye = montantamopaye;
	}



	/**
	 * Return the value associated with the column: MONTANTAMCPAYE
	 */
	public Double getMontantamcpaye () {
		return HibernateUtilDb.convertObject(montantamcpaye);
	}

	/**
	 * Set the value related to the column: MONTANTAMCPAYE
	 * @param montantamcpaye the MONTANTAMCPAYE value
	 */
	public void setMontantamcpaye (Double montantamcpaye) {
		this.montantamcpaye = montantamcpaye;
	}



	/**
	 * Return the value associated with the column: MONTANTAMODEMANDE
	 */
	public Double getMontantamodemande () {
		return HibernateUtilDb.convertObject(montantamodemande);
	}

	/**
	 * Set the value related to the column: MONTANTAMODEMANDE
	 * @param montantamodemande the MONTANTAMODEMANDE value
	 */
	public void setMontantamodemande (Double montantamodemande) {
		this.montantamodemande = montantamodemande;
	}



	/**
	 * Return the value associated with the column: MONTANTAMCDEMANDE
	 */
	public Double getMontantamcdemande () {
		return HibernateUtilDb.convertObject(montantamcdemande);
	}

	/**
	 * Set the value related to the column: MONTANTAMCDEMANDE
	 * @param montantamcdemande the MONTANTAMCDEMANDE value
	 */
	public void setMontantamcdemande (Double montantamcdemande) {
		this.montantamcdemande = montantamcdemande;
	}



	/**
	 * Return the value associated with the column: ORGANISMEAMO
	 */
	public String getOrganismeamo () {
		return HibernateUtilDb.convertObject(organismeamo);
	}

	/**
	 * Set the value related to the column: ORGANISMEAMO
	 * @param organismeamo the ORGANISMEAMO value
	 */
	public void setOrganismeamo (String organismeamo) {
		this.organismeamo = organismeamo;
	}



	/**
	 * Return the value associated with the column: ORGANISMEAMC
	 */
	public String getOrganismeamc () {
		return HibernateUtilDb.convertObject(organismeamc);
	}

	/**
	 * Set the value related to the column: ORGANISMEAMC
	 * @param organismeamc the ORGANISMEAMC value
	 */
	public void setOrganismeamc (String organismeamc) {
		this.organismeamc = organismeamc;
	}



	/**
	 * Return the value associated with the column: LIBVIREMENT1
	 */
	public String getLibvirement1 () {
		return HibernateUtilDb.convertObject(libvirement1);
	}

	/**
	 * Set the value related to the column: LIBVIREMENT1
	 * @param libvirement1 the LIBVIREMENT1 value
	 */
	public void setLibvirement1 (String libvirement1) {
		this.libvirement1 = libvirement1;
	}



	/**
	 * Return the value associated with the column: LIBVIREMENT2
	 */
	public String getLibvirement2 () {
		return HibernateUtilDb.convertObject(libvirement2);
	}

	/**
	 * Set the value related to the column: LIBVIREMENT2
	 * @param libvirement2 the LIBVIREMENT2 value
	 */
	public void setLibvirement2 (String libvirement2) {
		this.libvirement2 = libvirement2;
	}



	/**
	 * Return the value associated with the column: DATECOMPTABLE
	 */
	public String getDatecomptable () {
		return HibernateUtilDb.convertObject(datecomptable);
	}

	/**
	 * Set the value related to the column: DATECOMPTABLE
	 * @param datecomptable the DATECOMPTABLE value
	 */
	public void setDatecomptable (String datecomptable) {
		this.datecomptable = datecomptable;
	}



	/**
	 * Return the value associated with the column: ORGANISMEPAYEUR
	 */
	public String getOrganismepayeur () {
		return HibernateUtilDb.convertObject(organismepayeur);
	}

	/**
	 * Set the value related to the column: ORGANISMEPAYEUR
	 * @param organismepayeur the ORGANISMEPAYEUR value
	 */
	public void setOrganismepayeur (String organismepayeur) {
		this.organismepayeur = organismepayeur;
	}



	/**
	 * Return the value associated with the column: MONTANTVIREMENT
	 */
	public Double getMontantvirement () {
		return HibernateUtilDb.convertObject(montantvirement);
	}

	/**
	 * Set the value related to the column: MONTANTVIREMENT
	 * @param montantvirement the MONTANTVIREMENT value
	 */
	public void setMontantvirement (Double montantvirement) {
		this.montantvirement = montantvirement;
	}



	/**
	 * Return the value associated with the column: DESTINATAIRERGL
	 */
	public String getDestinatairergl () {
		return HibernateUtilDb.convertObject(destinatairergl);
	}

	/**
	 * Set the value related to the column: DESTINATAIRERGL
	 * @param destinatairergl the DESTINATAIRERGL value
	 */
	public void setDestinatairergl (String destinatairergl) {
		this.destinatairergl = destinatairergl;
	}



	/**
	 * Return the value associated with the column: COMMENTAIRE
	 */
	public String getCommentaire () {
		return HibernateUtilDb.convertObject(commentaire);
	}

	/**
	 * Set the value related to the column: COMMENTAIRE
	 * @param commentaire the COMMENTAIRE value
	 */
	public void setCommentaire (String commentaire) {
		this.commentaire = commentaire;
	}



	/**
	 * Return the value associated with the column: CODEREJETAMO
	 */
	public String getCoderejetamo () {
		return HibernateUtilDb.convertObject(coderejetamo);
	}

	/**
	 * Set the value related to the column: CODEREJETAMO
	 * @param coderejetamo the CODEREJETAMO value
	 */
	public void setCoderejetamo (String coderejetamo) {
		this.coderejetamo = coderejetamo;
	}



	/**
	 * Return the value associated with the column: LIBREJETAMO
	 */
	public String getLibrejetamo () {
		return HibernateUtilDb.convertObject(librejetamo);
	}

	/**
	 * Set the value related to the column: LIBREJETAMO
	 * @param librejetamo the LIBREJETAMO value
	 */
	public void setLibrejetamo (String librejetamo) {
		this.librejetamo = librejetamo;
	}



	/**
	 * Return the value associated with the column: NIVEAUREJETAMO
	 */
	public String getNiveaurejetamo () {
		return HibernateUtilDb.convertObject(niveaurejetamo);
	}

	/**
	 * Set the value related to the column: NIVEAUREJETAMO
	 * @param niveaurejetamo the NIVEAUREJETAMO value
	 */
	public void setNiveaurejetamo (String niveaurejetamo) {
		this.niveaurejetamo = niveaurejetamo;
	}



	/**
	 * Return the value associated with the column: CODEREJETAMC
	 */
	public String getCoderejetamc () {
		return HibernateUtilDb.convertObject(coderejetamc);
	}

	/**
	 * Set the value related to the column: CODEREJETAMC
	 * @param coderejetamc the CODEREJETAMC value
	 */
	public void setCoderejetamc (String coderejetamc) {
		this.coderejetamc = coderejetamc;
	}



	/**
	 * Return the value associated with the column: LIBREJETAMC
	 */
	public String getLibrejetamc () {
		return HibernateUtilDb.convertObject(librejetamc);
	}

	/**
	 * Set the value related to the column: LIBREJETAMC
	 * @param librejetamc the LIBREJETAMC value
	 */
	public void setLibrejetamc (String librejetamc) {
		this.librejetamc = librejetamc;
	}



	/**
	 * Return the value associated with the column: NIVEAUREJETAMC
	 */
	public String getNiveaurejetamc () {
		return HibernateUtilDb.convertObject(niveaurejetamc);
	}

	/**
	 * Set the value related to the column: NIVEAUREJETAMC
	 * @param niveaurejetamc the NIVEAUREJETAMC value
	 */
	public void setNiveaurejetamc (String niveaurejetamc) {
		this.niveaurejetamc = niveaurejetamc;
	}



	/**
	 * Return the value associated with the column: CODEPAIEMENT
	 */
	public String getCodepaiement () {
		return HibernateUtilDb.convertObject(codepaiement);
	}

	/**
	 * Set the value related to the column: CODEPAIEMENT
	 * @param codepaiement the CODEPAIEMENT value
	 */
	public void setCodepaiement (String codepaiement) {
		this.codepaiement = codepaiement;
	}



	/**
	 * Return the value associated with the column: LIBPAIEMENT
	 */
	public String getLibpaiement () {
		return HibernateUtilDb.convertObject(libpaiement);
	}

	/**
	 * Set the value related to the column: LIBPAIEMENT
	 * @param libpaiement the LIBPAIEMENT value
	 */
	public void setLibpaiement (String libpaiement) {
		this.libpaiement = libpaiement;
	}



	/**
	 * Return the value associated with the column: MONTANTPAIEMENT
	 */
	public Double getMontantpaiement () {
		return HibernateUtilDb.convertObject(montantpaiement);
	}

	/**
	 * Set the value related to the column: MONTANTPAIEMENT
	 * @param montantpaiement the MONTANTPAIEMENT value
	 */
	public void setMontantpaiement (Double montantpaiement) {
		this.montantpaiement = montantpaiement;
	}



	/**
	 * Return the value associated with the column: PERIODE
	 */
	public String getPeriode () {
		return HibernateUtilDb.convertObject(periode);
	}

	/**
	 * Set the value related to the column: PERIODE
	 * @param periode the PERIODE value
	 */
	public void setPeriode (String periode) {
		this.periode = periode;
	}



	/**
	 * Return the value associated with the column: DATEDEBUTPERIODE
	 */
	public String getDatedebutperiode () {
		return HibernateUtilDb.convertObject(datedebutperiode);
	}

	/**
	 * Set the value related to the column: DATEDEBUTPERIODE
	 * @param datedebutperiode the DATEDEBUTPERIODE value
	 */
	public void setDatedebutperiode (String datedebutperiode) {
		this.datedebutperiode = datedebutperiode;
	}



	/**
	 * Return the value associated with the column: DATEFINPERIODE
	 */
	public String getDatefinperiode () {
		return HibernateUtilDb.convertObject(datefinperiode);
	}

	/**
	 * Set the value related to the column: DATEFINPERIODE
	 * @param datefinperiode the DATEFINPERIODE value
	 */
	public void setDatefinperiode (String datefinperiode) {
		this.datefinperiode = datefinperiode;
	}



	/**
	 * Return the value associated with the column: NBREFACTURES
	 */
	public Integer getNbrefactures () {
		return HibernateUtilDb.convertObject(nbrefactures);
	}

	/**
	 * Set the value related to the column: NBREFACTURES
	 * @param nbrefactures the NBREFACTURES value
	 */
	public void setNbrefactures (Integer nbrefactures) {
		this.nbrefactures = nbrefactures;
	}



	/**
	 * Return the value associated with the column: ORGANISMEEMETTEUR
	 */
	public String getOrganismeemetteur () {
		return HibernateUtilDb.convertObject(organismeemetteur);
	}

	/**
	 * Set the value related to the column: ORGANISMEEMETTEUR
	 * @param organismeemetteur the ORGANISMEEMETTEUR value
	 */
	public void setOrganismeemetteur (String organismeemetteur) {
		this.organismeemetteur = organismeemetteur;
	}



	/**
	 * Return the value associated with the column: NIR
	 */
	public String getNir () {
		return HibernateUtilDb.convertObject(nir);
	}

	/**
	 * Set the value related to the column: NIR
	 * @param nir the NIR value
	 */
	public void setNir (String nir) {
		this.nir = nir;
	}



	/**
	 * Return the value associated with the column: NOMBENEFICIAIRE
	 */
	public String getNombeneficiaire () {
		return HibernateUtilDb.convertObject(nombeneficiaire);
	}

	/**
	 * Set the value related to the column: NOMBENEFICIAIRE
	 * @param nombeneficiaire the NOMBENEFICIAIRE value
	 */
	public void setNombeneficiaire (String nombeneficiaire) {
		this.nombeneficiaire = nombeneficiaire;
	}



	/**
	 * Return the value associated with the column: PRENOMBENEFICIAIRE
	 */
	public String getPrenombeneficiaire () {
		return HibernateUtilDb.convertObject(prenombeneficiaire);
	}

	/**
	 * Set the value related to the column: PRENOMBENEFICIAIRE
	 * @param prenombeneficiaire the PRENOMBENEFICIAIRE value
	 */
	public void setPrenombeneficiaire (String prenombeneficiaire) {
		this.prenombeneficiaire = prenombeneficiaire;
	}



	/**
	 * Return the value associated with the column: DATENAISSANCEBENEF
	 */
	public String getDatenaissancebenef () {
		return HibernateUtilDb.convertObject(datenaissancebenef);
	}

	/**
	 * Set the value related to the column: DATENAISSANCEBENEF
	 * @param datenaissancebenef the DATENAISSANCEBENEF value
	 */
	public void setDatenaissancebenef (String datenaissancebenef) {
		this.datenaissancebenef = datenaissancebenef;
	}



	/**
	 * Return the value associated with the column: RANGNAISSANCEBENEF
	 */
	public Integer getRangnaissancebenef () {
		return HibernateUtilDb.convertObject(rangnaissancebenef);
	}

	/**
	 * Set the value related to the column: RANGNAISSANCEBENEF
	 * @param rangnaissancebenef the RANGNAISSANCEBENEF value
	 */
	public void setRangnaissancebenef (Integer rangnaissancebenef) {
		this.rangnaissancebenef = rangnaissancebenef;
	}



	/**
	 * Return the value associated with the column: NOMASSURE
	 */
	public String getNomassure () {
		return HibernateUtilDb.convertObject(nomassure);
	}

	/**
	 * Set the value related to the column: NOMASSURE
	 * @param nomassure the NOMASSURE value
	 */
	public void setNomassure (String nomassure) {
		this.nomassure = nomassure;
	}



	/**
	 * Return the value associated with the column: PRENOMASSURE
	 */
	public String getPrenomassure () {
		return HibernateUtilDb.convertObject(prenomassure);
	}

	/**
	 * Set the value related to the column: PRENOMASSURE
	 * @param prenomassure the PRENOMASSURE value
	 */
	public void setPrenomassure (String prenomassure) {
		this.prenomassure = prenomassure;
	}



	/**
	 * Return the value associated with the column: NOMPATRONYMIQUEASSURE
	 */
	public String getNompatronymiqueassure () {
		return HibernateUtilDb.convertObject(nompatronymiqueassure);
	}

	/**
	 * Set the value related to the column: NOMPATRONYMIQUEASSURE
	 * @param nompatronymiqueassure the NOMPATRONYMIQUEASSURE value
	 */
	public void setNompatronymiqueassure (String nompatronymiqueassure) {
		this.nompatronymiqueassure = nompatronymiqueassure;
	}



	/**
	 * Return the value associated with the column: REFDETTE
	 */
	public String getRefdette () {
		return HibernateUtilDb.convertObject(refdette);
	}

	/**
	 * Set the value related to the column: REFDETTE
	 * @param refdette the REFDETTE value
	 */
	public void setRefdette (String refdette) {
		this.refdette = refdette;
	}



	/**
	 * Return the value associated with the column: MONTANTRETENUE
	 */
	public Double getMontantretenue () {
		return HibernateUtilDb.convertObject(montantretenue);
	}

	/**
	 * Set the value related to the column: MONTANTRETENUE
	 * @param montantretenue the MONTANTRETENUE value
	 */
	public void setMontantretenue (Double montantretenue) {
		this.montantretenue = montantretenue;
	}



	/**
	 * Return the value associated with the column: NATUREOPERECUP
	 */
	public String getNatureoperecup () {
		return HibernateUtilDb.convertObject(natureoperecup);
	}

	/**
	 * Set the value related to the column: NATUREOPERECUP
	 * @param natureoperecup the NATUREOPERECUP value
	 */
	public void setNatureoperecup (String natureoperecup) {
		this.natureoperecup = natureoperecup;
	}



	/**
	 * Return the value associated with the column: NOLOTNOEMIE
	 */
	public String getNolotnoemie () {
		return HibernateUtilDb.convertObject(nolotnoemie);
	}

	/**
	 * Set the value related to the column: NOLOTNOEMIE
	 * @param nolotnoemie the NOLOTNOEMIE value
	 */
	public void setNolotnoemie (String nolotnoemie) {
		this.nolotnoemie = nolotnoemie;
	}



	/**
	 * Return the value associated with the column: DATELOTNOEMIE
	 */
	public String getDatelotnoemie () {
		return HibernateUtilDb.convertObject(datelotnoemie);
	}

	/**
	 * Set the value related to the column: DATELOTNOEMIE
	 * @param datelotnoemie the DATELOTNOEMIE value
	 */
	public void setDatelotnoemie (String datelotnoemie) {
		this.datelotnoemie = datelotnoemie;
	}



	/**
	 * Return the value associated with the column: ENTITE198
	 */
	public Integer getEntite198 () {
		return HibernateUtilDb.convertObject(entite198);
	}

	/**
	 * Set the value related to the column: ENTITE198
	 * @param entite198 the ENTITE198 value
	 */
	public void setEntite198 (Integer entite198) {
		this.entite198 = entite198;
	}



	/**
	 * Return the value associated with the column: ENTITE199
	 */
	public Integer getEntite199 () {
		return HibernateUtilDb.convertObject(entite199);
	}

	/**
	 * Set the value related to the column: ENTITE199
	 * @param entite199 the ENTITE199 value
	 */
	public void setEntite199 (Integer entite199) {
		this.entite199 = entite199;
	}



	/**
	 * Return the value associated with the column: ID_DM_FICHIERS_SMTP_ARL_RSP
	 */
	public Long getIdDmFichiersSmtpArlRsp () {
		return HibernateUtilDb.convertObject(idDmFichiersSmtpArlRsp);
	}

	/**
	 * Set the value related to the column: ID_DM_FICHIERS_SMTP_ARL_RSP
	 * @param idDmFichiersSmtpArlRsp the ID_DM_FICHIERS_SMTP_ARL_RSP value
	 */
	public void setIdDmFichiersSmtpArlRsp (Long idDmFichiersSmtpArlRsp) {
		this.idDmFichiersSmtpArlRsp = idDmFichiersSmtpArlRsp;
	}



	/**
	 * Return the value associated with the column: ID_VIREMENT
	 */
	public Long getIdVirement () {
		return HibernateUtilDb.convertObject(idVirement);
	}

	/**
	 * Set the value related to the column: ID_VIREMENT
	 * @param idVirement the ID_VIREMENT value
	 */
	public void setIdVirement (Long idVirement) {
		this.idVirement = idVirement;
	}



	@Override
	public boolean equals(final Object obj) {
		if (null == obj) {
			return false;
		}
		// Only instances of DmRetoursRsp580 and its subclasses can compare equal. Any other
		// object, including one of a different BaseDmRetoursRsp580 subclass, is rejected here.
		if (!(obj instanceof DmRetoursRsp580)) {
			return false;
		}
		else {
			DmRetoursRsp580 dmRetoursRsp580 = (DmRetoursRsp580) obj;
			// An instance without an id is never equal to anything, not even to itself through
			// this method. Two unsaved objects with identical field values therefore stay
			// distinct.
			if ((null == this.getId()) || (null == dmRetoursRsp580.getId())) {
				return false;
			}
			else {
				// Equality rests on the id alone. Every other column is ignored, so two instances
				// with the same id but different amounts or names are equal.
				return (this.getId().equals(dmRetoursRsp580.getId()));
			}
		}
	}


	@Override
	public int hashCode() {
		// The hash is computed once per id and then served from the cache. It is recomputed only
		// after setId clears the cache.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) {
				// With no id, this falls back to the identity hash and caches nothing. Assigning
				// an id later changes the hash, so an instance added to a HashSet or used as a
				// HashMap key before it gets an id is filed under the old identity hash.
				return super.hashCode();
			}
			else {
				// The runtime class name is part of the string, so the hash depends on the
				// concrete class as well as the id. For example, a DmRetoursRsp580 with id 7L
				// hashes the string "fr.pelneno.hibernate.DmRetoursRsp580:7", because Long.hashCode
				// of 7 is 7. String hashing is deterministic, so the same class and id give the
				// same value in any JVM.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// Stored so later calls skip the string building. The field is serialized with the
				// object, which is harmless because the value depends only on class name and id.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// The superclass is Object, so the result is the class name plus the identity hash. No
		// column values appear in it.
		return super.toString();
	}


}
