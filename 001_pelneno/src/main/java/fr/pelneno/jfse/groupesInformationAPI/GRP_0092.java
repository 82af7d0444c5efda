/*
 * Serialises group 92 into a byte array from four text fields, appended in declaration order. Each
 * field becomes a length block followed by its default-charset bytes. The result is a header from
 * DebutGroupe(92), a length block for the body, then the body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 92 : Infos Fichier de DRE.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0092 extends GrpInfo
{
	public String DateFichier;
	public String NomFichier;
	/**
	 * Counts and lengths are held as text and written as text: "12" becomes a 2-byte field, not a
	 * binary integer.
	 */
	public String NombreTotalLotsDansFichier;
	public String LongueurTotaleDesLots;

	public GRP_0092()
	{
		numGroupe = 92;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(92);

		// A null field throws NullPointerException at getBytes. An empty string writes a
		// zero-length block and no data.
		tableauChamp.addElement(utilAPI.LG_Bloc(DateFichier.getBytes().length));
		tableauChamp.addElement(DateFichier.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NomFichier.getBytes().length));
		tableauChamp.addElement(NomFichier.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreTotalLotsDansFichier.getBytes().length));
		tableauChamp.addElement(NombreTotalLotsDansFichier.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(LongueurTotaleDesLots.getBytes().length));
		tableauChamp.addElement(LongueurTotaleDesLots.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length is computed after the loop, so it counts the four inner length blocks
		// as well as the data bytes.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
