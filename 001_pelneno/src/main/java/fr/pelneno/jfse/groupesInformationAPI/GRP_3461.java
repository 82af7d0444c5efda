/*
 * Encodes group 3461 from a single invoice-level exemption code. It is written as a length block
 * and its bytes, after the group header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3461 : Exoneration Facture (niveau facture).
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3461 extends GrpInfo
{
	public String CodeExonerationFacture;

	public GRP_3461()
	{
		numGroupe = 3461;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3461);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeExonerationFacture.getBytes().length));
		tableauChamp.addElement(CodeExonerationFacture.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// With one field, the body is just that pair. For example, a one-byte code makes the body
		// length the size of LG_Bloc(1) plus one.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
