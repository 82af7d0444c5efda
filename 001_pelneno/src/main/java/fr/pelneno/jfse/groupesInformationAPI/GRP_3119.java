/*
 * Encodes a group 3119 record as a count followed by that many texts from ListeTextes. Each is
 * written as a length-prefixed byte string, and all are framed by the DebutGroupe header and the
 * body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3119 : Liste de Textes.
 * NombreTextes textes suivent le nombre.
 */
public class GRP_3119 extends GrpInfo
{
	public String NombreTextes;
	public String[] ListeTextes;

	public GRP_3119()
	{
		numGroupe = 3119;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3119);

		tableauChamp.addElement(utilAPI.LG_Bloc(NombreTextes.getBytes().length));
		tableauChamp.addElement(NombreTextes.getBytes());
		// NombreTextes must parse as an integer, and ListeTextes needs at least that many non-null
		// entries; extra entries are skipped. For "2" with {"a","bc"}, the body is LG_Bloc(1) "2"
		// LG_Bloc(1) "a" LG_Bloc(2) "bc".
		for (int i=0 ; i < Integer.parseInt(NombreTextes) ; i++)
		{
			tableauChamp.addElement(utilAPI.LG_Bloc(ListeTextes[i].getBytes().length));
			tableauChamp.addElement(ListeTextes[i].getBytes());
		}

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
