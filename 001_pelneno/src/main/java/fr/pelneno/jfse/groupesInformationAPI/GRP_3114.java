/*
 * Encodes a group 3114 record with one coefficient field kept as text. It is written as an LG_Bloc
 * length prefix plus its bytes, then framed by the DebutGroupe header and a prefix of the body
 * length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3114 : Type Coefficient.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3114 extends GrpInfo
{
	public String Coefficient;

	public GRP_3114()
	{
		numGroupe = 3114;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3114);

		// Nothing is parsed here, so any decimal separator is sent exactly as typed.
		tableauChamp.addElement(utilAPI.LG_Bloc(Coefficient.getBytes().length));
		tableauChamp.addElement(Coefficient.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
