/*
 * Encodes group 1220 from two strings. Each is written as an LG_Bloc of its byte count and then
 * its bytes, with DebutGroupe(1220) and an LG_Bloc of the body length placed in front.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1220 : Arret de Travail.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1220 extends GrpInfo
{
	public String NombreJoursAT;
	public String DateFinAT;

	public GRP_1220()
	{
		numGroupe = 1220;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1220);

		tableauChamp.addElement(utilAPI.LG_Bloc(NombreJoursAT.getBytes().length));
		tableauChamp.addElement(NombreJoursAT.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateFinAT.getBytes().length));
		tableauChamp.addElement(DateFinAT.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length is computed from out after the loop, so it covers both length entries
		// as well as both values.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
