package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Base for the rejection view's rows. It has the same core fields as the ARL views but no datelot.
 * It adds Datefacture, Nombeneficiaire, Prenombeneficiaire, the three Montant fields, Tierspayant,
 * Tierspayantamc and Typefactureacreer. equals only matches instances of
 * fr.pelneno.hibernate.VueListeRejets.
 */
public abstract class BaseVueListeRejets  implements Serializable {

	/**
	 * Each PROP_ value repeats the suffix of its accessor, e.g. PROP_MONTANTAMO is "Montantamo"
	 * for getMontantamo. When an accessor is renamed, its constant must change with it.
	 */
	public static String REF = "VueListeRejets";
	public static String PROP_DATECREATIONARL = "Datecreationarl";
	public static String PROP_IDLOT = "Idlot";
	public static String PROP_REFERENCENOEMIE = "Referencenoemie";
	public static String PROP_TIERSPAYANTAMC = "Tierspayantamc";
	public static String PROP_DATERETOUROK = "Dateretourok";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_NOMBENEFICIAIRE = "Nombeneficiaire";
	public static String PROP_TYPECODETRAITEMENT = "Typecodetraitement";
	public static String PROP_DATERECEPTIONLOT = "Datereceptionlot";
	public static String PROP_NODESTINATAIRE = "Nodestinataire";
	public static String PROP_MONTANTAMC = "Montantamc";
	public static String PROP_LIBELLERETOUR = "Libelleretour";
	public static String PROP_NOEMETTEUR = "Noemetteur";
	public static String PROP_TYPEFACTUREACREER = "Typefactureacreer";
	public static String PROP_NOARL = "Noarl";
	public static String PROP_MONTANTAMO = "Montantamo";
	public static String PROP_NO_LOT_NOEMIE = "NoLotNoemie";
	public static String PROP_TYPEEMETTEUR = "Typeemetteur";
	public static String PROP_FLAG = "Flag";
	public static String PROP_ORIGINERETOUR = "Origineretour";
	public static String PROP_CODETRAITEMENT = "Codetraitement";
	public static String PROP_MONTANTTOTAL = "Montanttotal";
	public static String PROP_NOFACTUREREJETEE = "Nofacturerejetee";
	public static String PROP_DATEFACTURE = "Datefacture";
	public static String PROP_TIERSPAYANT = "Tierspayant";
	public static String PROP_ID = "Id";
	public static String PROP_PRENOMBENEFICIAIRE = "Prenombeneficiaire";


	// constructors
	public BaseVueListeRejets () {
		// Every constructor finishes with initialize, the overridable hook.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseVueListeRejets (Long id) {
		// Uses setId so the cached hash is cleared along with the id assignment.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseVueListeRejets (
		Long id,
		Integer identifiantmedecin,
		Integer flag) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setFlag(flag);
		// Runs after id, identifiantmedecin and flag are set. Unlike the ARL views, this
		// constructor has no datelot argument, because the class has no such field.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash is cached yet. A computed hash equal to that value is
	 * recomputed on each call and still returns the same number.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	/**
	 * All fields are wrappers or Strings, so any of them may be null.
	 */
	private String noLotNoemie;
	private Integer idlot;
	private String nofacturerejetee;
	private String libelleretour;
	private String datecreationarl;
	private String noarl;
	private String typeemetteur;
	private String noemetteur;
	private String nodestinataire;
	private String datereceptionlot;
	private String codetraitement;
	private String typecodetraitement;
	private String dateretourok;
	private String referencenoemie;
	private String origineretour;
	private Integer flag;
	private String datefacture;
	private String nombeneficiaire;
	/**
	 * The three amounts are Doubles, each set on its own. Nothing in this class ties Montanttotal
	 * to Montantamo or Montantamc.
	 */
	private Double montanttotal;
	private Double montantamo;
	private Double montantamc;
	/**
	 * Integer rather than int, so an absent Tierspayant or Tierspayantamc stays null instead of
	 * reading as 0.
	 */
	private Integer tierspayant;
	private Integer tierspayantamc;
	private String prenombeneficiaire;
	private Integer typefactureacreer;






