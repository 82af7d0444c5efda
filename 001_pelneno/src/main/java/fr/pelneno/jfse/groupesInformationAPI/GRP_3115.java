/*
 * Encodes a group 3115 record giving an age as years then months. Both text fields are written as
 * length-prefixed byte strings and framed by the DebutGroupe header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3115 : Age.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3115 extends GrpInfo
{
	public String NombreAnnee;
	public String NombreMois;

	public GRP_3115()
	{
		numGroupe = 3115;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3115);

		// Years precede months, so "5" and "3" give LG_Bloc(1), "5", LG_Bloc(1), "3" in the body.
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreAnnee.getBytes().length));
		tableauChamp.addElement(NombreAnnee.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreMois.getBytes().length));
		tableauChamp.addElement(NombreMois.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
