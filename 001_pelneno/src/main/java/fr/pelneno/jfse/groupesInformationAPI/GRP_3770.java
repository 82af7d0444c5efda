/*
 * Serializes group 3770 from the single field Tampon as a length-prefixed block inside the
 * identifier and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3770 : Zone Tampon AMC.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3770 extends GrpInfo
{
	public String Tampon;

	public GRP_3770()
	{
		numGroupe = 3770;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3770);

		// The length prefix counts bytes of the default charset, not characters. A null Tampon
		// throws NullPointerException.
		tableauChamp.addElement(utilAPI.LG_Bloc(Tampon.getBytes().length));
		tableauChamp.addElement(Tampon.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