	/**
	 * Return the unique identifier of this class
	 */
	public Long getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Long id) {
		this.id = id;
		// Without this reset, hashCode would keep returning the value derived from the previous
		// id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: Identifiantmedecin
	 */
	public Integer getIdentifiantmedecin () {
		return identifiantmedecin;
	}

	/**
	 * Set the value related to the column: Identifiantmedecin
	 * @param identifiantmedecin the Identifiantmedecin value
	 */
	public void setIdentifiantmedecin (Integer identifiantmedecin) {
		this.identifiantmedecin = identifiantmedecin;
	}



	/**
	 * Return the NoLotNoemie value
	 */
	public String getNoLotNoemie () {
		return noLotNoemie;
	}

	/**
	 * Set the NoLotNoemie value
	 * @param noLotNoemie the NoLotNoemie value
	 */
	public void setNoLotNoemie (String noLotNoemie) {
		this.noLotNoemie = noLotNoemie;
	}



	/**
	 * Return the value associated with the column: Idlot
	 */
	public Integer getIdlot () {
		return idlot;
	}

	/**
	 * Set the value related to the column: Idlot
	 * @param idlot the Idlot value
	 */
	public void setIdlot (Integer idlot) {
		this.idlot = idlot;
	}



	/**
	 * Return the value associated with the column: Nofacturerejetee
	 */
	public String getNofacturerejetee () {
		return nofacturerejetee;
	}

	/**
	 * Set the value related to the column: Nofacturerejetee
	 * @param nofacturerejetee the Nofacturerejetee value
	 */
	public void setNofacturerejetee (String nofacturerejetee) {
		this.nofacturerejetee = nofacturerejetee;
	}



	/**
	 * Return the value associated with the column: Libelleretour
	 */
	public String getLibelleretour () {
		return libelleretour;
	}

	/**
	 * Set the value related to the column: Libelleretour
	 * @param libelleretour the Libelleretour value
	 */
	public void setLibelleretour (String libelleretour) {
		this.libelleretour = libelleretour;
	}



	/**
	 * Return the value associated with the column: Datecreationarl
	 */
	public String getDatecreationarl () {
		return datecreationarl;
	}

	/**
	 * Set the value related to the column: Datecreationarl
	 * @param datecreationarl the Datecreationarl value
	 */
	public void setDatecreationarl (String datecreationarl) {
		this.datecreationarl = datecreationarl;
	}



	/**
	 * Return the value associated with the column: Noarl
	 */
	public String getNoarl () {
		return noarl;
	}

	/**
	 * Set the value related to the column: Noarl
	 * @param noarl the Noarl value
	 */
	public void setNoarl (String noarl) {
		this.noarl = noarl;
	}



	/**
	 * Return the value associated with the column: Typeemetteur
	 */
	public String getTypeemetteur () {
		return typeemetteur;
	}

	/**
	 * Set the value related to the column: Typeemetteur
	 * @param typeemetteur the Typeemetteur value
	 */
	public void setTypeemetteur (String typeemetteur) {
		this.typeemetteur = typeemetteur;
	}



	/**
	 * Return the value associated with the column: Noemetteur
	 */
	public String getNoemetteur () {
		return noemetteur;
	}

	/**
	 * Set the value related to the column: Noemetteur
	 * @param noemetteur the Noemetteur value
	 */
	public void setNoemetteur (String noemetteur) {
		this.noemetteur = noemetteur;
	}



	/**
	 * Return the value associated with the column: Nodestinataire
	 */
	public String getNodestinataire () {
		return nodestinataire;
	}

	/**
	 * Set the value related to the column: Nodestinataire
	 * @param nodestinataire the Nodestinataire value
	 */
	public void setNodestinataire (String nodestinataire) {
		this.nodestinataire = nodestinataire;
	}



	/**
	 * Return the value associated with the column: Datereceptionlot
	 */
	public String getDatereceptionlot () {
		return datereceptionlot;
	}

	/**
	 * Set the value related to the column: Datereceptionlot
	 * @param datereceptionlot the Datereceptionlot value
	 */
	public void setDatereceptionlot (String datereceptionlot) {
		this.datereceptionlot = datereceptionlot;
	}



	/**
	 * Return the value associated with the column: Codetraitement
	 */
	public String getCodetraitement () {
		return codetraitement;
	}

	/**
	 * Set the value related to the column: Codetraitement
	 * @param codetraitement the Codetraitement value
	 */
	public void setCodetraitement (String codetraitement) {
		this.codetraitement = codetraitement;
	}



	/**
	 * Return the value associated with the column: Typecodetraitement
	 */
	public String getTypecodetraitement () {
		return typecodetraitement;
	}

	/**
	 * Set the value related to the column: Typecodetraitement
	 * @param typecodetraitement the Typecodetraitement value
	 */
	public void setTypecodetraitement (String typecodetraitement) {
		this.typecodetraitement = typecodetraitement;
	}



	/**
	 * Return the value associated with the column: Dateretourok
	 */
	public String getDateretourok () {
		return dateretourok;
	}

	/**
	 * Set the value related to the column: Dateretourok
	 * @param dateretourok the Dateretourok value
	 */
	public void setDateretourok (String dateretourok) {
		this.dateretourok = dateretourok;
	}



	/**
	 * Return the value associated with the column: Referencenoemie
	 */
	public String getReferencenoemie () {
		return referencenoemie;
	}

	/**
	 * Set the value related to the column: Referencenoemie
	 * @param referencenoemie the Referencenoemie value
	 */
	public void setReferencenoemie (String referencenoemie) {
		this.referencenoemie = referencenoemie;
	}



	/**
	 * Return the value associated with the column: Origineretour
	 */
	public String getOrigineretour () {
		return origineretour;
	}

	/**
	 * Set the value related to the column: Origineretour
	 * @param origineretour the Origineretour value
	 */
	public void setOrigineretour (String origineretour) {
		this.origineretour = origineretour;
	}



	/**
	 * Return the value associated with the column: Flag
	 */
	public Integer getFlag () {
		return flag;
	}

	/**
	 * Set the value related to the column: Flag
	 * @param flag the Flag value
	 */
	public void setFlag (Integer flag) {
		this.flag = flag;
	}



	/**
	 * Return the value associated with the column: Datefacture
	 */
	public String getDatefacture () {
		return datefacture;
	}

	/**
	 * Set the value related to the column: Datefacture
	 * @param datefacture the Datefacture value
	 */
	public void setDatefacture (String datefacture) {
		this.datefacture = datefacture;
	}



	/**
	 * Return the value associated with the column: Nombeneficiaire
	 */
	public String getNombeneficiaire () {
		return nombeneficiaire;
	}

	/**
	 * Set the value related to the column: Nombeneficiaire
	 * @param nombeneficiaire the Nombeneficiaire value
	 */
	public void setNombeneficiaire (String nombeneficiaire) {
		this.nombeneficiaire = nombeneficiaire;
	}



	/**
	 * Return the value associated with the column: Montanttotal
	 */
	public Double getMontanttotal () {
		return montanttotal;
	}

	/**
	 * Set the value related to the column: Montanttotal
	 * @param montanttotal the Montanttotal value
	 */
	public void setMontanttotal (Double montanttotal) {
		this.montanttotal = montanttotal;
	}



	/**
	 * Return the value associated with the column: Montantamo
	 */
	public Double getMontantamo () {
		return montantamo;
	}

	/**
	 * Set the value related to the column: Montantamo
	 * @param montantamo the Montantamo value
	 */
	public void setMontantamo (Double montantamo) {
		this.montantamo = montantamo;
	}



	/**
	 * Return the value associated with the column: Montantamc
	 */
	public Double getMontantamc () {
		return montantamc;
	}

	/**
	 * Set the value related to the column: Montantamc
	 * @param montantamc the Montantamc value
	 */
	public void setMontantamc (Double montantamc) {
		this.montantamc = montantamc;
	}



	/**
	 * Return the value associated with the column: Tierspayant
	 */
	public Integer getTierspayant () {
		return tierspayant;
	}

	/**
	 * Set the value related to the column: Tierspayant
	 * @param tierspayant the Tierspayant value
	 */
	public void setTierspayant (Integer tierspayant) {
		this.tierspayant = tierspayant;
	}



	/**
	 * Return the value associated with the column: Tierspayantamc
	 */
	public Integer getTierspayantamc () {
		return tierspayantamc;
	}

	/**
	 * Set the value related to the column: Tierspayantamc
	 * @param tierspayantamc the Tierspayantamc value
	 */
	public void setTierspayantamc (Integer tierspayantamc) {
		this.tierspayantamc = tierspayantamc;
	}



	/**
	 * Return the value associated with the column: Prenombeneficiaire
	 */
	public String getPrenombeneficiaire () {
		return prenombeneficiaire;
	}

	/**
	 * Set the value related to the column: Prenombeneficiaire
	 * @param prenombeneficiaire the Prenombeneficiaire value
	 */
	public void setPrenombeneficiaire (String prenombeneficiaire) {
		this.prenombeneficiaire = prenombeneficiaire;
	}



	/**
	 * Return the value associated with the column: Typefactureacreer
	 */
	public Integer getTypefactureacreer () {
		return typefactureacreer;
	}

	/**
	 * Set the value related to the column: Typefactureacreer
	 * @param typefactureacreer the Typefactureacreer value
	 */
	public void setTypefactureacreer (Integer typefactureacreer) {
		this.typefactureacreer = typefactureacreer;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.VueListeRejets)) return false;
		else {
			fr.pelneno.hibernate.VueListeRejets vueListeRejets = (fr.pelneno.hibernate.VueListeRejets) obj;
			// Returns false whenever either id is null, even when obj is this same instance. Two
			// rows are equal only when both ids are set and equal.
			if (null == this.getId() || null == vueListeRejets.getId()) return false;
			else return (this.getId().equals(vueListeRejets.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned uncached. Setting an id afterwards changes
			// the hash, so an object placed in a hash-based collection before that cannot be found
			// again.
			if (null == this.getId()) return super.hashCode();
			else {
				// Class name, a colon, then the id's hash. For example, id 1000 on a
				// VueListeRejets gives "fr.pelneno.hibernate.VueListeRejets:1000", since Long's hash
				// of 1000 is 1000.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object's toString ends with the hex of hashCode(), which this class overrides. The
		// printed suffix therefore changes once an id is assigned.
		return super.toString();
	}


}
