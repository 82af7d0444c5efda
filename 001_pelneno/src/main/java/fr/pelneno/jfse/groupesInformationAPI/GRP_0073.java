package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 73 : Donnees FSE Inverse.
 * Les champs binaires (FSE_B2_Securisee) sont tenus en base 64, comme DecodageAPI les rend.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0073 extends GrpInfo
{
	public String ComplementFSE_TLA;
	public String OrganismeComplementaire;
	public String FSE_B2_Securisee;

	public GRP_0073()
	{
		numGroupe = 73;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(73);

		tableauChamp.addElement(utilAPI.LG_Bloc(ComplementFSE_TLA.getBytes().length));
		tableauChamp.addElement(ComplementFSE_TLA.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(OrganismeComplementaire.getBytes().length));
		tableauChamp.addElement(OrganismeComplementaire.getBytes());
		bufb64 = b64.decode(FSE_B2_Securisee);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
