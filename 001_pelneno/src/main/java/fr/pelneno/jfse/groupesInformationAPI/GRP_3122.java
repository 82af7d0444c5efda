/*
 * Encodes a group 3122 record with one association code as a length-prefixed byte string, then
 * frames the body with the DebutGroupe header and a prefix of its length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3122 : Code Association.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3122 extends GrpInfo
{
	public String CodeAssociation;

	public GRP_3122()
	{
		numGroupe = 3122;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3122);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAssociation.getBytes().length));
		tableauChamp.addElement(CodeAssociation.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The inner join puts the header before the body-length prefix, and the outer join appends
		// the body.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
