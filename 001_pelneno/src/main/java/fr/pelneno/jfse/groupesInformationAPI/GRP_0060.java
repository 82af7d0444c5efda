/*
 * Encodes the three version strings of group 60 as bytes, each as a length block then its
 * default-charset bytes in declaration order, with DebutGroupe(60) and the body length in front.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 60 : En-tete Configuration.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0060 extends GrpInfo
{
	public String NoVersionSSV;
	public String NoVersionGALSS;
	public String NoVersionPSS;

	public GRP_0060()
	{
		numGroupe = 60;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(60);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoVersionSSV.getBytes().length));
		tableauChamp.addElement(NoVersionSSV.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoVersionGALSS.getBytes().length));
		tableauChamp.addElement(NoVersionGALSS.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoVersionPSS.getBytes().length));
		tableauChamp.addElement(NoVersionPSS.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The length written after the header measures only the three pairs; an empty version
		// still adds its zero-length block to that count.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
