/*
 * Builds group 14 as bytes from three string fields, each written as a length block then its
 * default-charset bytes in declaration order, with DebutGroupe(14) and the body length placed in
 * front.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 14 : Caracteristiques Emetteur de FSE.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0014 extends GrpInfo
{
	public String TypeEmetteurFichier;
	public String NoEmetteurFichier;
	public String ZoneMessage;

	public GRP_0014()
	{
		numGroupe = 14;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(14);

		tableauChamp.addElement(utilAPI.LG_Bloc(TypeEmetteurFichier.getBytes().length));
		tableauChamp.addElement(TypeEmetteurFichier.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoEmetteurFichier.getBytes().length));
		tableauChamp.addElement(NoEmetteurFichier.getBytes());
		// An empty ZoneMessage still adds a zero-length block, so the group always holds three
		// length-prefixed fields.
		tableauChamp.addElement(utilAPI.LG_Bloc(ZoneMessage.getBytes().length));
		tableauChamp.addElement(ZoneMessage.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
