package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseDicoSecteurActivite;

/**
 * Thin subclass: its three constructors forward unchanged to BaseDicoSecteurActivite and add no
 * checks.
 */
public class DicoSecteurActivite extends BaseDicoSecteurActivite {
	private static final long serialVersionUID = 1L;


	public DicoSecteurActivite () {
		super();
	}


	/**
	 * Constructeur pour la clé primaire
	 */
	public DicoSecteurActivite (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructeur avec les premiers champs NON NULL
	 */
	public DicoSecteurActivite (
		java.lang.Integer id,
		java.lang.String codeSecteur) {

		super (
			id,
			codeSecteur);
	}

}
