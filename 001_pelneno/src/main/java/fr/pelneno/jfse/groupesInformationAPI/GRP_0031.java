/*
 * Encodes the ten fields of an ARL translation as group 31. genererGroupe pairs each string with a
 * LG_Bloc of its byte length and queues the pairs in a Vector in the fixed order below. It appends
 * them into one body and finally prepends DebutGroupe(31) plus the body length. The fields are
 * read only at call time, so they may be set in any order before it.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 31 : Traduction de l'ARL.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0031 extends GrpInfo
{
	public String NoARL;
	public String DateCreationARL;
	public String TypeNoEmetteurLot;
	public String NoEmetteurLot;
	public String NoDestinataire;
	public String NoReferenceLot;
	public String DateLot;
	public String TypeCodeTraitement;
	public String CodeTraitement;
	public String LibelleCodeTraitement;

	public GRP_0031()
	{
		numGroupe = 31;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(31);

		// The order of these pairs is the layout of the group; swapping two lines swaps the fields
		// in the output even though the body length stays the same.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoARL.getBytes().length));
		tableauChamp.addElement(NoARL.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateCreationARL.getBytes().length));
		tableauChamp.addElement(DateCreationARL.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeNoEmetteurLot.getBytes().length));
		tableauChamp.addElement(TypeNoEmetteurLot.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoEmetteurLot.getBytes().length));
		tableauChamp.addElement(NoEmetteurLot.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoDestinataire.getBytes().length));
		tableauChamp.addElement(NoDestinataire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoReferenceLot.getBytes().length));
		tableauChamp.addElement(NoReferenceLot.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateLot.getBytes().length));
		tableauChamp.addElement(DateLot.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeCodeTraitement.getBytes().length));
		tableauChamp.addElement(TypeCodeTraitement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeTraitement.getBytes().length));
		tableauChamp.addElement(CodeTraitement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(LibelleCodeTraitement.getBytes().length));
		tableauChamp.addElement(LibelleCodeTraitement.getBytes());

		// Each pass appends one element, so the body grows pair by pair: after the first two
		// passes it holds LG_Bloc of NoARL's byte length, then NoARL's bytes.
		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
