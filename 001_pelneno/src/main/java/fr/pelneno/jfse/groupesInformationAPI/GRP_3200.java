/*
 * Encodes a group 3200 record of service parameters: the executing specialty code, then the NGAP
 * service code. Each is written as an LG_Bloc length prefix plus its bytes, and the body is framed
 * by the DebutGroupe header and its length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3200 : Parametres du Service C-Ccam.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3200 extends GrpInfo
{
	public String CodeSpecialiteExecutant;
	public String CodePrestationNGAP;

	public GRP_3200()
	{
		numGroupe = 3200;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3200);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeSpecialiteExecutant.getBytes().length));
		tableauChamp.addElement(CodeSpecialiteExecutant.getBytes());
		// Comes second in the body, after the specialty field, and the body-length prefix covers
		// both pairs.
		tableauChamp.addElement(utilAPI.LG_Bloc(CodePrestationNGAP.getBytes().length));
		tableauChamp.addElement(CodePrestationNGAP.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
