/*
 * Encodes a group 3101 record pairing a CCAM act code with an activity code. Both are written as
 * length-prefixed byte strings in that order, then framed by the DebutGroupe header and a prefix
 * of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3101 : Niveau Activite.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3101 extends GrpInfo
{
	public String CodeActeCCAM;
	public String CodeActivite;

	public GRP_3101()
	{
		numGroupe = 3101;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3101);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActeCCAM.getBytes().length));
		tableauChamp.addElement(CodeActeCCAM.getBytes());
		// Placed after the act code, so swapping these lines swaps the two fields in the output.
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActivite.getBytes().length));
		tableauChamp.addElement(CodeActivite.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
