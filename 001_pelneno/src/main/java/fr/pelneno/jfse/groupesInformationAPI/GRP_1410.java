/*
 * Encodes group 1410 from two strings. Each is written as LG_Bloc of its byte length and its
 * bytes, and the body is wrapped by DebutGroupe(1410) and LG_Bloc of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1410 : Cadre de Remboursement.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1410 extends GrpInfo
{
	public String CadreRemboursement;
	public String DecisionAvanceFrais;

	public GRP_1410()
	{
		// Matches the literal given to DebutGroupe.
		numGroupe = 1410;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1410);

		// Example: "1" and "" give a body of LG_Bloc(1), one byte, LG_Bloc(0), and no further
		// data.
		tableauChamp.addElement(utilAPI.LG_Bloc(CadreRemboursement.getBytes().length));
		tableauChamp.addElement(CadreRemboursement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DecisionAvanceFrais.getBytes().length));
		tableauChamp.addElement(DecisionAvanceFrais.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
