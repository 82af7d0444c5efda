/*
 * Serializes group 3715 from NoPrestationRattachement then LibelleFormule, each length-prefixed,
 * behind the two-byte identifier and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3715 : Libelle Formule Niveau Acte.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3715 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String LibelleFormule;

	public GRP_3715()
	{
		numGroupe = 3715;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3715);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		// A label of 128 to 255 bytes takes a two-byte prefix starting with 0x81; a 128-byte label
		// gets 0x81 0x80. The prefix is counted in bytes of the default charset.
		tableauChamp.addElement(utilAPI.LG_Bloc(LibelleFormule.getBytes().length));
		tableauChamp.addElement(LibelleFormule.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
