/*
 * Encodes a group 3130 record with one modification date held as text. The date is written as an
 * LG_Bloc length prefix plus its bytes, framed by the DebutGroupe header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3130 : Date Modification.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3130 extends GrpInfo
{
	public String DateDeModification;

	public GRP_3130()
	{
		numGroupe = 3130;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3130);

		// The date must be non-null; "" gives a zero-length prefix with no date bytes.
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDeModification.getBytes().length));
		tableauChamp.addElement(DateDeModification.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
