package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 156 : Image FSE PdT Chargee.
 * Les champs binaires (FSE_B2_Chiffree) sont tenus en base 64, comme DecodageAPI les rend.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0156 extends GrpInfo
{
	public String FSE_B2_Chiffree;
	public String Complement_FSE_PdT;
	public String NoFacture;

	public GRP_0156()
	{
		numGroupe = 156;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(156);

		bufb64 = b64.decode(FSE_B2_Chiffree);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);
		tableauChamp.addElement(utilAPI.LG_Bloc(Complement_FSE_PdT.getBytes().length));
		tableauChamp.addElement(Complement_FSE_PdT.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoFacture.getBytes().length));
		tableauChamp.addElement(NoFacture.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
