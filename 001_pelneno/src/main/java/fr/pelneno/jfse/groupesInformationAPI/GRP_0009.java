package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 9 : Lot de FSE.
 * Les champs binaires (FSE_Formatees) sont tenus en base 64, comme DecodageAPI les rend.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0009 extends GrpInfo
{
	public String FSE_Formatees;

	public GRP_0009()
	{
		numGroupe = 9;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(9);

		bufb64 = b64.decode(FSE_Formatees);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
