/*
 * Encodes group 1440 from three strings into one block. Each field gives an LG_Bloc length and its
 * bytes, joined in declaration order, with DebutGroupe(1440) and LG_Bloc of the total body length
 * in front.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1440 : Forcage niveau facture.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1440 extends GrpInfo
{
	public String IndicateurForcageAMO_NiveauFacture;
	public String IndicateurForcageAMC_NiveauFacture;
	public String NoVersionSRT_ReferencielElectronique;

	public GRP_1440()
	{
		// Kept equal to the value given to DebutGroupe.
		numGroupe = 1440;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1440);

		// A null in any of the three fields stops encoding, here or on a later pair, with a
		// NullPointerException.
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurForcageAMO_NiveauFacture.getBytes().length));
		tableauChamp.addElement(IndicateurForcageAMO_NiveauFacture.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurForcageAMC_NiveauFacture.getBytes().length));
		tableauChamp.addElement(IndicateurForcageAMC_NiveauFacture.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoVersionSRT_ReferencielElectronique.getBytes().length));
		tableauChamp.addElement(NoVersionSRT_ReferencielElectronique.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The length passed to LG_Bloc does not include entete itself.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
