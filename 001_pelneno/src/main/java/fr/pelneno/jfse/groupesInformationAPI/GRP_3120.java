/*
 * Encodes a group 3120 record with one executing fund code. The code is written as an LG_Bloc
 * length prefix plus its bytes, framed by the DebutGroupe header and a prefix of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3120 : No Caisse.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3120 extends GrpInfo
{
	public String CodeCaisseExecutant;

	public GRP_3120()
	{
		numGroupe = 3120;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3120);

		// Leading zeros in the code survive because the field is sent as text, not as a number.
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeCaisseExecutant.getBytes().length));
		tableauChamp.addElement(CodeCaisseExecutant.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
