/*
 * Encodes group 3321 from three strings that tie a prestation to an association number and type.
 * Each is written as a length block then its bytes, after the group header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3321 : Association.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3321 extends GrpInfo
{
	public String NoPrestation;
	public String NoAssociation;
	public String TypeAssociation;

	public GRP_3321()
	{
		numGroupe = 3321;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3321);

		// The three fields go out in this fixed order. An unset (null) field throws
		// NullPointerException here, and no block is returned.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoAssociation.getBytes().length));
		tableauChamp.addElement(NoAssociation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeAssociation.getBytes().length));
		tableauChamp.addElement(TypeAssociation.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
