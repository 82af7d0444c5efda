/*
 * Serialises group 87 into a byte array from two text fields, an identifier and its key, in that
 * order. Each field is written as a length block from LG_Bloc followed by its default-charset
 * bytes. The whole body is prefixed by a header from DebutGroupe(87) and a length block for the
 * body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 87 : Signataire du lot de DRE.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0087 extends GrpInfo
{
	public String NoIdentificationPS_Signataire;
	public String ClefNoIdentificationPS_Signataire;

	public GRP_0087()
	{
		numGroupe = 87;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(87);

		// The identifier and its key are separate fields, each with its own length block. A key of
		// "7" adds a 1-byte field rather than being joined onto the identifier.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationPS_Signataire.getBytes().length));
		tableauChamp.addElement(NoIdentificationPS_Signataire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationPS_Signataire.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationPS_Signataire.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The body length is taken only after both fields are concatenated, so it includes their
		// length blocks.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
