/*
 * Encodes group 1512 from one string. The body is LG_Bloc of its byte length plus its bytes,
 * prefixed by DebutGroupe(1512) and LG_Bloc of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1512 : Nature Assurance Maternite.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1512 extends GrpInfo
{
	public String DateMaternite;

	public GRP_1512()
	{
		numGroupe = 1512;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1512);

		// An eight-character ASCII date yields LG_Bloc(8) followed by eight bytes; a null field
		// throws a NullPointerException.
		tableauChamp.addElement(utilAPI.LG_Bloc(DateMaternite.getBytes().length));
		tableauChamp.addElement(DateMaternite.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
