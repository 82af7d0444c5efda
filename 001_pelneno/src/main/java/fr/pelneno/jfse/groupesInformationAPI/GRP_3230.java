/*
 * Encodes a group 3230 record of service parameters: the nature of insurance, then the act code.
 * Each is written as a length-prefixed byte string, and the body is framed by the DebutGroupe
 * header and a prefix of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3230 : Parametres du Service C-Assurance.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3230 extends GrpInfo
{
	public String NatureAssurance;
	public String CodeActe;

	public GRP_3230()
	{
		numGroupe = 3230;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3230);

		// Written first; if either field is null, encoding stops with NullPointerException.
		tableauChamp.addElement(utilAPI.LG_Bloc(NatureAssurance.getBytes().length));
		tableauChamp.addElement(NatureAssurance.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActe.getBytes().length));
		tableauChamp.addElement(CodeActe.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
