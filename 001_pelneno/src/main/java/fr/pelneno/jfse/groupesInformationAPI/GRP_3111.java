/*
 * Encodes a group 3111 record whose single number field is written as text. Its string bytes
 * follow an LG_Bloc length prefix, and the body is framed by the DebutGroupe header and its
 * length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3111 : Type Nombre.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3111 extends GrpInfo
{
	public String Nombre;

	public GRP_3111()
	{
		numGroupe = 3111;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3111);

		// The value "42" is sent as 2 bytes after LG_Bloc(2), not as a binary integer.
		tableauChamp.addElement(utilAPI.LG_Bloc(Nombre.getBytes().length));
		tableauChamp.addElement(Nombre.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
