/*
 * Encodes group 1230 from a single string. The body is LG_Bloc of the string's byte length
 * followed by its bytes, and the returned block is DebutGroupe(1230), then LG_Bloc of that body
 * length, then the body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1230 : Origine de la Presciption.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1230 extends GrpInfo
{
	public String originePrescription;

	public GRP_1230()
	{
		numGroupe = 1230;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1230);

		// A null originePrescription throws a NullPointerException here.
		tableauChamp.addElement(utilAPI.LG_Bloc(originePrescription.getBytes().length));
		tableauChamp.addElement(originePrescription.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
