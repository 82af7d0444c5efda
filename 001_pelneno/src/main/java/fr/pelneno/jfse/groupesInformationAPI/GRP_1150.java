/*
 * Serializes five strings into one byte block for group 1150. genererGroupe pairs each field with
 * an LG_Bloc of its byte count and joins the pairs in declaration order. It then puts
 * DebutGroupe(1150) and an LG_Bloc of the joined length in front. The fields are public and are
 * read only when genererGroupe runs, so callers fill them first.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1150 : Identification Remplacant.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1150 extends GrpInfo
{
	public String NoIdentificationRemplacant;
	public String ClefNoIdentificationRemplacant;
	public String NomRemplacant;
	public String PrenomRemplacant;
	public String IndicateurSignature;

	public GRP_1150()
	{
		// Must stay equal to the literal passed to DebutGroupe in genererGroupe, since the two
		// values are set separately.
		numGroupe = 1150;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1150);

		// getBytes uses the platform default charset, so a name with accented letters can count
		// more bytes than characters.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationRemplacant.getBytes().length));
		tableauChamp.addElement(NoIdentificationRemplacant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationRemplacant.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationRemplacant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NomRemplacant.getBytes().length));
		tableauChamp.addElement(NomRemplacant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(PrenomRemplacant.getBytes().length));
		tableauChamp.addElement(PrenomRemplacant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurSignature.getBytes().length));
		tableauChamp.addElement(IndicateurSignature.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
