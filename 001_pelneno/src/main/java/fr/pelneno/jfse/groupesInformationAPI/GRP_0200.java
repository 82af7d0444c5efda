/*
 * Serialises group 200 into a byte array from one base 64 text field, decoded to binary before it
 * is written. The output is a header from DebutGroupe(200), a body length, then a length block and
 * the decoded bytes.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 200 : Donnee TLA.
 * Groupe d'entree seulement : les donnees a charger sont tenues en base 64.
 */
public class GRP_0200 extends GrpInfo
{
	public String DonneesAChargerDansTLA;

	public GRP_0200()
	{
		numGroupe = 200;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(200);

		// The length block counts decoded bytes: 4 base 64 characters without padding give
		// LG_Bloc(3) and 3 data bytes.
		bufb64 = b64.decode(DonneesAChargerDansTLA);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length covers the inner length block as well as the decoded data.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
