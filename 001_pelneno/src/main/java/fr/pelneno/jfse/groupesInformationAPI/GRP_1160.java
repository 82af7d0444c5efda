/*
 * Encodes group 1160 from two strings, the number and its key. Each is written as an LG_Bloc
 * length and then its bytes, wrapped by DebutGroupe(1160) and a length for the whole body. Either
 * field left null makes genererGroupe throw a NullPointerException at getBytes.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1160 : Identification Individu.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1160 extends GrpInfo
{
	public String NIR_Individuel;
	public String ClefNIR_Individuel;

	public GRP_1160()
	{
		numGroupe = 1160;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1160);

		// The length and the data come from separate getBytes calls on the same string, so the two
		// always agree.
		tableauChamp.addElement(utilAPI.LG_Bloc(NIR_Individuel.getBytes().length));
		tableauChamp.addElement(NIR_Individuel.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNIR_Individuel.getBytes().length));
		tableauChamp.addElement(ClefNIR_Individuel.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
