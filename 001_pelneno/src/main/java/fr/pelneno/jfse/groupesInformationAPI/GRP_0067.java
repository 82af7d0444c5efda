/*
 * Serialises group 67 into a byte array built from two text fields. The output is a header from
 * DebutGroupe, then a length block for the body, then each field as a length block followed by its
 * bytes in the platform default charset.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 67 : Lecteur PCSC.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0067 extends GrpInfo
{
	public String NomLecteurPCSC;
	public String TypeCarte;

	public GRP_0067()
	{
		// numGroupe comes from GrpInfo, but genererGroupe passes the literal 67 to DebutGroupe
		// rather than reading it, so a change to one must be matched in the other.
		numGroupe = 67;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(67);

		tableauChamp.addElement(utilAPI.LG_Bloc(NomLecteurPCSC.getBytes().length));
		tableauChamp.addElement(NomLecteurPCSC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeCarte.getBytes().length));
		tableauChamp.addElement(TypeCarte.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length is taken after the loop, so it counts the per-field length blocks as
		// well as the field data.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
