/*
 * Encodes a group 3110 record holding one returned code as a length-prefixed byte string, framed
 * by the DebutGroupe header and a prefix of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3110 : Type Code.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3110 extends GrpInfo
{
	public String RetourCode;

	public GRP_3110()
	{
		numGroupe = 3110;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3110);

		// A null RetourCode throws NullPointerException here, before any bytes are returned.
		tableauChamp.addElement(utilAPI.LG_Bloc(RetourCode.getBytes().length));
		tableauChamp.addElement(RetourCode.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
