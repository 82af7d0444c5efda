/*
 * Encodes a group 3100 record carrying a single CCAM act code. The code is written as an LG_Bloc
 * length prefix and its bytes, then framed by the DebutGroupe header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3100 : Niveau Acte.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3100 extends GrpInfo
{
	public String CodeActeCCAM;

	public GRP_3100()
	{
		numGroupe = 3100;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3100);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActeCCAM.getBytes().length));
		tableauChamp.addElement(CodeActeCCAM.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// With the code "ABC", out holds LG_Bloc(3) plus 3 bytes before this framing.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
