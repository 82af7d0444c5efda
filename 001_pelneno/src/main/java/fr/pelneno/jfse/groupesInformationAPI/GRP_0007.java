/*
 * Serializes the signer of a batch into one group-7 byte block. genererGroupe reads the two public
 * string fields and writes each as a length block followed by its bytes. It joins the pairs in
 * that order and prefixes the whole with DebutGroupe(7) and a length block for the joined body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 7 : Signataire du lot de FSE.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0007 extends GrpInfo
{
	public String NoIdentificationPS_Signataire;
	public String ClefNoIdentificationPS_Signataire;

	public GRP_0007()
	{
		numGroupe = 7;
	}

	/**
	 * A null field throws NullPointerException at getBytes, so nothing is returned.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(7);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationPS_Signataire.getBytes().length));
		tableauChamp.addElement(NoIdentificationPS_Signataire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationPS_Signataire.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationPS_Signataire.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
