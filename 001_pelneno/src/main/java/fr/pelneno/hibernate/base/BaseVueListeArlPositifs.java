package fr.pelneno.hibernate.base;

import java.io.Serializable;

/**
 * Base for the view's rows. The fields match the negative-ARL view, and equals only matches
 * instances of fr.pelneno.hibernate.VueListeArlPositifs.
 */
public abstract class BaseVueListeArlPositifs  implements Serializable {

	/**
	 * Each PROP_ value is the accessor suffix it names, e.g. PROP_DATERETOUROK is "Dateretourok"
	 * for getDateretourok. A renamed accessor needs its constant changed to match.
	 */
	public static String REF = "VueListeArlPositifs";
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
	public BaseVueListeArlPositifs () {
		// initialize is the last step of every constructor, so overrides run once the object is
		// fully set.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseVueListeArlPositifs (Long id) {
		// setId is used instead of assigning the field so the hash cache is reset too.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseVueListeArlPositifs (
		Long id,
		Integer identifiantmedecin,
		Integer flag,
		String datelot) {

		this.setId(id);
		this.setIdentifiantmedecin(identifiantmedecin);
		this.setFlag(flag);
		this.setDatelot(datelot);
		// By this point id, identifiantmedecin, flag and datelot are set, so an override of
		// initialize can read them.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cache as empty. If the computed hash is itself MIN_VALUE, it is
	 * just recomputed on every call and stays consistent.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long id;

	// fields
	private Integer identifiantmedecin;
	/**
	 * Wrapper and String types let every column value be null.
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
		// Resetting here makes hashCode rebuild from the new id instead of returning one based on
		// the previous id.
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
		if (!(obj instanceof fr.pelneno.hibernate.VueListeArlPositifs)) return false;
		else {
			fr.pelneno.hibernate.VueListeArlPositifs vueListeArlPositifs = (fr.pelneno.hibernate.VueListeArlPositifs) obj;
			// A null id on either side always gives false, including comparing an instance with
			// itself. Only objects whose ids are set and equal count as equal.
			if (null == this.getId() || null == vueListeArlPositifs.getId()) return false;
			else return (this.getId().equals(vueListeArlPositifs.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// While the id is null the identity hash is returned and not cached. Assigning an id
			// later changes the hash, so an object stored in a hash-based set or map beforehand is
			// lost to lookups.
			if (null == this.getId()) return super.hashCode();
			else {
				// Built from the runtime class name and the id's hash. For example, id 7 gives
				// "fr.pelneno.hibernate.VueListeArlPositifs:7", because Long's hash of 7 is 7.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// The default toString ends in the hex of the overridden hashCode(), so its suffix depends
		// on the id once one is set.
		return super.toString();
	}


}
