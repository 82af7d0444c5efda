/*
 * Encodes a group 3116 record with one boolean value held as a string. The value is written as an
 * LG_Bloc length prefix plus its bytes and framed by the DebutGroupe header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3116 : Type Booleen.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3116 extends GrpInfo
{
	public String ValeurBooleen;

	public GRP_3116()
	{
		numGroupe = 3116;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3116);

		// The value is not checked against any set of allowed strings before encoding.
		tableauChamp.addElement(utilAPI.LG_Bloc(ValeurBooleen.getBytes().length));
		tableauChamp.addElement(ValeurBooleen.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
