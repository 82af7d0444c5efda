/*
 * Encodes a group 2010 record as bytes. The attached service number and the act-level indicator
 * are each written as an LG_Bloc length prefix plus their bytes, in that order. The body is then
 * wrapped with the DebutGroupe header and its own length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 2010 : Forçage AMC Niveau Acte.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_2010 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String IndicateurForcageAMC_Acte;

	public GRP_2010()
	{
		numGroupe = 2010;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(2010);

		// A null field throws NullPointerException here, while "" yields a zero-length prefix and
		// no data.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurForcageAMC_Acte.getBytes().length));
		tableauChamp.addElement(IndicateurForcageAMC_Acte.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
