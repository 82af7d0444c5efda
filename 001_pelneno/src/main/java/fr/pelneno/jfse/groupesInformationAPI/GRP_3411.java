/*
 * Encodes group 3411: a prestation number and its unit price, each as a length block followed by
 * its bytes. Both are preceded by the group header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3411 : Prix Unitaire.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3411 extends GrpInfo
{
	public String NoPrestation;
	public String PrixUnitaire;

	public GRP_3411()
	{
		numGroupe = 3411;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3411);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		// The price is written as the caller's string unchanged. Nothing here parses or rounds it,
		// so its textual format is whatever the caller supplies.
		tableauChamp.addElement(utilAPI.LG_Bloc(PrixUnitaire.getBytes().length));
		tableauChamp.addElement(PrixUnitaire.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
