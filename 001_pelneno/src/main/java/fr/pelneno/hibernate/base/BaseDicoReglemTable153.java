package fr.pelneno.hibernate.base;

import fr.pelneno.hibernate.DicoReglemTable153;

import java.io.Serializable;

/**
 * Base persistent object for DicoReglemTable153.
 * Equality and hash code are based on the id.
 */

public abstract class BaseDicoReglemTable153  implements Serializable {

	public static String REF = "DicoReglemTable153";
	public static String PROP_NATUREASSURANCE = "Natureassurance";
	public static String PROP_CODEPRESTATION = "Codeprestation";
	public static String PROP_ID = "Id";
	public static String PROP_CONTEXTE = "Contexte";
	public static String PROP_DONNEESORIGINALES = "Donneesoriginales";
	public static String PROP_CODEJUSTEXO = "Codejustexo";


	// constructors
	public BaseDicoReglemTable153 () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDicoReglemTable153 (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor setting the id and the given fields
	 */
	public BaseDicoReglemTable153 (
		Integer id,
		String codeprestation,
		String codejustexo,
		String natureassurance) {

		this.setId(id);
		this.setCodeprestation(codeprestation);
		this.setCodejustexo(codejustexo);
		this.setNatureassurance(natureassurance);
		// Called after the id and the three codes are assigned, so an override can rely on them.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means not computed. If the real hash happens to equal it, hashCode
	 * recomputes on each call with the same result.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String codeprestation;
	private String codejustexo;
	private String natureassurance;
	/**
	 * Contexte and donneesoriginales are set only through their setters. The constructors leave
	 * them null.
	 */
	private String contexte;
	private String donneesoriginales;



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
		// Without this reset, hashCode would keep returning the hash of the previous id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the codeprestation value
	 */
	public String getCodeprestation () {
		return HibernateUtilDb.convertObject(codeprestation);
	}

	/**
	 * Set the codeprestation value
	 * @param codeprestation the codeprestation value
	 */
	public void setCodeprestation (String codeprestation) {
		this.codeprestation = codeprestation;
	}



	/**
	 * Return the codejustexo value
	 */
	public String getCodejustexo () {
		return HibernateUtilDb.convertObject(codejustexo);
	}

	/**
	 * Set the codejustexo value
	 * @param codejustexo the codejustexo value
	 */
	public void setCodejustexo (String codejustexo) {
		this.codejustexo = codejustexo;
	}



	/**
	 * Return the natureassurance value
	 */
	public String getNatureassurance () {
		return HibernateUtilDb.convertObject(natureassurance);
	}

	/**
	 * Set the natureassurance value
	 * @param natureassurance the natureassurance value
	 */
	public void setNatureassurance (String natureassurance) {
		this.natureassurance = natureassurance;
	}



	/**
	 * Return the contexte value
	 */
	public String getContexte () {
		return HibernateUtilDb.convertObject(contexte);
	}

	/**
	 * Set the contexte value
	 * @param contexte the contexte value
	 */
	public void setContexte (String contexte) {
		this.contexte = contexte;
	}



	/**
	 * Return the donneesoriginales value
	 */
	public String getDonneesoriginales () {
		return HibernateUtilDb.convertObject(donneesoriginales);
	}

	/**
	 * Set the donneesoriginales value
	 * @param donneesoriginales the donneesoriginales value
	 */
	public void setDonneesoriginales (String donneesoriginales) {
		this.donneesoriginales = donneesoriginales;
	}





	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof DicoReglemTable153)) return false;
		else {
			DicoReglemTable153 dicoReglemTable153 = (DicoReglemTable153) obj;
			// False whenever either id is null, even when obj is this instance.
			if (null == this.getId() || null == dicoReglemTable153.getId()) return false;
			else return (this.getId().equals(dicoReglemTable153.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash used here is not stored, so it differs from the value returned
			// once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString calls the overridden hashCode, so the hex suffix is id-based once an id
		// is set.
		return super.toString();
	}


}
