/*
 * Encodes group 3441: a prestation number and an invoice-exemption flag at act level. Each is
 * written as a length block followed by its bytes, behind the group header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3441 : Exoneration Facture (niveau acte).
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3441 extends GrpInfo
{
	public String NoPrestation;
	public String TopExonerationFacture;

	public GRP_3441()
	{
		numGroupe = 3441;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3441);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		// The flag is written as its text, so "" and "0" encode differently: LG_Bloc(0) alone,
		// versus LG_Bloc(1) followed by one byte.
		tableauChamp.addElement(utilAPI.LG_Bloc(TopExonerationFacture.getBytes().length));
		tableauChamp.addElement(TopExonerationFacture.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
