/*
 * Builds the group 3400 block from two strings, CodeConvention and NoCaisseExecutant. Each is
 * preceded by its length block, and the whole body is preceded by the header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3400 : Information PS.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3400 extends GrpInfo
{
	public String CodeConvention;
	public String NoCaisseExecutant;

	public GRP_3400()
	{
		numGroupe = 3400;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3400);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeConvention.getBytes().length));
		tableauChamp.addElement(CodeConvention.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoCaisseExecutant.getBytes().length));
		tableauChamp.addElement(NoCaisseExecutant.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// With both fields empty, the body is just two LG_Bloc(0) results, and the length block
		// written here gives their combined size.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
