/*
 * Encodes two string fields as group 3260: a header, the body length, then each field as a length
 * block followed by its bytes. genererGroupe reads the public fields as they are at call time.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3260 : Parametres du service C-ForfaitCMU.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3260 extends GrpInfo
{
	public String CodeActe;
	public String CodeForfaitCMU;

	public GRP_3260()
	{
		numGroupe = 3260;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		// The literal passed to DebutGroupe must stay equal to the numGroupe set in the
		// constructor, since the two are written separately.
		byte[] entete = utilAPI.DebutGroupe(3260);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActe.getBytes().length));
		tableauChamp.addElement(CodeActe.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeForfaitCMU.getBytes().length));
		tableauChamp.addElement(CodeForfaitCMU.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
