/*
 * Serializes the four public string fields of group 1514 into one byte array. Each field is
 * written as the LG_Bloc bytes for its byte count followed by its own bytes, in the order of the
 * addElement calls. The pieces are joined into a body, and the DebutGroupe header and an LG_Bloc
 * of the body length are placed in front. Callers fill the fields first; the object holds no other
 * state.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1514 : Nature Assurance Prevention.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1514 extends GrpInfo
{
	public String ChampApplicationDispositifPrevention;
	public String DateLieeDispositifPrevention;
	public String NoAccidentLieDispositifPrevention;
	public String ClefNoAccidentLieDispositifPrevention;

	public GRP_1514()
	{
		// numGroupe is inherited; genererGroupe passes 1514 to DebutGroupe as a separate literal,
		// so a change to one must be made to the other.
		numGroupe = 1514;
	}

	/**
	 * Throws NullPointerException at the first field still null, since getBytes is called on each
	 * without a check.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1514);

		tableauChamp.addElement(utilAPI.LG_Bloc(ChampApplicationDispositifPrevention.getBytes().length));
		tableauChamp.addElement(ChampApplicationDispositifPrevention.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateLieeDispositifPrevention.getBytes().length));
		tableauChamp.addElement(DateLieeDispositifPrevention.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoAccidentLieDispositifPrevention.getBytes().length));
		tableauChamp.addElement(NoAccidentLieDispositifPrevention.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoAccidentLieDispositifPrevention.getBytes().length));
		tableauChamp.addElement(ClefNoAccidentLieDispositifPrevention.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
