/*
 * Serializes group 3700 from TopCMU then TopMedecinReferent, each length-prefixed, behind the
 * two-byte identifier and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3700 : Contexte Tarification AMC.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3700 extends GrpInfo
{
	public String TopCMU;
	public String TopMedecinReferent;

	public GRP_3700()
	{
		numGroupe = 3700;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3700);

		// A one-character value such as "1" gives 0x01 '1'. Two such flags make a 4-byte body, so
		// the total length byte is 0x04. A null in either field throws NullPointerException.
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCMU.getBytes().length));
		tableauChamp.addElement(TopCMU.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopMedecinReferent.getBytes().length));
		tableauChamp.addElement(TopMedecinReferent.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
