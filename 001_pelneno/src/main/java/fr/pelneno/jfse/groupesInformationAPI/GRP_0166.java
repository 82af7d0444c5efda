package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 166 : Image DRE PdT Chargee.
 * Les champs binaires (DRE_Chiffree) sont tenus en base 64, comme DecodageAPI les rend.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0166 extends GrpInfo
{
	public String DRE_Chiffree;
	public String Complement_DRE_PdT;
	public String NoFacture;

	public GRP_0166()
	{
		numGroupe = 166;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(166);

		bufb64 = b64.decode(DRE_Chiffree);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);
		tableauChamp.addElement(utilAPI.LG_Bloc(Complement_DRE_PdT.getBytes().length));
		tableauChamp.addElement(Complement_DRE_PdT.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoFacture.getBytes().length));
		tableauChamp.addElement(NoFacture.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
