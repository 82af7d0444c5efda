/*
 * Encodes a group 3117 record with one amount held as text. The amount is written as an LG_Bloc
 * length prefix plus its bytes, framed by the DebutGroupe header and a prefix of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3117 : Type Montant.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3117 extends GrpInfo
{
	public String Montant;

	public GRP_3117()
	{
		numGroupe = 3117;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3117);

		// The prefix is the amount's byte count, for example 5 for "12.50".
		tableauChamp.addElement(utilAPI.LG_Bloc(Montant.getBytes().length));
		tableauChamp.addElement(Montant.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
