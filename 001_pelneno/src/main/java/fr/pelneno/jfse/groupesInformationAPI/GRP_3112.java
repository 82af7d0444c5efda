/*
 * Encodes a group 3112 record with one free-text field, written as an LG_Bloc length prefix plus
 * its bytes and framed by the DebutGroupe header and a prefix of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3112 : Type Texte.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3112 extends GrpInfo
{
	public String Texte;

	public GRP_3112()
	{
		numGroupe = 3112;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3112);

		// getBytes uses the platform default charset, so the prefix counts encoded bytes, which
		// can exceed the character count.
		tableauChamp.addElement(utilAPI.LG_Bloc(Texte.getBytes().length));
		tableauChamp.addElement(Texte.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
