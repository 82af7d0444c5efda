package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 151 : FSE Desynchronisee.
 * Les champs binaires (FSE_Partiellement_Securisee) sont tenus en base 64, comme DecodageAPI les rend.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0151 extends GrpInfo
{
	public String Complement_FSE_Desynchro;
	public String FSE_Partiellement_Securisee;

	public GRP_0151()
	{
		numGroupe = 151;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(151);

		tableauChamp.addElement(utilAPI.LG_Bloc(Complement_FSE_Desynchro.getBytes().length));
		tableauChamp.addElement(Complement_FSE_Desynchro.getBytes());
		bufb64 = b64.decode(FSE_Partiellement_Securisee);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
