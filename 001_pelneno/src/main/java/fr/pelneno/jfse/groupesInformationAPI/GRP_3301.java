/*
 * Encodes group 3301: a prestation number followed by sixteen separate flag strings, placed behind
 * the group header and the body length. Each string is written as a length block and then its
 * bytes. The sixteen fields are handled one by one rather than in a loop. Adding, removing or
 * reordering one therefore means changing both the field list and the matching pair of addElement
 * calls, keeping the numeric order that the output follows.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3301 : Compatibilite Dents.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3301 extends GrpInfo
{
	public String NoPrestation;
	/**
	 * Each of the sixteen flags is encoded on its own. A flag left at "" still contributes the
	 * result of LG_Bloc(0) with no data bytes after it, so the body always holds seventeen
	 * length-prefixed fields.
	 */
	public String TopCompatibiliteDent01;
	public String TopCompatibiliteDent02;
	public String TopCompatibiliteDent03;
	public String TopCompatibiliteDent04;
	public String TopCompatibiliteDent05;
	public String TopCompatibiliteDent06;
	public String TopCompatibiliteDent07;
	public String TopCompatibiliteDent08;
	public String TopCompatibiliteDent09;
	public String TopCompatibiliteDent10;
	public String TopCompatibiliteDent11;
	public String TopCompatibiliteDent12;
	public String TopCompatibiliteDent13;
	public String TopCompatibiliteDent14;
	public String TopCompatibiliteDent15;
	public String TopCompatibiliteDent16;

	public GRP_3301()
	{
		numGroupe = 3301;
	}

	public byte[] genererGroupe()
	{
		// Holds the blocks in write order: entry 0 is NoPrestation's length, entry 1 its bytes,
		// then two entries per flag, for thirty-four entries in all.
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3301);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent01.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent01.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent02.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent02.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent03.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent03.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent04.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent04.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent05.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent05.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent06.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent06.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent07.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent07.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent08.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent08.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent09.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent09.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent10.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent10.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent11.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent11.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent12.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent12.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent13.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent13.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent14.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent14.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent15.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent15.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteDent16.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteDent16.getBytes());

		// Feeds the thirty-four entries to ConcatByteTab one at a time, in index order, together
		// with the bytes gathered so far. Because the Vector is raw, each entry must be cast back
		// to byte[].
		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The body length is taken only after the loop. It therefore covers every field length
		// block and field value, but not the header or the length block itself.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
