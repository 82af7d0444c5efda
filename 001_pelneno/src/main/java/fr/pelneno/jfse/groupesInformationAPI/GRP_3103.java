/*
 * Encodes a group 3103 record with two tariff-context values, contextePS then contexteBS. Each is
 * written as an LG_Bloc length prefix followed by its bytes, and the body is framed by the
 * DebutGroupe header and a prefix of its length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3103 : Paramètres niveau Contexte tarifaire.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3103 extends GrpInfo
{
	public String contextePS;
	public String contexteBS;

	public GRP_3103()
	{
		numGroupe = 3103;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3103);

		tableauChamp.addElement(utilAPI.LG_Bloc(contextePS.getBytes().length));
		tableauChamp.addElement(contextePS.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(contexteBS.getBytes().length));
		tableauChamp.addElement(contexteBS.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The header comes first, then the body-length prefix, then the body. If both fields are
		// empty, the body holds only two zero-length prefixes.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
