/*
 * Serializes reader configuration as group 61. Five scalar strings come first, then one run of
 * four fields per reader software, taken at the same index from the four parallel arrays. Every
 * value is a length block followed by its bytes, and the joined body is then prefixed with
 * DebutGroupe(61) and its length block.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 61 : Configuration Lecteur.
 * Chaque logiciel du lecteur (NbreLogicielsLecteur) donne quatre champs, un par tableau.
 */
public class GRP_0061 extends GrpInfo
{
	public String NomConstructeurLecteurSV;
	public String TypeLecteur;
	public String NoSerieLecteur;
	public String OsLecteur;
	/**
	 * This value is written as a field and also parsed as the software count, so it must hold a
	 * decimal integer; otherwise Integer.parseInt throws NumberFormatException during
	 * genererGroupe.
	 */
	public String NbreLogicielsLecteur;
	public String[] NomLogicielLecteur;
	public String[] NoVersionLogiciel;
	public String[] DateHeureLogiciel;
	public String[] CheckSumLogiciel;

	public GRP_0061()
	{
		numGroupe = 61;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(61);

		tableauChamp.addElement(utilAPI.LG_Bloc(NomConstructeurLecteurSV.getBytes().length));
		tableauChamp.addElement(NomConstructeurLecteurSV.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeLecteur.getBytes().length));
		tableauChamp.addElement(TypeLecteur.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoSerieLecteur.getBytes().length));
		tableauChamp.addElement(NoSerieLecteur.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(OsLecteur.getBytes().length));
		tableauChamp.addElement(OsLecteur.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NbreLogicielsLecteur.getBytes().length));
		tableauChamp.addElement(NbreLogicielsLecteur.getBytes());
		// The count is parsed again on each test and drives all four arrays, which need at least
		// that many elements. With "2", indices 0 and 1 are read, and a shorter array throws
		// ArrayIndexOutOfBoundsException. A count of "0" or below writes no software fields.
		for (int i=0 ; i < Integer.parseInt(NbreLogicielsLecteur) ; i++)
		{
			tableauChamp.addElement(utilAPI.LG_Bloc(NomLogicielLecteur[i].getBytes().length));
			tableauChamp.addElement(NomLogicielLecteur[i].getBytes());
			tableauChamp.addElement(utilAPI.LG_Bloc(NoVersionLogiciel[i].getBytes().length));
			tableauChamp.addElement(NoVersionLogiciel[i].getBytes());
			tableauChamp.addElement(utilAPI.LG_Bloc(DateHeureLogiciel[i].getBytes().length));
			tableauChamp.addElement(DateHeureLogiciel[i].getBytes());
			tableauChamp.addElement(utilAPI.LG_Bloc(CheckSumLogiciel[i].getBytes().length));
			tableauChamp.addElement(CheckSumLogiciel[i].getBytes());
		}

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
