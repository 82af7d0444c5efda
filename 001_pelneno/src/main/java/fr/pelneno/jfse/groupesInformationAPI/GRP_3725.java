/*
 * Serializes group 3725, whose body is LibelleFormule alone as a length-prefixed block, wrapped in
 * the two-byte identifier and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3725 : Libelle Formule Niveau Facture.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3725 extends GrpInfo
{
	public String LibelleFormule;

	public GRP_3725()
	{
		numGroupe = 3725;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3725);

		// An empty label still writes the length byte 0x00, so the group always has a body: 0x0E
		// 0x8D 0x01 0x00.
		tableauChamp.addElement(utilAPI.LG_Bloc(LibelleFormule.getBytes().length));
		tableauChamp.addElement(LibelleFormule.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
