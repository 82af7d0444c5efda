/*
 * Serialises group 94 into a byte array from three text fields, in the order type, number,
 * message. Each field is written as a length block and its default-charset bytes. The result is a
 * header from DebutGroupe(94), the body length, then the body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 94 : Caracteristiques Emetteur de DRE.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0094 extends GrpInfo
{
	public String TypeEmetteurFichier;
	public String NoEmetteurFichier;
	public String ZoneMessage;

	public GRP_0094()
	{
		numGroupe = 94;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(94);

		tableauChamp.addElement(utilAPI.LG_Bloc(TypeEmetteurFichier.getBytes().length));
		tableauChamp.addElement(TypeEmetteurFichier.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoEmetteurFichier.getBytes().length));
		tableauChamp.addElement(NoEmetteurFichier.getBytes());
		// The message is written as-is. Characters outside ASCII may take several bytes in the
		// default charset, so its length block counts bytes, not characters.
		tableauChamp.addElement(utilAPI.LG_Bloc(ZoneMessage.getBytes().length));
		tableauChamp.addElement(ZoneMessage.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The header goes first, then the body length, then the concatenated fields.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
