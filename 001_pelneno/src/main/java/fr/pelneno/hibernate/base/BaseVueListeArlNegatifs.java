package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Base for the view's rows: fields, accessors, and equality by id. equals only matches instances
 * of fr.pelneno.hibernate.VueListeArlNegatifs.
 */
public abstract class BaseVueListeArlNegatifs  implements Serializable {

	/**
	 * REF and each PROP_ value repeat the suffix of the matching accessor. For example,
	 * PROP_NO_LOT_NOEMIE is "NoLotNoemie" for getNoLotNoemie, so keep a constant in step when its
	 * accessor is renamed.
	 */
	public static String REF = "VueListeArlNegatifs";
	public static String PROP_TYPECODETRAITEMENT = "Typecodetraitement";
	public static String PROP_ORIGINERETOUR = "Origineretour";
	public static String PROP_FLAG = "Flag";
	public static String PROP_IDLOT = "Idlot";
	public static String PROP_NOARL = "Noarl";
	public static String PROP_NOFACTUREREJETEE = "Nofacturerejetee";
	public static String PROP_NODESTINATAIRE = "Nodestinataire";
	public static String PROP_DATERECEPTIONLOT = "Datereceptionlot";
	public static String PROP_NO_LOT_NOEMIE = "NoLotNoemie";
	public static String PROP_LIBELLERETOUR = "Libelleretour";
	public static String PROP_CODETRAITEMENT = "Codetraitement";
	public static String PROP_REFERENCENOEMIE = "Referencenoemie";
	public static String PROP_DATELOT = "Datelot";
	public static String PROP_IDENTIFIANTMEDECIN = "Identifiantmedecin";
	public static String PROP_TYPEEMETTEUR = "Typeemetteur";
	public static String PROP_NOEMETTEUR = "Noemetteur";
	public static String PROP_ID = "Id";
	public static String PROP_DATECREATIONARL = "Datecreationarl";
	public static String PROP_DATERETOUROK = "Dateretourok";


	// constructors
	public BaseVueListeArlNegatifs () {
		// Every constructor ends with initialize, the hook a subclass may override.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseVueListeArlNegatifs (Long id) {
		// Goes through setId rather than the field, so the cached hash is reset along with the id.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseVueListeArlNegatifs (
		Long id,
		Integer identifiantmedecin,
		Integer flag,
		String datelot) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setFlag(flag);
		this.setDatelot(datelot);
		// Called last, so an overriding initialize already sees id, identifiantmedecin, flag and
		// datelot.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash, where Integer.MIN_VALUE means not computed yet. A real hash equal to MIN_VALUE
	 * is simply recomputed on each call, with the same result.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	/**
	 * Every field is a wrapper or a String, so a missing value stays null rather than becoming 0.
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
	private String datelot;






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
		// Clears the cache so the next hashCode is built from the new id. Without it the object
		// would go on hashing by the old id.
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
	 * Return the value associated with the column: Datelot
	 */
	public String getDatelot () {
		return datelot;
	}

	/**
	 * Set the value related to the column: Datelot
	 * @param datelot the Datelot value
	 */
	public void setDatelot (String datelot) {
		this.datelot = datelot;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof fr.pelneno.hibernate.VueListeArlNegatifs)) return false;
		else {
			fr.pelneno.hibernate.VueListeArlNegatifs vueListeArlNegatifs = (fr.pelneno.hibernate.VueListeArlNegatifs) obj;
			// If either id is null the result is false, even for the same instance. An object
			// without an id therefore never equals another object or itself.
			if (null == this.getId() || null == vueListeArlNegatifs.getId()) return false;
			else return (this.getId().equals(vueListeArlNegatifs.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id this falls back to the identity hash and caches nothing. Once an id is
			// set the hash changes, so an object added to a hash-based collection before it had an
			// id can no longer be found there.
			if (null == this.getId()) return super.hashCode();
			else {
				// Runtime class name plus the id's hash. For example, id 42 on a
				// VueListeArlNegatifs gives "fr.pelneno.hibernate.VueListeArlNegatifs:42", since
				// Long's hash of 42 is 42.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object's toString appends the hex of hashCode(), which is overridden here. Once an id is
		// set, the printed suffix therefore follows the id.
		return super.toString();
	}


}
