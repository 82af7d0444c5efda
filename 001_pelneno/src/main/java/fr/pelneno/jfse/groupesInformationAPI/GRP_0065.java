/*
 * Builds group 65 from six strings describing the device. Each is written as a length block and
 * its default-charset bytes in declaration order, the pairs are concatenated, and DebutGroupe(65)
 * with a length block of the body is placed in front.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 65 : Caracteristiques Materielles du TLA.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0065 extends GrpInfo
{
	public String NoIdentificationTLA;
	public String NoVersionLogicielTLA;
	public String NoSerieTLA;
	public String TypeFonctionnelTLA;
	public String EnteteNoFSE;
	public String NombreIdentificationFacturation;

	public GRP_0065()
	{
		numGroupe = 65;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(65);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationTLA.getBytes().length));
		tableauChamp.addElement(NoIdentificationTLA.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoVersionLogicielTLA.getBytes().length));
		tableauChamp.addElement(NoVersionLogicielTLA.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoSerieTLA.getBytes().length));
		tableauChamp.addElement(NoSerieTLA.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeFonctionnelTLA.getBytes().length));
		tableauChamp.addElement(TypeFonctionnelTLA.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(EnteteNoFSE.getBytes().length));
		tableauChamp.addElement(EnteteNoFSE.getBytes());
		// Count-like fields such as NombreIdentificationFacturation stay strings and are copied as
		// text, never parsed, so "12" is written as its characters after a LG_Bloc of their byte
		// length.
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreIdentificationFacturation.getBytes().length));
		tableauChamp.addElement(NombreIdentificationFacturation.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The nesting puts the header first, then the body length, then the body.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
