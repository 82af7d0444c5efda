/*
 * Serializes group 3520: five fixed text fields, then as many prestation numbers as
 * NbrePrestationsConcernees announces, each as a length-prefixed block, all wrapped in the
 * identifier and the total body length. The count field is both written as text and parsed to
 * drive the repeated part.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3520 : Diagnostic du Controle Complet.
 * NbrePrestationsConcernees numeros de prestation suivent les cinq champs fixes.
 */
public class GRP_3520 extends GrpInfo
{
	public String ReferenceRegleNonRespectee;
	public String NiveauErreur;
	public String LibellePrincipal;
	public String LibelleSecondaire;
	public String NbrePrestationsConcernees;
	/**
	 * Must hold at least the announced number of entries; entries beyond that count are not
	 * written.
	 */
	public String[] NoPrestationsConcernees;

	public GRP_3520()
	{
		numGroupe = 3520;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3520);

		tableauChamp.addElement(utilAPI.LG_Bloc(ReferenceRegleNonRespectee.getBytes().length));
		tableauChamp.addElement(ReferenceRegleNonRespectee.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NiveauErreur.getBytes().length));
		tableauChamp.addElement(NiveauErreur.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(LibellePrincipal.getBytes().length));
		tableauChamp.addElement(LibellePrincipal.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(LibelleSecondaire.getBytes().length));
		tableauChamp.addElement(LibelleSecondaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NbrePrestationsConcernees.getBytes().length));
		tableauChamp.addElement(NbrePrestationsConcernees.getBytes());
		// The count is parsed again on each pass. A non-numeric value throws
		// NumberFormatException, "0" writes no numbers, and "2" with {"1","3"} appends 0x01 '1'
		// 0x01 '3'.
		for (int i=0 ; i < Integer.parseInt(NbrePrestationsConcernees) ; i++)
		{
			tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationsConcernees[i].getBytes().length));
			tableauChamp.addElement(NoPrestationsConcernees[i].getBytes());
		}

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
