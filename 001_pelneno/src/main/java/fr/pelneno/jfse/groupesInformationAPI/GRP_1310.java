/*
 * Encodes group 1310 from five strings, written in declaration order as an LG_Bloc length plus
 * bytes for each. The result is wrapped in DebutGroupe(1310) and an LG_Bloc of the body's total
 * length. The Vector is filled and read in the same order, so reordering the addElement pairs is
 * what changes the field order on output.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1310 : Organisme AMO.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1310 extends GrpInfo
{
	public String CodeRegime;
	public String CaisseGestionnaire;
	public String CentreGestionnaire;
	public String CodeOrganismeDestinataire;
	public String CodeCentreInformatique;

	public GRP_1310()
	{
		// Duplicates the 1310 passed to DebutGroupe, so keep both in step.
		numGroupe = 1310;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1310);

		// The length entry comes before its data for every field, so each value is framed by its
		// own count.
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeRegime.getBytes().length));
		tableauChamp.addElement(CodeRegime.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CaisseGestionnaire.getBytes().length));
		tableauChamp.addElement(CaisseGestionnaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CentreGestionnaire.getBytes().length));
		tableauChamp.addElement(CentreGestionnaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeOrganismeDestinataire.getBytes().length));
		tableauChamp.addElement(CodeOrganismeDestinataire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeCentreInformatique.getBytes().length));
		tableauChamp.addElement(CodeCentreInformatique.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
