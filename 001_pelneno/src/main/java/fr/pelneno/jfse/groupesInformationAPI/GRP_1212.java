/*
 * Encodes group 1212, a single string, as DebutGroupe(1212), then LG_Bloc of the body length, then
 * the body. The body is LG_Bloc of the field's byte count followed by its bytes.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1212 : Prescription Chir Dentiste/Stomato.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1212 extends GrpInfo
{
	public String DateDebut;

	public GRP_1212()
	{
		numGroupe = 1212;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1212);

		// A ten-character ASCII string gives LG_Bloc(10) and ten data bytes.
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDebut.getBytes().length));
		tableauChamp.addElement(DateDebut.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
