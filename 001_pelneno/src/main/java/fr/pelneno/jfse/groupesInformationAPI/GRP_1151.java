/*
 * Builds the byte block for group 1151 from two strings. Each is emitted as LG_Bloc of its byte
 * length followed by its bytes, and the result is prefixed by DebutGroupe(1151) and LG_Bloc of the
 * total body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1151 : Identification RPPS Remplacant.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1151 extends GrpInfo
{
	public String NoRppsRemplacant;
	public String ClefNoRppsRemplacant;

	public GRP_1151()
	{
		numGroupe = 1151;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1151);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoRppsRemplacant.getBytes().length));
		tableauChamp.addElement(NoRppsRemplacant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoRppsRemplacant.getBytes().length));
		tableauChamp.addElement(ClefNoRppsRemplacant.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// out.length is read after the loop, so the outer length covers both inner LG_Bloc entries
		// and both values, but not entete.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
