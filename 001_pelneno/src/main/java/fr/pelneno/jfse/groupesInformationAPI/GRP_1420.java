/*
 * Encodes group 1420 from three strings, each written as LG_Bloc of its byte count followed by its
 * bytes. It returns DebutGroupe(1420), then LG_Bloc of the body length, then the body. The fields
 * are read only inside genererGroupe, so they must all be set, possibly to "", before calling it.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1420 : Identification de la piece justif. AMO.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1420 extends GrpInfo
{
	public String NaturePieceJustificative;
	public String DateValiditePieceJustificative;
	public String OriginePieceJustificative;

	public GRP_1420()
	{
		numGroupe = 1420;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1420);

		tableauChamp.addElement(utilAPI.LG_Bloc(NaturePieceJustificative.getBytes().length));
		tableauChamp.addElement(NaturePieceJustificative.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateValiditePieceJustificative.getBytes().length));
		tableauChamp.addElement(DateValiditePieceJustificative.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(OriginePieceJustificative.getBytes().length));
		tableauChamp.addElement(OriginePieceJustificative.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// out.length includes the three inner length entries, not just the text bytes.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
