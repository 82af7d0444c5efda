package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoCartesVirtuelles;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DICO_CARTES_VIRTUELLES table.
 */
public abstract class BaseDicoCartesVirtuelles  implements Serializable {

	/**
	 * Property names matching the accessors without their get/set prefix, e.g. "Nocarte" for
	 * getNocarte.
	 */
	public static String REF = "DicoCartesVirtuelles";
	public static String PROP_ESTAMPAGE = "Estampage";
	public static String PROP_NOMPRENOM = "Nomprenom";
	public static String PROP_ID = "Id";
	public static String PROP_NOCARTE = "Nocarte";
	public static String PROP_CARTEPHYSIQUE = "Cartephysique";


	// constructors
	public BaseDicoCartesVirtuelles () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoCartesVirtuelles (Integer id) {
		// The key is an Integer here, not a Long.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDicoCartesVirtuelles (
		Integer id,
		String nocarte) {

		// The id is set before the card number; both are set before initialize().
		this.setId(id);
		this.setNocarte(nocarte);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; setId puts it back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String nocarte;
	private String nomprenom;
	private String cartephysique;
	private String estampage;



	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: NOCARTE
	 */
	public String getNocarte () {
		return HibernateUtilDb.convertObject(nocarte);
	}

	/**
	 * Set the value related to the column: NOCARTE
	 * @param nocarte the NOCARTE value
	 */
	public void setNocarte (String nocarte) {
		this.nocarte = nocarte;
	}



	/**
	 * Return the value associated with the column: NOMPRENOM
	 */
	public String getNomprenom () {
		return HibernateUtilDb.convertObject(nomprenom);
	}

	/**
	 * Set the value related to the column: NOMPRENOM
	 * @param nomprenom the NOMPRENOM value
	 */
	public void setNomprenom (String nomprenom) {
		this.nomprenom = nomprenom;
	}



	/**
	 * Return the value associated with the column: CARTEPHYSIQUE
	 */
	public String getCartephysique () {
		return HibernateUtilDb.convertObject(cartephysique);
	}

	/**
	 * Set the value related to the column: CARTEPHYSIQUE
	 * @param cartephysique the CARTEPHYSIQUE value
	 */
	public void setCartephysique (String cartephysique) {
		this.cartephysique = cartephysique;
	}



	/**
	 * Return the value associated with the column: ESTAMPAGE
	 */
	public String getEstampage () {
		return HibernateUtilDb.convertObject(estampage);
	}

	/**
	 * Set the value related to the column: ESTAMPAGE
	 * @param estampage the ESTAMPAGE value
	 */
	public void setEstampage (String estampage) {
		this.estampage = estampage;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoCartesVirtuelles)) return false;
		else {
			DicoCartesVirtuelles dicoCartesVirtuelles = (DicoCartesVirtuelles) obj;
			// Only the id is compared. Two rows holding the same card number but different ids are
			// unequal.
			if (null == this.getId() || null == dicoCartesVirtuelles.getId()) return false;
			else return (this.getId().equals(dicoCartesVirtuelles.getId()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: identity hash, not cached, and it changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: Integer id 7 hashes to 7, giving "<runtime class name>:7".
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString () {
		// Output uses hashCode(), so it changes once an id is assigned.
		return super.toString();
	}


}
