package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.jfse.groupesInformationAPI.GRP_1610;
import fr.pelneno.jfse.serveur.regles.R1;
import fr.pelneno.jfse.serveur.regles.R12;
import fr.pelneno.jfse.serveur.regles.R2;
import fr.pelneno.jfse.serveur.regles.R2bis;

/**
 * Prestation supplément (SMG, APIAS) ajoutée à une facture : son groupe 1610 et les règles
 * exécutées pour elle.
 */
public class PrestationSupplement {

	public GRP_1610 grp1610 = null;

	public R1 regleR1 = null;
	public R2 regleR2 = null;
	public R2bis regleR2bis = null;
	public R12 regleR12 = null;
}
