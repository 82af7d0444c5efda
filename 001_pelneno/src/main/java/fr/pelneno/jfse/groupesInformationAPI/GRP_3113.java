/*
 * Encodes a group 3113 record with one date field kept as text. The date is written as an LG_Bloc
 * length prefix followed by its bytes, then framed by the DebutGroupe header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3113 : Type Date.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3113 extends GrpInfo
{
	public String Date;

	public GRP_3113()
	{
		numGroupe = 3113;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3113);

		// No date format is checked; the string's bytes are written as given.
		tableauChamp.addElement(utilAPI.LG_Bloc(Date.getBytes().length));
		tableauChamp.addElement(Date.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
