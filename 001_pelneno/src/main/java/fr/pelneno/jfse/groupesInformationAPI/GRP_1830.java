/*
 * Serializes eight public string fields into the byte block of group 1830. genererGroupe writes
 * each field as the LG_Bloc of its byte count followed by its bytes, in a fixed order. It
 * concatenates the sixteen pieces and prefixes them with the DebutGroupe header and an LG_Bloc of
 * their total length. Values such as Puissance or DateInstallation are copied as text without
 * parsing.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1830 : Complement DMT-MT.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1830 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String DisciplinePrestation;
	public String ModeTraitement;
	public String IdentificationAppareillage;
	public String DateInstallation;
	public String Puissance;
	public String ZoneImplantation;
	public String NoOrdreExamen;

	public GRP_1830()
	{
		numGroupe = 1830;
	}

	/**
	 * Requires all eight fields to be non-null; the first null one throws NullPointerException
	 * from getBytes.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1830);

		// The pairs must stay in this order, because nothing but position and the prefixes tells
		// the fields apart in the output.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DisciplinePrestation.getBytes().length));
		tableauChamp.addElement(DisciplinePrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ModeTraitement.getBytes().length));
		tableauChamp.addElement(ModeTraitement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentificationAppareillage.getBytes().length));
		tableauChamp.addElement(IdentificationAppareillage.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateInstallation.getBytes().length));
		tableauChamp.addElement(DateInstallation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Puissance.getBytes().length));
		tableauChamp.addElement(Puissance.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ZoneImplantation.getBytes().length));
		tableauChamp.addElement(ZoneImplantation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoOrdreExamen.getBytes().length));
		tableauChamp.addElement(NoOrdreExamen.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// For example, eight empty fields give a body of eight LG_Bloc(0) arrays, and its length
		// goes into the outer LG_Bloc.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
