/*
 * Encodes a group 2200 record as bytes. The service number comes first, then one length-prefixed
 * entry for each NoDent slot. The whole body is framed by the DebutGroupe header and a prefix of
 * the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 2200 : Liste des dents traitees (Acte CCAM).
 * Les 16 numeros de dent suivent le numero de prestation ("" pour une place libre).
 */
public class GRP_2200 extends GrpInfo
{
	public String NoPrestation;
	/**
	 * Starts as 16 nulls, so each slot needs a value ("" for an unused place) or getBytes throws.
	 */
	public String[] NoDent = new String[16];

	public GRP_2200()
	{
		numGroupe = 2200;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(2200);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		// Iterates over the array's length, so replacing NoDent with an array of another size
		// changes the entry count.
		for (int i=0 ; i < NoDent.length ; i++)
		{
			tableauChamp.addElement(utilAPI.LG_Bloc(NoDent[i].getBytes().length));
			tableauChamp.addElement(NoDent[i].getBytes());
		}

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
